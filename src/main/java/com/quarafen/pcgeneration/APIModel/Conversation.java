/*
 * Holds one conversation post with its author, image, like count and comment count.
 */
package com.quarafen.pcgeneration.APIModel;

public class Conversation {
	public String id,user_id,user_name,company_name,description,event_id,status,like_count,comment_count,created_at,updated_at;
	public String image_url;
}
