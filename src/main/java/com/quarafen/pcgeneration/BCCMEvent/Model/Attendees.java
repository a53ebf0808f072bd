/*
 * One invitee's id and contact details, plus an isFavorite flag that starts false.
 */
package com.quarafen.pcgeneration.BCCMEvent.Model;

public class Attendees {

    public int id;
    public String name_of_the_invitee;
    public String designation;
    public String company_name;
    public String email;

    public boolean isFavorite;
}
