/*
 * Stores one leaderboard entry for an event through Sugar ORM, with the invitee's name, company,
 * picture URL and points.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class LeaderDB extends SugarRecord<LeaderDB> {
    /**
     * points is a String, so sorting by it in the database orders text, for example "9" after
     * "10".
     */
    public String leaderId,name_of_the_invitee,company_name,eventId,points,profile_pic_url;

    public Long id;

    public LeaderDB()
    {}
    public LeaderDB(String leaderId,String name_of_the_invitee,String company_name,String eventId,String points,String profile_pic_url)
    {
        this.leaderId=leaderId;
        this.name_of_the_invitee=name_of_the_invitee;
        this.company_name=company_name;
        this.eventId=eventId;
        this.points=points;
        this.profile_pic_url=profile_pic_url;
    }


}
