/*
 * Holds one stored quiz answer by a user.
 */
package com.quarafen.pcgeneration.APIModel;

public class UserQuiz {
	public String id,quiz_id,user_id,answer,get_event_id,updated_at,created_at;
}
