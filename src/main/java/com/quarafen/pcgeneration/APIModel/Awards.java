/*
 * Holds one award entry for an event, with every field as a string.
 */
package com.quarafen.pcgeneration.APIModel;

public class Awards {
	public String id,event_id,title,description,created_at,updated_at,sequence;
}
