/*
 * Carries a new conversation post to send.
 */
package com.quarafen.pcgeneration.APIModel;

public class ConversationRequest {
	public String image;
	public String description,event_id,user_id;
	
	/**
	 * Leaves image null, so a caller must set that field directly to attach one.
	 */
	public ConversationRequest(String description, String event_id, String user_id) {
		this.description=description;
		this.event_id=event_id;
		this.user_id=user_id;
	}
}
