/*
 * Holds one notification with its text, target page and page id, push time, read flags and a
 * string of invitee ids.
 */
package com.quarafen.pcgeneration.APIModel;

public class Notifications {
	public String id;
	public String event_id;
	public String description;
	public String page;
	public String open;
	public String unread;
	public String updated_at;
	public String page_id;
	public String push_datetime;
	public String get_invitee_ids;
	public String created_at;
}
