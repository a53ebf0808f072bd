/*
 * Carries a question from one sender to a receiver within an event, stored unchanged by the
 * constructor.
 */
package com.quarafen.pcgeneration.APIModel;

public class QnaRequest {
	public String question,sender_id,receiver_id,event_id;
	
	public QnaRequest(String question, String sender_id, String receiver_id, String event_id) {
		this.question=question;
		this.sender_id=sender_id;
		this.receiver_id=receiver_id;
		this.event_id=event_id;
	}
}
