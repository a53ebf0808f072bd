/*
 * Holds one custom page of an event, with its page type and site URL.
 */
package com.quarafen.pcgeneration.APIModel;

public class CustomPage {
	public String id;
	public String event_id;
	public String page_type;
	public String description;
	public String site_url;
	public String open_with;
}
