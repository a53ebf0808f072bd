/*
 * Response shape holding a status string and the list of invitees.
 */
package com.quarafen.pcgeneration.BCCMEvent.Model;

import java.util.List;

public class AttendeesResp {

    public String status;
    public List<Attendees> invitees;
}
