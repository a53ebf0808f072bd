/*
 * Holds one chat message; only the id is numeric, and the rest are strings.
 */
package com.quarafen.pcgeneration.APIModel;

public class Chat {
	public int id;
	public String event_id, sender_id, member_ids, chat_type, message, date_time;
}
