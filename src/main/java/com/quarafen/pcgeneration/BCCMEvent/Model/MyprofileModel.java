/*
 * Profile record for one invitee: contact and company details, points and rank, picture and QR
 * code URLs, event details, topics, feedback time and social account ids, all kept as strings,
 * even the counts.
 */
package com.quarafen.pcgeneration.BCCMEvent.Model;

public class MyprofileModel {

    public String id;
    public String name_of_the_invitee;
    public String email;
    public String mobile_no;
    public String company_name;
    public String designation;
    public String points;
    public String rank;
    public String profile_pic_url;
    public String created_at;
    public String first_name;
    public String last_name;
    public String event_name;
    public String event_id;
    public String qr_code_url;
    public String invitee_status;
    public String interested_topics;
    public String feedback_last_updated_at;
    public String about;
    /**
     * The only field that is not a string; it starts false and nothing here sets it.
     */
    public boolean complete = false;

    public String facebook_id;
    public String twitter_id;
    public String google_id;
    public String linkedin_id;

}
