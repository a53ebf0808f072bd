/*
 * Sugar ORM record for one exhibitor of an event, with its type, email, description, website and
 * image URLs and a sequence number. Unlike the other records here, it declares no id field of its
 * own.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class ExhibitorsDB extends SugarRecord<ExhibitorsDB> {
    public String exhibitorsId;
    public String eventId;
    public String exhibitor_type;
    public String name;
    public String email;
    public String description;
    public String website_url;
    public String image_url;
    public int sequence;

    /**
     * Empty constructor used by Sugar ORM when it loads rows.
     */
    public ExhibitorsDB(){

    }

    /**
     * The event_id parameter fills eventId; every declared field is set.
     */
    public ExhibitorsDB(String exhibitorsId, String event_id, String exhibitor_type, String name, String email,
                        String description, String website_url, String image_url, int sequence) {
        this.exhibitorsId = exhibitorsId;
        this.eventId = event_id;
        this.exhibitor_type = exhibitor_type;
        this.name = name;
        this.email = email;
        this.description = description;
        this.website_url = website_url;
        this.image_url = image_url;
        this.sequence = sequence;
    }
}
