/*
 * Carries an invitee id and a new invitee status to send.
 */
package com.quarafen.pcgeneration.APIModel;

public class RSVPRequest {
	public String id,invitee_status;
	
	public RSVPRequest(String id, String invitee_status) {
		this.id=id;
		this.invitee_status=invitee_status;
	}
}
