/*
 * Receives push messages, decides from their "page" value how each is stored and shown, and posts
 * a system notification whose tap opens the app carrying the event and notification ids.
 * onMessageReceived reads the bundle and does nothing unless the session reports loaded. Chat
 * messages go either to a chat notification or to ChatService. Other pages are saved to
 * NotificationsDB, and to InviteeNotificationsDB when a user row matches the event, before one of
 * three posting methods picks a picture style (image downloaded from the message URL) or a text
 * style. The fields id and sessionManager are set in onMessageReceived and read by those posting
 * methods, so the posting methods must run after it for the same message.
 */
package com.quarafen.pcgeneration.Gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.quarafen.pcgeneration.BCCMEvent.BCCMEventActivity;
import com.quarafen.pcgeneration.BCCMEvent.FetchActivity;
import com.quarafen.pcgeneration.BCCMEvent.Services.ChatService;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.InviteeNotificationsDB;
import com.quarafen.pcgeneration.DataBase.NotificationsDB;
import com.quarafen.pcgeneration.DataBase.UserInfoDB;
import com.quarafen.pcgeneration.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * One instance handles each incoming message on the same object, so the instance fields below
 * carry values from onMessageReceived into the helper methods for the message being processed.
 */
public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";
    /**
     * Created anew for every message in onMessageReceived; the posting methods use it to append
     * notification ids, so they need that assignment to have happened first.
     */
    SessionManager sessionManager;
    private static final String sample_url = "http://sample.example/androidify.png";
    /**
     * Written only by setInboxStyleNotification; the other builders decode the app icon into a
     * local variable of the same name instead.
     */
    private Bitmap remote_picture;
    private NotificationManager mNotificationManager;

    /**
     * Notification id of the current message, overwritten on every call to onMessageReceived and
     * read by the posting methods as the "notification_id" extra of the tap intent.
     */
    String id="";
    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {

        String iaccept = data.getString("message");
        id = data.getString("notification_id");
        String iinfo = data.getString("page");
        String image_url = data.getString("image_url");
        String type =  data.getString("type");
        Calendar calendar=Calendar.getInstance();
        // The 'Z' is a quoted literal and the formatter uses the device's default time zone, so
        // the stamp is local time even though it ends in Z; saveNotification parses it back with
        // the same zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        String push_datetime=sdf.format(calendar.getTime());

        Log.e("Message in Nofn: ", "" + iaccept);
        Log.e("id in Nofn: ", "" + id);
        Log.e("Page in Nofn: ", "" + iinfo);
        Log.e("image_url in Nofn: ", "" + image_url);
        Log.e("type in Nofn: ", "" + type);
        Log.e("created_at in Nofn: ", "------------" + push_datetime);

        // A new SessionManager is made for each message, and it must exist before any helper below
        // runs, since they read and write the notification id list through it.
        sessionManager = new SessionManager(getApplicationContext());
        Log.e("Loaded in Nofn: ","------------"+sessionManager.getLoaded());

        // When the session is not loaded the message is dropped: nothing is saved and no
        // notification is posted.
        if(sessionManager.getLoaded()) {
            String event_id = data.getString("event_id");
            Log.e("event_id in Nofn: ", "" + event_id);

            if(iinfo!=null)
            {
                Log.e("Page in Nofn: ", "" + iinfo);
                Log.e("Is CHat : ", "" + sessionManager.isInChat());
                // "chat" is matched ignoring case, while the event page names below must match
                // exactly; for example "Chat" takes this branch but "event highlight" falls to the
                // generic branch.
                if (iinfo.equalsIgnoreCase("chat")) {
                    String sender_id = data.getString("sender_id");
                    String member_ids = data.getString("member_ids");
                    String sender_name = data.getString("sender_name");

                    Log.e("sender_id in Nofn: ", "" + sender_id);
                    Log.e("member_ids in Nofn: ", "" + member_ids);
                    Log.e("sender_name in Nofn: ", "" + sender_name);

                    // Chat messages are never written to NotificationsDB; they become a
                    // notification only when the user is outside the chat screen.
                    if(!sessionManager.isInChat()) {
                        Log.e("in Nofn: ","Not in Chat");
                        specificNotification(true, iaccept, sender_id, member_ids, event_id, iinfo, image_url,sender_name);
                    }else {
                        // While the chat screen is open, the message, sender and members are
                        // handed to ChatService instead of posting a notification.
                        Intent chatReceiver = new Intent(getApplicationContext(),ChatService.class);
                        chatReceiver.putExtra("message",iaccept);
                        chatReceiver.putExtra("sender_id",sender_id);
                        chatReceiver.putExtra("member_ids",member_ids);
                        startService(chatReceiver);
                    }
                }else {
                    // Each of the three non-chat pages saves the record first and then posts;
                    // "Event Highlight" uses the highlight target and "Event Listing" uses the
                    // event selection target.
                    if (iinfo.equals("Event Highlight")){

                        saveNotification(iaccept, iinfo, type, push_datetime, event_id, id);

                        getActivityNotification(iaccept, event_id, iinfo, image_url);
                    }else if (iinfo.equals("Event Listing")){

                        saveNotification(iaccept, iinfo, type, push_datetime, event_id, id);

                        // normal notification
                        createNormalNotification(iaccept, event_id, image_url);

                    }else {

                        saveNotification(iaccept, iinfo, type, push_datetime, event_id, id);

                        // Pages other than chat and the two event pages reach specificNotification
                        // with empty sender fields, so it takes its non-chat branch.
                        specificNotification(false, iaccept, "", "", event_id, iinfo, image_url, "");
                    }
                }

            }else{

                // With no page in the bundle, the record is saved with an empty page and shown
                // like an event listing.
                saveNotification(iaccept, "", type, push_datetime, event_id, id);
                createNormalNotification(iaccept,event_id,image_url);
            }

        }

    }

    /**
     * Persists the incoming message as a NotificationsDB row and, when a UserInfoDB row exists for
     * the event, also adds an InviteeNotificationsDB row tied to that user and this notification
     * id.
     */
    private void saveNotification(String iaccept, String iinfo, String type, String push_datetime,
                                  String eventId, String id) {

        NotificationsDB nfc = new NotificationsDB();
        nfc.description = iaccept;
        nfc.noteId = id;
        nfc.eventId = eventId;
        nfc.push_datetime = push_datetime;

        // The parse uses the same pattern and the device zone that formatted push_datetime, so the
        // round trip gives back the same instant to the millisecond in pushTime.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        Calendar cal = Calendar.getInstance();
        format.setTimeZone(cal.getTimeZone());
        // Any parse failure, including a null push_datetime, is only logged; pushTime then keeps
        // its default and the row is still saved.
        try {
            Date date = format.parse(push_datetime);
            nfc.pushTime = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch ( Exception e) {
            e.printStackTrace();
        }

        // Only the exact value "All" keeps that type; any other value, such as "all" or "Private",
        // is stored as "Group".
        if(type.equals("All")) {
            nfc.type = "All";
        }else {
            nfc.type = "Group";
        }

        nfc.page = iinfo;
        nfc.save();

        // eventId + "" turns a null event id into the text "null" for the query; only the first
        // matching row is used below.
        List<UserInfoDB> userInfos = UserInfoDB.find(UserInfoDB.class,"event_id = ?",eventId + "");

        if (userInfos.size()>0) {
            UserInfoDB info = userInfos.get(0);
            Log.e("in Create Nofn: ","size before: " + InviteeNotificationsDB.count(InviteeNotificationsDB.class, null, null));
            // The new row carries the event id, the fixed strings "true" and "false", the matched
            // user's id, this message's notification id and the status "Pending".
            InviteeNotificationsDB inviteeNotificationsDB = new InviteeNotificationsDB(eventId,"true","false",info.userId, id, "Pending");
            inviteeNotificationsDB.save();
            Log.e("in Create Nofn: ","size after: " + InviteeNotificationsDB.count(InviteeNotificationsDB.class, null, null));
        }
    }

    /**
     * Builds and posts a notification for chat or for a page other than the two event pages; both
     * paths take the title and theme from the local event when it exists.
     */
    private void specificNotification(boolean isChat, String message, String sender_id, String member_ids, String eventid, String page, String image_url, String name) {
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        Random random = new Random();
        // The cast keeps only the low 32 bits of the clock, so the id can be negative; a
        // notification posted in the same millisecond would reuse the id and update the earlier
        // one.
        int m = (int) System.currentTimeMillis();

        Intent resultIntent;

        Notification noti = null;

        Log.e("in Nofn: ", "In specific notfn: " + isChat);
        Log.e("in Nofn: ","In specific notfn: " + message);

        // The local event row supplies the title and theme; when p_id has no match both stay null,
        // so the notification has no title and the intent carries a null theme.
        List<EventsDB> events = EventsDB.find(EventsDB.class,"p_id=?",eventid);
        String eventName = events.isEmpty() ? null : events.get(0).event_name;
        String themeId = events.isEmpty() ? null : events.get(0).theme_id;

        if (isChat) {
            Log.e("in Nofn: ","true found: " + message);

            // The chat path builds its own tap intent inside setNormalNotification, targeting the
            // event activity directly rather than FetchActivity.
            noti = setNormalNotification(message,sender_id,member_ids, eventid,eventName,page,name);

        }else {
            Log.e("in Nofn: ","False found: " + message);

            // A picture notification is used only when the URL is non-null, non-empty and not the
            // placeholder path; in every other case the text form below is used.
            if(image_url != null && !image_url.isEmpty() && !image_url.equals("/images/original/missing.png")) {

                resultIntent = new Intent(this, FetchActivity.class);
                resultIntent.putExtra("EventsDB Id", eventid);
                resultIntent.putExtra("notification_id", id);
                // The "time" extra is the clock value at this moment, separate from the
                // notification id m computed earlier.
                resultIntent.putExtra("time", "" + (int) System.currentTimeMillis());

                Log.e("tIME",""+(int) System.currentTimeMillis());
                Log.e("EventsDB ","--"+page);
                Log.e("size of events ","--"+events.size());
                Log.e("ThemeDB ","--"+themeId);
                resultIntent.putExtra("Theme Id", themeId);
                resultIntent.putExtra("page", page);
                resultIntent.putExtra("to", "BCCMEventActivity");
                resultIntent.putExtra("From", "notification");

                // Using the current time as the request code keeps this pending intent distinct
                // from earlier ones, so a new notification does not reuse the extras of an older
                // one.
                PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), resultIntent, 0);

                noti = setBlogInboxStyleNotification(message, image_url,eventName,resultPendingIntent);

            }else {

                resultIntent = new Intent(this, FetchActivity.class);
                resultIntent.putExtra("EventsDB Id", eventid);
                resultIntent.putExtra("notification_id", id);
                resultIntent.putExtra("time", "" + (int) System.currentTimeMillis());
                Log.e("tIME",""+(int) System.currentTimeMillis());
                Log.e("EventsDB ","--"+page);
                Log.e("size of events ","--"+events.size());
                Log.e("ThemeDB ","--"+themeId);
                resultIntent.putExtra("Theme Id", themeId);
                resultIntent.putExtra("page", page);
                resultIntent.putExtra("to", "BCCMEventActivity");
                resultIntent.putExtra("From", "notification");

                PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), resultIntent, 0);

                noti = setNormalNotification(message,eventName,page,resultPendingIntent);
            }
        }

        if(noti != null) {
            // Lights, vibration and sound are added to whatever defaults the builder set, and
            // ONLY_ALERT_ONCE keeps an update to the same id from alerting again.
            noti.defaults |= Notification.DEFAULT_LIGHTS;
            noti.defaults |= Notification.DEFAULT_VIBRATE;
            noti.defaults |= Notification.DEFAULT_SOUND;
            noti.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

            mNotificationManager.notify(m, noti);

            // Ids are kept as one comma-separated string; for example a stored "12,34" with m = 56
            // becomes "12,34,56", and an empty store becomes just "56".
            String notifications = sessionManager.getNotificationIds();

            if (notifications.isEmpty()) {
                sessionManager.setNotificationIds(m+"");
            }else {
                sessionManager.setNotificationIds(notifications + "," + m + "");
            }

            Calendar calendar=Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            String times = sdf.format(calendar.getTime());
            Log.e("Time Note:",""+times);
            Log.e("Time message:",""+message);
            Log.e("Time sender_id:",""+sender_id);
            Log.e("Time member_ids:",""+member_ids);
            Log.e("Time times:",""+times);
            Log.e("MyGcmListenerService",message + " - " + sender_id + " - " + member_ids + " - " + times);
        }

    }

    /**
     * Posts the notification for the highlight page: the tap goes through FetchActivity with
     * "HighlightActivity" as the target, plus the event, theme and notification ids.
     */
    private void getActivityNotification(String iaccept, String event_id, String iinfo, String image_url) {
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        Random random = new Random();
        int m = (int) System.currentTimeMillis();

        Intent resultIntent;

        Notification noti = null;

        Log.e("in Nofn: ","In specific notfn: " + iaccept);

        resultIntent = new Intent(this, FetchActivity.class);
        List<EventsDB> events = EventsDB.find(EventsDB.class,"p_id=?",event_id);
        String eventName = events.isEmpty() ? null : events.get(0).event_name;
        String themeId = events.isEmpty() ? null : events.get(0).theme_id;
        resultIntent.putExtra("EventsDB Id", event_id);
        resultIntent.putExtra("time", "" + (int) System.currentTimeMillis());
        Log.e("tIME",""+(int) System.currentTimeMillis());
        Log.e("EventsDB ","--"+iinfo);
        Log.e("size of events ","--"+events.size());
        // When the event is not in EventsDB the theme and title are left empty.
        Log.e("ThemeDB ","--"+themeId);

        resultIntent.putExtra("Theme Id", themeId);
        resultIntent.putExtra("notification_id", id);
        resultIntent.putExtra("page", iinfo);
        resultIntent.putExtra("to", "HighlightActivity");
        resultIntent.putExtra("From", "notification");

        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), resultIntent, 0);

        // Same image rule as the other posting methods: a usable URL gives the downloaded picture
        // style, anything else gives the big text style.
        if(image_url != null && !image_url.isEmpty() && !image_url.equals("/images/original/missing.png")) {
            noti = setBlogInboxStyleNotification(iaccept, image_url,eventName,resultPendingIntent);
        }else {
            noti = setNormalNotification1(iaccept,eventName,resultPendingIntent);

        }

        if(noti != null) {
            noti.defaults |= Notification.DEFAULT_LIGHTS;
            noti.defaults |= Notification.DEFAULT_VIBRATE;
            noti.defaults |= Notification.DEFAULT_SOUND;
            noti.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

            mNotificationManager.notify(m, noti);

            String notifications = sessionManager.getNotificationIds();

            if (notifications.isEmpty()) {
                sessionManager.setNotificationIds(m+"");
            }else {
                sessionManager.setNotificationIds(notifications + "," + m + "");
            }

            Calendar calendar=Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            String times = sdf.format(calendar.getTime());
            Log.e("Time Note:",""+times);
            Log.e("Time message:",""+iaccept);
            Log.e("Time times:",""+times);

            Log.e("MyGcmListenerService",iaccept + " -  - " + times);
        }
    }

    /**
     * Posts the event listing notification; unlike the other paths, its intent carries the event
     * under the key "eventId", has no theme or page, and targets "SelectEventActivity".
     */
    private void createNormalNotification(String iaccept, String event_id, String image_url) {
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        Random random = new Random();
        int m = (int) System.currentTimeMillis();

        Intent resultIntent;

        Notification noti = null;

        resultIntent = new Intent(this, FetchActivity.class);
        resultIntent.putExtra("eventId", event_id);


        // The events lookup is used only for the title, which is left empty when the event is
        // missing.
        List<EventsDB> events = EventsDB.find(EventsDB.class,"p_id=?",event_id);
        String eventName = events.isEmpty() ? null : events.get(0).event_name;
        resultIntent.putExtra("notification_id", id);
        resultIntent.putExtra("to", "SelectEventActivity");
        resultIntent.putExtra("From", "notification");

        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), resultIntent, 0);

        if(image_url != null && !image_url.isEmpty() && !image_url.equals("/images/original/missing.png")) {
            noti = setBlogInboxStyleNotification(iaccept, image_url,eventName,resultPendingIntent);
        }else {
            // Without a usable image URL, the text form from setInboxStyleNotification is used,
            // titled with the event name when the event is stored locally.
            noti = setInboxStyleNotification(iaccept,eventName,resultPendingIntent);

        }

        if(noti != null) {
            noti.defaults |= Notification.DEFAULT_LIGHTS;
            noti.defaults |= Notification.DEFAULT_VIBRATE;
            noti.defaults |= Notification.DEFAULT_SOUND;
            noti.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

            // Posting and the id list update are wrapped so that a failure is only logged; if
            // notify throws, m is not added to the stored list.
            try {
                mNotificationManager.notify(m, noti);

                String notifications = sessionManager.getNotificationIds();

                if (notifications.isEmpty()) {
                    sessionManager.setNotificationIds(m+"");
                }else {
                    sessionManager.setNotificationIds(notifications + "," + m + "");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the chat notification with its own tap intent to BCCMEventActivity, carrying sender,
     * members, event, page and the event's local theme id, and shows "name: message" when
     * expanded.
     */
    private Notification setNormalNotification(String string, String sender_id, String member_ids, String event_id, String eventname, String iinfo, String name) {

        NotificationCompat.InboxStyle notiStyle = new NotificationCompat.InboxStyle();
        notiStyle.setSummaryText(string);
        Bitmap remote_picture = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                R.drawable.appicon);


        Intent resultIntent2;
        resultIntent2 = new Intent(this, BCCMEventActivity.class);
        resultIntent2.putExtra("sender_id", sender_id);
        resultIntent2.putExtra("member_ids", member_ids);
        resultIntent2.putExtra("EventsDB Id", event_id);
        resultIntent2.putExtra("page", iinfo);
        resultIntent2.putExtra("to", "BCCMEventActivityChat");
        resultIntent2.putExtra("From", "notification");


        // The theme is looked up again here by p_id; it is null when the event is not stored
        // locally.
        List<EventsDB> listEvent = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        Log.e("Size of list notn", "--" + listEvent.size());
        String themeId = listEvent.isEmpty() ? null : listEvent.get(0).theme_id;
        Log.e("THeme id in notn", "" + themeId);

        resultIntent2.putExtra("Theme Id", themeId);

        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), resultIntent2, 0);


        return new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(R.drawable.logo_small)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .setLargeIcon(remote_picture)
                .setContentTitle(eventname)
                .setContentText(string)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(name+ ": "+string)).build();
    }

    /**
     * Non-chat text notification: the caller supplies the tap intent, and the expanded text is
     * just the message; the page argument is not used in the content.
     */
    private Notification setNormalNotification(String string, String eventname, String iinfo, PendingIntent resultPendingIntent) {

        NotificationCompat.InboxStyle notiStyle = new NotificationCompat.InboxStyle();
        notiStyle.setSummaryText(string);
        Bitmap remote_picture = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                R.drawable.appicon);

        
        return new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(R.drawable.logo_small)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .setLargeIcon(remote_picture)
                .setContentTitle(eventname)
                .setContentText(string)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(string)).build();
    }

    /**
     * Builds the same text layout as the four-argument overload for the highlight path, taking
     * only the message, title and caller's tap intent.
     */
    private Notification setNormalNotification1(String string, String eventname, PendingIntent resultPendingIntent) {

        NotificationCompat.InboxStyle notiStyle = new NotificationCompat.InboxStyle();
        notiStyle.setSummaryText(string);
        Bitmap remote_picture = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                R.drawable.appicon);


        return new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(R.drawable.logo_small)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .setLargeIcon(remote_picture)
                .setContentTitle(eventname)
                .setContentText(string)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(string)).build();
    }
    /**
     * Builds a notification whose expanded view shows an image downloaded from url, with the
     * message as summary and ticker, a black accent colour and the caller's tap intent.
     */
    private Notification setBlogInboxStyleNotification(String message, String url,String eventName,PendingIntent resultPendingIntent) {

        Bitmap bitmap = null;
        Bitmap remote_picture = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                R.drawable.appicon);

        NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();

        Log.e("BlogNotificatin","blog notify");
        try {
         // The download happens synchronously inside this call; on an IOException the bitmap stays
         // null and the notification is still built, just without a picture.
         bitmap = BitmapFactory.decodeStream((InputStream) new URL(
                    url).getContent());
            Log.e("BlogNotificatin","blog "+url);

        } catch (IOException e1) {
            e1.printStackTrace();
        }
        notiStyle.bigPicture(bitmap);
        notiStyle.setSummaryText(message);

        NotificationCompat.Builder nb = new NotificationCompat.Builder(this);
        nb.setSmallIcon(R.drawable.logo_small);
        nb.setContentTitle(eventName);
        nb.setContentText(message);
        nb.setAutoCancel(true);
        nb.setLargeIcon(
                remote_picture);
        nb.setColor(Color.parseColor("#000000"));
        nb.setTicker(message);

        nb.setContentIntent(resultPendingIntent);
        // This is the style attached to the builder, created from the downloaded bitmap with the
        // message as its summary.
        NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle().bigPicture(bitmap);
        s.setSummaryText(message);

        nb.setStyle(s);

        Notification n = nb.build();
        return n;
    }

    /**
     * Downloads and decodes an image over an HttpURLConnection, returning null when the connection
     * or read throws an IOException; a stream that cannot be decoded also yields null from
     * decodeStream.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            return null;
        }

    }


    /**
     * Builds the event listing text notification with the event name as title, a black accent
     * colour and the message as expanded big text; ""+message shows a null message as "null".
     */
    private Notification setInboxStyleNotification(String message, String eventname, PendingIntent resultPendingIntent) {
        NotificationCompat.InboxStyle notiStyle = new NotificationCompat.InboxStyle();
        notiStyle.setBigContentTitle(eventname);
        notiStyle.setSummaryText(message);
        // This assigns the shared field rather than a local, so the app icon bitmap stays on the
        // instance after the call.
        remote_picture = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                R.drawable.appicon);

        return new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.logo_small)
                .setAutoCancel(true)
                .setLargeIcon(remote_picture)
                .setColor(Color.parseColor("#000000"))
                .setContentIntent(resultPendingIntent)
                .setContentTitle(eventname)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(""+message)).build();
    }

}
