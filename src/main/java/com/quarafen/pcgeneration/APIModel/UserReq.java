/*
 * Carries profile edits for one invitee to send, with every field set in one step by the
 * constructor.
 */
package com.quarafen.pcgeneration.APIModel;

public class UserReq {
	public String id,interested_topics,about,name_of_the_invitee,company_name,designation,mobile_no,twitter_id,facebook_id;
	public String first_name, last_name, google_id, linkedin_id;
	
	/**
	 * The parameters put facebook_id before twitter_id, the reverse of the field order, so callers
	 * must follow the parameter order; both are strings, so a swap would still compile.
	 */
	public UserReq(String id,String interested_topics,String about,String name_of_the_invitee,String company_name,String designation
			,String mobile_no,String facebook_id,String twitter_id ,String first_name,String last_name ,String google_id ,String linkedin_id) {
		this.id=id;
		this.interested_topics=interested_topics;
		this.about=about;
		this.name_of_the_invitee=name_of_the_invitee;
		this.company_name=company_name;
		this.designation=designation;
		this.mobile_no=mobile_no;
		this.twitter_id=twitter_id;
		this.facebook_id=facebook_id;
		this.first_name=first_name;
		this.last_name=last_name;
		this.google_id=google_id;
		this.linkedin_id=linkedin_id;
	}
}
