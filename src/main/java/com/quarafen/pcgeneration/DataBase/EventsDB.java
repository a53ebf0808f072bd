/*
 * Sugar ORM record for one event, holding its descriptive, scheduling, branding and RSVP data,
 * mostly as strings. The full constructor stores the passed id in pId, not id. The one-argument
 * constructor sets id itself.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class EventsDB extends SugarRecord<EventsDB>{
    public Long id;
    /**
     * Holds the id passed to the full constructor.
     */
    public Long pId;
    public String client_name;
    public String business_unit;
    public String event_code;
    public String event_name;
    public String event_type;
    public String cities;
    public String start_event_date;
    public String end_event_date;
    public String venues;
    public String event_admin_field;
    public String event_manager_field;
    public String event_executive_field;
    public String created_at;
    public String updated_at;
    public String description;
    public String logo_url;
    public String display_type;
    public String inside_logo_url;
    public String about;
    public String theme_id;
    public String status;
    public String loginAt;
    public String rsvp;
    public String start_event_time;
    public String end_event_time;
    public String rsvp_message;
    public String countdown_ticker;
    public String insideUrl;
    /**
     * No constructor sets images, pax or client_id, so they stay null, 0 and 0 until they are
     * assigned directly.
     */
    public String images;
    public int pax;
    public int client_id;

    /**
     * Sets only id; every other field keeps its default.
     */
    public EventsDB(Long id) {
        this.id = id;
    }

    /**
     * Empty constructor used by Sugar ORM when it loads rows.
     */
    public EventsDB() {
    }

    public EventsDB(Long id, String client_name, String business_unit, String event_code, String event_name, String event_type,
                    String cities, String start_event_date, String end_event_date, String venues,
                    String event_admin_field, String event_manager_field, String event_executive_field, String created_at,
                    String updated_at, String description, String logo_url, String display_type, String inside_logo_url, String about,
                    String theme_id, String status, String login_at, String rsvp, String start_event_time, String end_event_time, String rsvp_message,
                    String countdown_ticker, String insideUrl) {

        // The id parameter goes into pId, so id itself is left unset.
        this.pId = id;
        this.client_name = client_name;
        this.business_unit = business_unit;
        this.event_code = event_code;
        this.event_name = event_name;
        this.event_type = event_type;
        this.cities = cities;
        this.start_event_date = start_event_date;
        this.end_event_date = end_event_date;
        this.venues = venues;
        this.event_admin_field = event_admin_field;
        this.event_manager_field = event_manager_field;
        this.event_executive_field = event_executive_field;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.description = description;
        this.logo_url = logo_url;
        this.display_type = display_type;
        this.inside_logo_url = inside_logo_url;
        this.about = about;
        this.theme_id = theme_id;
        this.status = status;
        // The snake_case login_at parameter fills the camelCase loginAt field.
        this.loginAt = login_at;
        this.rsvp = rsvp;
        this.start_event_time = start_event_time;
        this.end_event_time = end_event_time;
        this.rsvp_message = rsvp_message;
        this.countdown_ticker = countdown_ticker;
        this.insideUrl = insideUrl;
    }

}
