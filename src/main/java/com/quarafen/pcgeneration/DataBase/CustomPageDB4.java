/*
 * Sugar ORM record for a custom page of an event: its type, site URL, description and how it
 * opens. It has the same fields as the other CustomPageDB classes, kept in its own table.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class CustomPageDB4 extends SugarRecord<CustomPageDB4> {
    public Long id;
    public String pageId;
    public String eventId;
    public String page_type;
    public String site_url;
    public String description;
    public String open_with;

    /**
     * Empty constructor that Sugar ORM uses when it reads rows.
     */
    public CustomPageDB4() {

    }

    /**
     * Sets every field except id.
     */
    public CustomPageDB4(String pageId, String eventId, String page_type, String site_url, String description, String open_with) {
        this.pageId = pageId;
        this.eventId = eventId;
        this.page_type = page_type;
        this.site_url = site_url;
        this.description = description;
        this.open_with = open_with;
    }
}
