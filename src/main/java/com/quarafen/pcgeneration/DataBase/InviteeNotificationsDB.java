/*
 * Records one invitee's state for a notification and persists it through Sugar ORM. Flags such as
 * unread and open are strings, not booleans. The two constructors fill different subsets: one sets
 * status but no note id or timestamps, and the other sets noteId and timestamps but leaves status
 * null.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class InviteeNotificationsDB extends SugarRecord<InviteeNotificationsDB> {
    public String inviteeId, notificationId, noteId, unread, open, created_at, updated_at, eventId,status;

    public Long id;

    public InviteeNotificationsDB() {

    }

    public InviteeNotificationsDB(String eventId, String unread, String open, String inviteeId, String notificationId,String status) {
        this.eventId = eventId;
        this.unread = unread;
        this.open = open;
        this.inviteeId = inviteeId;
        this.notificationId = notificationId;
        this.unread = unread;
        this.open = open;
        this.status=status;
    }

    /**
     * Here the parameter invitee_id lands in inviteeId, and eventId comes last, whereas the first
     * constructor takes eventId first.
     */
    public InviteeNotificationsDB(String noteId, String unread, String open, String invitee_id, String notificationId, String created_at, String updated_at, String eventId) {
        this.noteId = noteId;
        this.unread = unread;
        this.open = open;
        this.inviteeId = invitee_id;
        this.notificationId = notificationId;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.eventId = eventId;
    }
}
