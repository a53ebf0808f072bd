/*
 * Holds one event's id, client id, name and logo URL as public fields.
 */
package com.quarafen.pcgeneration.Login.Model;

public class Event {
   public int id;
    public String logo_url;
    public int client_id;
    public String event_name;
}
