/*
 * Sugar ORM record for one e-kit attachment of an event, with its URL, its attachment type and a
 * general type.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class EKitDB extends SugarRecord<EKitDB> {
    public Long id;
    public String ekitId;
    public String eventId;
    public String name;
    public String attachment_url;
    public String attachment_type;
    public String type;
    public String tag;

    /**
     * Empty constructor that Sugar ORM uses when it reads rows.
     */
    public EKitDB(){

    }

    /**
     * This constructor does not take tag, so tag stays null, as does id.
     */
    public EKitDB(String ekitId, String eventId, String name, String attachment_url, String attachment_type, String type) {
        this.ekitId = ekitId;
        this.eventId = eventId;
        this.name = name;
        this.attachment_url = attachment_url;
        this.attachment_type = attachment_type;
        this.type = type;
    }
}
