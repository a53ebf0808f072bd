/*
 * Stores one user's answer to a feedback item for an event via Sugar ORM, with a description and a
 * status.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class UserFeedbacksDB extends SugarRecord<UserFeedbacksDB> {
    public String feedbackId, userId, answer, description,status, eventId, userFeedBackId;


    public Long id;

    public UserFeedbacksDB(){}

    /**
     * This six-argument form takes user_feedBack_id first and leaves status null.
     */
    public UserFeedbacksDB(String user_feedBack_id, String feedback_id, String user_id, String answer,
                           String description, String event_id) {
        this.userFeedBackId = user_feedBack_id;
        this.feedbackId = feedback_id;
        this.userId = user_id;
        this.answer = answer;
        this.description = description;
        this.eventId = event_id;

    }
    /**
     * This seven-argument form sets status and expects user_feedBack_id last, so arguments laid
     * out for the six-argument form do not line up with it.
     */
    public UserFeedbacksDB(String feedback_id, String user_id, String answer,
                           String description,String status, String event_id ,String user_feedBack_id
                            ) {
        this.feedbackId = feedback_id;
        this.userId = user_id;
        this.answer = answer;
        this.description = description;
        this.status = status;
        this.eventId = event_id;
        this.userFeedBackId = user_feedBack_id;

    }

}
