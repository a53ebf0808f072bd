/*
 * Holds one stored poll answer by a user.
 */
package com.quarafen.pcgeneration.APIModel;

public class UserPolls {
	public String id,poll_id,user_id,answer,updated_at,created_at;
}
