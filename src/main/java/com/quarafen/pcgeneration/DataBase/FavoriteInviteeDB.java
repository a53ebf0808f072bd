/*
 * Stores one invitee profile as a row through Sugar ORM, which maps each public field to a column
 * named after it. Two constructors fill the fields from loose strings. They differ only in whether
 * userId is set, and neither sets id. The empty constructor lets the ORM build instances when it
 * reads rows back.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class FavoriteInviteeDB extends SugarRecord<FavoriteInviteeDB> {
    /**
     * Every profile value, including contact details, social ids and image URLs, is held as a
     * plain String and is not parsed or checked.
     */
    public String userId,eventName, name_of_the_invitee, email, companyName, eventId,
            designation, mobileNo, about, interestedTopics,
            twitter_id, facebook_id, qr_code_url, profile_pic_url,google_id,linkedin_id;

    public Long id;

    /**
     * Sugar ORM needs this constructor to create objects when it loads rows, and it leaves every
     * field null.
     */
    public FavoriteInviteeDB()
    {}
    public FavoriteInviteeDB(String userId, String eventName, String name_of_the_invitee, String email,String companyName, String eventId,
                             String designation, String mobileNo, String about, String interestedTopics,
                             String twitter_id, String facebook_id, String qr_code_url, String profile_pic_url,
                             String google_id, String linkedin_id)
    {
        this.userId=userId;this.eventName=eventName;this.name_of_the_invitee=name_of_the_invitee;this.email=email;this.companyName=companyName;this.eventId=eventId;
         this.designation=designation;this.mobileNo=mobileNo;this.about=about;this.interestedTopics=interestedTopics;
         this.twitter_id=twitter_id;this.facebook_id=facebook_id;this.qr_code_url=qr_code_url;this.profile_pic_url=profile_pic_url;
        this.google_id=google_id;this.linkedin_id=linkedin_id;
    }
    /**
     * Same as the first constructor but without the userId argument, so userId stays null on rows
     * built this way.
     */
    public FavoriteInviteeDB(String eventName, String name_of_the_invitee, String email,String companyName, String eventId,
                             String designation, String mobileNo, String about, String interestedTopics,
                             String twitter_id, String facebook_id, String qr_code_url, String profile_pic_url,
                             String google_id, String linkedin_id)
    {
        this.eventName=eventName;this.name_of_the_invitee=name_of_the_invitee;this.email=email;this.companyName=companyName;this.eventId=eventId;
        this.designation=designation;this.mobileNo=mobileNo;this.about=about;this.interestedTopics=interestedTopics;
        this.twitter_id=twitter_id;
        this.facebook_id=facebook_id;this.qr_code_url=qr_code_url;this.profile_pic_url=profile_pic_url;
        this.google_id=google_id;this.linkedin_id=linkedin_id;
    }



}
