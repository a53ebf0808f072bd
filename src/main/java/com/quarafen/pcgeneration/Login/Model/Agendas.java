/*
 * Holds one agenda entry with its id, description text and start and end times as strings; the
 * constructor sets all but agenda_date, which stays null until assigned directly.
 */
package com.quarafen.pcgeneration.Login.Model;

public class Agendas {
   public int id;
    public String discription;
    public String agenda_date;
    public String start_agenda_time;
    public String end_agenda_time;

    public Agendas(int id, String discription, String start_agenda_time, String end_agenda_time) {
        this.id = id;
        this.discription = discription;
        this.start_agenda_time = start_agenda_time;
        this.end_agenda_time = end_agenda_time;
    }
}
