/*
 * Hosts the event highlight screen. onCreate sets a fullscreen window, asks for storage
 * permission, and shows the logo taken from the session's comma-separated URL list. It then
 * applies the theme's skin and bar colors, marks a notification opened from a launch intent as
 * read, and places BCCMHilightFragment in the container. Which header icons show depends on two
 * SessionManager values: whether both key and authentication token are set, and whether the app
 * type is "single event"; onCreate and onResume both apply this. Logout is confirmed in a dialog,
 * sent to the API with the device token, and on "Success" clears session credentials and local
 * user tables.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.clevertap.android.sdk.CleverTapAPI;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.pcgeneration.DataBase.AnalyticsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.FavoriteInviteeDB;
import com.quarafen.pcgeneration.DataBase.InviteeNotificationsDB;
import com.quarafen.pcgeneration.DataBase.LikeDB;
import com.quarafen.pcgeneration.DataBase.MyTravelDB;
import com.quarafen.pcgeneration.DataBase.NotificationsDB;
import com.quarafen.pcgeneration.DataBase.RatesDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.DataBase.UserFavoritesDB;
import com.quarafen.pcgeneration.DataBase.UserFeedbacksDB;
import com.quarafen.pcgeneration.DataBase.UserInfoDB;
import com.quarafen.pcgeneration.DataBase.UserPollDB;
import com.quarafen.pcgeneration.DataBase.UserQuizDB;
import com.quarafen.pcgeneration.Login.LoginActivity;
import com.quarafen.pcgeneration.Model.LoginResponse;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class HighlightActivity extends Activity {
    Toolbar toolbar;
    ImageView bg;
    RelativeLayout rel, fragmentLayout;
    String id;
    String event_id, theme_id;
    ProgressBarCircle progress;
    CleverTapAPI ct;
    ThemesDB t;
    ImageView nav_back_icon,logout,logoI;
    String type;
    SessionManager sessionManager;
    private API api;
    RestAdapter restAdapter;
    String splash;
    public static final int PERMISSION_REQUEST_STORAGE = 104;
    String logo,logoUrl;

    @Override
    protected void onResume() {
        // The login state is checked again on every resume, so the header icons follow a login or
        // logout that happened while another screen was in front.
        super.onResume();
        if(sessionManager!=null){

            // The user counts as logged out when either the key or the token is empty. In that
            // case logout is hidden, and a back arrow is shown unless the app runs as a single
            // event.
            if(sessionManager.getKEY().isEmpty()||sessionManager.getAuthenticationToken().isEmpty()){

                logout.setVisibility(View.GONE);
                if(!type.equalsIgnoreCase("single event")) {
                    nav_back_icon.setVisibility(View.VISIBLE);
                    CommonData.initUiv(HighlightActivity.this).displayImage("drawable://" + R.drawable.nav_back, nav_back_icon, CommonData.noPlaceholder());
                }
                else
                {
                    nav_back_icon.setVisibility(View.GONE);
                }
                //Bypass Opening App for Login
                if(sessionManager.getLOGIN_AFTER_SPLASH().equalsIgnoreCase("yes"))
                {
                    // With LOGIN_AFTER_SPLASH set to "yes" (any case), a logged-out user is sent
                    // straight to LoginActivity and this screen finishes, so pressing back there
                    // does not return here.
                    Log.e("Login after splash:","YES");

                    Intent intent=new Intent(HighlightActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();



                }



            }else {
                // When logged in as a single event, the left icon becomes a home icon and logout
                // is hidden; tapping the home icon then offers logout through the nav_back_icon
                // listener.
                if(type.equalsIgnoreCase("single event")) {
                    logout.setVisibility(View.GONE);
                    nav_back_icon.setVisibility(View.VISIBLE);
                    CommonData.initUiv(this).displayImage("drawable://" + R.drawable.nav_home, nav_back_icon, CommonData.noPlaceholder());

                }
                else
                {
                    logout.setVisibility(View.VISIBLE);
                    nav_back_icon.setVisibility(View.VISIBLE);
                    CommonData.initUiv(this).displayImage("drawable://" + R.drawable.nav_back, nav_back_icon, CommonData.noPlaceholder());
                }
            }

        }
        // The session's clicked flag is reset to false before finishing, so it ends this screen
        // only once instead of on every later resume.
        if (sessionManager != null && sessionManager.getCicked()) {
            sessionManager.setClicked(false);
            finish();
        }

    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        //For Fullscreen:
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features and flags are set before setContentView, because a window feature such
        // as FEATURE_NO_TITLE must be requested before any content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_highlight);
        sessionManager = new SessionManager(this);
        nav_back_icon = (ImageView) findViewById(R.id.nav_back_icon);
        logout = (ImageView) findViewById(R.id.logout);
        bg = (ImageView) findViewById(R.id.bg);
        logoI = (ImageView) findViewById(R.id.logo);
        progress = (ProgressBarCircle) findViewById(R.id.progress);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rel = (RelativeLayout) findViewById(R.id.rel);
        View view = findViewById(R.id.view);
        fragmentLayout = (RelativeLayout) findViewById(R.id.fragmentLayout_highlight);
        // If permission is granted, onRequestPermissionsResult restarts this activity, so
        // everything below may run twice on first launch.
        askForStoragePermission();
        Log.e("In Hilight Activity", "Found");
        if (sessionManager.getLoaded()) {
            Log.e("Splash Url", "Found");
            String urls = sessionManager.getURLS();
            String[] list = urls.split(",");
            // URLS holds comma-separated paths where index 0 is the logo and index 2 the splash
            // image; "a.png,b.png,c.png" gives logo "a.png" and splash "c.png". The list needs at
            // least three entries, or the index throws.
            splash=list[2];
            logo=list[0];
            Log.e("Session Url", "" + urls);
            Log.e("Splash Url", "" + splash);
            // A single space marks a missing logo, which shows the icon_default drawable; any
            // other value is treated as a file path under getPATH().
            if (!logo.equals(" ")) {
                CommonData.initUiv(this).displayImage("file://" + Uri.parse(sessionManager.getPATH() + logo), logoI, CommonData.noPlaceholder());
            }
            else
            {
                CommonData.initUiv(this).displayImage("drawable://" + R.drawable.icon_default, logoI, CommonData.noPlaceholder());
            }

        }


        // Builds a Retrofit RestAdapter for base_url with OkClient and full request logging; api
        // is the generated proxy for the API interface.
        restAdapter = new RestAdapter.Builder().setEndpoint(getResources().getString(R.string.base_url)).setClient(new OkClient()).setLogLevel(RestAdapter.LogLevel.FULL).build();
        api = restAdapter.create(API.class);
        // type must be set before the header logic below and before any click, since onResume, the
        // click listeners and onBackPressed all call equalsIgnoreCase on it.
        type = sessionManager.getTYPE();
        // This local view is the same R.id.logo view as logoI; inside onCreate it hides the String
        // field named logo.
        final ImageView logo = (ImageView) findViewById(R.id.logo);

        if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
            logout.setVisibility(View.GONE);
        }
        // Mirrors the branches in onResume: both key and token must be non-empty for the user to
        // count as logged in.
        if (!sessionManager.getKEY().isEmpty() && !sessionManager.getAuthenticationToken().isEmpty()) {

            if (type.equalsIgnoreCase("single event")) {
                logout.setVisibility(View.GONE);
                nav_back_icon.setVisibility(View.VISIBLE);
                CommonData.initUiv(this).displayImage("drawable://" + R.drawable.nav_home, nav_back_icon, CommonData.noPlaceholder());
            } else {
                logout.setVisibility(View.VISIBLE);
                nav_back_icon.setVisibility(View.VISIBLE);
                CommonData.initUiv(this).displayImage("drawable://" + R.drawable.nav_back, nav_back_icon, CommonData.noPlaceholder());
            }
        } else {
            logout.setVisibility(View.GONE);
            if (!type.equalsIgnoreCase("single event")) {
                nav_back_icon.setVisibility(View.VISIBLE);
                CommonData.initUiv(this).displayImage("drawable://" + R.drawable.nav_back, nav_back_icon, CommonData.noPlaceholder());
            } else {
                nav_back_icon.setVisibility(View.GONE);
            }

        }

        final InternetConnectionDetector icd = new InternetConnectionDetector(HighlightActivity.this);

        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In single-event mode tapping the logo does nothing; otherwise it closes this
                // screen.
                if (!type.equalsIgnoreCase("single event")) {
                    finish();
                }

            }
        });

        nav_back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In single-event mode with a logged-in user, the home icon starts the logout
                // flow, but only when a connection is detected; offline, a warning dialog is shown
                // and the progress spinner hidden. In every other case the icon just closes the
                // screen.
                if (type.equalsIgnoreCase("single event")) {
                    if (!sessionManager.getKEY().isEmpty() && !sessionManager.getAuthenticationToken().isEmpty()) {
                        if (icd.isConnectingToInternet()) {
                            logout();
                        } else {
                            new SweetAlertDialog(HighlightActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("No Internet Connection")
                                    .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                                    .show();
                            progress.setVisibility(View.GONE);
                        }
                    } else {
                        finish();
                    }
                } else {

                    finish();
                }

            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout needs a connection; without one only the warning dialog appears and no
                // request is sent.
                if (icd.isConnectingToInternet()) {
                    logout();
                } else {
                    new SweetAlertDialog(HighlightActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("No Internet Connection")
                            .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();
                    progress.setVisibility(View.GONE);
                }

            }
        });
        Intent intent = getIntent();
        // The event and theme ids come from the launch intent; the event id is also stored in the
        // session through setEVENTID.
        event_id = intent.getStringExtra("EventsDB Id");
        theme_id = intent.getStringExtra("Theme Id");

        sessionManager.setEVENTID(event_id);
        Log.e("Id Extra::", event_id);
        Log.e("Theme Size", "" + ThemesDB.count(ThemesDB.class, null, null));
        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + lis.size());
        Log.e("Theme Id::", "" + theme_id);

        // get(0) requires a stored theme whose theme_id equals the extra; the logged theme count
        // and list size above show how many were found.
        t = lis.get(0);
        Log.e("Theme id::", "" + t.themeId);
        Log.e("Theme BG::", "" + t.skin_image);
        Log.e("Theme BC::", "" + t.bar_color);

        try {
            // When the screen is opened from a notification by a logged-in user, the matching
            // InviteeNotificationsDB row (same notification_id and event_id) is marked opened and
            // read. It gets status "Pending" and this event's user id, and is then saved. Any
            // exception in this block is printed and ignored so that the screen still loads.
            String notification_id=intent.getStringExtra("notification_id");
            if(!sessionManager.getAuthenticationToken().isEmpty()&&!sessionManager.getKEY().isEmpty()) {
                List<InviteeNotificationsDB> notificationbs = InviteeNotificationsDB.find(InviteeNotificationsDB.class, "notification_id=? AND event_id=?", notification_id, event_id);
                if(notificationbs.size()>0) {
                    // The row is loaded again by its primary key, and the update is applied to
                    // that fresh copy.
                    InviteeNotificationsDB indb = InviteeNotificationsDB.findById(InviteeNotificationsDB.class, notificationbs.get(0).getId());

                    indb.status = "Pending";
                    indb.unread = "false";
                    indb.open = "true";
                    List<UserInfoDB> dbs=UserInfoDB.find(UserInfoDB.class, "event_id = ?", "" + event_id);

                    // This needs a UserInfoDB row for the event; if there is none, get(0) throws,
                    // the outer catch takes over, and the notification is left unsaved.
                    indb.inviteeId = dbs.get(0).userId;
                    indb.save();
                    // The alarm reset has its own try, so a failure there is logged but cannot
                    // undo the save that has already happened.
                    try{
                        AlarmManagerBroadcastReceiver.resetAlarm(HighlightActivity.this);
                    }
                    catch (Exception e8)
                    {Log.e("In select","-- Alarm exception");
                        e8.printStackTrace();

                    }
                }
            }

        }
        catch (Exception e8)
        {e8.printStackTrace();}

        // A non-empty skin_image is loaded from the storage path as the background; an empty one
        // falls back to the flat background_color.
        if (!t.skin_image.equals("")) {
            CommonData.initUiv(this).displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());

        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }
        // The same bar_color is applied to the toolbar, the rel layout and the separate view, and
        // each value must be a color string that Color.parseColor accepts.
        toolbar.setBackgroundColor(Color.parseColor(t.bar_color));
        rel.setBackgroundColor(Color.parseColor(t.bar_color));
        view.setBackgroundColor(Color.parseColor(t.bar_color));


        EventsDB.find(EventsDB.class, "p_id=?", event_id);

        BCCMHilightFragment bccmHilightFragment = new BCCMHilightFragment();
        Fragment fragment = bccmHilightFragment;

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // replace removes whatever is in the highlight container and adds a new
        // BCCMHilightFragment; commit schedules the change, which runs asynchronously.
        transaction.replace(R.id.fragmentLayout_highlight, fragment).commit();


    }

    public void logout() {
        // Only the "Yes" button leads on to logoutCall; "No" just cancels the dialog and leaves
        // the session untouched.
        new SweetAlertDialog(HighlightActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Do you want to logout?")
                .setCancelText("No")
                .setConfirmText("Yes")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                        logoutCall();
                    }
                })
                .show();

    }

    @Override
    public void onBackPressed() {
        // In single-event mode back calls finishAffinity, which closes this activity and all the
        // activities below it in the task that share its affinity; otherwise only this screen is
        // closed.
        if (type.equalsIgnoreCase("single event")) {
            finishAffinity();
        } else {
            finish();
        }
    }

    public void logoutCall() {
        restAdapter = new RestAdapter.Builder().setEndpoint(getResources().getString(R.string.base_url)).setClient(new OkClient()).setLogLevel(RestAdapter.LogLevel.FULL).build();
        api = restAdapter.create(API.class);
        // The logout request carries the device token; Retrofit delivers success or failure to
        // this callback on the main thread, so views can be updated directly.
        api.logout(sessionManager.getDeviceToken(), new Callback<LoginResponse>() {
            @Override
            public void success(LoginResponse resp, Response response) {

                // Only an exact, case-sensitive "Success" status clears local data; any other
                // status shows resp.message in an error dialog and leaves the session as it was.
                if (resp.status.equals("Success")) {
                    progress.setVisibility(View.VISIBLE);

                    // Emptying the token and key makes onResume here and elsewhere treat the user
                    // as logged out. The tables below hold this user's own data; NotificationsDB
                    // loses only rows of type "Group".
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
                    MyTravelDB.deleteAll(MyTravelDB.class);
                    AnalyticsDB.deleteAll(AnalyticsDB.class);
                    Log.e("User Database", "Data cleared");
                    // After the data is cleared, a single event either goes to LoginActivity (when
                    // LOGIN_AFTER_SPLASH is "yes") or stays open with the back icon shown; in
                    // multi-event mode this screen simply closes.
                    if (sessionManager.getTYPE().equalsIgnoreCase("single event")) {

                        //Bypass Opening App for Login
                        if (sessionManager.getLOGIN_AFTER_SPLASH().equalsIgnoreCase("yes")) {
                            Intent i=new Intent(HighlightActivity.this,LoginActivity.class);

                            startActivity(i);
                            finish();

                        }
                        else {
                            nav_back_icon.setVisibility(View.VISIBLE);
                            CommonData.initUiv(HighlightActivity.this).displayImage("drawable://" + R.drawable.nav_back, nav_back_icon, CommonData.noPlaceholder());

                        }
                    } else {

                        finish();

                    }

                    // The toast is shown in every success branch, including those that have just
                    // called finish().
                    Toast.makeText(HighlightActivity.this, "Logout Successful!", Toast.LENGTH_SHORT).show();
                    progress.setVisibility(View.GONE);
                }
                else
                {
                    progress.setVisibility(View.GONE);
                    new SweetAlertDialog(HighlightActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Error")
                            .setContentText(resp.message)
                            .show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Any RetrofitError, whether a network or an HTTP error, gets the same
                // no-connection warning, and the session is not cleared.
                progress.setVisibility(View.GONE);
                new SweetAlertDialog(HighlightActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("No Internet Connection")
                        .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                        .show();
            }
        });
    }



    private void askForStoragePermission() {
        // Runtime permission requests apply only from API 23 (M); on older versions this method
        // does nothing. On newer ones a request is made whenever CommonData.checkPermission
        // returns true for WRITE_EXTERNAL_STORAGE.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (CommonData.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_STORAGE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_STORAGE: {
                // On grant, the activity finishes and starts again with the same intent, so all
                // extras are kept and onCreate runs again with storage access. A denial, or an
                // empty result from a cancelled request, shows the permission-denied dialog
                // instead.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    finish();
                    startActivity(getIntent());
                } else {
                    if(HighlightActivity.this!=null)
                        CommonData.showPermissionDeniedDialog(HighlightActivity.this,getResources().getString(R.string.storagePermissionDenied));
                }
                break;
            }
        }
    }
}
