/*
 * A question with its answer and id; the constructors set only the question, both texts, or
 * nothing, and none sets id, so it stays zero.
 */
package com.quarafen.pcgeneration.BCCMEvent.Model;

public class FaqData {

    public int id;
    public String question;
    public String answer;

    public FaqData(String question) {
        this.question = question;
    }

    public FaqData() {
    }

    public FaqData(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }
}
