/*
 * Holds one dated note for an event.
 */
package com.quarafen.pcgeneration.APIModel;

public class Notes {
	public String id,event_id,description,date,updated_at,created_at;
}
