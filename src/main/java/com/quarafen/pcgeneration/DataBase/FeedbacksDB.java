/*
 * Sugar ORM record holding one feedback question per row, with its options and the user's reply.
 * Sugar ORM needs the no-argument constructor to create instances when it reads rows. The full
 * constructor fills every column except sequence and conut.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

/**
 * Sugar ORM entity for a feedback question with up to ten options. answer and descriptionText
 * hold what the user enters on the feedback screen; createTime is created_at in milliseconds.
 */
public class FeedbacksDB extends SugarRecord<FeedbacksDB> {

    public Long id;
    public String eventId, feedbackId, question, option1, option2, option3, option4, option5, option6, option7, option8, option9, option10,
            option_type, description, created_at, updated_at, poll_start_date_time, poll_end_date_time;
    /**
     * When a row is built through the no-argument constructor, the reply fields start as empty
     * strings rather than null; the full constructor stores whatever it is given.
     */
    public String answer = "";
    public String descriptionText = "";
    public Long createTime;
    public int sequence, conut;

    public FeedbacksDB() {

    }

    /**
     * The event_id argument goes to eventId. sequence and conut are not set here and stay 0.
     */
    public FeedbacksDB(String event_id, String feedbackId, String question, String option1, String option2, String option3, String option4, String option5, String option6, String option7, String option8, String option9, String option10, String option_type, String description, String created_at, String updated_at, String poll_start_date_time, String poll_end_date_time, String answer, String descriptionText, Long createTime) {
        this.eventId = event_id;
        this.feedbackId = feedbackId;
        this.question = question;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option4 = option4;
        this.option5 = option5;
        this.option6 = option6;
        this.option7 = option7;
        this.option8 = option8;
        this.option9 = option9;
        this.option10 = option10;
        this.option_type = option_type;
        this.description = description;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.poll_start_date_time = poll_start_date_time;
        this.poll_end_date_time = poll_end_date_time;
        this.answer = answer;
        this.descriptionText = descriptionText;
        this.createTime = createTime;
    }
}
