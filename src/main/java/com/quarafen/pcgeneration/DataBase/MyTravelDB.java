/*
 * Holds one invitee's travel entry for an event in a Sugar ORM table, with up to five attachment
 * URLs, their file names and a comment.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class MyTravelDB extends SugarRecord<MyTravelDB> {



    public String invitee_id,eventId,attached_url,attached_url_2,attached_url_3,attached_url_4,attached_url_5,
            attach_file_1_name,attach_file_2_name,attach_file_3_name,attach_file_4_name,attach_file_5_name,comment_box,travelId;

    public Long id;


    /**
     * Sets only the ids and the comment, so all attachment URL and file name fields stay null
     * until assigned.
     */
    public MyTravelDB(String travelId,String invitee_id,  String event_id, String comment_box)
    {
        this.travelId=travelId;
        this.invitee_id=invitee_id;
        this.eventId=event_id;
        this.comment_box=comment_box;
    }

    public MyTravelDB() {

    }


}
