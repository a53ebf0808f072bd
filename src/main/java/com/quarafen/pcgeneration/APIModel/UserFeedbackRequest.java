/*
 * Carries one user's answer to a feedback item.
 */
package com.quarafen.pcgeneration.APIModel;

public class UserFeedbackRequest {
	public String feedback_id,user_id,answer,description;
	
	/**
	 * Stores all four values as given, with no checks.
	 */
	public UserFeedbackRequest(String feedback_id, String user_id, String answer, String description) {
		this.feedback_id=feedback_id;
		this.user_id=user_id;
		this.answer=answer;
		this.description=description;
	}
}
