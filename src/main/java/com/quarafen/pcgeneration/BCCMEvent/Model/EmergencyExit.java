/*
 * Emergency exit record for an event, holding its title, exit URL, icon URL, event name and
 * timestamps as strings.
 */
package com.quarafen.pcgeneration.BCCMEvent.Model;

public class EmergencyExit {

    public String id;
    public String event_id;
    public String title;
    public String emergency_exit_url;
    public String created_at;
    public String updated_at;

    public String icon_url;
    public String event_name;
}
