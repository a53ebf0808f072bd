/*
 * One poll with its question, six option strings, visibility and status strings, timestamps and
 * start and end times, plus a sequence number, the chosen answer and an answered flag.
 */
package com.quarafen.pcgeneration.BCCMEvent.Model;

public class PollVM {

    public Long id;
    public String eventId;
    public String pollId;
    public String question;
    public String option1;
    public String option2;
    public String option3;
    /**
     * option5 is declared before option4, and the full constructor takes them in that same order,
     * so positional arguments must follow it rather than numeric order.
     */
    public String option5;
    public String option4;
    public String option6;
    public String option_visible;
    public String status;
    public String created_at;
    public String updated_at;
    public String poll_start_date_time;
    public String poll_end_date_time;
    public String answer;
    public int sequence;
    /**
     * Starts false; neither constructor changes it.
     */
    public boolean isAnswered = false;

    public PollVM() {
    }


    /**
     * Sets every field except answer and isAnswered, which stay null and false; id comes first,
     * and the event_id argument is stored in eventId.
     */
    public PollVM(Long id,String event_id, String pollId, String question, String option1, String option2, String option3, String option5, String option4, String option6, String status, String created_at, String updated_at, String poll_start_date_time, String poll_end_date_time, int sequence, String option_visible) {
        this.eventId = event_id;
        this.pollId = pollId;
        this.question = question;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option5 = option5;
        this.option4 = option4;
        this.option6 = option6;
        this.status = status;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.poll_start_date_time = poll_start_date_time;
        this.poll_end_date_time = poll_end_date_time;
        this.sequence = sequence;
        this.option_visible = option_visible;
        this.id = id;
    }
}
