/*
 * Holds an analytics record as returned, with its id, points and timestamps.
 */
package com.quarafen.pcgeneration.APIModel;

public class AnalyticsNew {
	public String id,viewable_id,action,invitee_id,event_id,platform,points,created_at,updated_at;
	public String viewable_type;
}
