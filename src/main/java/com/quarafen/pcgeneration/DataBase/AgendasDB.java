/*
 * Sugar ORM record for one agenda item of an event. SugarRecord maps each public field to a column
 * in a table named after the class, and rows are saved and loaded through the base class.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class AgendasDB extends SugarRecord<AgendasDB> {
    public Long id;
    public String agendaId;
    public String event_name;
    public int eventId;
    public String agendaDate;
    public String start_agenda_time;
    public String end_agenda_time;
    public String title;
    public String created_at;
    public String updated_at;
    public String options;
    public String speaker_name;
    public String event_time;
    public String discription;
    public String rating_status;
    public int sequence;
    public String agenda_type;

    /**
     * Empty constructor that Sugar ORM uses to build instances when it reads rows.
     */
    public AgendasDB(){

    }

    /**
     * Fills every field except id, eventId and sequence; those keep null, 0 and 0 until they are
     * set directly.
     */
    public AgendasDB(String agendaId, String event_name, String agendaDate, String start_agenda_time, String end_agenda_time,
                     String title, String created_at, String updated_at, String options, String speaker_name, String event_time,
                     String discription, String rating_status, String agenda_type) {
        this.agendaId = agendaId;
        this.event_name = event_name;
        this.agendaDate = agendaDate;
        this.start_agenda_time = start_agenda_time;
        this.end_agenda_time = end_agenda_time;
        this.title = title;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.options = options;
        this.speaker_name = speaker_name;
        this.event_time = event_time;
        this.discription = discription;
        this.rating_status = rating_status;
        this.agenda_type = agenda_type;
    }
}
