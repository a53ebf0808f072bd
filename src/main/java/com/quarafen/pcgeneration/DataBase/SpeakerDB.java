/*
 * Stores one event speaker via Sugar ORM: profile and contact text, a picture URL, a rating with
 * feedback and a rating status, plus numeric fields for ordering and state.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class SpeakerDB extends SugarRecord<SpeakerDB> {
    public String speakerId, event_name, speaker_name, designation, email_address, address, speaker_info, rating, feedback,
            phone_no, profile_pic_file_url, company,rating_status,url, created_at, updated_at;

    public Long id;
    /**
     * is_answerable is an int, while is_rated is a boolean that defaults to false.
     */
    public int is_answerable;
    public boolean is_rated;
   /**
    * eventId is an int here, and the constructor sets neither it nor sequence, so both start at 0.
    */
   public int sequence,eventId;

    public SpeakerDB() {

    }

    /**
     * rating_status and url come after the timestamps in the parameter list, which does not follow
     * the field order.
     */
    public SpeakerDB(String id, String event_name, String speaker_name, String designation, String email_address,
                     String address, String speaker_info, String rating, String feedback, String phone_no,
                     String profile_pic_file_url, String company, String created_at, String updated_at,
                     String rating_status, String url) {
        this.speakerId = id;
        this.event_name = event_name;
        this.speaker_name = speaker_name;
        this.designation = designation;
        this.email_address = email_address;
        this.address = address;
        this.speaker_info = speaker_info;
        this.rating = rating;
        this.feedback = feedback;
        this.phone_no = phone_no;
        this.profile_pic_file_url = profile_pic_file_url;
        this.company = company;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.rating_status = rating_status;
        this.url = url;
    }
}
