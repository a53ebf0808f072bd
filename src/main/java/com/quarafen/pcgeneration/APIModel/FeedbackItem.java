/*
 * Holds one user's answer to a feedback item, as listed under user_feedbacks.
 */
package com.quarafen.pcgeneration.APIModel;

public class FeedbackItem {
	public String id;
 	public String feedback_id;
	public String get_event_id;
	public String description;
	public String user_id;
	public String answer;
}
