package com.quarafen.pcgeneration.BCCMEvent.Model;

/**
 * Speaker profile with display fields and called, success and error flags that all start false.
 */
public class Speaker {

    public int id;
    public String profile_pic_url;
    public String speaker_name;
    public String company;
    public String designation;
    public String speaker_info;
    public boolean is_answerable;
    public boolean called = false;
    public boolean success = false;
    public boolean error = false;

    /**
     * Sets only id, name and company; the picture URL, designation and info stay null and
     * is_answerable stays false.
     */
    public Speaker(int id, String speaker_name, String company) {
        this.id = id;
        this.speaker_name = speaker_name;
        this.company = company;
    }
}
