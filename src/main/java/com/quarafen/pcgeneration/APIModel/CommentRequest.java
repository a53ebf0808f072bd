/*
 * Carries a new comment to send, naming the commented item by its id and type.
 */
package com.quarafen.pcgeneration.APIModel;

public class CommentRequest {
	public String commentable_id,commentable_type,user_id,description;
	
	/**
	 * Stores the four values as given, with no checks on null or empty input.
	 */
	public CommentRequest(String commentable_id,String commentable_type,String user_id,String description){
		this.commentable_id=commentable_id;
		this.commentable_type=commentable_type;
		this.user_id=user_id;
		this.description=description;
	}
}
