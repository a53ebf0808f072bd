/*
 * Holds one invitee's unread and open state for a notification.
 */
package com.quarafen.pcgeneration.APIModel;

public class InviteeNotifications {
	public String id,invitee_id,notification_id,unread,open,event_id,created_at,updated_at;
}
