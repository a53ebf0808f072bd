/*
 * Stores a named award winner as a Sugar ORM record, linked to its award through awardId.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class WinnersDB extends SugarRecord<WinnersDB> {

    public Long id;
    public String winnerId;
    public String awardId;
    public String name;
    public int sequence;
    public String created_at;
    public String updated_at;


    /**
     * The String id argument goes into winnerId, not the Long id; sequence is never set here, so
     * it stays 0.
     */
    public WinnersDB(String id, String award_id, String name, String created_at, String updated_at) {
        this.winnerId = id;
        this.awardId = award_id;
        this.name = name;
        this.created_at = created_at;
        this.updated_at = updated_at;
    }

    public WinnersDB() {
    }
}
