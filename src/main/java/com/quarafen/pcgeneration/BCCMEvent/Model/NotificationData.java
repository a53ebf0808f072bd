/*
 * Wraps a stored notification with an unread flag that starts true and an id string that starts
 * empty.
 */
package com.quarafen.pcgeneration.BCCMEvent.Model;

import com.quarafen.pcgeneration.DataBase.NotificationsDB;

public class NotificationData {

    public NotificationsDB db;
    public boolean unread = true;
    public String inviteeNotificationId = "";
}
