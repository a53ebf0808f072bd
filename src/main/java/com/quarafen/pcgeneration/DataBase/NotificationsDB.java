/*
 * Stores one notification record via Sugar ORM: its text, the page it points to, its push time and
 * its read flags.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class NotificationsDB extends SugarRecord<NotificationsDB> {
    public String noteId, description, page, page_id, push_datetime, eventId,  created_at, updated_at,open,unread,status,type;
 /**
  * pushTime is a Long kept beside the push_datetime string, and no constructor fills it.
  */
 public Long pushTime;
    public Long id;

    public NotificationsDB() {

    }
    /**
     * The String id argument is kept in noteId, while eventId, status, type and pushTime stay
     * null.
     */
    public NotificationsDB(String id, String description, String page, String page_id,
                          String push_datetime, String created_at, String updated_at,String unread,String open) {
        this.noteId=id;
        this.description=description;
        this.page=page;
        this.page_id=page_id;
        this.push_datetime=push_datetime;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.open = open;
        this.unread = unread;

    }





}
