/*
 * Shows a full-screen splash, optionally loading a locally stored image named by the session's
 * comma-separated URL list, then after three seconds routes the user onward. A launch whose "From"
 * extra is "notification" is forwarded, by its "to" extra, to an event or event-selection screen
 * with the notification's extras copied across. Any other launch goes through proceedFromActivity,
 * which reads the session's login-after-splash setting and stored credentials to choose between
 * the login screen and FetchActivity.gotoActivity. SessionManager is the shared state every step
 * reads, so onCreate creates it before the delayed task is posted.
 */
package com.quarafen.pcgeneration.Login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quarafen.pcgeneration.BCCMEvent.BCCMEventActivity;
import com.quarafen.pcgeneration.BCCMEvent.FetchActivity;
import com.quarafen.pcgeneration.BCCMEvent.HighlightActivity;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.EventIconsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.R;

import java.util.List;

public class SplashActivity2 extends Activity {
    SessionManager sessionManager;
    private String gcm_token = "";
    /**
     * Holds the launching intent, taken in onCreate and read later when the delayed task runs.
     */
    Intent intentActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content is added; with the full-screen flag it hides the title and status
        // bars.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ImageView splash = (ImageView) findViewById(R.id.splash);
        sessionManager = new SessionManager(this);
        Log.e("In SplashActivity2::-", "OnCreate");
        // The image is loaded only once the session reports its data as loaded; otherwise the
        // layout's own image stays.
        if (sessionManager.getLoaded()) {

            Log.e("Splash Url", "Found");
            String urls = sessionManager.getURLS();
            // The list needs at least two entries: "a.png,b.png" gives arr[1] = "b.png", while
            // "a.png," splits to a single element because split drops trailing empty strings, and
            // indexing arr[1] would then throw.
            String[] arr = urls.split(",");

            // the second entry of the stored URL list is the splash image
            String url = arr[1];
            Log.e("Session Url", "" + urls);
            Log.e("Splash Url", "" + splash);
            if (!url.equals(" ")) {
                CommonData.initUiv(this).displayImage("file://" + Uri.parse(sessionManager.getPATH() + url), splash, CommonData.noPlaceholder());

            }
        }

        // Captured before posting so the delayed task reads the extras this activity was started
        // with.
        intentActivity = getIntent();
        // The Handler is created on the main thread, so the routing runs there after 3000 ms,
        // keeping the splash visible for three seconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("data", "not found");

