/*
 * Sugar ORM record for one emergency exit entry of an event, holding an exit URL, an icon URL and
 * timestamps.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class EmergencyExitsDB extends SugarRecord<EmergencyExitsDB> {
    public Long id;
    public String emergencyExitId;
    public String event_name;
    public String eventId;
    public String title;
    public String emergency_exit_url;
    public String created_at;
    public String updated_at;
    public String icon_url;

    /**
     * Empty constructor for Sugar ORM.
     */
    public EmergencyExitsDB(){

    }

    /**
     * The event_id parameter fills eventId; every field except id is set.
     */
    public EmergencyExitsDB(String emergencyExitId, String event_name, String event_id, String title, String emergency_exit_url,
                            String created_at, String updated_at, String icon_url) {
        this.emergencyExitId = emergencyExitId;
        this.event_name = event_name;
        this.eventId = event_id;
        this.title = title;
        this.emergency_exit_url = emergency_exit_url;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.icon_url = icon_url;
    }
}
