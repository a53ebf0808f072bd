/*
 * Holds one sponsor with its type, sequence, image, contact details and website.
 */
package com.quarafen.pcgeneration.APIModel;

public class Sponsor {
	public String id,event_id,sponsor_type,sequence,image_url,description,name,email,website_url;
}
