/*
 * Holds one invitee's profile as plain strings with no behaviour: status, contact details, social
 * ids, address parts, interests and QR code URL.
 */
package com.quarafen.pcgeneration.APIModel;

public class Invitee {
	public String id;
	public String event_id;
	public String event_name;
	public String invitee_status;
	public String name_of_the_invitee;
	public String about;
	public String mobile_no;
	public String company_name;
	public String designation;
	public String country;
	public String locality;
	public String street;
	public String email;
	public String twitter_id;
	public String facebook_id;
	public String website;
	public String profile_pic_url;
	public String location;
	public String interested_topics;
	public String qr_code_url;
}
