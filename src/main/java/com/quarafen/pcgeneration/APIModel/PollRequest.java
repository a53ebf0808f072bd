/*
 * Carries one user's poll answer to send.
 */
package com.quarafen.pcgeneration.APIModel;

public class PollRequest {
	public String user_id,poll_id,answer;
	
	/**
	 * Stores user, poll and answer as given.
	 */
	public PollRequest(String user_id, String poll_id, String answer){
		this.user_id=user_id;
		this.poll_id=poll_id;
		this.answer=answer;
	}
}
