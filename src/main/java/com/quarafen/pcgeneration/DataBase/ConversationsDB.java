/*
 * Sugar ORM record for a conversation post in an event's feed. Like and comment counts are kept as
 * strings, and a localStatus is stored next to the server-side status.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class ConversationsDB extends SugarRecord<ConversationsDB> {
    public Long id;
    public Long likeId;
    public String ConvId;
    public String decription;
    public String eventId;
    public String userId;
    public String created_at;
    public String updated_at;
    public String status;
    public String image_url;
    public String likeCount;
    public String company_name;
    public String user_name;
    public String localStatus;
    public String comment_count;
    /**
     * Starts false, and no constructor sets it.
     */
    public boolean liked = false;
    public Long updateTime;

    /**
     * No-arg constructor used by Sugar ORM when it loads rows.
     */
    public ConversationsDB(){

    }

    /**
     * Builds a post from the device side with only the text, event, author, image and localStatus.
     * ConvId, the counts and the timestamps stay null.
     */
    public ConversationsDB(String decription, String eventId, String userId, String image_url, String localStatus) {
        this.decription = decription;
        this.eventId = eventId;
        this.userId = userId;
        this.image_url = image_url;
        this.localStatus = localStatus;
    }

    /**
     * Fills the server-side fields, including updateTime. likeId, localStatus and liked are not
     * set here, so they keep null, null and false.
     */
    public ConversationsDB(String ConvId, String decription, String event_id, String user_id, String created_at, String updated_at,
                           String status, String image_url, String likeCount, String company_name, String user_name, String comment_count, Long updateTime) {
        this.ConvId = ConvId;
        this.decription = decription;
        this.eventId = event_id;
        this.userId = user_id;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.status = status;
        this.image_url = image_url;
        this.likeCount = likeCount;
        this.company_name = company_name;
        this.user_name = user_name;
        this.comment_count = comment_count;
        this.updateTime = updateTime;
    }
}
