/*
 * Pairs a list of Event records with a status string.
 */
package com.quarafen.pcgeneration.Login.Model;

import java.util.List;

public class EventListResp {
    public List<Event> events;
    public String status;
}
