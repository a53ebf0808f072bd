/*
 * Records one user's answer to a quiz question as a Sugar ORM record, with two constructors that
 * fill different sets of fields.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class UserQuizDB extends SugarRecord<UserInfoDB> {

    public String userquizId;
    public String userId;
    public String quizId;

    public String answer;

    public String status;

    public String created_at;
    public String updated_at;
    public String get_event_id;


    public UserQuizDB() {
    }

    /**
     * Takes answer before quiz_id, the reverse of the four-argument constructor, so switching
     * between them means reordering arguments. status stays null here, and get_event_id is set
     * only by this constructor.
     */
    public UserQuizDB(String id, String user_id, String answer, String quiz_id, String created_at, String updated_at,String get_event_id) {
        this.userquizId = id;
        this.userId = user_id;
        this.answer = answer;
        this.quizId = quiz_id;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.get_event_id = get_event_id;
    }

    public UserQuizDB(String userId, String quizId, String answer, String status) {
        this.userId = userId;
        this.quizId = quizId;
        this.answer = answer;
        this.status = status;
    }
}
