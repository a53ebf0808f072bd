/*
 * Holds one event's details, dates and times, branding, client fields and RSVP settings as
 * strings.
 */
package com.quarafen.pcgeneration.APIModel;

import java.util.List;

public class Event {
	public String id, event_name, start_event_date, start_event_time, end_event_date, end_event_time, venues;
	public String theme_id, created_at, updated_at, about, description, pax,inside_logo_url,countdown_ticker,multi_city,cities,city_id,status,event_type;
	public String business_unit, client_name, event_code, login_at, client_id,logo_url, event_admin_field, event_manager_field,event_executive_field;
	public String rsvp,display_type,rsvp_message;
	/**
	 * Holds the event's images, each of which carries only a URL; the list stays null if never
	 * set.
	 */
	public List<Image> images;
}
