/*
 * One e-kit entry with its id, event id, name, attachment URL and attachment type, all kept as
 * strings; the empty constructor leaves every field null so they can be set one by one.
 */
package com.quarafen.pcgeneration.BCCMEvent.Model;

public class Ekitlist {

    public String id;
    public String event_id;
    public String name;
    public String attachment_url;
    public String attachment_type;

    public Ekitlist() {
    }

    public Ekitlist(String id, String event_id, String name, String attachment_url, String attachment_type) {
        this.id = id;
        this.event_id = event_id;
        this.name = name;
        this.attachment_url = attachment_url;
        this.attachment_type = attachment_type;
    }
}
