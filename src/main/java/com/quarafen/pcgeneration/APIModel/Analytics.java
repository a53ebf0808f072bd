/*
 * Carries one analytics action to be sent, set in one step by the constructor.
 */
package com.quarafen.pcgeneration.APIModel;

public class Analytics {
	public String viewable_type,viewable_id,action,invitee_id,event_id,platform;
	
	/**
	 * Takes all six values in field order and stores them unchanged; because a constructor is
	 * declared, there is no no-argument constructor.
	 */
	public Analytics(String viewable_type, String viewable_id, String action, String invitee_id, String event_id, String platform) {
		this.viewable_type=viewable_type;
		this.viewable_id=viewable_id;
		this.action=action;
		this.invitee_id=invitee_id;
		this.event_id=event_id;
		this.platform=platform;
	}
}
