/*
 * Holds an id with up to two captions; the three constructors set id with both captions, id with
 * caption, or id alone, leaving unset captions null.
 */
package com.quarafen.pcgeneration.Model;

public class SpeakerData {
    public int id;
    public String caption2;
    public String caption;

    public SpeakerData(String caption, String caption2,int id) {
        this.caption = caption;
        this.caption2 = caption2;
        this.id = id;
    }

    public SpeakerData(String caption,int id) {
        this.caption = caption;
        this.id = id;
    }
    public SpeakerData(int id){this.id=id;}

}