                // Needs a "From" extra; any value other than "notification" takes the else branch.
                if (intentActivity.getStringExtra("From").equals("notification")) {
                    Intent intent = null;
                    String to = intentActivity.getStringExtra("to");
                    // A null or empty "to" starts nothing and leaves the splash open.
                    if (to != null && !to.isEmpty()) {
                        switch (to) {

                            case "SelectEventActivity":
                                intent = new Intent(SplashActivity2.this, SelectEventActivity.class);
                                intent.putExtra("eventId", intentActivity.getStringExtra("eventId"));
                                intent.putExtra("notification_id", intentActivity.getStringExtra("notification_id"));
                                break;

                            case "HighlightActivity":
                                intent = new Intent(SplashActivity2.this, BCCMEventActivity.class);
                                intent.putExtra("EventsDB Id", intentActivity.getStringExtra("EventsDB Id"));
                                intent.putExtra("Theme Id", intentActivity.getStringExtra("Theme Id"));
                                intent.putExtra("notification_id", intentActivity.getStringExtra("notification_id"));
                                intent.putExtra("time", intentActivity.getStringExtra("time"));
                                intent.putExtra("page", intentActivity.getStringExtra("page"));
                                break;

                            case "BCCMEventActivity":
                                intent = new Intent(SplashActivity2.this, BCCMEventActivity.class);
                                intent.putExtra("EventsDB Id", intentActivity.getStringExtra("EventsDB Id"));
                                intent.putExtra("Theme Id", intentActivity.getStringExtra("Theme Id"));
                                intent.putExtra("notification_id", intentActivity.getStringExtra("notification_id"));
                                intent.putExtra("time", intentActivity.getStringExtra("time"));
                                intent.putExtra("page", intentActivity.getStringExtra("page"));
                                break;
                            // Chat launches carry sender_id and member_ids instead of
                            // notification_id.
                            case "BCCMEventActivityChat":
                                intent = new Intent(SplashActivity2.this, BCCMEventActivity.class);
                                intent.putExtra("EventsDB Id", intentActivity.getStringExtra("EventsDB Id"));
                                intent.putExtra("Theme Id", intentActivity.getStringExtra("Theme Id"));
                                intent.putExtra("sender_id", intentActivity.getStringExtra("sender_id"));
                                intent.putExtra("member_ids", intentActivity.getStringExtra("member_ids"));
                                intent.putExtra("time", intentActivity.getStringExtra("time"));
                                intent.putExtra("page", intentActivity.getStringExtra("page"));
                                break;
                        }
                        // A "to" value matching no case leaves intent null, so nothing is
                        // started and the splash activity is not finished.
                        if (intent != null) {
                            startActivity(intent);
                            // Finishing removes the splash from the back stack, so Back from the
                            // new screen does not return here.
                            finish();
                        }
                    }
                } else {
                    Log.e("In SplashActivity2::-", "Status: " + sessionManager.getLOGIN_AFTER_SPLASH());
                    proceedFromActivity();
                }
            }

        }, 3000);
    }


    /**
     * Routes a launch that did not come from a notification, using the session's
     * login-after-splash setting.
     */
    private void proceedFromActivity() {
        Intent intent;
        // Lowercasing lets "YES" or "No" match; any value other than yes or no matches no case, so
        // nothing starts and the splash stays.
        switch (sessionManager.getLOGIN_AFTER_SPLASH().toLowerCase()) {
            case "yes":
                Log.e("In SplashActivity2::-", "Status yes found");
                // The login screen opens only when both the key and the authentication token are
                // empty; if either is set, FetchActivity chooses the next screen.
                if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
                    Log.e("In SplashActivity2::-", "Not LoggeIn");
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    FetchActivity.gotoActivity(sessionManager,this);
                }
                break;
            // With "no", stored credentials are not checked at all.
            case "no":
                Log.e("In SplashActivity2::-", "Status No found");
                FetchActivity.gotoActivity(sessionManager,this);
                break;
        }
    }



    /**
     * For a "single event" session, opens the first stored event either in HighlightActivity, if
     * it has an active event_highlights icon, or in BCCMEventActivity, passing the event and theme
     * ids as strings; any other type opens SelectEventActivity.
     */
    private void gotoActivity() {
        // The comparison ignores case, so "Single Event" also matches.
        if (sessionManager.getTYPE().equalsIgnoreCase("single event")) {
            List<EventsDB> events = EventsDB.listAll(EventsDB.class);
            // Needs at least one stored event; get(0) throws on an empty list.
            EventsDB event = events.get(0);
            // The three ? placeholders are filled in order by the event id, "event_highlights" and
            // "active".
            List<EventIconsDB> icons = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND status=?", event.pId + "", "event_highlights", "active");
            Log.e("Event Size::", icons.size() + "");
            Log.e("Event ID::", event.pId + "");
            Intent intent;
            if (icons.size() > 0) {
                intent = new Intent(this, HighlightActivity.class);
                intent.putExtra("EventsDB Id", event.pId + "");
                intent.putExtra("Theme Id", event.theme_id + "");
                Log.e("In Highlight activity::", event.pId + "");
                startActivity(intent);
                finish();
            } else {
                intent = new Intent(this, BCCMEventActivity.class);
                intent.putExtra("EventsDB Id", event.pId + "");
                intent.putExtra("Theme Id", event.theme_id + "");
                Log.e("In BCCMEVENT activity::", event.pId + "");

                startActivity(intent);
                finish();
            }
        } else {
            Intent intent = new Intent(this, SelectEventActivity.class);
            startActivity(intent);
            Log.e("In selectEvent::", "");
            finish();
        }
    }

    /**
     * Only logs; all routing is posted from onCreate, so resuming the activity does not start it
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("In", "Splash2");

    }
}
