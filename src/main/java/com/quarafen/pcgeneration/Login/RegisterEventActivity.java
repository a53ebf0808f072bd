/*
 * Shows a list of the events whose ids arrive in the launching intent, and sends a tap on one of
 * them to its registration page. onCreate binds the views, applies the logo and splash images
 * stored in the session, then calls showData. showData looks each id up in the local EventsDB
 * table, sorts the matches by start time and fills the grid through PastEventAdapter; onResume
 * runs the same load again. A tap reads the event's RegistrationDB row to choose between the
 * in-app WebView and the browser. logout and logoutCall form a confirm-then-request path that, on
 * a "Success" reply, clears the stored credentials and the per-user tables.
 */
package com.quarafen.pcgeneration.Login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.clevertap.android.sdk.CleverTapAPI;
import com.quarafen.pcgeneration.Adapter.EventAdapter;
import com.quarafen.pcgeneration.Adapter.OnGoingEventAdapter;
import com.quarafen.pcgeneration.Adapter.PastEventAdapter;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.FavoriteInviteeDB;
import com.quarafen.pcgeneration.DataBase.InviteeNotificationsDB;
import com.quarafen.pcgeneration.DataBase.LikeDB;
import com.quarafen.pcgeneration.DataBase.NotificationsDB;
import com.quarafen.pcgeneration.DataBase.RatesDB;
import com.quarafen.pcgeneration.DataBase.RegistrationDB;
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

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class RegisterEventActivity extends AppCompatActivity {
    TextView default_text, upcoming_text, past_text, ongoing_text;
    File path, SDCardRoot;
    GridView eventGrid, listViewPast, listViewUpcoming;
    ImageView logout, bg, iv, logo_image;
    RestAdapter restAdapter;
    private API api;
    EventAdapter onGoingAdapter;
    OnGoingEventAdapter upcomingAdapter;
    PastEventAdapter pastAdapter;
    RelativeLayout ongoing_lay, pastLay, upcomingLay;
    /**
     * ids holds the comma-separated event pIds from the "ids" intent extra; splash and logo hold
     * the image file names taken from the session URL list, where a single space means no image.
     */
    String splash, logo, ids;
    SessionManager sessionManager;
    ProgressBarCircle progress;
    boolean isAdded = false;
    CleverTapAPI ct;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or the framework throws; the
        // fullscreen flag is set in the same early phase.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_event);
        // The permission request starts before any view is bound; a grant restarts the whole
        // activity through onRequestPermissionsResult.
        askForStoragePermission();
        eventGrid = (GridView) findViewById(R.id.listView);
        listViewPast = (GridView) findViewById(R.id.listViewPast);
        listViewUpcoming = (GridView) findViewById(R.id.listViewUpcoming);
        logout = (ImageView) findViewById(R.id.logout);
        bg = (ImageView) findViewById(R.id.bg);
        logo_image = (ImageView) findViewById(R.id.logo_image);
        default_text = (TextView) findViewById(R.id.default_text);
        upcoming_text = (TextView) findViewById(R.id.upcoming_text);
        past_text = (TextView) findViewById(R.id.past_text);
        ongoing_text = (TextView) findViewById(R.id.ongoing_text);
        ongoing_lay = (RelativeLayout) findViewById(R.id.ongoing_lay);
        pastLay = (RelativeLayout) findViewById(R.id.pastLay);
        upcomingLay = (RelativeLayout) findViewById(R.id.upcomingLay);
        iv = (ImageView) findViewById(R.id.loginbg);
        ids = getIntent().getStringExtra("ids");
        // Only the past section stays visible on this screen; the ongoing and upcoming sections,
        // the past heading and the logout icon are hidden here and never shown again by this
        // class.
        default_text.setTextColor(Color.parseColor("#143E78"));
        ongoing_lay.setVisibility(View.GONE);
        upcomingLay.setVisibility(View.GONE);
        past_text.setVisibility(View.GONE);
        logout.setVisibility(View.GONE);
        pastLay.setVisibility(View.VISIBLE);
        progress = (ProgressBarCircle) findViewById(R.id.progress);
        sessionManager = new SessionManager(this);
        sessionManager.setIsChat(false);
        if (sessionManager.getLoaded()) {
            Log.e("In Splash", "Setting background");
            Log.e("Splash Url", "Found");
            String urls = sessionManager.getURLS();
            // The session URL string is split on commas, with the logo at index 0 and the splash
            // at index 3, so it needs at least four parts. For example, "logo.png, , ,splash.jpg"
            // gives logo "logo.png" and splash "splash.jpg", and a " " part means that image is
            // absent.
            String[] list = urls.split(",");
            splash = list[3];
            logo = list[0];
            Log.e("Session Url", "" + urls);
            Log.e("Splash Url", "" + splash);
            // A missing logo falls back to the bundled default icon, while a missing splash leaves
            // the background image unchanged.
            if (!(logo.equals(" "))) {
                CommonData.initUiv(this).
                        displayImage("file://" + Uri.parse(sessionManager.getPATH() + logo), logo_image,
                                CommonData.noPlaceholder());
            } else {
                CommonData.initUiv(this).displayImage("drawable://" + R.drawable.icon_default, logo_image, CommonData.noPlaceholder());
            }

            if (!(splash.equals(" "))) {
                CommonData.initUiv(this).
                        displayImage("file://" + Uri.parse(sessionManager.getPATH() + splash), iv,
                                CommonData.noPlaceholder());
            }
        }
        // showData repeats the logo lookup, applies the listing text colours and builds the grid,
        // so the image work above is done twice on creation.
        showData();
        listViewPast.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // pastAdapter is assigned in showData before the grid gets any items, so a tap
                // always reads the entry list that is currently shown.
                EventsDB eventsDB = (EventsDB) pastAdapter.getItem(position);
                // The registration row is matched on the event's pId, and only the first match is
                // used. With no row the screen closes. "quarafen" opens reg_url in the in-app
                // WebView, "external" hands external_reg_url to the system browser, and any other
                // value does nothing.
                List<RegistrationDB> rdbs = RegistrationDB.find(RegistrationDB.class, "event_id = ?", "" + eventsDB.pId);
                if (!rdbs.isEmpty()){
                    RegistrationDB regdb = rdbs.get(0);
                    // An empty registration type means the event has a row but offers no
                    // registration, so the tap does nothing.
                    if(!regdb.registration.isEmpty()){
                        if(regdb.registration.equals("quarafen")){
                            String url = regdb.reg_url;
                            Intent intent = new Intent(RegisterEventActivity.this, WebViewActivity.class);
                            intent.putExtra(WebViewActivity.EXTRA_URL, url);
                            startActivity(intent);
                        }
                        else if(regdb.registration.equals("external")){
                            String url = regdb.external_reg_url;
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(browserIntent);
                        }
                    }
                }
                else {
                    // With no registration row for the tapped event, this screen closes instead of
                    // opening a page.
                    finish(); }

            }
        });
    }

    /**
     * Shows the spinner and hides it again only at the end of either branch below: once the grid
     * is filled, or when hideList reports that nothing was found.
     */
    private void showData() {

        progress.setVisibility(View.VISIBLE);
        if (sessionManager.getLoaded()) {

            Log.e("Splash Url", "Found");
            String urls = sessionManager.getURLS();
            String[] list = urls.split(",");
            splash = list[3];
            logo = list[0];
            Log.e("Session Url", "" + urls);
            Log.e("Splash Url", "" + splash);

            if (!(logo.equals(" "))) {
                CommonData.initUiv(this).
                        displayImage("file://" + Uri.parse(sessionManager.getPATH() + logo), logo_image,
                                CommonData.noPlaceholder());
            } else {
                CommonData.initUiv(this).displayImage("drawable://" + R.drawable.icon_default, logo_image, CommonData.noPlaceholder());
            }
        }
        // Color.parseColor throws on an unparsable or missing value, and the catch then leaves the
        // three headings in their layout colours.
        try {
            Log.e("Listing color:", "" + sessionManager.getLISTING_TEXT_COLOR());
            past_text.setTextColor(Color.parseColor(sessionManager.getLISTING_TEXT_COLOR()));
            ongoing_text.setTextColor(Color.parseColor(sessionManager.getLISTING_TEXT_COLOR()));
            upcoming_text.setTextColor(Color.parseColor(sessionManager.getLISTING_TEXT_COLOR()));
        }
        catch (Exception e){e.printStackTrace();}

        // splash is still null when the session has not loaded, so the null check guards that case
        // as well as the " " marker.
        if (splash != null && !(splash.equals(" "))) {
            CommonData.initUiv(this).
                    displayImage("file://" + Uri.parse(sessionManager.getPATH() + splash), iv,
                            CommonData.noPlaceholder());
        }

        // The row count is only logged and plays no part in what gets listed.
        Long size = EventsDB.count(EventsDB.class, null, null);
        Log.e("Size Of Table::", "" + size);
        // When called from onCreate or onResume this already runs on the main thread, so
        // runOnUiThread executes the Runnable at once rather than queueing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<EventsDB> listing = new ArrayList<EventsDB>();
                // Each id is queried on its own and only the first matching row is kept. Ids
                // without a row are skipped and repeated ids add the event again. For example,
                // "12,7,99" with no row for 99 lists two events.
                String[] strs1=ids.split(",");
                for (String str:strs1){
                    List<EventsDB> list= EventsDB.find(EventsDB.class,"p_id=?",str);
                    if(list.isEmpty()){}
                    else {listing.add(list.get(0));}
                }
                if(listing.isEmpty()){hideList();}
                else {
                    pastLay.setVisibility(View.VISIBLE);
                    default_text.setVisibility(View.GONE);
                    // Sorting newest first happens after the lookups, so the order of the ids in
                    // the extra has no effect on the display.
                    Collections.sort(listing, new SortListComparator());
                    // A fresh adapter replaces the old one on every load, which is how the
                    // onResume reload picks up changed rows.
                    pastAdapter = new PastEventAdapter(RegisterEventActivity.this, listing);
                    listViewPast.setAdapter(pastAdapter);
                    progress.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Handles the empty result: it shows the fallback text and hides every section, including the
     * one showData had made visible, and stops the spinner.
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
     * Asks for confirmation first. "No" only dismisses the dialog; "Yes" dismisses it, shows the
     * spinner and starts the network logout.
     */
    public void logout() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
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
                    public void onClick(final SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                        progress.setVisibility(View.VISIBLE);
                        logoutCall();
                    }
                })
                .show();
    }

    /**
     * A new RestAdapter is built on each call from the base_url resource, and it logs full request
     * and response bodies. The device token from the session identifies the logout, and Retrofit's
     * callbacks arrive on the main thread, so they may touch views directly.
     */
    public void logoutCall() {
        restAdapter = new RestAdapter.Builder().setEndpoint(RegisterEventActivity.this.getResources().getString(R.string.base_url)).setClient(new OkClient())
                .setLogLevel(RestAdapter.LogLevel.FULL).build();
        api = restAdapter.create(API.class);
        api.logout(sessionManager.getDeviceToken(), new retrofit.Callback<LoginResponse>() {
            @Override
            public void success(LoginResponse resp, Response response) {
                // Only an exact "Success" status counts; any other status shows the server's
                // message in an error dialog and leaves all stored data in place.
                if (resp.status.equals("Success")) {
                    progress.setVisibility(View.VISIBLE);
                    // Credentials are blanked to empty strings rather than removed, and the
                    // per-user tables are emptied. Only the notifications of type "Group" are
                    // deleted, so the other notification rows survive logout.
                    sessionManager.setAuthenticationToken("");
                    sessionManager.setSecretKey("");
                    sessionManager.setKey("");
                    sessionManager.setUserId("");
                    UserInfoDB.deleteAll(UserInfoDB.class);
                    LikeDB.deleteAll(LikeDB.class);
                    RatesDB.deleteAll(RatesDB.class);
                    UserFeedbacksDB.deleteAll(UserFeedbacksDB.class);
                    UserPollDB.deleteAll(UserPollDB.class);
                    FavoriteInviteeDB.deleteAll(FavoriteInviteeDB.class);
                    UserFavoritesDB.deleteAll(UserFavoritesDB.class);
                    UserQuizDB.deleteAll(UserQuizDB.class);
                    NotificationsDB.deleteAll(NotificationsDB.class, "type=?", "Group");
                    InviteeNotificationsDB.deleteAll(InviteeNotificationsDB.class);
                    InviteeNotificationsDB.deleteAll(InviteeNotificationsDB.class);
                    Log.e("User Database", "Data cleared");
                    Toast.makeText(RegisterEventActivity.this, "Logout Successful!", Toast.LENGTH_SHORT).show();
                    // When the session's LOGIN_AFTER_SPLASH flag is "yes", in any letter case, the
                    // user is sent to LoginActivity and this screen closes; otherwise the user
                    // stays here with the logout icon hidden.
                    if (sessionManager.getLOGIN_AFTER_SPLASH().equalsIgnoreCase("yes")) {

                        Intent intent = new Intent(RegisterEventActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        logout.setVisibility(View.GONE);
                    }
                    progress.setVisibility(View.GONE);
                } else {
                    progress.setVisibility(View.GONE);
                    new SweetAlertDialog(RegisterEventActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Error")
                            .setContentText(resp.message)
                            .show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progress.setVisibility(View.GONE);
                new SweetAlertDialog(RegisterEventActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("No Internet")
                        .setContentText("Internet connection not available.")
                        .show();
            }
        });
    }

    // Orders events by start time, newest first
    static class SortListComparator implements Comparator<EventsDB> {
        @Override
        public int compare(EventsDB c1, EventsDB c2) {
            String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            Calendar cal = Calendar.getInstance();
            format.setTimeZone(cal.getTimeZone());

            Date date1 = null;
            Date date2 = null;
            try {
                date1 = format.parse(c1.start_event_time);
                date2 = format.parse(c2.start_event_time);
            }
            catch (ParseException e) { e.printStackTrace(); }
            if (date1 != null && date2 != null) return date2.compareTo(date1);
            else
                return 0;
        }
    }

    // Orders events by start time, oldest first
    static class SortListComparator1 implements Comparator<EventsDB> {
        @Override
        public int compare(EventsDB c1, EventsDB c2) {
            String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            Calendar cal = Calendar.getInstance();
            format.setTimeZone(cal.getTimeZone());

            Date date1 = null;
            Date date2 = null;
            try {
                date1 = format.parse(c1.start_event_time);
                date2 = format.parse(c2.start_event_time);
            }
            catch(ParseException e) { e.printStackTrace(); }

            if (date1 != null && date2 != null) return date1.compareTo(date2);
            else
                return 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (progress != null) {
            sessionManager.setEVENTID("");
            showData();
        }
    }

    /**
     * Returns the English three-letter month of a timestamp in the same pattern the comparators
     * use, so a March start gives "Mar". The date is parsed in the default time zone, and a parse
     * failure returns an empty string.
     */
    public static String getMonthFromDate(String eventDate){
        String month="";
        String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Calendar cal = Calendar.getInstance();
        try {
            Date date = format.parse(eventDate);
            month = new SimpleDateFormat("MMM", Locale.ENGLISH).format(date);
        }
        catch (ParseException e) { e.printStackTrace(); }

        return month;
    }

    /**
     * Below API 23 nothing is requested at run time. On newer devices the request is made only
     * when CommonData.checkPermission returns true, and it uses code 104, which
     * onRequestPermissionsResult matches.
     */
    private void askForStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (CommonData.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(PERMISSIONS, 104);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 104:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    finish();
                    startActivity(getIntent());
                } else {
                    String msg = getResources().getString(R.string.storagePermissionDenied);
                    CommonData.showPermissionDeniedDialog(this, msg);
                }
                break;

            default:
                break;
        }
    }
}
