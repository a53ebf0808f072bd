/*
 * Holds one stored rating with its value, scale, rater and comments.
 */
package com.quarafen.pcgeneration.APIModel;

public class Rating {
	public String id,ratable_id,ratable_type,rated_by,rating,out_of,comments,updated_at,created_at;
}
