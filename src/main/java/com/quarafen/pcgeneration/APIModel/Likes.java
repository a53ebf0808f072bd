/*
 * Holds one like record.
 */
package com.quarafen.pcgeneration.APIModel;

public class Likes {
	public String id,likable_id,likable_type,user_id,updated_at,created_at;
	
	/**
	 * Sets only item id, type and user; the id and both timestamps stay null.
	 */
	public Likes(String likable_id, String likable_type, String user_id) {
		this.likable_id=likable_id;
		this.likable_type=likable_type;
		this.user_id=user_id;
	}
}
