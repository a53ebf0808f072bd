/*
 * Shows the stored events as three grids (ongoing, past and upcoming), after first deciding from
 * the launch intent and session whether to jump straight to an event, its highlights or the login
 * screen. onCreate runs that routing, loads the logo and splash images, and calls showData.
 * showData sorts every EventsDB row by its start and end times against the current UTC time and
 * fills one adapter per grid. A tap on any grid goes through checkAndProceed and then
 * callActivity, which opens the highlights page or the event page. The logout button calls the
 * server and, on success, wipes the per-user tables and session credentials; onResume rebuilds the
 * lists and repeats the login check each time the screen returns.
 */
package com.quarafen.pcgeneration.Login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.clevertap.android.sdk.CleverTapAPI;
import com.quarafen.pcgeneration.Adapter.EventAdapter;
import com.quarafen.pcgeneration.Adapter.OnGoingEventAdapter;
import com.quarafen.pcgeneration.Adapter.PastEventAdapter;
import com.quarafen.pcgeneration.BCCMEvent.AlarmManagerBroadcastReceiver;
import com.quarafen.pcgeneration.BCCMEvent.BCCMEventActivity;
import com.quarafen.pcgeneration.BCCMEvent.BCCMHilightFragment;
import com.quarafen.pcgeneration.BCCMEvent.HighlightActivity;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.pcgeneration.DataBase.AnalyticDB;
import com.quarafen.pcgeneration.DataBase.AnalyticsDB;
import com.quarafen.pcgeneration.DataBase.EventIconsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.FavoriteInviteeDB;
import com.quarafen.pcgeneration.DataBase.InviteeNotificationsDB;
import com.quarafen.pcgeneration.DataBase.LikeDB;
import com.quarafen.pcgeneration.DataBase.MyTravelDB;
import com.quarafen.pcgeneration.DataBase.NotificationsDB;
import com.quarafen.pcgeneration.DataBase.RatesDB;
import com.quarafen.pcgeneration.DataBase.RegistrationDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.DataBase.UserFavoritesDB;
import com.quarafen.pcgeneration.DataBase.UserFeedbacksDB;
import com.quarafen.pcgeneration.DataBase.UserInfoDB;
import com.quarafen.pcgeneration.DataBase.UserPollDB;
import com.quarafen.pcgeneration.DataBase.UserQuizDB;
import com.quarafen.pcgeneration.Model.LoginResponse;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class SelectEventActivity extends AppCompatActivity {

    /**
     * eventGrid holds ongoing events, listViewPast holds past ones and listViewUpcoming holds
     * upcoming ones; each gets a new adapter from showData only when its section has at least one
     * event.
     */
    GridView eventGrid, listViewPast, listViewUpcoming;
    ScrollView scrollView;
    EventAdapter onGoingAdapter;
    PastEventAdapter pastAdapter;
    /**
     * Used for the upcoming grid, despite the adapter class name.
     */
    OnGoingEventAdapter upcomingAdapter;
    RestAdapter restAdapter;
    private API api;
    ImageView logout, bg, logo_image;
    boolean isAdded = false;
    RelativeLayout ongoing_lay, upcomingLay, pastLay;
    TextView default_text, ongoing_text, past_text, upcoming_text;
    SessionManager sessionManager;
    /**
     * File names taken from the session's comma-separated URL list (index 0 for the logo, index 3
     * for the splash); a single space means no image. Both are kept between calls, so showData can
     * reuse the splash set by onCreate.
     */
    String splash, logo;
    /**
     * Shown while the lists are built and during logout, then hidden; onResume also uses it being
     * non-null to know that onCreate has already run.
     */
    ProgressBarCircle progress;
    /**
     * Full-screen background that receives the splash image.
     */
    ImageView iv;

    CleverTapAPI ct;
    File SDCardRoot;
    File path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window features must be requested before setContentView, which is why they come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_event);
        // On Android 6 and later, a granted result from this request restarts the activity (see
        // onRequestPermissionsResult), so all of the routing below can run twice.
        askForStoragePermission();
        eventGrid = (GridView) findViewById(R.id.listView);
        listViewPast = (GridView) findViewById(R.id.listViewPast);
        listViewUpcoming = (GridView) findViewById(R.id.listViewUpcoming);
        logout = (ImageView) findViewById(R.id.logout);
        bg = (ImageView) findViewById(R.id.bg);
        logo_image = (ImageView) findViewById(R.id.logo_image);
        iv = (ImageView) findViewById(R.id.loginbg);
        scrollView = (ScrollView) findViewById(R.id.scroll);
        progress = (ProgressBarCircle) findViewById(R.id.progress);
        sessionManager = new SessionManager(SelectEventActivity.this);
        Log.e("listingbg Color", "" + sessionManager.getLISTING_TEXT_COLOR());
        sessionManager.setIsChat(false);

        // Every layout pass, including the one after the grids are filled, posts a scroll back to
        // the top. As a result, the page always opens at its header instead of keeping the
        // position of a grid that took focus.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        scrollView.post(new Runnable() {

                            @Override
                            public void run() {

                                scrollView.fullScroll(ScrollView.FOCUS_UP);
                            }
                        });

                    }
                });

        // Remains empty if reading the intent throws; a missing extra makes it null instead.
        String eventId = "";
        // check if the event is viewing on the basis of deep linking and invitees notificatons list
        try {
            Intent i = getIntent();
            String sender_id = i.getStringExtra("sender_id");
            String member_ids = i.getStringExtra("member_ids");
            eventId = i.getStringExtra("eventId");
            String notification_id = i.getStringExtra("notification_id");
            Log.e("In select", "-- notification_id" + notification_id);

            // The session counts as logged in here only when both the token and the key are
            // non-empty. In that case, the invitee notification that opened this screen is marked
            // as opened and read, and is linked to the user stored for this event.
            if (!sessionManager.getAuthenticationToken().isEmpty() && !sessionManager.getKEY().isEmpty()) {
                // Matches on both the notification id and the event id, so a notification from
                // another event does not match.
                List<InviteeNotificationsDB> notificationbs = InviteeNotificationsDB.find(InviteeNotificationsDB.class, "notification_id=? AND event_id=?", notification_id, eventId);
                Log.e("In select", "-- notification_id" + notificationbs.size());
                if (notificationbs.size() > 0) {
                    InviteeNotificationsDB indb = InviteeNotificationsDB.findById(InviteeNotificationsDB.class, notificationbs.get(0).getId());
                    indb.status = "Pending";
                    indb.unread = "false";
                    indb.open = "true";
                    // Assumes this event has a UserInfoDB row; if it has none, get(0) throws, and
                    // the outer catch skips all of the routing that follows.
                    List<UserInfoDB> dbs = UserInfoDB.find(UserInfoDB.class, "event_id = ?", "" + eventId);
                    indb.inviteeId = dbs.get(0).userId;
                    Log.e("In select", "-- user_id:" + dbs.get(0).userId);
                    indb.save();
                    try {
                        // The notification change can affect scheduled alarms, so they are reset.
                        // Any failure is only logged, so it does not block the screen.
                        AlarmManagerBroadcastReceiver.resetAlarm(SelectEventActivity.this);
                    } catch (Exception e) {
                        Log.e("In select", "-- Alarm exception");
                        e.printStackTrace();
                    }

                }
            }
            // list checks that the event exists at all. list2 checks whether that event is set to
            // ask for login only after its highlights.
            List<EventsDB> list = EventsDB.find(EventsDB.class, "p_id=?", eventId);
            List<EventsDB> list2 = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "After Highlight", eventId);
            if (list.size() > 0) {

                // This routing applies only when no session is present, meaning the key and token
                // are both empty.
                if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
                    Log.e("In selectevent::", "Not logged in");
                    //If Single event
                    if (sessionManager.getTYPE().equalsIgnoreCase("single event")) {
                        Log.e("In selectevent::", "single event");
                        //Call activity dierctly
                        Intent intent = new Intent(SelectEventActivity.this, BCCMEventActivity.class);
                        // Opens the first stored event, not the one named in the intent, because a
                        // single-event install has only one event to show.
                        List<EventsDB> listE = EventsDB.listAll(EventsDB.class);
                        EventsDB eventsDB = listE.get(0);
                        intent.putExtra("EventsDB Id", "" + eventsDB.pId);
                        intent.putExtra("Theme Id", "" + eventsDB.theme_id);
                        startActivity(intent);
                        finish();
                    } else if (sessionManager.getLOGIN_AFTER_SPLASH().equalsIgnoreCase("yes")) {
                        Log.e("In selectevent::", "after splash");
                        startActivity(new Intent(this, LoginActivity.class));
                        finish();
                    } else if (list2.size() > 0) {
                        // Show hilights page if available
                        Log.e("In selelct::", "Not Logged In");
                        Log.e("In select::", "Size of After Highlight " + list2.size());
                        if (list2.size() > 0) {
                            Intent i2 = new Intent(SelectEventActivity.this, HighlightActivity.class);
                            List<EventsDB> listH = EventsDB.find(EventsDB.class, "p_id=?", eventId);
                            i2.putExtra("EventsDB Id", "" + listH.get(0).pId);
                            i2.putExtra("Theme Id", listH.get(0).theme_id);
                            startActivity(i2);
                            finish();
                        }
                    }

                }
            } else {
                // An event id with no stored event closes this activity and the ones below it in
                // the task. onCreate still runs to the end, which is why later routing checks
                // isFinishing.
                finishAffinity();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Records one "page view" analytics row for this listing each time the activity is
        // created.
        new AnalyticDB("Event Listing", "", "page view", sessionManager.getUserId(), "", "Android").save();

        // If Single Event, and the routing above has not already left this screen
        if (sessionManager.getTYPE().equalsIgnoreCase("single event") && !isFinishing()) {
            Log.e("In selelct::", "Sibgle event");
            if (sessionManager.getLOGIN_AFTER_SPLASH().equalsIgnoreCase("yes")) {
                Log.e("In selelct::", "after splash--" + eventId);
                Intent i = new Intent(SelectEventActivity.this, BCCMEventActivity.class);
                // A missing or unknown event id finds no event, and the listing stays.
                List<EventsDB> listH = EventsDB.find(EventsDB.class, "p_id=?", "" + eventId);
                if (listH.size() > 0) {
                    i.putExtra("EventsDB Id", "" + listH.get(0).pId);
                    i.putExtra("Theme Id", listH.get(0).theme_id);
                    startActivity(i);
                    finish();
                }
            } else {
                // Without login-after-splash, the single event opens directly only when its login
                // point is "Before Interaction".
                List<EventsDB> list3 = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", "" + eventId);
                Log.e("In selelct::", "Ckecking interaction");
                Log.e("In select::", "Size of Before Interaction " + list3.size());
                if (list3.size() > 0) {
                    Intent i = new Intent(SelectEventActivity.this, BCCMEventActivity.class);
                    // Repeats the lookup by p_id; list3 being non-empty already shows that such a
                    // row exists.
                    List<EventsDB> listH = EventsDB.find(EventsDB.class, "p_id=?", eventId);
                    i.putExtra("EventsDB Id", "" + listH.get(0).pId);
                    i.putExtra("Theme Id", listH.get(0).theme_id);
                    startActivity(i);
                    finish();
                }

            }
        }

        // Setting splash and logo from Session
        if (sessionManager.getLoaded()) {
            Log.e("In Splash", "Setting background");
            Log.e("Splash Url", "Found");
            String urls = sessionManager.getURLS();
            String[] list = urls.split(",");


            splash = list[3];
            logo = list[0];
            Log.e("Session Url", "" + urls);
            Log.e("Splash Url", "" + splash);
            // A logo file name is loaded from the app's download path as a file URI; a single
            // space falls back to the bundled default icon.
            if (!logo.equals(" ")) {

                (CommonData.initUiv(SelectEventActivity.this)).displayImage("file://" + Uri.parse(sessionManager.getPATH() + logo), logo_image, CommonData.noPlaceholder());
            } else {
                (CommonData.initUiv(SelectEventActivity.this)).displayImage("drawable://" + R.drawable.icon_default, logo_image, CommonData.noPlaceholder());
            }
            if (!splash.equals(" ")) {

                (CommonData.initUiv(SelectEventActivity.this)).displayImage("file://" + Uri.parse(sessionManager.getPATH() + splash), iv, CommonData.noPlaceholder());

            }
        }
        default_text = (TextView) findViewById(R.id.default_text);
        upcoming_text = (TextView) findViewById(R.id.upcoming_text);
        past_text = (TextView) findViewById(R.id.past_text);
        ongoing_text = (TextView) findViewById(R.id.ongoing_text);
        ongoing_lay = (RelativeLayout) findViewById(R.id.ongoing_lay);
        pastLay = (RelativeLayout) findViewById(R.id.pastLay);
        upcomingLay = (RelativeLayout) findViewById(R.id.upcomingLay);
        // Fixed colour for the empty-state text before showData or hideList changes it.
        default_text.setTextColor(Color.parseColor(("#143E78")));

        // Logout is offered only when both the key and the token are present, which matches the
        // check repeated in onResume.
        if (sessionManager.getKEY().isEmpty() || sessionManager.getAuthenticationToken().isEmpty()) {
            logout.setVisibility(View.GONE);
        } else {
            logout.setVisibility(View.VISIBLE);
        }
        Log.e("Size of Table", "" + EventsDB.count(EventsDB.class, null, null));

        // Runs once here and again in onResume, which follows onCreate, so on a first start the
        // lists are built twice.
        showData();

        final InternetConnectionDetector icd = new InternetConnectionDetector(SelectEventActivity.this);
        // Checks connectivity before asking to log out, because logoutCall needs the network;
        // offline, only a warning is shown.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {
                    logout();
                } else {
                    new SweetAlertDialog(SelectEventActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("No Internet Connection")
                            .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();
                }
            }
        });

        // Each grid reads the tapped event from its own adapter; a grid with no events has no
        // items, so its listener never fires on a null adapter.
        listViewPast.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventsDB eventsDB = (EventsDB) pastAdapter.getItem(position);
                checkAndProceed(eventsDB);
            }
        });
        eventGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventsDB eventsDB = (EventsDB) onGoingAdapter.getItem(position);
                checkAndProceed(eventsDB);
            }
        });
        listViewUpcoming.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventsDB eventsDB = (EventsDB) upcomingAdapter.getItem(position);
                checkAndProceed(eventsDB);
            }
        });
    }

    /**
     * Decides whether the user may open the tapped event. Unlike onCreate and onResume, this
     * treats the user as logged in when either the token or the key is non-empty. A logged-in user
     * with a UserInfoDB row for the event gets that user id set in the session and is let in.
     * Without that row, the event still opens if it has highlights; otherwise a popup themed by
     * the event's theme explains why access is refused. A user with no session always goes
     * straight to callActivity.
     */
    private void checkAndProceed(EventsDB eventsDB) {
        if (!sessionManager.getAuthenticationToken().isEmpty() || !sessionManager.getKEY().isEmpty()) {
            List<UserInfoDB> dbs = UserInfoDB.find(UserInfoDB.class, "event_id = ?", "" + eventsDB.pId);
            if (dbs.size() > 0) {
                sessionManager.setUserId(dbs.get(0).userId);
                callActivity(eventsDB);
            } else {
                //Call activity if Logged In
                if (checkHighlights("" + eventsDB.pId)) {
                    callActivity(eventsDB);
                } else {
                    List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", eventsDB.theme_id);
                    Log.e("Theme Size::", "" + lis.size());
                    if (lis.size() > 0) {

                        // The current time in milliseconds is compared with start_time and
                        // end_time, so only a registration window that is open now counts. A match
                        // means registration exists but this user is not registered, so the text
                        // says to register; no match gives the plain not-authorized text.
                        Date currentDate = LoginActivity.getCurrentDate();
                        List<RegistrationDB> rdbs =
                                RegistrationDB.find(RegistrationDB.class, "event_id=? AND on_mobile_app=? AND start_time < ?  AND end_time > ?", "" + eventsDB.pId, "yes", "" + currentDate.getTime(), "" + currentDate.getTime());
                        Log.e("checkRegistration:-", "" + rdbs.size());
                        if (rdbs.size() > 0) {
                            BCCMHilightFragment.showPopUp("Please Note", "We are sorry, you need to be registered for this event to access it's details. Please logout and use the Register Now feature to complete your event registration.", SelectEventActivity.this, lis.get(0));
                        } else {
                            BCCMHilightFragment.showPopUp("Please Note", "We are sorry, you are not authorized to view this event details.", SelectEventActivity.this, lis.get(0));
                        }

                    } else {
                        // Without a theme there is nothing to style the popup with, so only a
                        // short toast is shown.
                        Toast.makeText(SelectEventActivity.this, "Theme not available for this event.", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        } else {
            //Call activity if no user is logged in.
            Log.e("Not Logged In", "Caaling activity");
            callActivity(eventsDB);
        }

    }

    /**
     * Returns true when the event has an icon named "event_highlights". Both checkAndProceed and
     * callActivity use this same lookup to decide whether a highlights page exists.
     */
    public static boolean checkHighlights(String pId) {
        List<EventIconsDB> icons = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?", "" + pId, "event_highlights");
        Log.e("SelectEvent frag::", "hilights size--" + icons.size());
        if (icons.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true when event_id equals one of the comma-separated ids in eventIds. For example,
     * "3,7,12" with "7" gives true, but " 7" with a leading space does not match because parts are
     * not trimmed.
     */
    private boolean checkAccess(UserInfoDB userInfoDB, String event_id) {
        String[] listIds = userInfoDB.eventIds.split(",");
        boolean available = false;
        for (String eventId : listIds) {
            if (event_id.equals(eventId)) {
                Log.e("In Hilight::", "Has access");
                available = true;
            }
        }
        return available;
    }

    /**
     * Opens HighlightActivity when the event has a highlights icon, otherwise BCCMEventActivity.
     * Both receive the event id and theme id as string extras. This activity is not finished here,
     * so back returns to the listing.
     */
    private void callActivity(EventsDB eventsDB) {
        //Check for highlight
        List<EventIconsDB> icons = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?", "" + eventsDB.pId, "event_highlights");
        Intent i;
        if (icons.size() == 0) {
            i = new Intent(SelectEventActivity.this, BCCMEventActivity.class);
        } else {
            i = new Intent(SelectEventActivity.this, HighlightActivity.class);
        }
        Log.e("Hilight frag::", "hilights size--" + icons.size());
        Log.e("Extra", "" + eventsDB.status);
        i.putExtra("EventsDB Id", "" + eventsDB.pId);
        i.putExtra("Theme Id", "" + eventsDB.theme_id);
        startActivity(i);
    }

    /**
     * Rebuilds the three grids from every stored event and restyles the header texts. The splash
     * image is shown only once splash is set, by getLoaded being true here or by an earlier call.
     */
    private void showData() {
        // Stays visible until the runnable below fills the grids or hideList runs.
        progress.setVisibility(View.VISIBLE);
        if (sessionManager.getLoaded()) {
            Log.e("Splash Url", "Found");
            String urls = sessionManager.getURLS();
            String[] list = urls.split(",");


            splash = list[3];
            logo = list[0];
            Log.e("Session Url", "" + urls);
            Log.e("Splash Url", "" + splash);
            if (!logo.equals(" ")) {

                (CommonData.initUiv(SelectEventActivity.this)).displayImage("file://" + Uri.parse(sessionManager.getPATH() + logo), logo_image, CommonData.noPlaceholder());
            } else {
                (CommonData.initUiv(SelectEventActivity.this)).displayImage("drawable://" + R.drawable.icon_default, logo_image, CommonData.noPlaceholder());
            }

        }

        try {
            Log.e("Listing color:", "" + sessionManager.getLISTING_TEXT_COLOR());
            // The listing text colour comes from the session as a colour string; a value
            // Color.parseColor rejects throws, so the catch leaves the default colours in place.
            past_text.setTextColor(Color.parseColor(sessionManager.getLISTING_TEXT_COLOR()));
            ongoing_text.setTextColor(Color.parseColor(sessionManager.getLISTING_TEXT_COLOR()));
            upcoming_text.setTextColor(Color.parseColor(sessionManager.getLISTING_TEXT_COLOR()));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Uses whatever splash the fields already hold, so with getLoaded false, a splash set by
        // an earlier call is still shown.
        if (splash != null && !splash.equals(" ")) {

            (CommonData.initUiv(SelectEventActivity.this)).displayImage("file://" +

                    Uri.parse(sessionManager.getPATH() + splash), iv, CommonData.noPlaceholder());

        }
        Long size = EventsDB.count(EventsDB.class, null, null);
        Log.e("Size Of Table::", "" + size);
        // Called from onCreate and onResume, which already run on the UI thread, so the runnable
        // runs at once, before showData returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                List<EventsDB> list = EventsDB.listAll(EventsDB.class);
                if (list != null) {
                    if (list.size() > 0) {
                        List<EventsDB> list2 = new ArrayList<>();
                        List<EventsDB> list3 = new ArrayList<>();
                        List<EventsDB> list4 = new ArrayList<>();
                        // now and the event times, which end in a literal 'Z', are both read in
                        // UTC.
                        TimeZone timeZone = TimeZone.getTimeZone("UTC");
                        Calendar calendar = Calendar.getInstance(timeZone);
                        for (EventsDB eventsDB : list) {
                            Date startDate = null, endDate = null, currentDate = null;
                            // Each stored start and end time must match this pattern; a time that
                            // does not parse leaves its date null before getTime is read below.
                            final String inputFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
                            SimpleDateFormat format = new SimpleDateFormat(inputFormat);
                            format.setTimeZone(TimeZone.getTimeZone("UTC"));
                            SimpleDateFormat format2 = new SimpleDateFormat(inputFormat);
                            format2.setTimeZone(TimeZone.getTimeZone("UTC"));
                            Calendar.getInstance();
                            try {

                                startDate = format.parse(eventsDB.start_event_time);
                                endDate = format.parse(eventsDB.end_event_time);
                                // Formats now and parses it back with the same pattern and zone,
                                // which gives the same instant at millisecond precision as a Date.
                                currentDate = format2.parse(format2.format(calendar.getTime()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            Log.e("Start Db Date: ", "" + eventsDB.start_event_time);
                            Log.e("End Db Date: ", "" + eventsDB.end_event_time);
                            Log.e("Event: ", "" + eventsDB.event_name);
                            Log.e("Currenet Date: ", "" + currentDate.getTime());
                            Log.e("StartDate Date: ", "" + startDate.getTime());
                            Log.e("EndDate Date: ", "" + endDate.getTime());
                            // The ends are inclusive, so an event is ongoing from its exact start
                            // until its exact end. For example, with start 10:00Z and end 18:00Z,
                            // a current time of 12:00Z is ongoing, 19:00Z is past, and 09:00Z is
                            // upcoming.
                            if (startDate.getTime() <= currentDate.getTime() && endDate.getTime() >= currentDate.getTime()) {
                                // ongoing
                                Log.e("Ongoing: ", "" + eventsDB.event_name);
                                list2.add(eventsDB);
                            } else {
                                if (endDate.getTime() < currentDate.getTime()) {
                                    Log.e("Past: ", "" + eventsDB.event_name);

                                    // past
                                    list3.add(eventsDB);
                                } else if (startDate.getTime() > currentDate.getTime()) {
                                    Log.e("Upcoming: ", "" + eventsDB.event_name);
                                    // future
                                    list4.add(eventsDB);
                                }
                            }
                        }
                        // Ongoing and past events show the latest start first; upcoming events
                        // show the soonest start first. For example, starts at 09:00 and 15:00
                        // sort as 15:00, 09:00 in the first two lists and as 09:00, 15:00 in the
                        // third.
                        Collections.sort(list2, new SortListComparator());
                        Collections.sort(list3, new SortListComparator());
                        Collections.sort(list4, new SortListComparator1());
                        Log.e("Ongoing Size", "" + list2.size());
                        // Every section is shown or hidden again on each call, so an event that
                        // moves from upcoming to ongoing between resumes shows in its new place.
                        if (list2.size() > 0) {
                            ongoing_lay.setVisibility(View.VISIBLE);
                            onGoingAdapter = new EventAdapter(SelectEventActivity.this, list2);
                            eventGrid.setAdapter(onGoingAdapter);
                        } else {
                            ongoing_lay.setVisibility(View.GONE);
                        }

                        Log.e("Past Size", "" + list3.size());
                        if (list3.size() > 0) {
                            pastLay.setVisibility(View.VISIBLE);
                            pastAdapter = new PastEventAdapter(SelectEventActivity.this, list3);
                            listViewPast.setAdapter(pastAdapter);
                        } else {
                            pastLay.setVisibility(View.GONE);
                        }

                        Log.e("Upcoming Size", "" + list4.size());
                        if (list4.size() > 0) {
                            upcomingLay.setVisibility(View.VISIBLE);
                            upcomingAdapter = new OnGoingEventAdapter(SelectEventActivity.this, list4);
                            listViewUpcoming.setAdapter(upcomingAdapter);
                        } else {
                            upcomingLay.setVisibility(View.GONE);
                        }

                        // As long as the table has events, the empty-state text is hidden, even if
                        // all three sections turn out empty.
                        default_text.setVisibility(View.GONE);
                        progress.setVisibility(View.GONE);
                        for (EventsDB eventsDB : list) {
                            Log.e("Element::", "--" + eventsDB.id + "--" + eventsDB.event_name + "--" + eventsDB.client_name + "--" + eventsDB.cities + "--" + eventsDB.created_at);
                        }
                    } else {
                        Log.e("Size < 0", "Hide list");
                        hideList();
                    }
                } else {
                    Log.e("List Null", "Hide list");
                    hideList();
                }

            }
        });


    }

    /**
     * Empty state: shows the "no events" message, hides all three sections and stops the spinner.
     */
    private void hideList() {
        default_text.setText("No events available now.");
        default_text.setVisibility(View.VISIBLE);
        default_text.setTextColor(Color.parseColor("#002d63"));
        ongoing_lay.setVisibility(View.GONE);
        pastLay.setVisibility(View.GONE);
        upcomingLay.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }

    /**
     * Asks for confirmation first; only "Yes" dismisses the dialog, shows the spinner and makes
     * the server call.
     */
    public void logout() {
        new SweetAlertDialog(SelectEventActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Do you want to logout?")
                .setCancelText("No")
                .setConfirmText("Yes")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                        progress.setVisibility(View.VISIBLE);
                        logoutCall();
                    }
                })
                .show();
    }

    public void logoutCall() {
        // Builds a new Retrofit client on each logout against the base URL from resources, logging
        // full request and response details.
        restAdapter = new RestAdapter.Builder().setEndpoint(getResources().getString(R.string.base_url))
                .setClient(new OkClient()).setLogLevel(RestAdapter.LogLevel.FULL).build();
        api = restAdapter.create(API.class);
        // The server is told which device is logging out by the device token stored in the
        // session.
        api.logout(sessionManager.getDeviceToken(), new Callback<LoginResponse>() {
            @Override
            public void success(LoginResponse resp, Response response) {
                // Local data is cleared only once the server reports "Success"; any other status
                // leaves the session intact and shows the server's message.
                if (resp.status.equals("Success")) {
                    progress.setVisibility(View.VISIBLE);
                    // Empties the credentials that every login check in this class reads, so later
                    // checks see a logged-out user.
                    sessionManager.setAuthenticationToken("");
                    sessionManager.setSecretKey("");
                    sessionManager.setKey("");
                    sessionManager.setUserId("");
                    // Deletes the per-user tables, while events, themes and icons stay, so the
                    // listing still has content after logout.
                    UserInfoDB.deleteAll(UserInfoDB.class);
                    LikeDB.deleteAll(LikeDB.class);
                    RatesDB.deleteAll(RatesDB.class);
                    UserFeedbacksDB.deleteAll(UserFeedbacksDB.class);
                    UserPollDB.deleteAll(UserPollDB.class);
                    FavoriteInviteeDB.deleteAll(FavoriteInviteeDB.class);
                    UserFavoritesDB.deleteAll(UserFavoritesDB.class);
                    UserQuizDB.deleteAll(UserQuizDB.class);
                    // Only notifications of type "Group" are removed; other types survive logout.
                    NotificationsDB.deleteAll(NotificationsDB.class, "type=?", "Group");
                    InviteeNotificationsDB.deleteAll(InviteeNotificationsDB.class);
                    InviteeNotificationsDB.deleteAll(InviteeNotificationsDB.class);
                    MyTravelDB.deleteAll(MyTravelDB.class);
                    AnalyticsDB.deleteAll(AnalyticsDB.class);
                    Log.e("User Database", "Data cleared");
                    Toast.makeText(SelectEventActivity.this, "Logout Successful!", Toast.LENGTH_SHORT).show();
                    // With login-after-splash, a logged-out user cannot stay here, so the login
                    // screen replaces this one; otherwise only the logout button is hidden.
                    if (sessionManager.getLOGIN_AFTER_SPLASH().equalsIgnoreCase("yes")) {
                        Intent intent;
                        intent = new Intent(SelectEventActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        logout.setVisibility(View.GONE);
                    }
                    progress.setVisibility(View.GONE);
                } else {
                    progress.setVisibility(View.GONE);
                    new SweetAlertDialog(SelectEventActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Error").setContentText(resp.message).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progress.setVisibility(View.GONE);
                new SweetAlertDialog(SelectEventActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("No Internet Connection")
                        .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                        .show();
            }

        });


    }

    @Override
    public void onBackPressed() {
        // Back closes this activity and those below it in the same task, instead of returning to
        // an earlier screen.
        this.finishAffinity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // progress is set in onCreate, so this runs on every resume. It clears the selected event
        // and rebuilds the lists to reflect the current time and any changes made on other
        // screens.
        if (progress != null) {
            sessionManager.setEVENTID("");
            showData();
        }
        if (sessionManager != null) {
            // Leaving chat or an event page returns here, so the chat flag is reset.
            sessionManager.setIsChat(false);
            // The event logo's "close the highlights too" flag ends here, so it cannot close the next highlights opened.
            sessionManager.setClicked(false);

            // Repeats the logout-button visibility check from onCreate, because a logout on
            // another screen may have cleared the session.
            if (sessionManager.getKEY().isEmpty() || sessionManager.getAuthenticationToken().isEmpty()) {
                logout.setVisibility(View.GONE);
                // Check from which page is it is called
                if (sessionManager.getLOGIN_AFTER_SPLASH().equalsIgnoreCase("yes")) {
                    Log.e("Login after splash:", "YES");
                    Intent intent;
                    intent = new Intent(SelectEventActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                logout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Orders events by start time, latest first. Times are parsed in the device's default time
     * zone, and a pair that fails to parse compares as equal.
     */
    static class SortListComparator implements Comparator<EventsDB> {
        public int compare(EventsDB c1, EventsDB c2) {
            final String inputFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
            SimpleDateFormat format = new SimpleDateFormat(inputFormat);
            final Calendar calendar = Calendar.getInstance();
            format.setTimeZone(calendar.getTimeZone());
            Date d1 = null, d2 = null;
            try {
                d1 = format.parse(c1.start_event_time);
                d2 = format.parse(c2.start_event_time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (d1 != null && d2 != null) {
                return d2.compareTo(d1);
            } else {
                return 0;
            }
        }
    }

    /**
     * Same parsing as SortListComparator, but orders events by start time with the earliest first.
     */
    static class SortListComparator1 implements Comparator<EventsDB> {
        public int compare(EventsDB c1, EventsDB c2) {
            final String inputFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
            SimpleDateFormat format = new SimpleDateFormat(inputFormat);
            final Calendar calendar = Calendar.getInstance();
            format.setTimeZone(calendar.getTimeZone());
            Date d1 = null, d2 = null;
            try {
                d1 = format.parse(c1.start_event_time);
                d2 = format.parse(c2.start_event_time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (d1 != null && d2 != null) {
                return d1.compareTo(d2);
            } else {
                return 0;
            }
        }
    }

    /**
     * Returns the English three-letter month of a timestamp in the shared event pattern, such as
     * "Mar" for a March time. Parsing uses the device's default zone, and an unparseable input
     * returns an empty string.
     */
    public static String getMonthFromDate(String eventDate) {
        String month = "";
        final String inputFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        SimpleDateFormat format = new SimpleDateFormat(inputFormat);
        Calendar calendar = Calendar.getInstance();
        Date date = null;
        try {
            date = format.parse(eventDate);
            format = new SimpleDateFormat("MMM", Locale.ENGLISH);
            return format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return month;


    }

    /**
     * Below Android 6, storage permission is granted at install time, so no request is made.
     */
    private void askForStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (CommonData.checkPermission(SelectEventActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Request code 104 is the one onRequestPermissionsResult matches.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 104:
                // When the permission is granted, the activity restarts with its original intent,
                // so onCreate repeats its routing with storage available.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    finish();
                    startActivity(getIntent());
                } else {
                    // A denial only explains the refusal; the listing stays usable.
                    CommonData.showPermissionDeniedDialog(this, getResources().getString(R.string.storagePermissionDenied));
                }
                break;
        }
    }
}
