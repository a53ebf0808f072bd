/*
 * Holds one poll with up to six options, a start and end time, and per-option results.
 */
package com.quarafen.pcgeneration.APIModel;

public class Polls {
	public String id,event_id,question,option1,option2,option3,option4,option5,option6,option_visible,poll_start_date_time;
	public String poll_end_date_time,sequence,status,updated_at,created_at;
	public PollCount option_percentage;
}
