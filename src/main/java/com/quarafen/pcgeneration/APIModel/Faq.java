/*
 * Holds one FAQ entry; unlike most of these models, sequence is an int.
 */
package com.quarafen.pcgeneration.APIModel;

public class Faq {
	public String id,event_id,user_id,question,answer,created_at,updated_at;
	public int sequence;
}
