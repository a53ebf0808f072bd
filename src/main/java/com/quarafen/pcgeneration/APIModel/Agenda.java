/*
 * Holds one agenda entry as public string fields, including its date, start and end times, and
 * rating status.
 */
package com.quarafen.pcgeneration.APIModel;

public class Agenda {
	public String id, event_id, agenda_type, title, discription, agenda_date, start_agenda_time, end_agenda_time;
	public String event_time, created_at,updated_at,rating_status,speaker_name,event_name,track_sequence;
	public String options;
}
