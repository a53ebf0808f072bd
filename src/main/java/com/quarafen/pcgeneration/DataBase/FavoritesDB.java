/*
 * Persists one favorite entry via Sugar ORM: the inviteeId that marked the item, the item named by
 * favoritableType plus favoritableId, the event and a status string.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class FavoritesDB extends SugarRecord<FavoritesDB> {
    public String inviteeId, favoritableType, favoritableId, event_id, status;


    public Long id;

    public FavoritesDB(String inviteeId, String favoritable_type, String favoritableId, String event_id, String status) {
        this.inviteeId = inviteeId;
        this.favoritableType = favoritable_type;
        this.favoritableId = favoritableId;
        this.event_id = event_id;
        this.status = status;
    }

    /**
     * Empty constructor used by the ORM when it loads rows.
     */
    public FavoritesDB() {

    }
}
