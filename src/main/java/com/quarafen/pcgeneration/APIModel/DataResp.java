/*
 * Holds a response envelope: status, message, the Data payload, sync times, application type and
 * event ids.
 */
package com.quarafen.pcgeneration.APIModel;

import java.util.List;

public class DataResp {
	public String status;
	public String message;
	public Data data;
	public String sync_time,conversation_sync_time;
	public String login_at_after_splash;
	public String application_type;
	public List<String> event_ids;
}
