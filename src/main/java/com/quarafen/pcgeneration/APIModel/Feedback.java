/*
 * Plain string holder for a question, up to ten option texts, an option type and poll start and
 * end times.
 */
package com.quarafen.pcgeneration.APIModel;

public class Feedback {
    public String id,event_id,question,option1,option2,option3,option4,option5,option6,option7,option8,option9,option10;
    public String option_type,description,created_at,updated_at,poll_start_date_time,poll_end_date_time,sequence;
}
