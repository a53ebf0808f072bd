/*
 * Holds one travel record for an invitee and an event: a comment, five attached URL fields and
 * five attachment file names, all as strings. The first URL field has no number suffix.
 */
package com.quarafen.pcgeneration.Model;

public class MyTravel {
   public String attach_file_3_name;
    public String attach_file_5_name;
    public String attach_file_1_name;
    public String attached_url_5;
    public String comment_box;
    public String id;
    public String attached_url_2;
    public String attach_file_2_name;
    public String event_id;
    public String invitee_id;
    public String attach_file_4_name;
    public String attached_url;
    public String attached_url_3;
    public String attached_url_4;
}
