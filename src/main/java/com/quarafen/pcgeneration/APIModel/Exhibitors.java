/*
 * Holds one exhibitor, a type used both in returned Data and in the outgoing DataReq lists.
 */
package com.quarafen.pcgeneration.APIModel;

public class Exhibitors {
	public String id,event_id,exhibitor_type,name,email,website_url,description,image_url,sequence;
	
	/**
	 * Sets every field except sequence, which stays null unless it is assigned afterwards.
	 */
	public Exhibitors(String id, String event_id, String exhibitor_type, String name, String email, String website_url,String description, String image_url) {
		this.id=id;
		this.event_id=event_id;
		this.exhibitor_type=exhibitor_type;
		this.name=name;
		this.email=email;
		this.website_url=website_url;
		this.description=description;
		this.image_url=image_url;
	}
}
