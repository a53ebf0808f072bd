/*
 * Holds one quiz question, its six options, the correct answer and answer statistics.
 */
package com.quarafen.pcgeneration.APIModel;

public class Quizess {
	public String id,event_id,sequence,question,option1,option2,option3,option4,option5,option6,status,updated_at,created_at;
	public String correct_answer,get_correct_answer_count,get_correct_answer_percentage,get_total_answer;
}
