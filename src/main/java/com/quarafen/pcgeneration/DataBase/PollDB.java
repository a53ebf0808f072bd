/*
 * Holds one event poll through Sugar ORM: a question, up to six option texts, per-option vote
 * counts with a total, a status, and start and end times. All values arrive already computed, and
 * the class does no counting or time parsing.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class PollDB extends SugarRecord<PollDB> {

    public String eventId, pollId,question,option1,option2,option3,option5,option4,option6,status,created_at,updated_at,
            poll_start_date_time,poll_end_date_time;

    public Long id;
    /**
     * The counts are ints that default to 0, and total is stored as given rather than summed from
     * the option counts.
     */
    public int option1count,option2count,option3count,option4count,option5count,option6count,total,sequence;

    public String optionVisible;
    public PollDB()
    {

    }

    /**
     * The parameters put option5 before option4, so callers must pass the fifth option's text in
     * the seventh position. sequence is not set here.
     */
    public PollDB(String event_id, String pollId, String question, String option1, String option2, String option3, String option5, String option4, String option6, String status, String created_at, String updated_at, String poll_start_date_time, String poll_end_date_time, int option1count, int option2count, int option3count, int option4count, int option5count, int option6count, int total, String optionVisible) {
        this.eventId=event_id;
        this.pollId=pollId;
        this.question=question;
        this.option1=option1;
        this.option2=option2;
        this.option3=option3;
        this.option5=option5;
        this.option4=option4;
        this.option6=option6;
        this.status=status;
        this.created_at=created_at;
        this.updated_at=updated_at;
        this.poll_start_date_time=poll_start_date_time;
        this.poll_end_date_time=poll_end_date_time;
        this.option1count=option1count;
        this.option2count=option2count;
        this.option3count=option3count;
        this.option4count=option4count;
        this.option5count=option5count;
        this.option6count=option6count;
        this.total=total;
        this.optionVisible=optionVisible;
    }


}
