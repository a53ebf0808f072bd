/*
 * Holds one speaker's profile, contact details, rating fields and picture URL, all as strings.
 */
package com.quarafen.pcgeneration.APIModel;

public class Speakers {
	public String id,event_id,speaker_name,phone_no,company,designation,email_address,address,speaker_info;
	public String event_name,created_at,updated_at,sequence,rating,rating_status,is_answerable,feedback,profile_pic_url;
	public String is_rated;
}
