/*
 * Records one user's answer to a poll as a Sugar ORM record. The two constructors fill different
 * fields: the six-argument one sets userPollId and both timestamps but not status, and the
 * four-argument one sets status but leaves userPollId and both timestamps null.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class UserPollDB extends SugarRecord<UserPollDB> {

    public Long id;
    public String userPollId;
    public String userId;
    public String pollId;

    public String answer;
    public String status;


    public String created_at;
    public String updated_at;


    public UserPollDB() {
    }

    public UserPollDB(String userPollId, String user_Id, String poll_Id, String answer, String created_at, String updated_at) {
        this.userId = user_Id;
        this.pollId = poll_Id;
        this.answer = answer;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.userPollId = userPollId;
    }

    public UserPollDB(String userId, String pollId, String answer, String status) {
        this.userId = userId;
        this.pollId = pollId;
        this.answer = answer;
        this.status = status;
    }
}
