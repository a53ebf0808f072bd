/*
 * Stores a note tied to an event as a Sugar ORM record; the three-argument constructor leaves id,
 * updated_at and created_at null.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class UserNotesDB extends SugarRecord<UserNotesDB> {
    public Long id;
    public String eventId;
    public String date;
    public String updated_at;
    public String created_at;
    public String description;

    public  UserNotesDB(){

    }
    public UserNotesDB(String eventId,String date,String description){
        this.eventId = eventId;
        this.date = date;
        this.description = description;
    }
}
