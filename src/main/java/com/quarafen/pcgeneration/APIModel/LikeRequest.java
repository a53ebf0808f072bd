/*
 * Carries a like to send or delete.
 */
package com.quarafen.pcgeneration.APIModel;

public class LikeRequest {
	public String likable_id,likable_type,user_id,id;
	
	public LikeRequest(String likable_id, String likable_type, String user_id){
		this.likable_id=likable_id;
		this.likable_type=likable_type;
		this.user_id=user_id;
	}
	
	/**
	 * Sets only id; the item, type and user fields stay null.
	 */
	public LikeRequest(String id){
		this.id=id;
	}
}
