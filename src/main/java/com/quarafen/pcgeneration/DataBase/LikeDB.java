/*
 * Persists a like on some item via Sugar ORM, keyed by likeType and likeId together with the
 * liking userId.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class LikeDB extends SugarRecord<LikeDB> {


    /**
     * LikId holds the like's own id, separate from likeId, which names the liked item.
     */
    public String likeType, likeId, userId, LikId,created_at, updated_at,status,deleted;

    public Long id;

    public LikeDB(String lik_id, String likable_Id, String likable_type, String user_id, String created_at, String updated_at,String status,String deleted) {
        this.LikId = lik_id;
        this.likeId = likable_Id;
        this.likeType= likable_type;
        this.userId = user_id;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.status = status;
        this.deleted=deleted;
    }
    /**
     * Shorter form without LikId or timestamps, which leaves those fields null.
     */
    public LikeDB(String likable_Id, String likable_type, String user_id,String status,String deleted) {
        this.likeId = likable_Id;
        this.likeType= likable_type;
        this.userId = user_id;
        this.status = status;
        this.deleted=deleted;
    }


    public LikeDB() {

    }


}
