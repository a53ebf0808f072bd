/*
 * Holds one invitee's profile and event standing as a Sugar ORM record, with each public field
 * stored as a column. The empty constructor lets the ORM create instances when it loads rows. The
 * long constructor fills the profile fields in a single call.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class UserInfoDB extends SugarRecord<UserInfoDB> {

    /**
     * Kept alongside eventId; the constructor sets the two from separate arguments, so they can
     * hold different values.
     */
    public String eventIds;
    public String userId;
    public String event_name;
    public String name_of_the_invitee;
    public String email;
    public String company_name;
    public String eventId;
    public String designation;
    public String mobile_no;
    public String about;
    public String interested_topics;
    public String twitter_id;
    public String facebook_id;
    public String qr_code_url;
    public String profile_pic_url;
    public String inviteeStatus;
    /**
     * Points and rank are stored as text, so numeric ordering or arithmetic on them needs parsing
     * first.
     */
    public String points;
    public String rank;
    public String first_name;
    public String last_name;
    public String google_id;
    public String linkedin_id;
    public Long feedbackTime;
    public String status;
    public String url;
    public String created_at;

    public UserInfoDB() {

    }

    /**
     * Arguments are assigned in declaration order, except that the parameter event_id goes into
     * eventId. feedbackTime, status, url and created_at are not parameters, so they stay null
     * until set directly.
     */
    public UserInfoDB(String eventIds, String userId, String event_name, String name_of_the_invitee, String email, String company_name, String event_id, String designation,
                      String mobile_no, String about, String interested_topics, String twitter_id, String facebook_id, String qr_code_url, String profile_pic_url,
                      String inviteeStatus, String points, String rank, String first_name, String last_name, String google_id, String linkedin_id) {
        this.eventIds = eventIds;
        this.userId = userId;
        this.event_name = event_name;
        this.name_of_the_invitee = name_of_the_invitee;
        this.email = email;
        this.company_name = company_name;
        this.eventId = event_id;
        this.designation = designation;
        this.mobile_no = mobile_no;
        this.about = about;
        this.interested_topics = interested_topics;
        this.twitter_id = twitter_id;
        this.facebook_id = facebook_id;
        this.qr_code_url = qr_code_url;
        this.profile_pic_url = profile_pic_url;
        this.inviteeStatus = inviteeStatus;
        this.points = points;
        this.rank = rank;
        this.first_name = first_name;
        this.last_name = last_name;
        this.google_id = google_id;
        this.linkedin_id = linkedin_id;
    }
}
