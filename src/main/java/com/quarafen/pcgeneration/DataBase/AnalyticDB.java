/*
 * Sugar ORM record of one analytics action, with snake_case fields for the viewed item, the
 * action, the invitee, the event and the platform.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class AnalyticDB extends SugarRecord<AnalyticDB> {

    /**
     * Maps the camelCase parameters onto the snake_case columns; id stays null.
     */
    public AnalyticDB(String analyticType, String viewId, String action, String inviteeId, String eventId, String platform) {
        this.viewable_type = analyticType;
        this.viewable_id = viewId;
        this.action = action;
        this.invitee_id = inviteeId;
        this.event_id = eventId;
        this.platform = platform;
    }

    public Long id;
    public String viewable_type;
    public String viewable_id;
    public String action;
    public String invitee_id;
    public String event_id;
    public String platform;

    /**
     * Needed by Sugar ORM to create instances when it loads rows.
     */
    public AnalyticDB() {
    }
}
