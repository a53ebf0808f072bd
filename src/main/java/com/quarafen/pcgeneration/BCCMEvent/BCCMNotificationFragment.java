/*
 * Shows the push notifications stored for the current event as a themed list and records when the
 * user opens one. onCreateView reads the event and theme ids from the host activity's intent and
 * takes the user's id and sign-up instant from the local user record. It then styles the screen
 * and calls showData, which also runs again whenever the activity's refresh button is tapped.
 * showData sorts the event's notifications newest first. For a signed-in user it keeps only those
 * pushed after sign-up and marks each one read or unread from the per-invitee records. Tapping an
 * unread row shows its text, writes a read record and resets the alarm.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.NotificationAdapter;
import com.quarafen.pcgeneration.BCCMEvent.Model.NotificationData;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.InviteeNotificationsDB;
import com.quarafen.pcgeneration.DataBase.NotificationsDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.DataBase.UserInfoDB;
import com.quarafen.pcgeneration.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class BCCMNotificationFragment extends Fragment{
    ThemesDB t;
    /**
     * Both ids come from the activity intent extras and key every database lookup on this screen.
     */
    String event_id, theme_id;
    ListView listView;
    NotificationAdapter adapter;
    TextView default_text, notes_text;
    ProgressBarCircle progress;
    SessionManager sessionManager;
    /**
     * time holds the user's created_at as epoch milliseconds in decimal text. It stays null when
     * the event has no user record or the timestamp fails to parse, and showData then skips the
     * push-time filter. userId is likewise null without a user record.
     */
    String time, userTime, userId;
    //for clever tap analytics.
    CleverTapAPI ct;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bccm_notifications, container, false);
        listView = (ListView) v.findViewById(R.id.listView);
        default_text = (TextView) v.findViewById(R.id.default_text);
        notes_text = (TextView) v.findViewById(R.id.notes_text);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        sessionManager = new SessionManager(getActivity());

        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");

        ImageView bg = (ImageView) v.findViewById(R.id.bg);
        // The user record is matched by event only, so the first row found supplies the id and
        // sign-up time used both for filtering and for the read records.
        List<UserInfoDB> dbs = UserInfoDB.find(UserInfoDB.class, "event_id = ?", event_id+"");
        if (dbs.size()>0){
            userId = dbs.get(0).userId;
            userTime = dbs.get(0).created_at;

            //convert user time date to long.
            String inputPattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
            // The literal 'Z' is not read as UTC, so the zone is set to UTC, as for push_time.
            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                Date date1 = inputFormat.parse(userTime);
                // For example, a created_at one second after the epoch in UTC yields the string
                // "1000".
                time = date1.getTime()+"";
            }catch (ParseException e) {
                e.printStackTrace();
            }catch (NullPointerException e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        theme_id = intent.getStringExtra("Theme Id");

        Log.e("Id Extra::", event_id);
        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", lis.size()+"");
        // The first theme row matching the id supplies the text colours and the background for
        // this screen.
        t = lis.get(0);
        notes_text.setTextColor(Color.parseColor(t.content_font_color));
        default_text.setTextColor(Color.parseColor(t.content_font_color));
        // The skin image name is relative to the session's storage path and is loaded as a local
        // file. An empty name falls back to the theme's plain background colour.
        if(!t.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());
        }else{
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }
        ImageView logo = (ImageView) v.findViewById(R.id.logo);
        List<EventsDB> lis1 = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        EventsDB eventsDB = lis1.get(0);
        // The event logo uses the same pattern, falling back to the bundled header logo drawable
        // when no logo name is stored.
        if(!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        }else{
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo, logo, CommonData.noPlaceholder());
        }

        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

        // showData reads the views, the theme t, event_id and time set above, so it must run after
        // them.
        showData();

        // The refresh button belongs to the host activity's layout, not to this fragment's view,
        // so it is looked up through getActivity(). Each tap rebuilds the list from the database.
        ImageView refresh = (ImageView) getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showData();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // adapter is the one built by the latest showData call, so positions match the
                // rows currently shown.
                NotificationData data = (NotificationData) adapter.getItem(position);
                BCCMOptionsFragment.showPopUp("Please Note", data.db.description, getActivity(), t);

                // Only unread rows change state. Guest rows are built with unread set to false, so
                // tapping them only shows the popup.
                if (data.unread){
                    Log.e("In notfcn click", "--"+data.unread);
                    // The lookup key is the triple of event, invitee and notification, which is
                    // the same key showData uses to read the state.
                    List<InviteeNotificationsDB> notificationbs = InviteeNotificationsDB.find(InviteeNotificationsDB.class, "event_id=? AND invitee_id=? AND notification_id=?", event_id, userId, data.db.noteId);
                    Log.e("In notfcn click", "size--"+notificationbs.size()+"--");
                    // An existing record is updated in place. Otherwise a new one is saved with
                    // unread "false", open "true" and status Pending, so either path leaves a
                    // record that showData reads as read.
                    if (notificationbs.size() > 0) {
                        InviteeNotificationsDB dbNote = InviteeNotificationsDB.findById(InviteeNotificationsDB.class, notificationbs.get(0).id);
                        dbNote.unread = "false";
                        dbNote.open = "true";
                        dbNote.status = "Pending";
                        dbNote.save();
                    } else {
                        InviteeNotificationsDB noti = new InviteeNotificationsDB(event_id, "false", "true", userId, data.db.noteId, "Pending");
                        noti.save();
                    }
                    // Flipping the in-memory flag and notifying the adapter redraws the row as
                    // read without querying again.
                    data.unread = false;
                    adapter.notifyDataSetChanged();

                    try {
                        // A failure to reset the alarm is logged and swallowed, so the read state
                        // already saved is kept.
                        AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
                    } catch (Exception e) {
                        Log.e("In notfcn click", "-- Alarm exception");
                        e.printStackTrace();
                    }
                }
            }
        });

        return v;
    }

    /**
     * Orders notifications newest first by push_datetime, parsing both values with the device's
     * time zone. If either value fails to parse, the pair counts as equal.
     */
    static class SortListComparator implements Comparator<NotificationsDB> {
        @Override
        public int compare(NotificationsDB c1, NotificationsDB c2) {
            String inputPattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
            Calendar cal = Calendar.getInstance();
            inputFormat.setTimeZone(cal.getTimeZone());
            Date date1 = null,date2 = null;
            try {
                date1 = inputFormat.parse(c1.push_datetime);
                date2 = inputFormat.parse(c2.push_datetime);
            } catch (ParseException e) {
                e.printStackTrace();
            }catch (NullPointerException e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }
            if(date1 == null || date2 == null)
                return 0;
            // The comparison is reversed: when c1 is later, date2.compareTo(date1) is negative and
            // c1 comes first.
            return date2.compareTo(date1);

        }
    }

    private void showData(){
        progress.setVisibility(View.VISIBLE);
        // The total row count is only logged; the list itself comes from the event query below.
        Long size = NotificationsDB.count(NotificationsDB.class, null, null);
        Log.e("Size Of Table::", size+"");
        // runOnUiThread executes the action at once when called on the UI thread. That holds for
        // onCreateView and the refresh listener, so the queries and view updates run
        // synchronously.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<NotificationsDB> list = NotificationsDB.find(NotificationsDB.class,"event_id=?", event_id+"");
                if(list != null) {
                    Log.e("Size Of List::", "--" + list.size() + "--"+event_id+"--");
                    if(list.size() > 0) {
                        // The user counts as signed in unless both the auth token and the key are
                        // empty.
                        boolean isLoggedIn = true;
                        if(sessionManager.getAuthenticationToken().isEmpty() && sessionManager.getKEY().isEmpty())
                            isLoggedIn = false;
                        List<NotificationData> datas = new ArrayList<NotificationData>();
                        //sort the full list by push time, newest first.
                        Collections.sort(list, new SortListComparator());

                        // Guests see every notification for the event, all shown as read and with
                        // an empty invitee record id.
                        if(!isLoggedIn){
                            //includes all data.
                            for(NotificationsDB n: list){
                                NotificationData data = new NotificationData();
                                data.db = n;
                                data.unread = false;
                                data.inviteeNotificationId = "";
                                datas.add(data);
                            }
                        }else{
                            //includes filterd data.
                            List<NotificationsDB> list1 = time != null ? NotificationsDB.find(NotificationsDB.class,"event_id=? AND push_time > ?", event_id+"",time) : list;
                            Collections.sort(list1, new SortListComparator());

                            for(NotificationsDB n: list1){
                                NotificationData data = new NotificationData();
                                data.db = n;
                                List<InviteeNotificationsDB> notificationbs = InviteeNotificationsDB.find(InviteeNotificationsDB.class, "notification_id=? AND event_id=? AND invitee_id=?", n.noteId, event_id, userId);
                                // A matching invitee record decides the flag, and any value other
                                // than "false" counts as unread. Without a record the flag keeps
                                // whatever NotificationData starts with.
                                if(notificationbs.size() > 0){
                                    InviteeNotificationsDB db = notificationbs.get(0);
                                    data.inviteeNotificationId = db.noteId;
                                    if (db.unread.equals("false")){
                                        data.unread = false;
                                    }else{
                                        data.unread = true;
                                    }
                                }
                                datas.add(data);
                            }
                        }

                        if(datas.size() > 0) {
                            // Once a list is about to be shown, this raw UPDATE run through
                            // findWithQuery marks every unopened invitee record of the event as
                            // open with status Pending. The WHERE clause filters by event only,
                            // not by invitee. The returned list is only logged.
                            List<InviteeNotificationsDB> notificationsDBList = InviteeNotificationsDB.findWithQuery(InviteeNotificationsDB.class, "UPDATE INVITEE_NOTIFICATIONS_DB SET open = \"true\", status = \"Pending\" WHERE event_id = ? AND open = \"false\"", event_id);
                            Log.e("Size of update query", "--"+notificationsDBList.size());

                            adapter = new NotificationAdapter(BCCMNotificationFragment.this.getActivity(), datas, t.content_font_color);
                            listView.setAdapter(adapter);
                            progress.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            default_text.setVisibility(View.GONE);
                        }else{
                            // A signed-in user whose event notifications were all pushed before
                            // sign-up ends up here.
                            hideList("No Notifications available now.");
                        }
                    }else{
                        hideList("No Notifications available now.");
                    }
                }else{
                    hideList("No Notifications available now.");

                }
            }
        });
    }

    /**
     * Replaces the list with a message and stops the progress circle. All three empty cases in
     * showData use it.
     */
    private void hideList(String msg){
        default_text.setText(msg);
        default_text.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }
}
