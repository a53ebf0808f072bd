/*
 * Carries one user's quiz answer to send.
 */
package com.quarafen.pcgeneration.APIModel;

public class UserQuizReq {
	public String user_id,quiz_id,answer;
	
	/**
	 * Stores the values as given.
	 */
	public UserQuizReq(String user_id, String quiz_id, String answer) {
		this.user_id=user_id;
		this.quiz_id=quiz_id;
		this.answer=answer;
	}
}
