/*
 * Carries a notification's read state update to send.
 */
package com.quarafen.pcgeneration.APIModel;

public class NotificationReq {
	public String notification_id,unread,open,invitee_id;
	
	/**
	 * Unread and open are passed as strings and stored as given, without any checks.
	 */
	public NotificationReq(String notification_id, String unread, String open, String invitee_id) {
		this.notification_id=notification_id;
		this.unread=unread;
		this.open=open;
		this.invitee_id=invitee_id;
	}
}
