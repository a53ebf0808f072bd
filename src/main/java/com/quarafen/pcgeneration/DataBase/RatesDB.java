/*
 * Persists one rating that userId gave to an item named by rateType and rateId via Sugar ORM, with
 * a score, its out_of scale and comments, all held as strings.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class RatesDB extends SugarRecord<RatesDB> {


    /**
     * ratId is the rating record's own id, distinct from rateId, which names the rated item.
     */
    public String rateType, rateId, rating, userId,status, out_of, comments,ratId, created_at, updated_at;

    public Long id;

    public RatesDB() {

    }

    /**
     * Full form with ratId and timestamps, which leaves status null.
     */
    public RatesDB(String ratId, String rateId, String rateType, String userId,
                   String rating, String out_of, String comments,
                   String created_at, String updated_at) {
        this.ratId=ratId;
        this.rateId = rateId;
        this.rateType = rateType;
        this.userId = userId;
        this.rating = rating;
        this.out_of = out_of;
        this.comments = comments;
        this.created_at = created_at;
        this.updated_at = updated_at;

    }
    /**
     * Form without ratId or timestamps that sets status instead.
     */
    public RatesDB(String rateId, String rateType, String userId,
                   String rating, String out_of, String comments,
                   String status) {
        this.rateId = rateId;
        this.rateType = rateType;
        this.userId = userId;
        this.rating = rating;
        this.out_of = out_of;
        this.comments = comments;
        this.status = status;

    }


}
