/*
 * Stores one quiz question for an event through Sugar ORM, with up to six option texts, the
 * correct answer and server-supplied answer statistics, all held as strings.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class QuizessDB extends SugarRecord<QuizessDB> {


/**
 * sequence here is a String, so ordering by it compares text rather than numbers.
 */
public String qId, question,option1,option2,option3,option4,option5,option6,status,
        sequence,eventId,created_at,updated_at,get_correct_answer_percentage,correct_answer,
        get_total_answer_,get_correct_answer_count;
    /**
     * userAnswer and isAnswered hold the local user's response. The full constructor never sets
     * them, so a new object starts unanswered with userAnswer null.
     */
    public String userAnswer;
    public boolean isAnswered;

    public QuizessDB()
    {

    }

    /**
     * The id argument is stored as qId.
     */
    public QuizessDB(String id, String question, String option1, String option2, String option3, String option4, String option5, String option6, String status, String sequence, String event_id, String created_at, String updated_at, String get_correct_answer_percentage, String correct_answer, String get_total_answer_, String get_correct_answer_count) {
        this.qId=id;
        this.question=question;
        this.option1=option1;
        this.option2=option2;
        this.option3=option3;
        this.option4=option4;
        this.option5=option5;
        this.option6=option6;
        this.status=status;
        this.sequence=sequence;
        this.eventId=event_id;
        this.created_at=created_at;
        this.updated_at=updated_at;
        this.get_correct_answer_percentage=get_correct_answer_percentage;
        this.correct_answer=correct_answer;
        this.get_total_answer_=get_total_answer_;
        this.get_correct_answer_count=get_correct_answer_count;
    }
}
