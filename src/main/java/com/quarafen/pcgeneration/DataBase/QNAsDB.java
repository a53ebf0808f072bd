/*
 * Persists one question sent from sender_id to receiver_id within an event, along with a status,
 * via Sugar ORM.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class QNAsDB extends SugarRecord<QNAsDB> {
    public String question, sender_id, receiver_id, event_id,status;
/**
 * The ORM needs this constructor to load rows, and all fields start null.
 */
public QNAsDB()
{

}
    public QNAsDB(String question, String sender_id, String receiver_id, String event_id, String status) {
        this.question = question;
        this.sender_id = sender_id;
        this.receiver_id = receiver_id;
        this.event_id = event_id;
        this.status = status;
    }
}
