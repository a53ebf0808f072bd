/*
 * Persists one user's favorite of an item named by favoritableType and favoritableId within an
 * event via Sugar ORM, with the status and deleted flags held as strings.
 */
package com.quarafen.pcgeneration.DataBase;

import com.orm.SugarRecord;

public class UserFavoritesDB extends SugarRecord<UserFavoritesDB> {
    /**
     * favoriteId holds the favorite's own id, kept apart from the id field.
     */
    public String inviteeId, favoritableType, favoritableId, eventId, status,deleted,favoriteId;


    public Long id;

    public UserFavoritesDB()
    {}
    public UserFavoritesDB(String inviteeId, String favoritable_type, String favoritableId, String event_id, String status,String deleted,String favoriteId) {
        this.inviteeId = inviteeId;
        this.favoritableType = favoritable_type;
        this.favoritableId = favoritableId;
        this.eventId = event_id;
        this.status = status;
        this.deleted=deleted;
        this.favoriteId=favoriteId;
    }
    /**
     * Same as the full constructor without favoriteId, which stays null.
     */
    public UserFavoritesDB(String inviteeId, String favoritable_type, String favoritableId, String event_id, String status,String deleted) {
        this.inviteeId = inviteeId;
        this.favoritableType = favoritable_type;
        this.favoritableId = favoritableId;
        this.eventId = event_id;
        this.status = status;
        this.deleted=deleted;

    }
}
