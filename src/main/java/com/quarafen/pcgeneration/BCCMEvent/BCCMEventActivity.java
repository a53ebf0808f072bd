/*
 * Hosts one event's screen: a themed toolbar, a left drawer of the event's menu entries, and one
 * fragment container that each feature screen replaces in turn. onCreate reads the event and theme
 * ids from the launch intent, paints colours from the ThemesDB row and builds the drawer. It then
 * routes any notification extras through getNotificationData, and shows the options fragment when
 * nothing was loaded. Drawer taps, notification pages and post-login resumes mostly end in
 * selectFragment, which maps an EventIconsDB name to a fragment and pushes it on the framework
 * back stack. Entries that need a session open a login popup; LoginReceiver (email login) or
 * onActivityResult (social login) then calls checkANdProceed to reopen the tapped entry. Logout
 * calls the server, wipes the per-user tables, and then either pops back to the root screen or
 * leaves the activity.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.zxing.integration.android.IntentIntegrator;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.NavAdapter;
import com.quarafen.pcgeneration.CommonUse.MyListView;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.pcgeneration.DataBase.AnalyticsDB;
import com.quarafen.pcgeneration.DataBase.EventIconsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.FavoriteInviteeDB;
import com.quarafen.pcgeneration.DataBase.FeedbacksDB;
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
import com.quarafen.pcgeneration.DataBase.UserNotesDB;
import com.quarafen.pcgeneration.DataBase.UserPollDB;
import com.quarafen.pcgeneration.DataBase.UserQuizDB;
import com.quarafen.pcgeneration.Global;
import com.quarafen.pcgeneration.Login.LoginActivity;
import com.quarafen.pcgeneration.Login.LoginService;
import com.quarafen.pcgeneration.Login.SocialLoginActivity;
import com.quarafen.pcgeneration.Model.ListMenu;
import com.quarafen.pcgeneration.Model.LoginResponse;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.Collections;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class BCCMEventActivity extends AppCompatActivity {

    /**
     * The login popup built by showPopUp; the close icon, the forgot-password link and
     * checkANdProceed dismiss it through this field.
     */
    AlertDialog dialog;
    CleverTapAPI ct;
    DrawerLayout dLayout;
    ScrollView slideLayout;
    public static String evId = "";
    public static String tmId = "";
    MyListView slideList;
    TextView logout;
    NavAdapter adapter;
    /**
     * Static so that the static showOptionsScreen listener can make the bell visible again; it
     * holds the view bound by the instance whose onCreate ran most recently.
     */
    static ImageView notification;
    /**
     * Unread badge next to the bell; setNotificationCount and checkANdProceed write its text, and
     * opening the notification screen hides it.
     */
    TextView unreadCount;
    Intent intent;
    /**
     * Event id from the launch extra "EventsDB Id"; the id field holds the same value and queries
     * use either one. This is the value stored with sessionManager.setEVENTID.
     */
    String event_id;
    ThemesDB t;
    RelativeLayout rel;
    RelativeLayout fragmentLayout;
    ScrollView leftLayout;
    Toolbar toolbar;
    ProgressBarCircle progress;
    boolean called = false;
    /**
     * Set when LoginReceiver acts on a broadcast and cleared again on failure and before each
     * LoginService start, so each login attempt reaches checkANdProceed at most once.
     */
    boolean loggedIn = false;
    LoginReceiver loginReceiver;
    /**
     * First-broadcast guard for LoginReceiver; it is reset when a login attempt starts and when
     * the user confirms the login error dialog.
     */
    boolean received = false;
    /**
     * True when the event has a leaderboard entry whose menu_visibilty is 'active';
     * checkANdProceed uses it to announce points to a new user.
     */
    boolean isLeaderBoard = false;
    /**
     * True only while selectFragment runs for a drawer tap or a post-login resume; it adds
     * from=click to the attendees bundle, and selectFragment clears it at its end.
     */
    boolean clicked = false;
    /**
     * The drawer entry tapped last. It is kept so that checkANdProceed can open it once a login
     * started from the popup succeeds.
     */
    EventIconsDB item;
    /**
     * Marks that a SocialLoginActivity result is expected; onActivityResult ignores request code 2
     * unless this is set.
     */
    boolean isSocial = false;
    /**
     * Set by getNotificationData once it has put a fragment in the container, so that onCreate
     * skips its default options screen.
     */
    boolean isLoaded = false;
    String id;
    View view;
    RelativeLayout logoutLay;
    /**
     * Static and shared with showOptionsScreen; onCreate and getNotificationData each replace it
     * with a new SessionManager for this activity.
     */
    static SessionManager sessionManager;

    /**
     * Rebuilt on every logoutCall together with restAdapter; the forgot-password flow builds its
     * own local pair instead.
     */
    private API api;
    RestAdapter restAdapter;
    ImageView bg;
    /**
     * The empty-string prefix turns a missing "Theme Id" extra into the text "null", and the
     * ThemesDB lookup in onCreate then searches for that text.
     */
    String theme_id;
    List<ListMenu> list;

    /**
     * The activity is brought back with a new intent, for example from a notification, and the
     * same routing as at launch runs on it. The intent field still holds the launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getNotificationData(intent);
    }

    /**
     * Routes a launch or notification intent. A logged-in user gets the notification record marked
     * as opened and is sent to the requested page through proceedFromNotification. A guest goes to
     * the login screen, to a short list of pages, or to the highlight screen, depending on the
     * session and the event's login_at value. Any exception, such as an empty lookup list, is
     * printed and swallowed, so isLoaded stays false and onCreate falls back to the options
     * screen.
     */
    private void getNotificationData(Intent intent) {
        try {
            String page = intent.getStringExtra("page");
            final String eventId = intent.getStringExtra("EventsDB Id");
            // Copies the notification's event id and that event's theme into the stored launch
            // intent, so later reads of the intent field see this event. When onCreate makes the
            // call, the field and the argument are the same object.
            if (BCCMEventActivity.this.intent != null) {
                BCCMEventActivity.this.intent.putExtra("EventsDB Id", eventId);
                List<EventsDB> events = EventsDB.find(EventsDB.class, "p_id=?", eventId);
                // Expects an EventsDB row for the id; an empty list throws here and the catch at
                // the end of the method ends the routing.
                EventsDB event = events.get(0);
                BCCMEventActivity.this.intent.putExtra("Theme Id", event.theme_id);

            }
            String time = intent.getStringExtra("time");
            sessionManager = new SessionManager(BCCMEventActivity.this);
            String notification_id = intent.getStringExtra("notification_id");
            // A user counts as logged in only when both the auth token and the key are non-empty.
            // Chat notifications skip the record update below.
            if (!sessionManager.getAuthenticationToken().isEmpty() && !sessionManager.getKEY().isEmpty()) {
                if (!page.equals("chat")) {
                    // Looks the stored notification up by notification id and event; only the
                    // first match is updated.
                    List<InviteeNotificationsDB> notificationbs = InviteeNotificationsDB.find(InviteeNotificationsDB.class, "notification_id=? AND event_id=?", notification_id, eventId);
                    if (notificationbs.size() > 0) {
                        InviteeNotificationsDB inviteeNotification = InviteeNotificationsDB.findById(InviteeNotificationsDB.class, notificationbs.get(0).getId());
                        // Marking the record opened removes it from the badge, because
                        // setNotificationCount counts rows whose open is 'false'. The record is
                        // also stamped with the user id from the event's first UserInfoDB row.
                        inviteeNotification.status = "Pending";
                        inviteeNotification.unread = "false";
                        inviteeNotification.open = "true";
                        List<UserInfoDB> dbs = UserInfoDB.find(UserInfoDB.class, "event_id = ?", "" + eventId);
                        inviteeNotification.inviteeId = dbs.get(0).userId;
                        inviteeNotification.save();
                        // Badge refresh and alarm reset run in their own try, so an error there is
                        // logged and the page routing below still runs.
                        try {
                            setNotificationCount();
                            AlarmManagerBroadcastReceiver.resetAlarm(BCCMEventActivity.this);
                        } catch (Exception e) {
                            Log.e("In select", "-- Alarm exception");
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Guest path: both credentials are empty. When exactly one of them is set, neither
            // this test nor the logged-in test above passes, and the final else branch handles the
            // intent as logged in.
            if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
                Log.e("In Intent Activity", "Not Logged in--" + sessionManager.getLOGIN_AFTER_SPLASH());
                // With LOGIN_AFTER_SPLASH set to "yes" the guest is sent to LoginActivity; this
                // activity is not finished, so it stays below the login screen.
                if (sessionManager.getLOGIN_AFTER_SPLASH().equalsIgnoreCase("yes")) {
                    Log.e("In Intent Activity", "Aftersplash yes...");
                    Intent loginIntent = new Intent(BCCMEventActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    Log.e("In Intent Activity", "Aftersplash no...");
                    // Guests may browse only when the event, matched here by the launch id field
                    // rather than the notification's eventId, has login_at 'Before Interaction'.
                    List<EventsDB> list = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", id);
                    if (list.size() > 0) {
                        Bundle bundle;
                        if (page != null) {
                            Log.e("In Intent Activity", "page..." + page);
                            bundle = new Bundle();
                            Fragment fragment;
                            FragmentTransaction transaction;
                            // Each label maps to the EventIconsDB name of its page and opens the
                            // first matching entry through selectFragment. Labels not listed here,
                            // such as Poll or Quiz, fall to default and show the options screen.
                            switch (page) {
                                case "Agenda":
                                    List<EventIconsDB> listagendas = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "agendas", eventId);
                                    selectFragment(listagendas.get(0));
                                    break;
                                case "Speaker":
                                    List<EventIconsDB> listspeakers = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "speakers", eventId);
                                    selectFragment(listspeakers.get(0));
                                    break;
                                case "Sponsor":
                                    List<EventIconsDB> listsponsors = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "sponsors", eventId);
                                    selectFragment(listsponsors.get(0));
                                    break;
                                case "Exhibitor":
                                    List<EventIconsDB> listexhibitors = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "exhibitors", eventId);
                                    selectFragment(listexhibitors.get(0));
                                    break;
                                case "FAQ":
                                    List<EventIconsDB> listfaqs = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "faqs", eventId);
                                    selectFragment(listfaqs.get(0));
                                    break;
                                case "About":
                                    List<EventIconsDB> listabouts = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "abouts", eventId);
                                    selectFragment(listabouts.get(0));
                                    break;
                                case "Award":
                                    List<EventIconsDB> listawards = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "awards", eventId);
                                    selectFragment(listawards.get(0));
                                    break;
                                case "Contact":
                                    List<EventIconsDB> listcontacts = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "contacts", eventId);
                                    selectFragment(listcontacts.get(0));
                                    break;
                                case "Gallery":
                                    List<EventIconsDB> listgalleries = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "galleries", eventId);
                                    selectFragment(listgalleries.get(0));
                                    break;
                                case "Note":
                                    List<EventIconsDB> listnotes = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "notes", eventId);
                                    selectFragment(listnotes.get(0));
                                    break;
                                case "Venue":
                                    List<EventIconsDB> listvenue = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "venue", eventId);
                                    selectFragment(listvenue.get(0));
                                    break;
                                case "Custom Page1":
                                    List<EventIconsDB> listcustom_page1s = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "custom_page1s", eventId);
                                    selectFragment(listcustom_page1s.get(0));
                                    break;
                                case "Custom Page2":
                                    List<EventIconsDB> listcustom_page2s = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "custom_page2s", eventId);
                                    selectFragment(listcustom_page2s.get(0));
                                    break;
                                case "Custom Page3":
                                    List<EventIconsDB> listcustom_page3s = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "custom_page3s", eventId);
                                    selectFragment(listcustom_page3s.get(0));
                                    break;
                                case "Custom Page4":
                                    List<EventIconsDB> listcustom_page4s = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "custom_page4s", eventId);
                                    selectFragment(listcustom_page4s.get(0));
                                    break;
                                case "Custom Page5":
                                    List<EventIconsDB> listcustom_page5s = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "custom_page5s", eventId);
                                    selectFragment(listcustom_page5s.get(0));
                                    break;
                                // Emergency Exit has no icon lookup; its fragment receives
                                // event_id and that event's theme_id directly and opens with the
                                // enter and exit animations.
                                case "Emergency Exit":
                                    fragment = new EmergencyExitFragment();
                                    bundle = new Bundle();
                                    bundle.putString("event_id", eventId);
                                    List<EventsDB> ldb = EventsDB.find(EventsDB.class, "p_id=?", eventId);
                                    bundle.putString("theme_id", ldb.get(0).theme_id);
                                    fragment.setArguments(bundle);
                                    FragmentManager fragmentManager = getFragmentManager();
                                    transaction = fragmentManager.beginTransaction();
                                    transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMAbout").commit();
                                    break;
                                default:
                                    Log.e("In Activity::", "default");
                                    fragment = new BCCMOptionsFragment();
                                    fragmentManager = getFragmentManager();
                                    transaction = fragmentManager.beginTransaction();
                                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMSummary").commit();
                            }
                            // isLoaded is set for every page label, including default, because
                            // each case has placed a fragment or asked selectFragment to place
                            // one.
                            isLoaded = true;
                        } else {
                            Log.e("In Activity::", "page null");
                            Fragment fragment = new BCCMOptionsFragment();
                            FragmentManager fragmentManager = getFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMSummary").commit();
                            isLoaded = true;
                        }
                    } else {
                        // When the event's login_at is 'After Highlight', the guest is sent to
                        // HighlightActivity with the event and theme extras and this activity
                        // finishes. With neither login_at value nothing is loaded here, and
                        // onCreate shows the options screen.
                        List<EventsDB> list2 = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "After Highlight", event_id);
                        Log.e("In Activity::", "Not Logged In");
                        Log.e("In Activity::", "Size of After Highlight " + list2.size());
                        if (list2.size() > 0) {
                            Intent highlightIntent = new Intent(BCCMEventActivity.this, HighlightActivity.class);
                            List<EventsDB> listH = EventsDB.find(EventsDB.class, "p_id=?", eventId);
                            highlightIntent.putExtra("EventsDB Id", "" + listH.get(0).pId);
                            highlightIntent.putExtra("Theme Id", listH.get(0).theme_id);
                            startActivity(highlightIntent);
                            finish();
                        }

                    }
                }
            } else {
                Log.e("In Intent Activity", "Logged in");
                // For a logged-in user only a non-empty page label triggers navigation; isLoaded
                // is set after the call whatever the label was.
                if (page != null && !page.isEmpty()) {
                    Log.e("In Intent Activity", "Calling selct");
                    proceedFromNotification(intent, page, eventId, time);
                    isLoaded = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logged-in counterpart of the guest switch, mapping a notification page label to a screen.
     * Most labels resolve to the first EventIconsDB row with the matching name and go through
     * selectFragment, so that entry's active status and page title apply. Chat, Invitee and
     * Emergency Exit build their fragments here. An unlisted label does nothing, and time is only
     * logged.
     */
    private void proceedFromNotification(Intent intent, String page, String eventId, String time) {
        Log.e("In Intent Activity", "" + page);
        Log.e("In Intent Activity", "" + eventId);
        Log.e("In Intent Activity", "" + time);

        Bundle bundle = new Bundle();

        Fragment fragment;
        FragmentTransaction transaction;
        switch (page) {
            case "chat":
                // The chat opens with the sender of the notification as its user_id; member_ids is
                // read only to be logged.
                String sender_id = intent.getStringExtra("sender_id");
                String member_ids = intent.getStringExtra("member_ids");
                Log.e("In Intent Options", "" + sender_id);
                bundle.putString("user_id", sender_id);
                bundle.putString("title", "Chat ");
                Log.e("In Intent Options", "" + member_ids);
                fragment = new ChatFragment();
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = getFragmentManager();
                transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                transaction.replace(R.id.fragmentLayout, fragment)
                        .addToBackStack("BCCMAttendees").commit();
                // The session's added flag is cleared each time a chat is opened from a
                // notification.
                sessionManager.setIsAdded(false);
                break;
            case "Agenda":
                // Each lookup takes the first entry with that name; an event without it makes
                // get(0) throw out of this method and into the caller's catch.
                List<EventIconsDB> listagendas = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "agendas", eventId);
                selectFragment(listagendas.get(0));
                break;
            case "Speaker":
                List<EventIconsDB> listspeakers = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "speakers", eventId);
                selectFragment(listspeakers.get(0));
                break;
            case "My Favorite":
                List<EventIconsDB> listFavorite = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "favourites", eventId);
                selectFragment(listFavorite.get(0));
                break;
            case "Sponsor":
                List<EventIconsDB> listsponsors = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "sponsors", eventId);
                selectFragment(listsponsors.get(0));
                break;
            case "Exhibitor":
                List<EventIconsDB> listexhibitors = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "exhibitors", eventId);
                selectFragment(listexhibitors.get(0));
                break;
            case "Poll":
                List<EventIconsDB> listpolls = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "polls", eventId);
                selectFragment(listpolls.get(0));
                break;
            case "Feedback":
                List<EventIconsDB> listfeedbacks = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "feedbacks", eventId);
                selectFragment(listfeedbacks.get(0));
                break;
            case "My Travel":
                List<EventIconsDB> listMyTravel = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "my_travels", event_id);
                selectFragment(listMyTravel.get(0));
                break;
            case "Quiz":
                List<EventIconsDB> listquizzes = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "quizzes", eventId);
                selectFragment(listquizzes.get(0));
                break;
            case "Q&A":
                List<EventIconsDB> listqna = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "qnas", event_id);
                selectFragment(listqna.get(0));
                break;
            case "Profile":
                List<EventIconsDB> listmy_profile = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "my_profile", eventId);
                selectFragment(listmy_profile.get(0));
                break;
            case "Leaderboard":
                List<EventIconsDB> listleaderboard = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "leaderboard", eventId);
                selectFragment(listleaderboard.get(0));
                break;
            case "FAQ":
                List<EventIconsDB> listfaqs = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "faqs", event_id);
                selectFragment(listfaqs.get(0));
                break;
            case "About":
                List<EventIconsDB> listabouts = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "abouts", eventId);
                selectFragment(listabouts.get(0));
                break;
            case "Conversation":
                List<EventIconsDB> listconversations = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "conversations", eventId);
                selectFragment(listconversations.get(0));
                break;
            case "E-Kit":
                List<EventIconsDB> liste_kits = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "e_kits", eventId);
                selectFragment(liste_kits.get(0));
                break;
            case "Award":
                List<EventIconsDB> listawards = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "awards", eventId);
                selectFragment(listawards.get(0));
                break;
            case "Contact":
                List<EventIconsDB> listcontacts = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "contacts", eventId);
                selectFragment(listcontacts.get(0));
                break;
            case "Gallery":
                List<EventIconsDB> listgalleries = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "galleries", eventId);
                selectFragment(listgalleries.get(0));
                break;
            case "Note":
                List<EventIconsDB> listnotes = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "notes", eventId);
                selectFragment(listnotes.get(0));
                break;
            case "QR code":
                List<EventIconsDB> listqr = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "qr_code", eventId);
                selectFragment(listqr.get(0));
                break;
            case "Venue":
                List<EventIconsDB> listvenue = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "venue", eventId);
                selectFragment(listvenue.get(0));
                break;
            // Invitee opens the attendee list directly with the title Invitees, so the bundle
            // never carries the from=click flag that selectFragment may add.
            case "Invitee":
                bundle.putString("title", "Invitees");
                fragment = new AttendeesBCCMFragment();
                fragment.setArguments(bundle);
                fragmentManager = getFragmentManager();
                transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMAttendees").commit();
                break;
            case "Custom Page1":
                List<EventIconsDB> listcustom_page1s = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "custom_page1s", eventId);
                selectFragment(listcustom_page1s.get(0));
                break;
            case "Custom Page2":
                List<EventIconsDB> listcustom_page2s = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "custom_page2s", eventId);
                selectFragment(listcustom_page2s.get(0));
                break;
            case "Custom Page3":
                List<EventIconsDB> listcustom_page3s = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "custom_page3s", eventId);
                selectFragment(listcustom_page3s.get(0));
                break;
            case "Custom Page4":
                List<EventIconsDB> listcustom_page4s = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "custom_page4s", eventId);
                selectFragment(listcustom_page4s.get(0));
                break;
            case "Custom Page5":
                List<EventIconsDB> listcustom_page5s = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "custom_page5s", eventId);
                selectFragment(listcustom_page5s.get(0));
                break;
            // Same construction as the guest Emergency Exit case: the fragment gets the event id
            // and that event's theme id instead of a page title.
            case "Emergency Exit":
                fragment = new EmergencyExitFragment();
                bundle = new Bundle();
                bundle.putString("event_id", eventId);
                List<EventsDB> ldb = EventsDB.find(EventsDB.class, "p_id=?", eventId);
                bundle.putString("theme_id", ldb.get(0).theme_id);
                fragment.setArguments(bundle);
                fragmentManager = getFragmentManager();
                transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMAbout").commit();
                break;
        }
    }

    /**
     * The order of steps matters. Window features must be requested before setContentView, and the
     * theme row must be read before buildDrawer colours the drawer. The bell and badge must be
     * bound before getNotificationData, because selectFragment and setNotificationCount both write
     * to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full-screen flag together with the missing title bar above; the layout's own toolbar
        // takes the place of the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bccm_event);
        // Asked at launch; if the user grants storage, onRequestPermissionsResult restarts this
        // activity.
        askForStoragePermission();
        slideLayout = (ScrollView) findViewById(R.id.leftLayout);
        slideList = (MyListView) findViewById(R.id.slideList);
        dLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        rel = (RelativeLayout) findViewById(R.id.rel);
        fragmentLayout = (RelativeLayout) findViewById(R.id.fragmentLayout);
        leftLayout = (ScrollView) findViewById(R.id.leftLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        bg = (ImageView) findViewById(R.id.bg);
        view = (View) findViewById(R.id.view);


        // The application object keeps this activity's support fragment manager; the screens here
        // are pushed on the framework manager from getFragmentManager instead.
        Global global = (Global) getApplicationContext();
        global.fm = getSupportFragmentManager();

        intent = getIntent();
        // id and event_id both come from the same "EventsDB Id" extra.
        id = intent.getStringExtra("EventsDB Id");
        event_id = intent.getStringExtra("EventsDB Id");
        sessionManager = new SessionManager(BCCMEventActivity.this);
        theme_id = "" + intent.getStringExtra("Theme Id");
        Log.e("Extra id before intent", "" + id);
        List<ThemesDB> themes = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Activity theme_id id", "" + theme_id);
        Log.e("Activity Theme Size::", "" + themes.size());
        // themes.get(0) requires a ThemesDB row for theme_id; without one, onCreate throws.
        t = themes.get(0);
        Log.e("Activity Theme Size::", "Path " + t.skin_image);

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so each
        // theme colour used here must be in a form it accepts, such as #RRGGBB.
        toolbar.setBackgroundColor(Color.parseColor(t.bar_color));
        rel.setBackgroundColor(Color.parseColor(t.bar_color));
        leftLayout.setBackgroundColor(Color.parseColor(t.drawer_menu_back_color));
        Log.e("Activity Theme Size::", "Drawer menu bg " + t.drawer_menu_back_color);
        view.setBackgroundColor(Color.parseColor(t.bar_color));
        if (!t.skin_image.equals("")) {
            CommonData.initUiv(BCCMEventActivity.this).displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));

        }

        // Only an active leaderboard menu entry counts; the result sets isLeaderBoard for the
        // points message in checkANdProceed.
        List<EventIconsDB> icones = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?" +
                " AND menu_visibilty=?", "" + event_id, "leaderboard", "active");
        if (icones.size() > 0) {
            isLeaderBoard = true;
        }

        // Stores the current event id in the session so that screens opened from here can read it.
        sessionManager.setEVENTID(event_id);

        buildDrawer();
        notification = (ImageView) findViewById(R.id.notification);
        unreadCount = (TextView) findViewById(R.id.unreadCount);
        // Fills the badge before any routing, so it starts from the unread rows already in the
        // database.
        setNotificationCount();
        // Opens the notification list and hides the bell and badge while it shows; selectFragment,
        // onBackPressed and showOptionsScreen make the bell visible again.
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sessionManager.setIsChat(false);
                Fragment fragment = new BCCMNotificationFragment();
                FragmentManager fragmentManager = getFragmentManager();
                notification.setVisibility(View.GONE);
                unreadCount.setVisibility(View.GONE);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BECAbout").commit();
            }
        });

        // Handles the launch intent's extras; if that placed a fragment, isLoaded is true and the
        // default below is skipped.
        getNotificationData(intent);

        Log.e("In EventActivity:", "Before Loading:-" + isLoaded + "--");
        // The options screen is added to the back stack as its root entry; onBackPressed,
        // logoutCall and showOptionsScreen count on it being entry one.
        if (!isLoaded) {
            Fragment fragment = new BCCMOptionsFragment();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMSummary").commit();
        }

    }

    /**
     * Shows how many of this event's InviteeNotificationsDB rows have open set to 'false'.
     * Example: 150 rows show '99+', 42 rows show '42', and 0 rows clear the badge and hide it.
     * getNotificationData calls it again after marking a record opened.
     */
    private void setNotificationCount() {
        List<InviteeNotificationsDB> lists = InviteeNotificationsDB.find(InviteeNotificationsDB.class,
                "event_id=? AND open=?", event_id, "false");
        unreadCount.setText("");
        int size = lists.size();
        if (size > 0) {
            if (size > 99) {
                unreadCount.setText("99+");
                unreadCount.setVisibility(View.VISIBLE);
            } else {
                unreadCount.setText("" + size);
                unreadCount.setVisibility(View.VISIBLE);
            }
        } else {
            unreadCount.setText("");
            unreadCount.setVisibility(View.GONE);
        }
    }

    /**
     * Back first closes an open drawer. With more than one back stack entry it pops the top screen
     * and restores the bell; with one entry or none the root options screen is showing, and
     * default handling takes over. Example: options then agenda gives a count of 2, so back
     * returns to options.
     */
    @Override
    public void onBackPressed() {
        sessionManager.setIsChat(false);
        if (dLayout.isDrawerOpen(Gravity.START)) {
            dLayout.closeDrawer(Gravity.START);
        } else {
            if (getFragmentManager().getBackStackEntryCount() > 1) {
                Log.e("Entry count", "" + getFragmentManager().getBackStackEntryCount());
                getFragmentManager().popBackStack();
                notification.setVisibility(View.VISIBLE);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Wires the drawer, the logo, the logout controls and the back icon. It reads the theme t and
     * the session, so onCreate calls it only after both are set.
     */
    private void buildDrawer() {
        setDrawer();
        ImageView nav_drawer_icon = (ImageView) findViewById(R.id.nav_drawer_icon);
        nav_drawer_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the drawer; it opens on the slideLayout view and closes from the left
                // edge.
                if (dLayout.isDrawerOpen(slideLayout)) {
                    dLayout.closeDrawer(Gravity.LEFT);
                } else {
                    dLayout.openDrawer(slideLayout);
                }
            }
        });

        ImageView nav_back_icon = (ImageView) findViewById(R.id.nav_back_icon);
        logoutLay = (RelativeLayout) findViewById(R.id.logoutLay);
        logout = (TextView) findViewById(R.id.logout);
        logout.setTextColor(Color.parseColor(t.drawer_menu_font_color));
        ImageView logo = (ImageView) findViewById(R.id.logo);
        // The logout controls are hidden for a guest; checkANdProceed shows them again after a
        // login.
        if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
            logoutLay.setVisibility(View.GONE);
            logout.setVisibility(View.GONE);
        }
        // Once the session reports its assets as loaded, the first comma-separated entry of the
        // stored URL list is the logo file under the session path. Example: 'logo.png,splash.png'
        // gives logo.png. A single space marks no logo, and the bundled sample drawable is shown
        // instead.
        if (sessionManager.getLoaded()) {
            Log.e("Splash Url", "Found");
            String logoUrl = sessionManager.getURLS().split(",")[0];
            if (!logoUrl.equals(" ")) {
                CommonData.initUiv(BCCMEventActivity.this).displayImage("file://" + Uri.parse(sessionManager.getPATH() + logoUrl), logo, CommonData.noPlaceholder());
            } else {
                CommonData.initUiv(BCCMEventActivity.this).displayImage("drawable://" + R.drawable.sample_logo, logo, CommonData.noPlaceholder());
            }

        }

        // In a single-event app the screen closes only when the first stored event has an active
        // event_highlights entry; otherwise the tap does nothing. In other app types it sets the
        // session's clicked flag and closes.
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sessionManager.setIsChat(false);
                if (sessionManager.getTYPE().equalsIgnoreCase("single event")) {
                    List<EventsDB> list = EventsDB.listAll(EventsDB.class);
                    EventsDB eventsDB = list.get(0);

                    List<EventIconsDB> icons = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND status=?", "" + eventsDB.pId, "event_highlights", "active");
                    Log.e("Event Size::", "" + icons.size());
                    Log.e("Event ID::", "" + eventsDB.pId);
                    if (icons.size() > 0) {
                        finish();
                    }


                } else {
                    sessionManager.setClicked(true);
                    finish();
                }
            }
        });
        // One connection detector serves both logout controls. Without a connection they warn and
        // close the drawer instead of asking for confirmation.
        final InternetConnectionDetector icd = new InternetConnectionDetector(BCCMEventActivity.this);
        logoutLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {
                    dLayout.closeDrawer(Gravity.LEFT);
                    logout();
                } else {
                    new SweetAlertDialog(BCCMEventActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("No Internet Connection")
                            .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();
                    dLayout.closeDrawer(Gravity.LEFT);
                }

            }
        });
        // Same handling as the logout row above, attached to the text view itself.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {
                    dLayout.closeDrawer(Gravity.LEFT);
                    logout();
                } else {
                    new SweetAlertDialog(BCCMEventActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("No Internet Connection")
                            .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();
                    dLayout.closeDrawer(Gravity.LEFT);
                }
            }
        });

        nav_back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard from the focused view before going back, so it does not
                // stay open over the previous screen.
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                onBackPressed();
            }
        });

        // The tapped entry is saved in item first, because a login started from here resumes that
        // entry in checkANdProceed. An entry whose status is not 'active' shows its description
        // popup instead of a screen.
        slideList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id1) {
                item = (EventIconsDB) adapter.getItem(position);

                view.setSelected(true);
                if (item.status.equalsIgnoreCase("active")) {
                    if (sessionManager.getAuthenticationToken().isEmpty() && sessionManager.getKEY().isEmpty()) {
                        // These pages need a logged-in user
                        if (item.name.equals("my_profile") || item.name.equals("conversations") ||
                                item.name.equals("feedbacks") || item.name.equals("polls") ||
                                item.name.equals("quizzes") || item.name.equals("favourites") ||
                                item.name.equals("e_kits") || item.name.equals("qnas") ||
                                item.name.equals("invitees") || item.name.equals("leaderboard") ||
                                item.name.equals("qr_code") || item.name.equals("my_travels")) {
                            // For a gated entry, a guest sees the login popup only when the
                            // event's login_at is 'Before Interaction'; with any other value the
                            // entry opens directly.
                            List<EventsDB> list = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", id);
                            if (list.size() > 0) {
                                called = true;
                                showPopUp(BCCMEventActivity.this);
                            } else {
                                clicked = true;
                                selectFragment(item);
                            }
                        } else {
                            clicked = true;
                            selectFragment(item);
                        }
                    } else {
                        clicked = true;
                        selectFragment(item);
                    }
                } else {
                    BCCMOptionsFragment.showPopUp(item.description, BCCMEventActivity.this, t);
                }
            }
        });
    }

    /**
     * Lists the event's entries whose menu_visibilty is 'active', ordered by
     * BCCMOptionsFragment.SortListComparator. Entries with an inactive status are still listed;
     * the item click shows their description.
     */
    public void setDrawer() {
        List<EventIconsDB> icons = EventIconsDB.find(EventIconsDB.class, "event_id=? AND menu_visibilty=?", "" + id, "active");
        Collections.sort(icons, new BCCMOptionsFragment.SortListComparator());
        adapter = new NavAdapter(this, icons, t);
        slideList.setAdapter(adapter);
    }

    /**
     * Shared navigation for drawer taps, notifications and post-login resumes. For an active
     * entry, the switch on its name builds the fragment, passes the page title in a bundle,
     * replaces the container with the enter and exit animations, adds a back stack entry and
     * closes the drawer. An inactive entry closes the drawer and shows its description. An unknown
     * name gets only the bookkeeping at the top and bottom.
     */
    private void selectFragment(EventIconsDB data) {

        Fragment fragment;
        FragmentManager fragmentManager;
        FragmentTransaction transaction;
        Bundle bundle = new Bundle();
        // Leaving a screen this way clears the chat flag and brings back the bell that the
        // notification screen hides.
        sessionManager.setIsChat(false);
        notification.setVisibility(View.VISIBLE);
        bundle.putString("title", data.page_title);
        if (data.status.equalsIgnoreCase("active")) {
            switch (data.name) {
                case "agendas":
                    fragment = new AgendaBCCMFragment();
                    fragment.setArguments(bundle);
                    fragmentManager = getFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BECAgenda").commit();
                    dLayout.closeDrawer(Gravity.LEFT);
                    break;
                case "speakers":
                    fragment = new BCCMSpeakersFragmentStatic();
                    fragment.setArguments(bundle);
                    fragmentManager = getFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BECSpeakers").commit();
                    dLayout.closeDrawer(Gravity.LEFT);
                    break;
                case "sponsors":
                    fragment = new SponsorsBCCMFragment();
                    fragment.setArguments(bundle);
                    fragmentManager = getFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMSponsor").commit();
                    dLayout.closeDrawer(Gravity.LEFT);
                    break;
                case "exhibitors":
                    fragment = new BCCMExhibitorsFragment();
                    fragment.setArguments(bundle);
                    fragmentManager = getFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMExhibitors").commit();
                    dLayout.closeDrawer(Gravity.LEFT);
                    break;
                case "attendees":
                case "invitees":
                    fragment = new AttendeesBCCMFragment();
                    // from=click reaches the attendee list only when a drawer tap or a post-login
                    // resume set clicked; notification routing leaves it out.
                    if (clicked) {
                        bundle.putString("from", "click");
                    }
                    fragment.setArguments(bundle);
                    fragmentManager = getFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BECAttendees").commit();
                    dLayout.closeDrawer(Gravity.LEFT);
                    break;
                case "my_travels":
                    fragment = new MyTravelFragment();
                    fragment.setArguments(bundle);
                    fragmentManager = getFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("MyTravel").commit();
                    dLayout.closeDrawer(Gravity.LEFT);
                    break;
                case "chats":
                    fragment = new ChatFragment();
                    fragment.setArguments(bundle);
                    fragmentManager = getFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BECAbout").commit();
                    dLayout.closeDrawer(Gravity.LEFT);
                    break;
                case "galleries":
                    fragment = new BCCMGalleryFragment();
                    fragment.setArguments(bundle);
                    fragmentManager = getFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BECGallery").commit();
                    dLayout.closeDrawer(Gravity.LEFT);
                    break;
                case "favourites":
                    fragment = new FavouriteBCCMFragment();
                    fragment.setArguments(bundle);
                    fragmentManager = getFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BECAbout").commit();
                    dLayout.closeDrawer(Gravity.LEFT);
                    break;
                case "abouts":
                    fragment = new AboutBCCMFragment();
                    fragment.setArguments(bundle);
                    fragmentManager = getFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BECAbout").commit();
                    dLayout.closeDrawer(Gravity.LEFT);
                    break;
                // With at least one saved note for the event the notes list opens; otherwise the
                // empty new-note screen opens.
                case "notes":
                    List<UserNotesDB> list = UserNotesDB.find(UserNotesDB.class, "event_id=?", "" + id);
                    if (list.size() > 0) {
                        fragment = new BCCMNotesFragment();
                        fragment.setArguments(bundle);
                        fragmentManager = getFragmentManager();
                        transaction = fragmentManager.beginTransaction();
                        transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                        transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMNote").commit();
                    } else {
                        fragment = new BCCMNotesNewFragment();
                        fragmentManager = getFragmentManager();
                        fragment.setArguments(bundle);
                        transaction = fragmentManager.beginTransaction();
                        transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                        transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMNoteNew").commit();
                    }
                    dLayout.closeDrawer(Gravity.LEFT);
                    break;
                case "e_kits":
                    fragment = new BCCMekitFragment();
                    fragment.setArguments(bundle);
                    fragmentManager = getFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMekit").commit();
                    dLayout.closeDrawer(Gravity.LEFT);
                    break;
                case "my_profile":
                    fragment = new UserProfileFragment();
                    fragment.setArguments(bundle);
                    fragmentManager = getFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMMyProfile").commit();
                    dLayout.closeDrawer(Gravity.LEFT);
                    break;
                case "feedbacks":
                    // A user with no UserFeedbacksDB row for this event always gets the form. A
                    // user who has already answered gets it again only when FeedbacksDB holds
                    // questions whose create_time is later than the feedbackTime on the event's
                    // first UserInfoDB row; otherwise a popup says feedback was given.
                    Select query = Select.from(UserFeedbacksDB.class)
                            .where(Condition.prop("user_id").eq(sessionManager.getUserId()),
                                    Condition.prop("event_id").eq(id));
                    List<UserFeedbacksDB> list1 = query.list();
                    if (list1.size() > 0) {
                        List<UserInfoDB> users = UserInfoDB.find(UserInfoDB.class, "event_id=?", id);
                        // users.get(0) expects a UserInfoDB row for the event whenever the user
                        // already has feedback stored.
                        List<FeedbacksDB> listFeedbacks = FeedbacksDB.find(FeedbacksDB.class, "event_id=? AND create_time > ?", "" + id, "" + users.get(0).feedbackTime);
                        Log.e("Size of new Feedback", "--" + listFeedbacks + "--");
                        if (listFeedbacks.size() > 0) {
                            fragment = new BCCMFeedbackFragment();
                            fragment.setArguments(bundle);
                            fragmentManager = getFragmentManager();
                            transaction = fragmentManager.beginTransaction();
                            transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                            transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMFeedback").commit();
                        } else {
                            BCCMOptionsFragment.showPopUp("You have already provided Feedback.", this, t);
                        }
                    } else {
                        fragment = new BCCMFeedbackFragment();
                        fragment.setArguments(bundle);
                        fragmentManager = getFragmentManager();
                        transaction = fragmentManager.beginTransaction();
                        transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                        transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMfeedback").commit();
                    }
                    dLayout.closeDrawer(Gravity.LEFT);
                    break;

                case "polls":
                    fragment = new BCCMPollsFragment();
                    fragment.setArguments(bundle);
                    fragmentManager = getFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMPolls").commit();
                    dLayout.closeDrawer(Gravity.LEFT);
                    break;
                case "conversations":
                    fragment = new BCCMConversationFragment();
                    fragment.setArguments(bundle);
                    fragmentManager = getFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMPolls").commit();
                    dLayout.closeDrawer(Gravity.LEFT);
                    break;
                case "awards":
                    fragment = new BCCMAwardsFragment();
                    fragment.setArguments(bundle);
                    fragmentManager = this.getFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMAward").commit();
                    dLayout.closeDrawer(Gravity.LEFT);
                    break;
                case "qnas":
                    fragment = new BCCMQNAFragment();
                    fragment.setArguments(bundle);
                    fragmentManager = getFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMQNA").commit();
                    dLayout.closeDrawer(Gravity.LEFT);
                    break;
                case "faqs":
                    fragment = new BCCMFaqsFragment();
                    fragment.setArguments(bundle);
                    fragmentManager = getFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMFaq").commit();
                    dLayout.closeDrawer(Gravity.LEFT);
                    break;
                case "quizzes":
                    fragment = new QuizFragment();
                    fragment.setArguments(bundle);
                    fragmentManager = getFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BECQuizzes").commit();
                    dLayout.closeDrawer(Gravity.LEFT);
                    break;
                // No fragment is pushed here; the scan result comes back in onActivityResult, and
                // askCameraPermission closes the drawer once the scan starts.
                case "qr_code":
                    askCameraPermission();
                    break;
                case "leaderboard":
                    fragment = new LeadersFragment();
                    fragment.setArguments(bundle);
                    fragmentManager = getFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMContact").commit();
                    dLayout.closeDrawer(Gravity.LEFT);
                    break;
                case "contacts":
                    fragment = new ContactBCCMFragment();
                    fragment.setArguments(bundle);
                    fragmentManager = getFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMContact").commit();
                    dLayout.closeDrawer(Gravity.LEFT);
                    break;
                case "venue":
                    fragment = new VenueBCCMFragment();
                    fragment.setArguments(bundle);
                    fragmentManager = getFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMVenue").commit();
                    dLayout.closeDrawer(Gravity.LEFT);
                    break;
                // The five custom pages share WebviewFragment and are told apart by the name
                // argument.
                case "custom_page1s":
                    fragment = new WebviewFragment();
                    bundle.putString("name","custom_page1s");
                    fragment.setArguments(bundle);
                    fragmentManager = getFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("WebviewFragment").commit();
                    dLayout.closeDrawer(Gravity.LEFT);
                    break;
                case "custom_page2s":
                    fragment = new WebviewFragment();
                    bundle.putString("name","custom_page2s");
                    fragment.setArguments(bundle);
                    fragmentManager = getFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("WebviewFragment").commit();
                    dLayout.closeDrawer(Gravity.LEFT);
                    break;
                case "custom_page3s":
                    fragment = new WebviewFragment();
                    bundle.putString("name","custom_page3s");
                    fragment.setArguments(bundle);
                    fragmentManager = getFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("WebviewFragment").commit();
                    dLayout.closeDrawer(Gravity.LEFT);
                    break;
                case "custom_page4s":
                    fragment = new WebviewFragment();
                    bundle.putString("name","custom_page4s");
                    fragment.setArguments(bundle);
                    fragmentManager = getFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("WebviewFragment").commit();
                    dLayout.closeDrawer(Gravity.LEFT);
                    break;
                case "custom_page5s":
                    fragment = new WebviewFragment();
                    bundle.putString("name","custom_page5s");
                    fragment.setArguments(bundle);
                    fragmentManager = getFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("WebviewFragment").commit();
                    dLayout.closeDrawer(Gravity.LEFT);
                    break;
            }
        } else {
            // An entry whose status is not 'active' shows its description instead of opening.
            dLayout.closeDrawer(Gravity.LEFT);
            BCCMOptionsFragment.showPopUp(data.description, this, t);
        }
        // Cleared on every path, so a later call from notification routing does not carry the
        // from=click flag.
        clicked = false;
    }

    /**
     * Asks for confirmation first; only Yes goes on to logoutCall, and No just closes the dialog.
     */
    public void logout() {


        new SweetAlertDialog(BCCMEventActivity.this, SweetAlertDialog.WARNING_TYPE)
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
                        logoutCall();
                    }
                })
                .show();
    }

    /**
     * Sends the device token to the server's logout endpoint through a RestAdapter built on each
     * call, with the base_url resource and full request logging. On Android, Retrofit 1.x runs
     * these callbacks on the main thread, so they change views directly.
     */
    public void logoutCall() {
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url))
                .setClient(new OkClient())
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        api = restAdapter.create(API.class);
        api.logout(sessionManager.getDeviceToken(), new retrofit.Callback<LoginResponse>() {
            @Override
            public void success(LoginResponse resp, Response response) {
                // Only a 'Success' status clears the session credentials and the per-user tables.
                // NotificationsDB loses only its 'Group' rows, and event, icon and theme data
                // stay.
                if (resp.status.equals("Success")) {
                    sessionManager.setAuthenticationToken("");
                    sessionManager.setSecretKey("");
                    sessionManager.setKey("");
                    sessionManager.setUserId("");
                    UserInfoDB.deleteAll(UserInfoDB.class);
                    LikeDB.deleteAll(LikeDB.class);
                    RatesDB.deleteAll(RatesDB.class);
                    NotificationsDB.deleteAll(NotificationsDB.class, "type=?", "Group");
                    InviteeNotificationsDB.deleteAll(InviteeNotificationsDB.class);
                    AnalyticsDB.deleteAll(AnalyticsDB.class);
                    UserFeedbacksDB.deleteAll(UserFeedbacksDB.class);
                    UserPollDB.deleteAll(UserPollDB.class);
                    FavoriteInviteeDB.deleteAll(FavoriteInviteeDB.class);
                    UserFavoritesDB.deleteAll(UserFavoritesDB.class);
                    UserQuizDB.deleteAll(UserQuizDB.class);
                    MyTravelDB.deleteAll(MyTravelDB.class);
                    Log.e("User Database", "Data cleared");
                    // When the event has login_at 'Before Interaction', the user stays on this
                    // screen as a guest: the logout controls hide, the bell returns and the badge
                    // hides.
                    List<EventsDB> list = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", id);
                    if (list.size() > 0) {
                        logout.setVisibility(View.GONE);
                        logoutLay.setVisibility(View.GONE);
                        FragmentManager fragmentManager = getFragmentManager();
                        Log.e("@count", "" + fragmentManager.getBackStackEntryCount());
                        notification.setVisibility(View.VISIBLE);
                        unreadCount.setVisibility(View.GONE);
                        // Pops back to the root options entry. popBackStack only queues the pop,
                        // so the count does not change during the loop: with 4 entries, i runs
                        // from 0 to 2, queuing 3 pops and leaving 1. With exactly 2 entries one
                        // pop is queued, and with 1 or 0 nothing happens.
                        if (fragmentManager != null &&
                                fragmentManager.getBackStackEntryCount() != 1) {
                            if (fragmentManager.getBackStackEntryCount() == 2) {
                                fragmentManager.popBackStack();
                            } else if (fragmentManager.getBackStackEntryCount() > 2) {
                                for (int i = 0; i < fragmentManager.getBackStackEntryCount() - 1; i++) {
                                    fragmentManager.popBackStack();
                                    System.out.println("@--------- " + i + " - " + fragmentManager.getBackStackEntryCount());
                                }
                            }
                        }
                    } else {
                        // A single-event app finishes when the event has active highlights, goes
                        // to LoginActivity when LOGIN_AFTER_SPLASH is "yes", and otherwise stays
                        // with the logout controls hidden. Other app types set the session's
                        // clicked flag and finish.
                        if (sessionManager.getTYPE().equalsIgnoreCase("single event")) {
                            List<EventIconsDB> icons = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND status=?", "" + event_id, "event_highlights", "active");
                            Log.e("Event Size::", "" + icons.size());
                            Log.e("Event ID::", "" + event_id);
                            if (icons.size() > 0) {
                                sessionManager.setClicked(true);
                                finish();
                            } else if (sessionManager.getLOGIN_AFTER_SPLASH().equalsIgnoreCase("yes")) {
                                Intent intent = new Intent(BCCMEventActivity.this, LoginActivity.class);
                                Log.e("In LoginActivity::", "");
                                BCCMEventActivity.this.startActivity(intent);
                                BCCMEventActivity.this.finish();
                            } else {
                                logout.setVisibility(View.GONE);
                                logoutLay.setVisibility(View.GONE);
                            }

                        } else {
                            sessionManager.setClicked(true);
                            finish();
                        }
                    }
                    // Shown on every success path, including the ones that have just called
                    // finish.
                    Toast.makeText(BCCMEventActivity.this, "Logout Successful!", Toast.LENGTH_SHORT).show();
                } else {
                    // A reply with another status leaves the session untouched and shows the
                    // server's message.
                    new SweetAlertDialog(BCCMEventActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Error")
                            .setContentText(resp.message)
                            .show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Any Retrofit failure, whether from the network or from reading the reply, is
                // reported as a lost connection.
                new SweetAlertDialog(BCCMEventActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("No Internet Connection")
                        .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                        .show();
            }
        });
    }

    /**
     * Static helper for other screens: it makes their logo tap return to the root options screen
     * by popping every entry above the first, with the same queued-pop arithmetic as logoutCall.
     * It uses the static notification and sessionManager, so an instance of this activity must
     * have run onCreate first.
     */
    public static void showOptionsScreen(ImageView logo, final FragmentManager fragmentManager) {
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("@count", "" + fragmentManager.getBackStackEntryCount());
                notification.setVisibility(View.VISIBLE);
                if (fragmentManager != null) {
                    sessionManager.setIsChat(false);
                    if (fragmentManager.getBackStackEntryCount() != 1) {
                        if (fragmentManager.getBackStackEntryCount() == 2) {
                            fragmentManager.popBackStack();
                        } else if (fragmentManager.getBackStackEntryCount() > 2) {
                            for (int i = 0; i < fragmentManager.getBackStackEntryCount() - 1; i++) {
                                fragmentManager.popBackStack();
                                System.out.println("@--------- " + i + " - " + fragmentManager.getBackStackEntryCount());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds and shows the login popup for gated drawer entries. Email login runs through
     * LoginService and is answered by LoginReceiver; the social buttons start SocialLoginActivity,
     * which is answered in onActivityResult. Both success paths end in checkANdProceed, which
     * dismisses this dialog and opens the entry saved in item.
     */
    public void showPopUp(final Activity activity) {
        final View v = LayoutInflater.from(activity).inflate(R.layout.activity_login_popupscreen, null);

        dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(v);
        // A transparent window background lets the inflated layout draw its own shape.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        final EditText edt_email = (EditText) v.findViewById(R.id.edt_email);
        final EditText edt_password = (EditText) v.findViewById(R.id.edt_password);
        ImageView img_corner = (ImageView) v.findViewById(R.id.img_corner);
        final InternetConnectionDetector icd = new InternetConnectionDetector(activity);
        Button loginGoogle = (Button) v.findViewById(R.id.loginGoogle);
        Button loginLinkedin = (Button) v.findViewById(R.id.loginLinkedin);
        Button loginFacebook = (Button) v.findViewById(R.id.loginFacebook);
        // The popup's spinner replaces the progress field, so the no-connection handlers and
        // LoginReceiver hide the spinner inside this popup.
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        LinearLayout social = (LinearLayout) v.findViewById(R.id.social);
        // The social login row appears only when the session's social status is 'active'.
        if (sessionManager.getSOCIALSTATUS().equals("active")) {
            social.setVisibility(View.VISIBLE);
        } else {
            social.setVisibility(View.GONE);
        }
        LinearLayout linearlayout1 = (LinearLayout) v.findViewById(R.id.linearlayout1);
        Button register = (Button) v.findViewById(R.id.register);
        // The registration row appears only when BCCMHilightFragment returns registration records
        // for the event, and the first record sets up the register button.
        List<RegistrationDB> regDbs = BCCMHilightFragment.getRegistrationDBs(event_id);
        Log.e("In hilight checkRegi:-", "" + regDbs.size());
        if (regDbs.size() == 0) {
            linearlayout1.setVisibility(View.GONE);
        } else {
            linearlayout1.setVisibility(View.VISIBLE);
            BCCMHilightFragment.setButton(register, regDbs.get(0), BCCMEventActivity.this, t);
        }

        Button login = (Button) v.findViewById(R.id.login);
        login.setTextColor(Color.WHITE);
        loginFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {
                    // Each social button passes its provider name to callIntent; without a
                    // connection it warns and hides the spinner instead.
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
                // Clearing isSocial makes onActivityResult ignore a social result that arrives
                // after the popup was closed.
                isSocial = false;
                dialog.dismiss();
            }
        });
        TextView forgotPassword = (TextView) v.findViewById(R.id.forgotPassword);
        forgotPassword.setVisibility(View.VISIBLE);
        // Replaces the login popup with the forgot-password popup. The email must pass
        // LoginActivity.isValidEmail, and the request carries the client id, the email and this
        // event's id. A reply shows its server message in a popup and closes the forgot-password
        // popup; a failure keeps it open for another try.
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                final AlertDialog d = CommonData.showForgotPasswordPopup(BCCMEventActivity.this);
                final ImageView close = (ImageView) d.findViewById(R.id.img_corner);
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
                        View view = getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        if (!LoginActivity.isValidEmail(email.getText().toString())) {
                            new SweetAlertDialog(BCCMEventActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Error")
                                    .setContentText("Enter valid Email Id.")
                                    .show();
                        } else {
                            if (icd.isConnectingToInternet()) {
                                progress.setVisibility(View.VISIBLE);
                                RestAdapter restAdapter = new RestAdapter.Builder()
                                        .setEndpoint(getResources().getString(R.string.base_url))
                                        .setClient(new OkClient())
                                        .setLogLevel(RestAdapter.LogLevel.FULL)
                                        .build();
                                API api = restAdapter.create(API.class);

                                Log.e("FORGOT PASSWRD EVENT ID", "CLIENT ID " + sessionManager.getCLIENTID() + "\nEMAIL" + email.getText().toString() + " event_id " + event_id);
                                api.forgotPasswordTestWithEventId(sessionManager.getCLIENTID(), email.getText().toString(), event_id, new retrofit.Callback<LoginResponse>() {
                                    @Override
                                    public void success(LoginResponse resp, Response response) {
                                        if (resp.status.equals("Success")) {
                                            BCCMOptionsFragment.showPopUp("Thank You", resp.message, BCCMEventActivity.this, t);
                                        } else {
                                            // Report Error
                                            BCCMOptionsFragment.showPopUp("Error", resp.message, BCCMEventActivity.this, t);
                                        }
                                        progress.setVisibility(View.GONE);
                                        d.dismiss();
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        progress.setVisibility(View.GONE);
                                        BCCMOptionsFragment.showPopUp("Error", "Please try again.", BCCMEventActivity.this, t);
                                    }
                                });
                            } else {
                                new SweetAlertDialog(BCCMEventActivity.this, SweetAlertDialog.WARNING_TYPE)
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
                if (icd.isConnectingToInternet()) {
                    final String emailS = edt_email.getText().toString();
                    final String pass = edt_password.getText().toString();
                    // One receiver is registered on the first tap and kept until the screen is
                    // destroyed. The received flag keeps extra broadcasts from being handled twice.
                    if (loginReceiver == null) {
                        loginReceiver = new LoginReceiver();
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("LOGIN_ACTION");
                        activity.registerReceiver(loginReceiver, intentFilter);
                    }
                    Log.e("LOGIN", ((!LoginActivity.isValidEmail(emailS)) + "---" + (!LoginActivity.isValidPassword(pass) ? true : false)));
                    // The error dialog appears only when both the email check and the password
                    // check fail; if either passes, the flow goes on.
                    if (!LoginActivity.isValidEmail(emailS) && !LoginActivity.isValidPassword(pass)) {
                        new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Error")
                                .setContentText("Enter valid Email Id and password")
                                .show();
                        progress.setVisibility(View.GONE);
                    } else if (sessionManager.getDeviceToken().isEmpty()) {
                        new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Retry")
                                .setContentText("We are sorry, there seems to be a technical issue. Please close the application and try again.")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        activity.finishAffinity();
                                    }
                                })
                                .show();
                    } else {
                        // Both guards are reset before LoginService starts with the typed
                        // credentials, so LoginReceiver acts on the first broadcast of this
                        // attempt.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progress.setVisibility(View.VISIBLE);
                                Log.e("LOGIN SERVICE", " calling .........");
                                loggedIn = false;
                                received = false;
                                Intent intent = new Intent(activity, LoginService.class);
                                intent.putExtra("email", emailS);
                                intent.putExtra("pass", pass);
                                activity.startService(intent);
                            }
                        });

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

        // Sized after a 30 ms delay, by which time dialog.show() at the end of this method has
        // run. The width keeps seven eighths of the screen and the height three quarters: on 1080
        // x 1920 pixels, the width is 1080 - 135 = 945 and the height is 1920 - 480 = 1440.
        // Integer division rounds the width's cut down.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());

                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                int width = metrics.widthPixels;
                int height = metrics.heightPixels;

                System.out.println("@Size ---- " + width + " * " + height);
                Display display = activity.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                lp.width = (width - (width / 8));
                Double quarter = height / 4.0;
                Integer quarterInt = quarter.intValue();
                lp.height = (height - quarterInt);
                dialog.getWindow().setAttributes(lp);
            }
        }, 30);
        // Tapping outside does not close the popup; the corner icon, the forgot-password link or a
        // successful login does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Starts SocialLoginActivity for the provider named by the popup ('facebook', 'google+' or
     * 'linkedin') with request code 2, which onActivityResult matches together with isSocial.
     */
    public void callIntent(String which) {
        isSocial = true;
        Intent intent = new Intent(this, SocialLoginActivity.class);
        intent.putExtra("which", which);
        startActivityForResult(intent, 2);
    }

    /**
     * Runs after a successful login of either kind. It shows the logout controls, copies the
     * event's user id into the session, refreshes the badge text, and then either opens the saved
     * drawer entry or closes the activity when the user's events do not include this one. A new
     * user on an event with a leaderboard is told about the 10 points. The popup is dismissed
     * last, if one was created.
     */
    private void checkANdProceed() {
        logoutLay.setVisibility(View.VISIBLE);
        logout.setVisibility(View.VISIBLE);
        dLayout.closeDrawer(Gravity.LEFT);
        List<UserInfoDB> dbs = UserInfoDB.find(UserInfoDB.class, "event_id = ?", "" + id);
        if (dbs.size() > 0) {
            sessionManager.setUserId(dbs.get(0).userId);
        }
        if (sessionManager.getNEWUSER().equalsIgnoreCase("true") && isLeaderBoard) {
            Toast.makeText(BCCMEventActivity.this, "You earned 10 points", Toast.LENGTH_SHORT).show();
        }
        // Same count as setNotificationCount, but when rows exist only the text changes; the
        // visibility is left as it was.
        List<InviteeNotificationsDB> lists = InviteeNotificationsDB.find(InviteeNotificationsDB.class,
                "event_id=? AND open=?", event_id, "false");
        unreadCount.setText("");
        int size = lists.size();
        if (size > 0) {
            if (size > 99) {
                unreadCount.setText("99+");
            } else {
                unreadCount.setText("" + size);
            }
        } else {
            unreadCount.setText("");
            unreadCount.setVisibility(View.GONE);
        }

        // hasAccess checks the user's event list from UserInfoDB; a user registered for other
        // events only is sent out of this screen.
        if (!hasAccess()) {
            finish();
        } else {
            clicked = true;
            selectFragment(item);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Checks whether the session's user is registered for this event. It splits the
     * comma-separated eventIds of the first UserInfoDB row for that user and compares each part
     * exactly with event_id. Example: '12,15,20' with event 15 gives true, while '12, 15' gives
     * false because ' 15' keeps its space. No row gives false.
     */
    public boolean hasAccess() {

        boolean available = false;
        List<UserInfoDB> userInfoDBs = UserInfoDB.find(UserInfoDB.class, "user_id=?", sessionManager.getUserId());
        Log.e("In Convo UserId::", "" + sessionManager.getUserId());
        Log.e("In Convo Size res::", "" + userInfoDBs.size());
        if (userInfoDBs.size() > 0) {
            UserInfoDB userInfoDB = userInfoDBs.get(0);
            String str = userInfoDB.eventIds;
            Log.e("In Convo Ids::", "-- " + str);
            Log.e("In Convo Event Id::", "-- " + event_id);
            String listIds[] = str.split(",");
            for (String listId : listIds) {
                if (event_id.equals(listId)) {
                    Log.e("In Convo::", "Has access");
                    available = true;
                }
            }
        }
        return available;
    }


    /**
     * Handles two kinds of result: social login on request code 2 while isSocial is set, and
     * barcode scans.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("In QRScan::", " Inside Result..... ");
        Log.e("In QRScan::", " Inside ResultCode..... " + resultCode);
        Log.e("In QRScan::", " Inside RequestCode::" + requestCode);
        Log.e("In QRScan::", " Inside isSocial::" + isSocial);
        if (isSocial && requestCode == 2) {
            try {
                // A LinkedIn login flagged in the session proceeds at once, before the status
                // extra is read.
                if (sessionManager.isLINKEDIN()) {
                    sessionManager.setLINKEDIN(false);
                    isSocial = false;
                    checkANdProceed();
                }
                // The status key is 'status' followed by the app_name string, and only 'success'
                // proceeds. A null data intent or a missing status throws, and the exception is
                // printed.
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
        // 49374 is the request code used by IntentIntegrator for scan results
        if (requestCode == 49374 && resultCode == RESULT_OK) {

            String contents = data.getStringExtra("SCAN_RESULT");
            String format = data.getStringExtra("SCAN_RESULT_FORMAT");
            Log.e("In QRScan::", " Inside contents: " + contents + " format: " + format);
            Bundle bundle = new Bundle();
            // The scanned text is expected as appId,userId. Example: with the session app id 'A1',
            // 'A1,57' opens the network details screen for user 57, while 'B2,57' or a bare '57'
            // leaves id empty and shows the not-in-event popup. Fields after the second are
            // ignored. This local id hides the id field for the rest of the method.
            String ids[] = contents.split(",");
            String id = "";
            if (ids.length > 0) {
                String appid = ids[0];
                if (ids.length > 1) {
                    Log.e("In QRScan::", " Id :" + sessionManager.getAPPID());
                    if (appid.equals(sessionManager.getAPPID())) {
                        id = ids[1];
                    }
                }
            }
            if (!id.isEmpty()) {
                Fragment fragment = new Myetworksdetails_fragment();
                bundle.putString("userId", "" + id);
                bundle.putString("scanQR", "true");
                bundle.putString("title", "");
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("Myetworksdetails").commit();
            } else {
                Log.e("In QRScan::", " Id not matched");
                BCCMOptionsFragment.showPopUp("Please Note", "Invitee does not belong to this event", this, t);
            }
        }
    }

    /**
     * On API 23 and above, when CommonData.checkPermission returns true the camera permission is
     * requested with code 103, and the scan starts from onRequestPermissionsResult; otherwise the
     * ZXing scan starts at once and the drawer closes. Below 23, permissions are granted at
     * install and the scan starts directly.
     */
    private void askCameraPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (CommonData.checkPermission(this, Manifest.permission.CAMERA)) {
                requestPermissions(new String[]{Manifest.permission.CAMERA},
                        103);
            } else {
                new IntentIntegrator(BCCMEventActivity.this).initiateScan();
                dLayout.closeDrawer(Gravity.LEFT);
            }
        } else {
            new IntentIntegrator(BCCMEventActivity.this).initiateScan();
            dLayout.closeDrawer(Gravity.LEFT);
        }
    }

    /**
     * Same pattern for storage writes with request code 104; nothing happens below API 23 or when
     * checkPermission returns false.
     */
    private void askForStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (CommonData.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        104);
            }
        }
    }

    /**
     * Request codes 103 and 104 match the two permission requests above, and only the first grant
     * result is read because each request names one permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 103:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new IntentIntegrator(BCCMEventActivity.this).initiateScan();
                    dLayout.closeDrawer(Gravity.LEFT);
                } else {
                    // A denied camera permission shows an explanation dialog and no scan starts.
                    CommonData.showPermissionDeniedDialog(BCCMEventActivity.this, getResources().getString(R.string.cameraPermissionDenied));
                }
                break;

            case 104:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After storage is granted, the activity finishes and starts again with its
                    // launch intent, so onCreate runs once more with the permission in place.
                    finish();
                    startActivity(getIntent());
                } else {
                    CommonData.showPermissionDeniedDialog(BCCMEventActivity.this, getResources().getString(R.string.storagePermissionDenied));
                }
                break;

        }
    }


    /**
     * Receives the LOGIN_ACTION broadcasts from LoginService. Its extras are keyed with the
     * app_name string as a suffix. The first broadcast of an attempt stops the service. Success
     * then proceeds to checkANdProceed; failure clears the session credentials, shows the server
     * message and hides the spinner. Exceptions, such as a missing status extra, are printed and
     * the broadcast is dropped.
     */
    private class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String loginStatus = intent.getStringExtra("loginStatus" + getResources().getString(R.string.app_name));
                String loginMessage = intent.getStringExtra("loginResponse" + getResources().getString(R.string.app_name));
                Log.e("LoginReceiver:: ", "--" + loginStatus + "  " + loginMessage);
                Log.e("LoginReceir received:: ", "--" + received + "--");
                if (!received) {
                    received = true;
                    // LoginService is stopped as soon as one answer arrives, whether the login
                    // succeeded or failed.
                    stopService(new Intent(BCCMEventActivity.this, LoginService.class));
                    if (!loggedIn) {
                        loggedIn = true;
                        if (loginStatus.equalsIgnoreCase("Success")) {
                            // Successfully Logged In
                            Toast.makeText(BCCMEventActivity.this, "Logged in successfully.", Toast.LENGTH_SHORT).show();
                            checkANdProceed();
                        } else {
                            // On failure loggedIn is cleared and all four credentials are emptied,
                            // so the session counts as a guest again.
                            loggedIn = false;
                            sessionManager.setAuthenticationToken("");
                            sessionManager.setSecretKey("");
                            sessionManager.setKey("");
                            sessionManager.setUserId("");
                            new SweetAlertDialog(BCCMEventActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Error")
                                    .setContentText(loginMessage)
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            // Confirming the error re-arms the receiver for the
                                            // next attempt's broadcast.
                                            received = false;
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();
                            progress.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unregisters the popup's receiver, if it was ever registered, before the activity goes away;
     * nulling the field keeps a second call from unregistering it twice.
     */
    @Override
    protected void onDestroy() {
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        super.onDestroy();
    }
}
