/*
 * Carries a rating to send for an item named by its id and type.
 */
package com.quarafen.pcgeneration.APIModel;

public class RateRequest {
	public String ratable_id,ratable_type,comments,rated_by,rating,out_of;
	
	/**
	 * Rating and out_of are strings, so no range check happens here.
	 */
	public RateRequest(String ratable_id, String ratable_type, String comments, String rated_by, String rating, String out_of){
		this.ratable_id=ratable_id;
		this.ratable_type=ratable_type;
		this.comments=comments;
		this.rated_by=rated_by;
		this.rating=rating;
		this.out_of=out_of;
	}
}
