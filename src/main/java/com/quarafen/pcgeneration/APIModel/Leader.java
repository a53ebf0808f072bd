/*
 * Holds one leaderboard row: invitee name, company, picture and points.
 */
package com.quarafen.pcgeneration.APIModel;

public class Leader {
	public String id ,company_name,name_of_the_invitee,profile_pic_url,event_id,points;
}
