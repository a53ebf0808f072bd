/*
 * Holds one panel entry with its type, name and sequence.
 */
package com.quarafen.pcgeneration.APIModel;

public class Pannel {
	public String id,event_id,panel_id,panel_type,name,sequence,updated_at,created_at;
}
