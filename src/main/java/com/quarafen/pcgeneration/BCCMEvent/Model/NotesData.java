/*
 * A note's text with its date, both stored as given by the constructor.
 */
package com.quarafen.pcgeneration.BCCMEvent.Model;

public class NotesData {

    public String note;
    public String date;

    public NotesData(String note, String date) {
        this.note = note;
        this.date = date;
    }
}
