/*
 * Sugar ORM record for one FAQ entry, with a question, an answer, timestamps and a sequence
 * number.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class FaqsDB extends SugarRecord<FaqsDB> {
    public Long id;
    public String faqId;
    public String question;
    public String answer;
    public int eventId;
    public int user_id;
    public String created_at;
    public String updated_at;
    public int sequence;

    /**
     * eventId and user_id are ints this constructor does not take, so they stay 0; id stays null.
     */
    public FaqsDB(String faqId, String question, String answer,  String created_at,
                  String updated_at, int sequence) {
        this.faqId = faqId;
        this.question = question;
        this.answer = answer;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.sequence = sequence;
    }

    /**
     * Empty constructor for Sugar ORM.
     */
    public FaqsDB(){

    }
}
