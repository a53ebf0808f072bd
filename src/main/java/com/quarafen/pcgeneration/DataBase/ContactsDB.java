/*
 * Sugar ORM record for one contact of an event, with an email, a mobile number and an
 * introduction.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class ContactsDB extends SugarRecord<ContactsDB> {
    public Long id;
    public String contactId;
    public String eventId;
    public String email;
    public String name;
    public String mobile;
    public String introduction;

    public ContactsDB(){

    }

    /**
     * The snake_case event_id parameter fills eventId; id stays null.
     */
    public ContactsDB(String contactId, String event_id, String email, String name, String mobile, String introduction) {
        this.contactId = contactId;
        this.eventId = event_id;
        this.email = email;
        this.name = name;
        this.mobile = mobile;
        this.introduction = introduction;
    }
}
