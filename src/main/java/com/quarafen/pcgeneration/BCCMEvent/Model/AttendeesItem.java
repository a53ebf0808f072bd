/*
 * Couples an attendee with a favourites record and an isUser flag that starts false.
 */
package com.quarafen.pcgeneration.BCCMEvent.Model;

import com.quarafen.pcgeneration.DataBase.UserFavoritesDB;

public class AttendeesItem {

    public Attendees attendee;
    public UserFavoritesDB favDB;
    public boolean isUser = false;

}
