/*
 * Carries a new favorite to send.
 */
package com.quarafen.pcgeneration.APIModel;

public class Favorites {
	public String invitee_id,favoritable_type,favoritable_id,event_id;

	/**
	 * Stores the four values as given; the argument order is invitee, item type, item id, then
	 * event.
	 */
	public Favorites(String invitee_id, String favoritable_type, String favoritable_id, String event_id) {
		this.invitee_id=invitee_id;
		this.favoritable_type=favoritable_type;
		this.favoritable_id=favoritable_id;
		this.event_id=event_id;
	}
}
