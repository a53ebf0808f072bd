/*
 * Event summary with its name, logo URL, description, venues and start and end dates, the dates
 * kept as strings.
 */
package com.quarafen.pcgeneration.BCCMEvent.Model;

public class HilightEvent {

    public int id;
    public String event_name;
    public String logo_url;
    public String description;
    public String venues;
    public String start_event_date;
    public String end_event_date;
}
