/*
 * Sugar ORM record for one award of an event, with a sequence number and server timestamps. The
 * empty constructor lets the ORM build instances from rows.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class AwardsDB extends SugarRecord<AwardsDB> {
    public Long id;
    public String awardId;
    public String eventId;
    public String title;
    public String description;
    public String created_at;
    public String updated_at;
    public int sequence;

    /**
     * Sets every field except id.
     */
    public AwardsDB(String awardId, String eventId, String title, String description, String created_at, String updated_at, int sequence) {
        this.awardId = awardId;
        this.eventId = eventId;
        this.title = title;
        this.description = description;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.sequence = sequence;
    }

    public AwardsDB(){

    }
}
