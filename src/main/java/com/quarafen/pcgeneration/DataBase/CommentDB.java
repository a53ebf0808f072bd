/*
 * Sugar ORM record for a comment attached to some item. commentId and commentType hold the
 * commented item's id and type, and ComId holds the comment's own id.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class CommentDB extends SugarRecord<CommentDB> {
    public Long id;
    public String commentId;
    public String ComId;
    public String commentType;
    public String user_id;
    public String description;
    public String created_at;
    public String updated_at;
    public String status;
    public String user_name;

    /**
     * Builds a comment that has a status but no ComId or timestamps, which stay null.
     */
    public CommentDB(String commentId, String commentType, String user_id, String description, String status, String user_name) {
        this.commentId = commentId;
        this.commentType = commentType;
        this.user_id = user_id;
        this.description = description;
        this.status = status;
        this.user_name = user_name;
    }

    /**
     * Fills ComId and the timestamps but leaves status null. The commentable_id and
     * commentable_type parameters go into commentId and commentType.
     */
    public CommentDB(String com_id, String commentable_id, String commentable_type, String user_id, String description,
                     String created_at, String updated_at, String user_name) {
        this.ComId = com_id;
        this.commentId = commentable_id;
        this.commentType = commentable_type;
        this.user_id = user_id;
        this.description = description;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.user_name = user_name;
    }

    /**
     * Used by Sugar ORM to create instances when it reads rows.
     */
    public CommentDB(){

    }
}
