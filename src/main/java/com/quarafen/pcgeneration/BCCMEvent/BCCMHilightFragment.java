/*
 * Shows an event's highlights screen, built from local database rows for the event id and theme id
 * taken from the hosting activity's intent: event text, theme colors, a pager of highlight images
 * and a countdown to the event start. Session key and token, plus the user's comma-separated event
 * id list, decide whether the confirm button continues to BCCMEventActivity or closes the screen.
 * A logged-in user with no invitee status on an RSVP event sees Yes/No buttons instead. A
 * logged-out user may get a login popup that starts LoginService and waits for a "LOGIN_ACTION"
 * broadcast, or may launch SocialLoginActivity and wait for its result; both paths end in
 * checkANdProceed. Static helpers turn timestamp strings into display text with ordinal suffixes
 * and show themed notice dialogs.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.quarafen.pcgeneration.BCCMEvent.Adapter.SummeryViewPagerAdapter;
import com.quarafen.pcgeneration.CommonUse.CirclePageIndicator;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.pcgeneration.DataBase.AnalyticDB;
import com.quarafen.pcgeneration.DataBase.EventIconsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.HighlightsImageDB;
import com.quarafen.pcgeneration.DataBase.RSVPDB;
import com.quarafen.pcgeneration.DataBase.RegistrationDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.DataBase.UserInfoDB;
import com.quarafen.pcgeneration.Login.LoginActivity;
import com.quarafen.pcgeneration.Login.LoginService;
import com.quarafen.pcgeneration.Login.SelectEventActivity;
import com.quarafen.pcgeneration.Login.SocialLoginActivity;
import com.quarafen.pcgeneration.Login.WebViewActivity;
import com.quarafen.pcgeneration.Model.LoginResponse;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class BCCMHilightFragment extends Fragment {
    /**
     * True when the confirm button should read "Continue". It is set to true when logged out,
     * comes from hasAccess when logged in, and is cleared again by checkANdProceed or onResume
     * when access is missing.
     */
    boolean available = false;
    /**
     * Mirrors whether the session holds credentials. LoginReceiver acts only while this is false,
     * so it must be reset before each new login attempt.
     */
    boolean loggedIn = false;
    /**
     * Guards LoginReceiver so that only the first broadcast after a login attempt is processed. It
     * is re-armed by callActivity, by the login click and by dismissing the login error dialog.
     */
    boolean received = false;
    /**
     * Set when the event has an active leaderboard icon. checkANdProceed uses it to show the
     * points toast to new users.
     */
    boolean isLeaderBoard = false;
    ViewPager viewPager;
    SummeryViewPagerAdapter adapter;
    List<String> list;
    /**
     * The six countdown views hold single digits: day1/days are the tens and units of days,
     * hours/hours1 of hours, and min/mins of minutes. printDifference fills them.
     */
    private TextView days;
    private TextView day1;
    private TextView hours;
    private TextView hours1;
    private TextView min;
    private TextView mins;
    Button confirm_button;
    TextView confirm_text;
    Button register_button;
    Button decline_button;
    Button yes_button;

    /**
     * UserInfoDB row for this event, set only by checkRSVP when logged in and a row exists. The
     * Yes/No handlers write to it, so they depend on that call having found a row.
     */
    UserInfoDB user;
    RelativeLayout rsvpLay;
    RelativeLayout bottomLay;
    TextView about_text;
    TextView about_discription;
    TextView default_text;
    TextView about_venue;
    TextView about_date;
    ImageView background;
    /**
     * First theme row for theme_id. Every Color.parseColor call on theme fields reads from it, so
     * it must be assigned before setButton or either popup runs.
     */
    ThemesDB t;
    CirclePageIndicator indicator;
    ImageView logo;
    ImageView logout;
    SessionManager sessionManager;
    /**
     * The login popup built by showPopUp(Activity, ThemesDB). checkANdProceed cancels it once
     * login has succeeded.
     */
    AlertDialog dialog;
    /**
     * Spinner inside the login popup. It is shared by the popup's listeners and by LoginReceiver,
     * which hides it when login fails.
     */
    ProgressBarCircle progress;
    String event_id;
    String theme_id;
    View view, view1;
    /**
     * Parsed event start, kept so that onResume can refresh the countdown. It stays null when
     * there is no start time or it fails to parse.
     */
    Date eDate, sDate;
    HighlightsImageDB HIDB;
    LinearLayout countdown;
    /**
     * True while a SocialLoginActivity result is pending. onActivityResult ignores results while
     * it is false.
     */
    boolean isSocial = false;
    /**
     * Filled by showData. The countdown, RSVP and logo steps all read it, so showData must run
     * before them.
     */
    EventsDB eventsDB;
    /**
     * Makes the registration notice show at most once per fragment instance. checkRegistration
     * returns the updated value, and callers store it here.
     */
    boolean isOpened = false;
    TextView city;
    /**
     * Created and registered lazily on the first login click, then unregistered in onDestroy.
     * Keeping it in a field stops repeated clicks from registering it again.
     */
    private LoginReceiver loginReceiver;

    public BCCMHilightFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the whole screen in a fixed order: views, intent extras, theme, leaderboard flag,
     * login/access state, colors, event data, countdown, RSVP layout, logo, image pager, then
     * click listeners. Later steps read t and eventsDB, so the theme lookup and showData must come
     * before them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_hilights_bccm, container, false);
        default_text = (TextView) v.findViewById(R.id.default_text);
        about_venue = (TextView) v.findViewById(R.id.about_venue);
        about_text = (TextView) v.findViewById(R.id.about_text);
        rsvpLay = (RelativeLayout) v.findViewById(R.id.rsvpLay);
        bottomLay = (RelativeLayout) v.findViewById(R.id.bottomLay);
        about_date = (TextView) v.findViewById(R.id.about_date);
        confirm_text = (TextView) v.findViewById(R.id.confirm_text);
        // Found in the activity's layout rather than the fragment's own view, because
        // checkANdProceed later makes this host-level logout icon visible.
        logout = (ImageView) getActivity().findViewById(R.id.logout);
        countdown = (LinearLayout) v.findViewById(R.id.countdown);
        day1 = (TextView) v.findViewById(R.id.day);
        hours = (TextView) v.findViewById(R.id.hours);
        min = (TextView) v.findViewById(R.id.min);
        days = (TextView) v.findViewById(R.id.days);
        hours1 = (TextView) v.findViewById(R.id.hours1);
        mins = (TextView) v.findViewById(R.id.mins);
        about_discription = (TextView) v.findViewById(R.id.about_discription);
        background = (ImageView) v.findViewById(R.id.background);
        logo = (ImageView) v.findViewById(R.id.logo);
        confirm_button = (Button) v.findViewById(R.id.confirm_button);
        register_button = (Button) v.findViewById(R.id.register_button);
        decline_button = (Button) v.findViewById(R.id.decline_button);
        yes_button = (Button) v.findViewById(R.id.yes_button);
        view = v.findViewById(R.id.view);
        view1 = v.findViewById(R.id.view1);
        sessionManager = new SessionManager(getActivity());
        sessionManager.setIsChat(false);
        Typeface myTypeFace = Typeface.createFromAsset(getActivity().getAssets(), "font/Helvetica.otf");
        Typeface myTypeFacelt = Typeface.createFromAsset(getActivity().getAssets(), "font/HELVETICANEUELTPRO-LT_2.OTF");
        Typeface myTypeFacebd = Typeface.createFromAsset(getActivity().getAssets(), "font/HELVETICANEUELTPRO-BD_0.OTF");
        about_date.setTypeface(myTypeFacelt);
        about_discription.setTypeface(myTypeFace);
        about_venue.setTypeface(myTypeFacebd);
        // This bold face replaces the light face set on about_date a few lines above.
        about_date.setTypeface(myTypeFacebd);
        confirm_text.setTypeface(myTypeFacebd);
        // Get extras
        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        theme_id = intent.getStringExtra("Theme Id");
        String sender_id = "";
        String member_ids = "";
        // getStringExtra returns null for absent keys, so both values may be null here. The checks
        // below test for null before calling isEmpty.
        try {
            sender_id = intent.getStringExtra("sender_id");
            member_ids = intent.getStringExtra("member_ids");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("Id Extra Hilight Frag::", event_id);
        // Fetch Theme Data
        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + lis.size());
        List<EventIconsDB> icons = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?", event_id + "", "event_highlights");
        Log.e("Hilight frag::", "hilights size--" + icons.size());
        // With a highlights icon this screen stays open and uses the icon's page_title as its
        // header. If it was opened with non-empty chat extras and the session flag is set, it also
        // opens BCCMEventActivity on top, forwarding those extras.
        if (icons.size() > 0) {
            about_text.setText(icons.get(0).page_title);
            if (sender_id != null && member_ids != null) {
                if (!sender_id.isEmpty() && !member_ids.isEmpty() && sessionManager.getIsAdded()) {

                    Log.e("In Intent Hilight", "" + event_id);
                    Intent i = new Intent(getActivity(), BCCMEventActivity.class);
                    Log.e("Id Extra::", event_id);
                    i.putExtra("EventsDB Id", event_id);
                    i.putExtra("Theme Id", theme_id);
                    i.putExtra("member_ids", member_ids);
                    i.putExtra("sender_id", sender_id);
                    startActivity(i);
                }
            }
        } else {
            // Without a highlights icon the event screen opens at once and the host activity
            // finishes. finish() does not end this method, so the setup below still runs on the
            // closing activity.
            Intent i = new Intent(getActivity(), BCCMEventActivity.class);
            Log.e("Id Extra::", event_id);
            i.putExtra("EventsDB Id", event_id);
            i.putExtra("Theme Id", theme_id);
            if (sender_id != null && member_ids != null) {
                if (!sender_id.isEmpty() && !member_ids.isEmpty()) {
                    i.putExtra("member_ids", member_ids);
                    i.putExtra("sender_id", sender_id);
                }
            }
            startActivity(i);
            getActivity().finish();
        }
        t = lis.get(0);
        Log.e("Theme BG::", "" + t.skin_image);
        Log.e("Theme BCClr::", "" + t.bar_color);
        Log.e("Theme FontClr::", "" + t.content_font_color);


        // LEADERBOARD
        List<EventIconsDB> icones = EventIconsDB.find(EventIconsDB.class
                , "event_id=? AND name=? AND menu_visibilty=?",
                event_id + "", "leaderboard", "active");
        if (icones.size() > 0) {
            isLeaderBoard = true;
            sessionManager.setLEADERBOARD(true);

        } else {
            sessionManager.setLEADERBOARD(false);
        }

        // Check for Login
        if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
            Log.e("In Hilight::", "Not Logged In");
            available = true;
            loggedIn = false;
        } else {
            Log.e("In Hilight::", "Logged In");
            loggedIn = true;
            // Check for access
            available = hasAccess();
        }
        // Without access, the registration notice may appear (once, via isOpened) and the confirm
        // button becomes "Back", which the click handler turns into finishing the activity.
        if (!available) {
            isOpened = checkRegistration(getActivity(), t, isOpened, event_id);
            confirm_button.setText("Back");
        } else {
            confirm_button.setText("Continue");
        }

        // Color.parseColor throws IllegalArgumentException for strings it cannot read, so the
        // theme's color fields must hold values such as "#RRGGBB".
        about_discription.setTextColor(Color.parseColor(t.content_font_color));
        about_venue.setTextColor(Color.parseColor(t.content_font_color));
        about_date.setTextColor(Color.parseColor(t.content_font_color));
        about_text.setTextColor(Color.parseColor(t.content_font_color));
        confirm_text.setTextColor(Color.parseColor(t.content_font_color));
        register_button.setVisibility(View.GONE);


        setButton(confirm_button);
        setButton(yes_button);
        setButton(decline_button);

        viewPager = (ViewPager) v.findViewById(R.id.pager);
        indicator = (CirclePageIndicator) v.findViewById(R.id.indicator);
        // The page indicator's active dot uses the theme button color; inactive dots use a fixed
        // grey.
        indicator.setFillColor(Color.parseColor(t.button_color));
        indicator.setPageColor(Color.parseColor("#AAAAAA"));

        // Must run before the analytics, countdown, RSVP and logo steps, which all dereference
        // eventsDB.
        showData();

        // Records one local page-view row for this event and the current user id each time the
        // view is created.
        AnalyticDB analyticDB =new AnalyticDB("Event Highlight", "" , "page view",sessionManager.getUserId(), event_id, "Android");
        analyticDB.save();

        String start_event_time = eventsDB.start_event_time;
        // If the start time is missing, the countdown is hidden. If it fails to parse,
        // dateFormatWithTime returns null, printDifference throws on it, and the catch hides the
        // countdown.
        try {
            String d = eventsDB.start_event_time;
            Log.e("@NEW::", "::" + d + "-------");
            if (d != null && d.length() > 0) {
                eDate = dateFormatWithTime(d);
                Log.e("@NEW Cdate::", "::" + getCurrentDate() + "-------");
                Log.e("@NEW Compare date::", "::" + eDate + "-------");
                printDifference(getCurrentDate(), eDate);
            } else countdown.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            countdown.setVisibility(View.GONE);
        }
        Log.e("In Hilight::",
                "countdown_ticker:" + eventsDB.countdown_ticker);
        // This check runs after the parse, so countdown_ticker decides the final visibility: "yes"
        // shows the panel even when the block above hid it.
        if (eventsDB.countdown_ticker.
                equalsIgnoreCase("yes"))
            countdown.setVisibility(View.VISIBLE);
        else
            countdown.setVisibility(View.GONE);

        // Called for its side effects: it chooses between the RSVP layout and the bottom layout
        // and sets user. The return value only matters in checkANdProceed.
        checkRSVP();

        // A non-empty inside_logo_url is loaded from local storage under the session's download
        // path; otherwise the bundled header logo is shown.
        if (!eventsDB.inside_logo_url.equals(""))
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        else
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo, logo, CommonData.noPlaceholder());
        // GET IMAGES
        viewPager.setVisibility(View.GONE);
        // The pager, indicator and both divider views start hidden and become visible only when at
        // least one highlight image row exists.
        indicator.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        view1.setVisibility(View.GONE);
        List<HighlightsImageDB> listhighlights = HighlightsImageDB.find(HighlightsImageDB.class,
                "event_id=?", event_id);
            if (listhighlights.size()>0){
            // HIDB keeps the first image row; the adapter receives the whole list.
            HIDB = listhighlights.get(0);
        if (listhighlights != null) {
            if (listhighlights.size() <= 0) {
                viewPager.setVisibility(View.GONE);
                indicator.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
            } else {
                adapter = new SummeryViewPagerAdapter(getActivity(), listhighlights);
                viewPager.setAdapter(adapter);
                indicator.setViewPager(viewPager);
                viewPager.setVisibility(View.VISIBLE);
                indicator.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                view1.setVisibility(View.VISIBLE);
            }
        } else {
            viewPager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
        }}


        // CHECK FOR RSVP
        yes_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when both key and token are set. It saves a "Yes" RSVP row, stores the
                // status on user, resets alarms (failures are only logged) and opens the event
                // screen. The decline handler below does the same with "No".
                if ((!sessionManager.getKEY().isEmpty()) && (!sessionManager.getAuthenticationToken().isEmpty())) {
                    RSVPDB db = new RSVPDB(user.userId, "Yes");
                    db.save();
                    user.inviteeStatus = "Yes";
                    user.save();
                    try {
                        AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callIntent();
                }
            }
        });


        decline_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((!sessionManager.getKEY().isEmpty()) && (!sessionManager.getAuthenticationToken().isEmpty())) {
                    RSVPDB db = new RSVPDB(user.userId, "No");
                    db.save();
                    user.inviteeStatus = "No";
                    user.save();
                    try {
                        AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callIntent();
                }
            }
        });

        // CHECKING ACCESS
        confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler re-reads the session at click time instead of trusting available,
                // because a login may have finished since the view was built.
                Log.e("Available:- ", "" + available);
                Log.e("LoggedIn:- ", "" + loggedIn);
                boolean isAvail = false;
                if ((sessionManager.getKEY().isEmpty()) && (sessionManager.getAuthenticationToken().isEmpty())) {
                    // Logged out: if this event's login_at is "After Highlight", the login popup
                    // is required first; otherwise the event opens without logging in.
                    List<EventsDB> list =
                            EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "After Highlight", event_id);
                    Log.e("In Hilight::", "Not Logged In");
                    Log.e("In Hilight::", "Size of After Highlight " + list.size());
                    if (list.size() > 0) {
                        showPopUp(getActivity(), t);
                    } else {
                        callIntent();
                    }

                } else {
                    Log.e("In Hilight::", "Logged In");
                    List<UserInfoDB> userInfoDBs = UserInfoDB.find(UserInfoDB.class, "user_id=?", sessionManager.getUserId());
                    Log.e("In Hilight UserId::", "" + sessionManager.getUserId());
                    Log.e("In Hilight Size res::", "" + userInfoDBs.size());
                    if (userInfoDBs.size() > 0) {
                        UserInfoDB userInfoDB = userInfoDBs.get(0);
                        // Access needs an exact match within the comma list. For eventIds
                        // "12,15,40" and event_id "15", split gives ["12","15","40"] and matches;
                        // " 15" with a leading space would not match.
                        String[] listId = userInfoDB.eventIds.split(",");

                        for (String result : listId) {
                            if (event_id.equals(result)) {
                                isAvail = true;
                            }
                        }
                    }
                    if (isAvail) {
                        callActivity(event_id, theme_id);
                    } else {
                        // A logged-in user without access leaves the screen, matching the "Back"
                        // label set earlier.
                        getActivity().finish();
                    }
                }
            }
        });


        return v;
    }

    /**
     * Loads the first event whose p_id equals event_id and fills the description, HTML date line,
     * venue and RSVP message. It expects at least one matching row.
     */
    private void showData() {
        List<EventsDB> list1 = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        eventsDB = list1.get(0);
        about_discription.setText(eventsDB.description);
        about_date.setText(Html.fromHtml(getDate(eventsDB)));
        about_venue.setText(eventsDB.venues);
        confirm_text.setText(eventsDB.rsvp_message);
    }

    /**
     * Shows the "Please Note" registration notice only while a registration window is open and the
     * notice has not yet been shown. Java passes the boolean by value, so the caller must store
     * the returned flag to keep the notice from repeating.
     */
    public static boolean checkRegistration(Activity activity, ThemesDB t, boolean isOpened, String event_id) {
        List<RegistrationDB> rdbs = getRegistrationDBs(event_id);
        Log.e("checkRegistration:-", rdbs.size() + "");
        // If registartion is still On
        if (rdbs.size() > 0 && !(isOpened)) {
            isOpened = true;
            showPopUp("Please Note", "We are sorry, you need to be registered for this event to access " +
                            "it's details. Please logout and use the Register Now feature to complete your " +
                            "event registration.", activity, t
            );
        }
        return isOpened;
    }

    /**
     * Returns registration rows for the event that are enabled for the mobile app and whose
     * start/end window contains the current time. The current time is passed as epoch milliseconds
     * in string form for both bounds.
     */
    public static List<RegistrationDB> getRegistrationDBs(String event_id) {
        // Registration LOGIc
        Date currentDate = LoginActivity.getCurrentDate();
        List<RegistrationDB> rdbs = RegistrationDB.find(RegistrationDB.class, "event_id=? AND on_mobile_app=? AND start_time < ?  AND end_time > ?",
                event_id, "yes", "" + currentDate.getTime(), "" + currentDate.getTime());
        return rdbs;
    }

    /**
     * Returns true only when the RSVP prompt is shown, i.e. logged in with both credentials, a
     * user row exists for this event, inviteeStatus is empty and the event's rsvp is "Yes". Every
     * other case shows the bottom layout, except an rsvp value that is neither "Yes" nor "No",
     * which leaves both layouts as they were.
     */
    private boolean checkRSVP() {
        boolean value = false;
        if ((!sessionManager.getKEY().isEmpty()) && (!sessionManager.getAuthenticationToken().isEmpty())) {
            Log.e("In RSVP Check", "Logged In");
            // Fetch User Info
            List<UserInfoDB> users = UserInfoDB.find(UserInfoDB.class,
                    "event_id=?", event_id);
            Log.e("In RSVP Check", "userSize: " + users.size());
            if (users.size() > 0) {
                user = users.get(0);
                Log.e("In RSVP Check", "Status: " + user.inviteeStatus + "--");
                // An empty inviteeStatus means no answer has been given yet. Once Yes or No is
                // saved, the prompt no longer appears.
                if (user.inviteeStatus.isEmpty()) {
                    // ASK FOR RSVP
                    if (eventsDB.rsvp.equalsIgnoreCase("Yes")) {
                        bottomLay.setVisibility(View.GONE);
                        rsvpLay.setVisibility(View.VISIBLE);
                        value = true;
                    } else if (eventsDB.rsvp.equalsIgnoreCase("No")) {
                        rsvpLay.setVisibility(View.GONE);
                        bottomLay.setVisibility(View.VISIBLE);
                    }

                } else {
                    rsvpLay.setVisibility(View.GONE);
                    bottomLay.setVisibility(View.VISIBLE);
                }
            } else {
                rsvpLay.setVisibility(View.GONE);
                bottomLay.setVisibility(View.VISIBLE);
            }

        } else {
            rsvpLay.setVisibility(View.GONE);
            bottomLay.setVisibility(View.VISIBLE);
        }
        return value;
    }

    /**
     * Re-arms received so that a later login broadcast is processed. It opens the event screen
     * without finishing the host activity.
     */
    private void callActivity(String event_id, String theme_id) {
        received = false;
        Intent i = new Intent(getActivity(), BCCMEventActivity.class);
        Log.e("Id Extra::", event_id);
        i.putExtra("EventsDB Id", event_id);
        i.putExtra("Theme Id", theme_id);
        startActivity(i);
    }

    private void callIntent() {
        callActivity(event_id, theme_id);
    }

    /**
     * Uses the same exact comma-list matching as the confirm handler, based on the session's
     * current user id. It returns false when no user row exists.
     */
    private boolean hasAccess() {
        boolean available = false;
        List<UserInfoDB> userInfoDBs = UserInfoDB.find(UserInfoDB.class, "user_id=?", sessionManager.getUserId());
        Log.e("In Hilight UserId::", "" + sessionManager.getUserId());
        Log.e("In Hilight Size res::", "" + userInfoDBs.size());
        if (userInfoDBs.size() > 0) {
            UserInfoDB userInfoDB = userInfoDBs.get(0);
            String[] listId = userInfoDB.eventIds.split(",");

            for (String result : listId) {
                if (event_id.equals(result)) {
                    Log.e("In Hilight::", "Has access");
                    available = true;
                }
            }
        }
        return available;

    }

    /**
     * The range counts as one day when end_event_date contains the part of start_event_date before
     * "T". One day gives the long weekday form; otherwise the result is the start in "d MMM" form,
     * " - ", and the end in "d MMM yyyy" form, with no suffix markup because flag is false.
     */
    public static String getDate(EventsDB hilightResp) {
        String str = "";
        if (hilightResp.end_event_date.contains(hilightResp.start_event_date.split("T")[0])) {
            str += getDateData(hilightResp.start_event_date, false);
            Log.e("FORMAT 1.1", str);
        } else {
            String startM = SelectEventActivity.getMonthFromDate(hilightResp.start_event_date);
            String endM = SelectEventActivity.getMonthFromDate(hilightResp.end_event_date);
            System.out.println("@D-1--------- " + startM);
            System.out.println("@D-2--------- " + endM);


            String startDate = getDateStartString(hilightResp.start_event_date, false);
            String endDate = getDateEndString(hilightResp.end_event_date, false);
            System.out.println("@D-3--------- " + startDate);
            System.out.println("@D-4--------- " + endDate);
            System.out.println("@D-3--------- " + startDate);
            System.out.println("@D-4--------- " + endDate + startM.trim().equalsIgnoreCase(endM.trim()));

            if (startM.trim().equalsIgnoreCase(endM.trim())) {
                startDate = startDate.replace(startM.trim(), "");
            }
            System.out.println("@D-5--------- " + startDate);
            System.out.println("@D-6--------- " + getDateStartString(hilightResp.start_event_date, false));
            System.out.println("@D-7--------- " + getDateEndString(hilightResp.end_event_date, false));
            // The result concatenates a fresh start string with endDate.
            str += getDateStartString(hilightResp.start_event_date, false) + " - " + endDate;
            Log.e("FORMAT 1.2", str);
        }
        return str;

    }

    /**
     * Parses the "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" pattern in the device's default time zone, since
     * the Z is matched as a literal, and formats the result as "EEEE, d MMM yyyy". The input must
     * match the pattern: otherwise new_date stays empty and indexing the split array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getDateData(String date_string, boolean flag) {
        String olf_formate = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        SimpleDateFormat olf = new SimpleDateFormat(olf_formate);
        Date date = null;
        String new_date = "";
        try {

            date = olf.parse(date_string);
            String newFormat = "EEEE, d MMM yyyy";
            new_date = new SimpleDateFormat(newFormat, Locale.ENGLISH).format(date);
            Log.e("day", new_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String res_date = "";
        String date_str[] = new_date.split(" ");

        // Splitting "EEEE, d MMM yyyy" on spaces gives [weekday-with-comma, day, month, year], so
        // index 1 is the day that receives the superscript suffix. This HTML form is returned only
        // when flag is true.
        res_date = date_str[0] + " " + date_str[1] + "<sup><small>" + getSuffix(date_str[1]) + "</small></sup> " + date_str[2] + " " + date_str[3];
        new_date = flag ? res_date : new_date;
        return new_date;
    }


    /**
     * Same parsing as getDateData, formatted as "d MMM". With flag true the suffix markup sits
     * directly between the day and the month, with no space.
     */
    public static String getDateStartString(String date_string, boolean flag) {
        String olf_formate = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        SimpleDateFormat olf = new SimpleDateFormat(olf_formate);
        Date date = null;
        String new_date = "";
        Calendar.getInstance();
        try {
            date = olf.parse(date_string);
            String newFormat = "d MMM";
            new_date = new SimpleDateFormat(newFormat, Locale.ENGLISH).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String res_date = "";
        String date_str[] = new_date.split(" ");

        res_date = date_str[0] + "<sup><small>" + getSuffix(date_str[0]) + "</small></sup>" + date_str[1];
        new_date = flag ? res_date : new_date;
        return new_date;
    }

    /**
     * Picks the suffix from the last character only: "1" and "21" give "st", "22" gives "nd", "14"
     * gives "th", and "11" also gives "st".
     */
    public static String getSuffix(String date) {
        if (date.endsWith("1"))
            return "st";
        else if (date.endsWith("2"))
            return "nd";
        else if (date.endsWith("3"))
            return "rd";
        else
            return "th";
    }

    /**
     * Same parsing, formatted as "d MMM yyyy". With flag true the suffix follows the day and
     * spaces separate the month and year.
     */
    public static String getDateEndString(String date, boolean flag) {
        String olf_formate = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        SimpleDateFormat olf = new SimpleDateFormat(olf_formate);
        Date date1 = null;
        String new_date = "";
        try {
            date1 = olf.parse(date);
            String newFormat = "d MMM yyyy";
            new_date = new SimpleDateFormat(newFormat, Locale.ENGLISH).format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String res_date = "";
        String date_str[] = new_date.split(" ");
        res_date = date_str[0] + "<sup><small>" + getSuffix(date_str[0]) + "</small></sup> " + date_str[1] + " " + date_str[2];
        new_date = flag ? res_date : new_date;
        return new_date;
    }

    /**
     * Returns the parsed Date, or null when the string does not match the pattern. Callers must
     * handle null.
     */
    public static Date dateFormatWithTime(String dateTime) {
        String olf_formate = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        SimpleDateFormat olf = new SimpleDateFormat(olf_formate);
        Date date = null;
        try {
            date = olf.parse(dateTime);
            String newFormat = "dd-MM-yyyy HH:mm";
            new SimpleDateFormat(newFormat, Locale.ENGLISH).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Builds and shows the login popup. Social buttons appear only when the session's social
     * status is "active", and a register button appears when a registration window is open. Email
     * login starts LoginService, and its outcome arrives later through LoginReceiver, not through
     * a return value.
     */
    public void showPopUp(final Activity activity, final ThemesDB t) {
        final View v = LayoutInflater.from(activity).inflate(R.layout.activity_login_popupscreen, null);
        dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(v);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final EditText edt_email = (EditText) v.findViewById(R.id.edt_email);
        final EditText edt_password = (EditText) v.findViewById(R.id.edt_password);
        ImageView img_corner = (ImageView) v.findViewById(R.id.img_corner);
        final InternetConnectionDetector icd = new InternetConnectionDetector(activity);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        // social connect
        Button loginGoogle = (Button) v.findViewById(R.id.loginGoogle);
        Button loginLinkedin = (Button) v.findViewById(R.id.loginLinkedin);
        Button loginFacebook = (Button) v.findViewById(R.id.loginFacebook);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        LinearLayout social = (LinearLayout) v.findViewById(R.id.social);
        LinearLayout linearlayout1 = (LinearLayout) v.findViewById(R.id.linearlayout1);
        Button register = (Button) v.findViewById(R.id.register);
        if (sessionManager.getSOCIALSTATUS().equals("active")) {
            social.setVisibility(View.VISIBLE);
        } else {
            social.setVisibility(View.GONE);
        }
        // Registration LOGIc
        List<RegistrationDB> regDbs = getRegistrationDBs(event_id);
        Log.e("In hilight checkRegi:-", regDbs.size() + "");
        // Without an open registration window, the register row is hidden; otherwise the button is
        // wired to the first matching registration row.
        if (regDbs.size() == 0) {
            linearlayout1.setVisibility(View.GONE);
        } else {
            linearlayout1.setVisibility(View.VISIBLE);
            setButton(register, regDbs.get(0), getActivity(), t);
        }
        final Button login = (Button) v.findViewById(R.id.login);
        login.setTextColor(Color.WHITE);
        loginFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each social button needs connectivity. It hands off to callIntent(String), whose
                // result returns through onActivityResult with request code 2.
                if (icd.isConnectingToInternet()) {
                    callIntent("facebook");
                } else {

                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("No Internet Connection")
                            .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();
                    progress.setVisibility(View.GONE);
                }
            }
        });
        loginGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {
                    callIntent("google+");
                } else {

                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("No Internet Connection")
                            .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();
                    progress.setVisibility(View.GONE);
                }
            }
        });
        loginLinkedin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {
                    callIntent("linkedin");
                } else {

                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("No Internet Connection")
                            .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();
                    progress.setVisibility(View.GONE);
                }
            }
        });
        img_corner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView forgotPassword = (TextView) v.findViewById(R.id.forgotPassword);
        forgotPassword.setVisibility(View.VISIBLE);
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login popup closes before the forgot-password popup opens, so both are never
                // shown together.
                dialog.dismiss();
                final AlertDialog d = CommonData.showForgotPasswordPopup(getActivity());
                ImageView close = (ImageView) d.findViewById(R.id.img_corner);
                final Button login = (Button) d.findViewById(R.id.login);
                final EditText email = (EditText) d.findViewById(R.id.edt_email);
                final ProgressBarCircle progress = (ProgressBarCircle) d.findViewById(R.id.progress);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });
                login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View view = getActivity().getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        // The address is validated before any request. The request sends the
                        // session's client id, the email and event_id to the forgot-password
                        // endpoint.
                        if (!LoginActivity.isValidEmail(email.getText().toString())) {
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Error")
                                    .setContentText("Enter valid Email Id.")
                                    .show();
                        } else {
                            if (icd.isConnectingToInternet()) {
                                progress.setVisibility(View.VISIBLE);
                                RestAdapter restAdapter = new RestAdapter.Builder()
                                        .setEndpoint(getResources().getString(R.string.forgot_pasword_base))
                                        .setClient(new OkClient())
                                        .setLogLevel(RestAdapter.LogLevel.FULL)
                                        .build();

                                API api = restAdapter.create(API.class);
                                Log.e("FORGOT PASSWRD EVENT ID", "CLIENT ID " + sessionManager.getCLIENTID() + "\nEMAIL" + email.getText().toString() + " event_id " + event_id);

                                api.forgotPasswordTestWithEventId(sessionManager.getCLIENTID(), email.getText().toString(), event_id, new Callback<LoginResponse>() {
                                    @Override
                                    public void success(LoginResponse resp, Response response) {
                                        // The server's status string picks the dialog title, and a
                                        // "Thank You" title is shown as "Please Note". The popup
                                        // closes only on a server reply; on a network failure it
                                        // stays open so the user can retry.
                                        if (resp.status.equals("Success"))
                                            BCCMOptionsFragment.showPopUp("Thank You", resp.message, getActivity(), t);
                                        else
                                            BCCMOptionsFragment.showPopUp("Error", resp.message, getActivity(), t);
                                        progress.setVisibility(View.GONE);
                                        d.dismiss();
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        progress.setVisibility(View.GONE);
                                        BCCMOptionsFragment.showPopUp("Error", "Please try again.", getActivity(), t);
                                    }
                                });
                            } else {

                                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText("No Internet Connection")
                                        .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                                        .show();
                            }
                        }

                    }
                });
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                View view = activity.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                if (icd.isConnectingToInternet()) {
                    final String emailS = edt_email.getText().toString();
                    final String pass = edt_password.getText().toString();

                    // Registered only on the first click, so repeated attempts reuse one receiver
                    // until onDestroy unregisters it.
                    if (loginReceiver == null) {
                        loginReceiver = new LoginReceiver();
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("LOGIN_ACTION");
                        activity.registerReceiver(loginReceiver, intentFilter);
                    }

                    Log.e("LOGIN", (!LoginActivity.isValidEmail(emailS)) + "---" + (!LoginActivity.isValidPassword(pass)));
                    Log.e("LOGIN", "---" + loggedIn);

                    if (LoginActivity.isValidEmail(emailS) || LoginActivity.isValidPassword(pass)) {
                        // A device token is required before logging in
                        if (sessionManager.getDeviceToken().isEmpty()) {
                            new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Retry")
                                    .setContentText("We are sorry, there seems to be a technical issue. " +
                                            "Please close the application and try again.")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            activity.finishAffinity();
                                        }
                                    }).show();

                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progress.setVisibility(View.VISIBLE);
                                    // loggedIn and received are cleared before the service starts,
                                    // so LoginReceiver processes the broadcast this attempt
                                    // produces.
                                    loggedIn = false;
                                    received = false;
                                    Log.e("LOGIN SERVICE", " calling .........");
                                    Intent intent = new Intent(activity, LoginService.class);
                                    intent.putExtra("email", emailS);
                                    intent.putExtra("pass", pass);
                                    activity.startService(intent);
                                }
                            });
                        }

                    } else {
                        new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Error")
                                .setContentText("Enter valid Email Id and password")
                                .show();
                        progress.setVisibility(View.GONE);
                    }


                } else {
                    new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("No Internet Connection")
                            .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();
                    progress.setVisibility(View.GONE);
                }
            }
        });

        // Resizes after a 30 ms delay so it applies once the dialog window exists. Width is the
        // screen width minus an eighth and height the screen height minus a quarter, so 1080×1920
        // gives 945×1440.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                int width1 = metrics.widthPixels;
                int height1 = metrics.heightPixels;
                System.out.println("@Size ---- " + width1 + " * " + height1);
                Display display = activity.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                lp.width = width1 - (width1 / 8);
                Double d = height1 / 4.00;
                Integer i = d.intValue();
                lp.height = height1 - i;
                dialog.getWindow().setAttributes(lp);

            }
        }, 30);
        // Touches outside cannot close the popup; only the corner image or a successful login
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Runs after any successful login. It closes the popup, may toast points to a new user on a
     * leaderboard event, then checks access. With access and no RSVP prompt it stores this event's
     * user id in the session and opens the event. With a pending RSVP it reveals the host logout
     * icon so the user can answer first. Without access the button becomes "Back".
     */
    private void checkANdProceed() {
        if (dialog != null) {
            dialog.cancel();
        }
        if (sessionManager.getNEWUSER().equalsIgnoreCase("true")) {
            if (isLeaderBoard) {
                Toast.makeText(getActivity(), "You earned 10 points", Toast.LENGTH_SHORT).show();
            }
        }
        // check for access
        if (hasAccess()) {
            // Check for RSVP
            boolean check = checkRSVP();
            if (!check) {

                List<UserInfoDB> dbs = UserInfoDB.find(UserInfoDB.class, "event_id = ?", event_id + "");
                if (dbs.size() > 0) {
                    sessionManager.setUserId(dbs.get(0).userId);
                }
                proceed();
            } else {
                logout.setVisibility(View.VISIBLE);
            }
        } else {
            available = false;
            confirm_button.setText("Back");
        }
    }


    private void proceed() {
        callActivity(event_id, theme_id);
    }

    /**
     * Both extra keys carry the app name as a suffix, so only broadcasts built with the same keys
     * are read. The first broadcast stops LoginService. Success continues to checkANdProceed;
     * failure clears the stored credentials and shows the server message.
     */
    private class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                final String loginStatus = intent.getStringExtra("loginStatus" + getResources().getString(R.string.app_name));
                final String loginMessage = intent.getStringExtra("loginResponse" + getResources().getString(R.string.app_name));
                Log.e("LoginReceiver:: ", "--" + loginStatus + "  " + loginMessage);
                Log.e("LoginReceiver:: ", "--" + loggedIn + "----");
                Log.e("LoginReceir received:: ", "--" + received + "--");
                if (!received) {
                    received = true;
                    getActivity().stopService(new Intent(getActivity(), LoginService.class));
                    if (!loggedIn) {
                        Log.e("LoginReceiver:: ", "--" + loggedIn + "Found");

                        if (loginStatus.equalsIgnoreCase("Success")) {
                            loggedIn = true;
                            Toast.makeText(getActivity(), "Logged in successfully.", Toast.LENGTH_SHORT).show();
                            checkANdProceed();
                        } else {
                            loggedIn = false;
                            // reset session manager
                            sessionManager.setAuthenticationToken("");
                            sessionManager.setSecretKey("");
                            sessionManager.setKey("");
                            sessionManager.setUserId("");
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Error")
                                    .setContentText(loginMessage)
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            // Dismissing the error re-arms received so that the
                                            // next login attempt's broadcast is handled.
                                            received = false;
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    }).show();
                            progress.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sessionManager != null) {
            checkRSVP();

            if ((!sessionManager.getKEY().isEmpty()) && (!sessionManager.getAuthenticationToken().isEmpty())) {
                Log.e("In resume:", "logged In");
                loggedIn = true;
                boolean avail = hasAccess();
                if (avail) {
                    available = true;
                    confirm_button.setText("Continue");
                } else {
                    isOpened = checkRegistration(getActivity(), t, isOpened, event_id);
                    available = false;
                    confirm_button.setText("Back");
                }
            } else {
                Log.e("In resume:", "Not logged In");
                loggedIn = false;
                if ("login_after_splash".equalsIgnoreCase("yes")) {
                    Log.e("Login after splash:", "YES");
                    getActivity().finish();
                }

            }
        }
        // eDate is null when the start time was missing or unparseable, so the countdown is
        // refreshed only when a start date exists.
        if (eDate != null) {
            printDifference(getCurrentDate(), eDate);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered from the same activity that registered it, and the field is cleared so a
        // new instance starts without a receiver.
        if (loginReceiver != null) {
            getActivity().unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Applies theme colors to a button: text from button_content_color, and a background fill from
     * button_color when the background is a ShapeDrawable or GradientDrawable. Other drawable
     * types keep their color.
     */
    public void setButton(Button button) {
        button.setTextColor(Color.parseColor(t.button_content_color));
        Drawable background = button.getBackground();
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background).getPaint().setColor(Color.parseColor(t.button_color));
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(Color.parseColor(t.button_color));
        }
    }

    /**
     * The click target depends on regDbs.registration. "quarafen" opens reg_url in the in-app
     * WebView, and "external" opens external_reg_url in an outside browser. An empty value or any
     * other value does nothing.
     */
    public static void setButton(Button button, final RegistrationDB regDbs, final Activity activity, final ThemesDB t) {
        // Registration buttons always get white text regardless of the theme.
        button.setTextColor(Color.WHITE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegistrationDB regdb = regDbs;
                if (!regdb.registration.isEmpty()) {
                    if (regdb.registration.equals("quarafen")) {
                        String str = regdb.reg_url;
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra(WebViewActivity.EXTRA_URL, str);
                        activity.startActivity(intent);
                    } else if (regdb.registration.equals("external")) {
                        String str = regdb.external_reg_url;
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
                        activity.startActivity(browserIntent);
                    }
                }
            }
        });
    }

    /**
     * Splits the millisecond gap into days, hours and minutes by repeated division and remainder.
     * For 2 d 5 h 37 min (193,020,000 ms) the views show 0,2 / 0,5 / 3,7. Days of 100 or more put
     * more than one digit in day1, e.g. 123 days shows "12" and "3". A gap of zero or less hides
     * the countdown.
     */
    public void printDifference(Date startDate, Date endDate) {

        //milliseconds
        long different = endDate.getTime() - startDate.getTime();
        if (different > 0) {


            System.out.println("@NEW 2 startDate : " + startDate);
            System.out.println("@NEW 3 endDate : " + endDate);
            System.out.println("@NEW 4 different : " + different);

            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;
            long hoursInMilli = minutesInMilli * 60;
            long daysInMilli = hoursInMilli * 24;

            long elapsedDays = different / daysInMilli;
            different = different % daysInMilli;

            long elapsedHours = different / hoursInMilli;
            different = different % hoursInMilli;

            long elapsedMinutes = different / minutesInMilli;
            different = different % minutesInMilli;

            long elapsedSeconds = different / secondsInMilli;

            Log.e("@FINAL 1 D ", elapsedDays / 10 + "");
            Log.e("@FINAL 2 D ", elapsedDays % 10 + "");
            Log.e("@FINAL 3 H ", elapsedHours / 10 + "");
            Log.e("@FINAL 4 H ", elapsedHours % 10 + "");
            Log.e("@FINAL 5 M ", elapsedMinutes / 10 + "");
            Log.e("@FINAL 6 M ", elapsedMinutes % 10 + "");

            day1.setText("" + elapsedDays / 10);
            days.setText("" + elapsedDays % 10);
            hours.setText("" + elapsedHours / 10);
            hours1.setText("" + elapsedHours % 10);
            min.setText("" + elapsedMinutes / 10);
            mins.setText("" + elapsedMinutes % 10);
        } else countdown.setVisibility(View.GONE);
    }

    /**
     * Returns the same instant as new Date(); the calendar fields are read only for the log line.
     */
    private Date getCurrentDate() {
        Calendar now = Calendar.getInstance();

        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1; // Note: zero based!
        int day = now.get(Calendar.DAY_OF_MONTH);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);
        int millis = now.get(Calendar.MILLISECOND);

        Log.e("Date", "@NEW 1 Y " + year + " M " + month + " D " + day + " H " + hour + " M " + minute + " S " + second + " ML " + millis);
        Date sDate = now.getTime();
        return sDate;
    }

    /**
     * Opens social login for the named provider with request code 2 and sets isSocial so that
     * onActivityResult accepts the result. This overload is separate from the no-argument
     * callIntent, which opens the event screen.
     */
    public void callIntent(String which) {
        isSocial = true;
        Intent intent = new Intent(getActivity(), SocialLoginActivity.class);
        intent.putExtra("which", which);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("In AgendaDetail::", " Inside Result..... ");
        Log.e("In AgendaDetail::", " Inside ResultCode..... " + resultCode);
        Log.e("In AgendaDetail::", " Inside RequestCode::" + requestCode);
        Log.e("In AgendaDetail::", " Inside isSocial::" + isSocial);
        if (isSocial) {
            if (requestCode == 2) {
                try {
                    if (sessionManager.isLINKEDIN()) {
                        sessionManager.setLINKEDIN(false);
                        isSocial = false;
                        checkANdProceed();
                    }
                    String status = data.getStringExtra("status" + getResources().getString(R.string.app_name));
                    Log.e("In onActivityResult::", " Inside Status::" + status);
                    if (status.equals("success")) {
                        isSocial = false;
                        checkANdProceed();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Shows a themed notice dialog with the theme's bar color on the header and its button colors
     * on OK, and a "Thank You" title shown as "Please Note". After 30 ms the window is sized to
     * the screen width minus 100 px and the height divided by 2.5, so a 1920 px screen gives 768
     * px.
     */
    public static void showPopUp(String pageTitle, String item, final Activity activity, ThemesDB t) {
        View v = LayoutInflater.from(activity).inflate(R.layout.notes_popup, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(v);
        TextView desc = (TextView) v.findViewById(R.id.text);
        TextView title = (TextView) v.findViewById(R.id.title);
        desc.setTextColor(Color.parseColor("#000000"));

        Button b = (Button) v.findViewById(R.id.ok);
        Drawable background1 = b.getBackground();
        if (background1 instanceof ShapeDrawable) {
            ((ShapeDrawable) background1).getPaint().setColor(Color.parseColor(t.button_color));
        } else if (background1 instanceof GradientDrawable) {
            ((GradientDrawable) background1).setColor(Color.parseColor(t.button_color));
        }
        b.setTextColor(Color.parseColor(t.button_content_color));

        RelativeLayout header = (RelativeLayout) v.findViewById(R.id.header);
        header.setBackgroundColor(Color.parseColor(t.bar_color));

        if (pageTitle.equalsIgnoreCase("Thank You"))
            title.setText("Please Note");
        else
            title.setText(pageTitle);
        desc.setText(item);

        // OK is the only way to close the dialog, because outside touches are disabled below.
        v.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                int width1 = metrics.widthPixels;
                int height1 = metrics.heightPixels;
                System.out.println("@Size ---- " + width1 + " * " + height1);
                Display display = activity.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                lp.width = width1 - 100;
                Double d = height1 / 2.50;
                Integer i = d.intValue();
                // The value logged here is the remaining height, while lp.height receives i
                // itself.
                System.out.println("@Size ---- " + (height1 - i));
                lp.height = i;
                dialog.getWindow().setAttributes(lp);

            }
        }, 30);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
