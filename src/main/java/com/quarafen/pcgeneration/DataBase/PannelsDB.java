/*
 * Stores one panel of an event through Sugar ORM, with its name, type, timestamps and display
 * sequence.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class PannelsDB extends SugarRecord<EventsDB> {
    public String panId,name,eventId,panelId,panel_type,created_at,updated_at;

    public Long id;

    public PannelsDB()
    {

    }

    /**
     * The first argument fills panId and panel_id fills panelId, while sequence stays 0 until it
     * is set.
     */
    public PannelsDB(String id, String name, String event_id, String panel_id, String panel_type, String created_at, String updated_at)
    {
        this.panId=id;
        this.name=name;
        this.eventId=event_id;
        this.panelId=panel_id;
        this.panel_type=panel_type;
        this.created_at=created_at;
        this.updated_at=updated_at;


    }


public int sequence;



}
