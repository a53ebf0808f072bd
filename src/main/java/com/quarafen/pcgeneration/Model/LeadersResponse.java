/*
 * Carries a message, a status and a list of invitee profiles held as MyprofileModel records.
 */
package com.quarafen.pcgeneration.Model;

import com.quarafen.pcgeneration.BCCMEvent.Model.MyprofileModel;

import java.util.List;

public class LeadersResponse {
    public String message;
    public List<MyprofileModel> invitees;
    public String status;
}
