/*
 * Holds one attendee's name, designation, company and email as public strings, all set through the
 * single constructor in that order.
 */
package com.quarafen.pcgeneration.BCCMEvent.Model;

public class BCCMAttendeesData {

    public String attendees_name;
    public String attendees_designation;
    public String attendees_company;
    public String attendees_email;

    /**
     * Arguments are stored as given, with no null or format checks.
     */
    public BCCMAttendeesData(String attendees_name, String attendees_designation, String attendees_company, String attendees_email) {
        this.attendees_name = attendees_name;
        this.attendees_designation = attendees_designation;
        this.attendees_company = attendees_company;
        this.attendees_email = attendees_email;
    }
}
