/*
 * Holds one comment as returned, with the author name and comment count as strings.
 */
package com.quarafen.pcgeneration.APIModel;

public class Comments {
	public String id,commentable_id,commentable_type,user_id,user_name,description,created_at,updated_at,comment_count;
}
