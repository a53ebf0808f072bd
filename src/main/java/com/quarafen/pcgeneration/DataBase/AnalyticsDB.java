/*
 * Sugar ORM record of an analytics entry. Besides what AnalyticDB stores, it holds the server-side
 * analyticalId, timestamps and points. Here id is a primitive long, so it defaults to 0 rather
 * than null.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class AnalyticsDB extends SugarRecord<AnalyticsDB> {
    public long id;
    public String viewableType;
    public String viewableId;
    public String action;
    public String inviteeId;
    public String eventId;
    public String created_at;
    public String updated_at;
    public String platform;
    public String points;
    public String analyticalId;

    /**
     * No-arg constructor used by Sugar ORM when it loads rows.
     */
    public AnalyticsDB() {
    }

    /**
     * Sets only the viewed item, the invitee and the event; every other string field stays null.
     */
    public AnalyticsDB(String viewableId, String inviteeId, String eventId) {
        this.viewableId = viewableId;
        this.inviteeId = inviteeId;
        this.eventId = eventId;
    }

    /**
     * Fills every field except id.
     */
    public AnalyticsDB(String analyticalId, String viewableType, String viewableId, String action, String inviteeId, String eventId,
                       String created_at, String updated_at, String platform, String points) {
        this.analyticalId = analyticalId;
        this.viewableType = viewableType;
        this.viewableId = viewableId;
        this.action = action;
        this.inviteeId = inviteeId;
        this.eventId = eventId;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.platform = platform;
        this.points = points;
    }
}
