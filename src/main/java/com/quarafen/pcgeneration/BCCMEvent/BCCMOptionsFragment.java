/*
 * Shows an event's feature icons in a grid and opens the screen fragment for a tapped icon, asking
 * for a login first when the event requires one. onCreateView takes the event and theme ids from
 * the host activity's intent, may redirect a logged-out user or, when logged in, opens a
 * notification's target page, then themes the background and logo and fills the grid through
 * showData. selectFragment swaps the chosen fragment into the activity's fragmentLayout container
 * and adds it to the back stack. The login dialog starts LoginService; its broadcast reaches
 * LoginReceiver, and checkAndProceed then checks access and opens the icon that was tapped before
 * login.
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
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.zxing.integration.android.IntentIntegrator;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.BCCMOptionsAdapter;
import com.quarafen.pcgeneration.CommonUse.MyGridView;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.pcgeneration.DataBase.EventIconsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.FeedbacksDB;
import com.quarafen.pcgeneration.DataBase.InviteeNotificationsDB;
import com.quarafen.pcgeneration.DataBase.RegistrationDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.DataBase.UserFeedbacksDB;
import com.quarafen.pcgeneration.DataBase.UserInfoDB;
import com.quarafen.pcgeneration.DataBase.UserNotesDB;
import com.quarafen.pcgeneration.Login.LoginActivity;
import com.quarafen.pcgeneration.Login.LoginService;
import com.quarafen.pcgeneration.Login.SelectEventActivity;
import com.quarafen.pcgeneration.Login.SocialLoginActivity;
import com.quarafen.pcgeneration.Model.LoginResponse;
import com.quarafen.pcgeneration.Model.OptionData;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class BCCMOptionsFragment extends Fragment {
    /**
     * id and event_id are both filled from the same "EventsDB Id" intent extra in onCreateView, so
     * queries keyed by either name target the same event; theme_id selects the ThemesDB row.
     */
    String id, event_id, theme_id;
    /**
     * Theme row loaded in onCreateView. Its colours style the popups and the grid text, so it must
     * be set before showData or any popup runs. Its colour fields go through Color.parseColor,
     * which throws IllegalArgumentException on a string it cannot parse.
     */
    ThemesDB t;
    MyGridView optionsGrid;
    ImageView bg, notification;
    BCCMOptionsAdapter adapter;
    TextView logout;
    /**
     * loggedIn and received are cleared before each LoginService start and let LoginReceiver act
     * on one broadcast per attempt. isLeaderBoard records whether the event's leaderboard icon is
     * active, which gates the new-user points toast. isAdded makes notification navigation happen
     * at most once per fragment instance.
     */
    boolean called = false, loggedIn = false, received = false, isLeaderBoard = false, isAdded = false;
    RelativeLayout logoutLay;
    SessionManager sessionManager;
    List<OptionData> data;
    AlertDialog dialogLogin;
    /**
     * Icon last tapped in the grid. It is a field because checkAndProceed reopens it after a login
     * that the tap triggered.
     */
    EventIconsDB item;
    /**
     * Clicked is raised just before a tap-driven or post-login selectFragment call and cleared at
     * its end. isSocial marks that a social login activity was started, so onActivityResult only
     * reacts to results it asked for.
     */
    boolean Clicked = false, isSocial = false, isLoaded = false;
    ProgressBarCircle progressLogin;
    /**
     * Created and registered lazily on the first login attempt so repeated taps reuse one
     * receiver; onDestroy unregisters it and sets it back to null.
     */
    LoginReceiver loginReceiver;

    /**
     * Builds the menu screen. Besides its own layout it looks up views owned by the host activity
     * (logout bar, notification icon, refresh button), so the host layout must contain those ids.
     * Branches that start another activity or finish the host do not return early: the theme and
     * grid setup below still runs afterwards.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_options_bccm, container, false);
        // Hides a soft keyboard left open by the previous screen; getCurrentFocus returns null
        // when nothing has focus, and then there is nothing to hide.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        optionsGrid = (MyGridView) v.findViewById(R.id.optionsGrid);
        // These views are found on the activity, not on v, because they sit in the host's layout
        // outside this fragment's container.
        logoutLay = (RelativeLayout) getActivity().findViewById(R.id.logoutLay);
        logout = (TextView) getActivity().findViewById(R.id.logout);
        bg = (ImageView) v.findViewById(R.id.bg);
        sessionManager = new SessionManager(getActivity());
        notification = (ImageView) getActivity().findViewById(R.id.notification);

        // Clears the chat flag kept in SessionManager whenever this menu is built; selectFragment
        // and onResume clear it too.
        sessionManager.setIsChat(false);

        Intent intent = getActivity().getIntent();
        // The same extra is read twice, so id and event_id always hold the same value inside this
        // fragment.
        id = intent.getStringExtra("EventsDB Id");
        event_id = intent.getStringExtra("EventsDB Id");
        Log.e("Extra", "" + id);
        theme_id = intent.getStringExtra("Theme Id");

        String page = "";

        // Counts as logged out only when both the stored key and the authentication token are
        // empty; either one being present takes the logged-in branch.
        if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
            Log.e("In Intent Fragment", "Not Logged in" + sessionManager.getLOGIN_AFTER_SPLASH());
            // In after-splash login mode the login screen is started on top of this activity,
            // which is not finished.
            if (sessionManager.getLOGIN_AFTER_SPLASH().equals("yes")) {
                Log.e("In Intent Options", "Aftersplash yes...");
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                // Otherwise, an event configured to log in "After Highlight" sends the user to the
                // highlights screen when SelectEventActivity.checkHighlights reports highlights
                // for it, and closes the host activity either way.
                List<EventsDB> list2 = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "After Highlight", event_id);
                Log.e("In Hilight::", "Not Logged In");
                Log.e("In Hilight::", "Size of After Highlight " + list2.size());
                if (list2.size() > 0) {
                    if (SelectEventActivity.checkHighlights(event_id)) {
                        Intent i = new Intent(getActivity(), HighlightActivity.class);
                        // listH uses id, which holds the same extra as event_id, so the row that
                        // made list2 non-empty guarantees that get(0) succeeds here.
                        List<EventsDB> listH = EventsDB.find(EventsDB.class, "p_id=?", id);
                        i.putExtra("EventsDB Id", "" + listH.get(0).pId);
                        i.putExtra("Theme Id", listH.get(0).theme_id);
                        getActivity().startActivity(i);
                        getActivity().finish();
                    } else {
                        getActivity().finish();
                    }
                } else {
                    Log.e("In Intent options frag", "Aftersplash no...");
                    List<EventsDB> list = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", id);
                    if (list.size() > 0) {
                        if (page != null) {
                            Bundle bundle = new Bundle();
                            String eventId = event_id;
                            switch (page) {
                                case "Emergency Exit":
                                    Fragment fragment = new EmergencyExitFragment();
                                    bundle.putString("event_id", eventId);
                                    List<EventsDB> ldb = EventsDB.find(EventsDB.class, "p_id=?", eventId);
                                    bundle.putString("theme_id", ldb.get(0).theme_id);
                                    fragment.setArguments(bundle);
                                    FragmentManager fragmentManager = getFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMAbout").commit();
                                    break;
                                case "Agenda":
                                    List<EventIconsDB> listagendas = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "agendas", eventId);
                                    selectFragment(listagendas.get(0));
                                    break;
                                case "Sponsor":
                                    List<EventIconsDB> listsponsors = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "sponsors", eventId);
                                    selectFragment(listsponsors.get(0));
                                    break;
                                case "Exhibitor":
                                    List<EventIconsDB> listexhibitors = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "exhibitors", eventId);
                                    selectFragment(listexhibitors.get(0));
                                    break;
                                case "Speaker":
                                    List<EventIconsDB> listspeakers = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "speakers", eventId);
                                    selectFragment(listspeakers.get(0));
                                    break;
                                case "FAQ":
                                    List<EventIconsDB> listfaqs = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "faqs", event_id);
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

                            }
                            isLoaded = true;
                        }
                    }
                }
            }
        } else {
            Log.e("In Intent Options", "Logged in");
            // A logged-in user arriving from a notification is sent straight to that
            // notification's page before the grid is built.
            proceedFromNotification(intent);
            isLoaded = true;
        }
        // The theme row must exist: get(0) throws IndexOutOfBoundsException on an empty result,
        // and t is needed by showData, the grid text colour and every popup.
        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + lis.size());
        t = lis.get(0);
        Log.e("Theme id::", "" + t.themeId);
        Log.e("Theme BG::", "" + t.skin_image);
        Log.e("Theme BC::", "" + t.bar_color);
        if (!t.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }
        ImageView logo = (ImageView) v.findViewById(R.id.logo);
        List<EventsDB> list1 = EventsDB.find(EventsDB.class, "p_id=?", id);
        EventsDB eventsDB = list1.get(0);
        Log.e("URL", eventsDB.inside_logo_url + "--");
        // Same pattern for the event logo: a stored inside_logo_url is read from local storage, an
        // empty one shows the bundled header_logo drawable. Both this field and skin_image must be
        // non-null, since equals is called on them.
        if (!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo, logo, CommonData.noPlaceholder());
        }
        // Only an active leaderboard icon for this event sets isLeaderBoard; checkAndProceed uses
        // it to decide whether a new user sees the points toast.
        List<EventIconsDB> icones = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "leaderboard", "active");
        if (icones.size() > 0) {
            isLeaderBoard = true;
        }
        // Fills the grid; it reads t, so it has to run after the theme lookup above.
        showData();

        ImageView refresh = (ImageView) getActivity().findViewById(R.id.refresh);
        // The refresh button belongs to the activity layout; tapping it rereads the icons from the
        // database and rebuilds the adapter.
        refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showData();
            }
        });
        optionsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id1) {
                // Stored in the field rather than a local so that, if a login dialog interrupts
                // this tap, checkAndProceed can open the same icon once login succeeds.
                item = (EventIconsDB) adapter.getItem(position);
                Log.e("item name:", "" + item.name);

                Log.e("item status:", "" + item.status);

                Log.e("item pageTitle:", "" + item.page_title);


                // Inactive icons never navigate; they only show their description in a themed
                // popup.
                if (item.status.equalsIgnoreCase("active")) {
                    if (sessionManager.getAuthenticationToken().isEmpty() && sessionManager.getKEY().isEmpty()) {
                        // These feature names need a user identity. For a logged-out user they
                        // open the login dialog only when the event is set to log in "Before
                        // Interaction"; for any other event, and for every other feature, the
                        // screen opens without login.
                        if (item.name.equals("my_profile") || item.name.equals("conversations") || item.name.equals("feedbacks") || item.name.equals("polls") || item.name.equals("quizzes") || item.name.equals("favourites") || item.name.equals("e_kits") || item.name.equals("qnas") || item.name.equals("invitees") || item.name.equals("leaderboard") || item.name.equals("qr_code") || item.name.equals("my_travels")) {
                            List<EventsDB> list = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", id);
                            if (list.size() > 0) {
                                called = true;
                                showPopUp(getActivity());
                            } else {
                                // Clicked is raised so selectFragment knows the call came from a
                                // tap; selectFragment clears it again before returning.
                                Clicked = true;
                                selectFragment(item);
                            }
                        } else {
                            Clicked = true;
                            selectFragment(item);
                        }
                    } else {
                        Clicked = true;
                        selectFragment(item);
                    }
                } else {
                    // The popup title is fixed to "Please Note" and the icon's description is the
                    // message.
                    showPopUp(item.description, getActivity(), t);
                }

            }
        });
        return v;
    }

    /**
     * Handles deep links from notifications. When the user has both a token and a key and the page
     * is not a chat, the matching stored invitee notification is marked opened and read, tied to
     * this event's user, and the alarm schedule is rebuilt. Then, on the first call only, the page
     * extra is mapped to a feature: most pages look up the icon row whose name matches and go
     * through selectFragment, while Invitee and chat build their fragments directly.
     */
    private void proceedFromNotification(Intent intent) {
        try {
            String page = intent.getStringExtra("page");
            String notification_id = intent.getStringExtra("notification_id");
            if (!sessionManager.getAuthenticationToken().isEmpty() && !sessionManager.getKEY().isEmpty()) {
                if (!page.equals("chat")) {
                    List<InviteeNotificationsDB> notificationbs = InviteeNotificationsDB.find(InviteeNotificationsDB.class, "notification_id=? AND event_id=?", notification_id, event_id);
                    if (notificationbs.size() > 0) {
                        // Reloads the row by its database id before changing it, then saves status
                        // Pending, unread false and open true; checkAndProceed counts rows with
                        // open "false" for the unread badge, so this lowers that count.
                        InviteeNotificationsDB indb = InviteeNotificationsDB.findById(InviteeNotificationsDB.class, notificationbs.get(0).getId());
                        indb.status = "Pending";
                        indb.unread = "false";
                        indb.open = "true";
                        // Assumes a UserInfoDB row exists for the event; if none does, get(0)
                        // throws and the outer catch skips the rest of this method, navigation
                        // included.
                        List<UserInfoDB> dbs = UserInfoDB.find(UserInfoDB.class, "event_id = ?", "" + event_id);
                        indb.inviteeId = dbs.get(0).userId;
                        indb.save();
                        try {
                            // A failure while rescheduling alarms is logged and does not stop the
                            // navigation below.
                            AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
                        } catch (Exception e) {
                            Log.e("In select", "-- Alarm exception");
                            e.printStackTrace();
                        }
                    }
                }
            }
            // isAdded is set before navigating and never cleared, so a later call on the same
            // instance, for example when the view is rebuilt after Back, does not push the page
            // again. A null or empty page skips navigation.
            if (page != null && !page.isEmpty() && !isAdded) {
                Log.e("In Intent Options", page + "");
                Log.e("In Intent Options", event_id + "");
                Bundle bundle = new Bundle();
                isAdded = true;
                switch (page) {
                    case "QR code":
                        List<EventIconsDB> listqr = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "qr_code", event_id);
                        selectFragment(listqr.get(0));
                        break;
                    case "My Travel":
                        List<EventIconsDB> listMyTravel = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "my_travels", event_id);
                        selectFragment(listMyTravel.get(0));
                        break;
                    // Invitee notifications open the attendee list directly with a fixed
                    // "Invitees" title instead of looking up an icon row, so no "from" argument is
                    // added.
                    case "Invitee":
                        bundle.putString("title", "Invitees");
                        Fragment fragment = new AttendeesBCCMFragment();
                        fragment.setArguments(bundle);
                        FragmentManager fragmentManager = getActivity().getFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                        transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMAttendees").commit();
                        break;
                    case "Agenda":
                        List<EventIconsDB> listagendas = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "agendas", event_id);
                        selectFragment(listagendas.get(0));
                        break;
                    case "Sponsor":
                        List<EventIconsDB> listsponsors = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "sponsors", event_id);
                        selectFragment(listsponsors.get(0));
                        break;
                    case "Exhibitor":
                        List<EventIconsDB> listexhibitors = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "exhibitors", event_id);
                        selectFragment(listexhibitors.get(0));
                        break;
                    case "Speaker":
                        List<EventIconsDB> listspeakers = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "speakers", event_id);
                        selectFragment(listspeakers.get(0));
                        break;
                    case "FAQ":
                        List<EventIconsDB> listfaqs = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "faqs", event_id);
                        selectFragment(listfaqs.get(0));
                        break;
                    case "About":
                        List<EventIconsDB> listabouts = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "abouts", event_id);
                        selectFragment(listabouts.get(0));
                        break;
                    case "Award":
                        List<EventIconsDB> listawards = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "awards", event_id);
                        selectFragment(listawards.get(0));
                        break;
                    case "Contact":
                        List<EventIconsDB> listcontacts = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "contacts", event_id);
                        selectFragment(listcontacts.get(0));
                        break;
                    case "Gallery":
                        List<EventIconsDB> listgalleries = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "galleries", event_id);
                        selectFragment(listgalleries.get(0));
                        break;
                    case "Note":
                        List<EventIconsDB> listnotes = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "notes", event_id);
                        selectFragment(listnotes.get(0));
                        break;
                    case "Venue":
                        List<EventIconsDB> listvenue = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "venue", event_id);
                        selectFragment(listvenue.get(0));
                        break;
                    case "Custom Page1":
                        List<EventIconsDB> listcustom_page1s = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "custom_page1s", event_id);
                        selectFragment(listcustom_page1s.get(0));
                        break;
                    case "Custom Page2":
                        List<EventIconsDB> listcustom_page2s = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "custom_page2s", event_id);
                        selectFragment(listcustom_page2s.get(0));
                        break;
                    case "Custom Page3":
                        List<EventIconsDB> listcustom_page3s = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "custom_page3s", event_id);
                        selectFragment(listcustom_page3s.get(0));
                        break;
                    case "Custom Page4":
                        List<EventIconsDB> listcustom_page4s = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "custom_page4s", event_id);
                        selectFragment(listcustom_page4s.get(0));
                        break;
                    case "Custom Page5":
                        List<EventIconsDB> listcustom_page5s = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "custom_page5s", event_id);
                        selectFragment(listcustom_page5s.get(0));
                        break;

                    case "Conversation":
                        List<EventIconsDB> listconversations = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "conversations", event_id);
                        selectFragment(listconversations.get(0));
                        break;
                    case "Poll":
                        List<EventIconsDB> listpolls = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "polls", event_id);
                        selectFragment(listpolls.get(0));
                        break;
                    case "Feedback":
                        List<EventIconsDB> listfeedbacks = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "feedbacks", event_id);
                        selectFragment(listfeedbacks.get(0));
                        break;
                    case "Quiz":
                        List<EventIconsDB> listquizzes = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "quizzes", event_id);
                        selectFragment(listquizzes.get(0));
                        break;
                    case "Profile":
                        List<EventIconsDB> listmy_profile = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "my_profile", event_id);
                        selectFragment(listmy_profile.get(0));
                        break;
                    case "Leaderboard":
                        List<EventIconsDB> listleaderboard = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "leaderboard", event_id);
                        selectFragment(listleaderboard.get(0));
                        break;
                    case "Q&A":
                        List<EventIconsDB> listqna = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "qnas", event_id);
                        selectFragment(listqna.get(0));
                        break;
                    // Chat pages pass the notification's sender_id to ChatFragment as "user_id";
                    // when the extra is absent, getStringExtra returns null and null is stored.
                    case "chat":
                        Fragment fragmentChat = new ChatFragment();
                        try {
                            String sender_id = intent.getStringExtra("sender_id");
                            Log.e("In Intent Options", sender_id + "");
                            bundle.putString("user_id", sender_id);
                            String member_ids = intent.getStringExtra("member_ids");
                            Log.e("In Intent Options", member_ids + "");
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }

                        fragmentChat.setArguments(bundle);
                        FragmentManager fragmentManagerChat = getActivity().getFragmentManager();
                        FragmentTransaction transactionChat = fragmentManagerChat.beginTransaction();
                        transactionChat.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                        transactionChat.replace(R.id.fragmentLayout, fragmentChat).addToBackStack("BCCMAttendees").commit();
                        break;
                    case "E-Kit":
                        List<EventIconsDB> liste_kits = EventIconsDB.find(EventIconsDB.class, "name=? AND event_id=?", "e_kits", event_id);
                        selectFragment(liste_kits.get(0));
                        break;

                }
            }
        } catch (Exception e) {
            // Covers every lookup above: an absent icon row or user row ends the method with only
            // a stack trace logged, leaving the menu on screen.
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the grid from the database on every call: icons for this event whose menu_visibilty
     * is "active" and menu_icon_visibility is "yes", sorted by sequence, go into a new adapter
     * with the theme's content font colour. It runs from onCreateView, the refresh button and
     * onResume, so repeated calls simply replace the adapter.
     */
    private void showData() {
        List<EventIconsDB> icons = EventIconsDB.find(EventIconsDB.class, "event_id=? AND menu_visibilty=? AND menu_icon_visibility=?", "" + id, "active", "yes");
        // Ascending sequence order, e.g. sequences 3, 1, 2 display as 1, 2, 3; equal sequences
        // keep the query's order because Collections.sort is stable.
        Collections.sort(icons, new SortListComparator());
        adapter = new BCCMOptionsAdapter(getActivity(), icons, t.content_font_color);
        Log.e("Icons Size::", "" + icons.size());
        optionsGrid.setAdapter(adapter);
        // The host must be a BCCMEventActivity: the cast on the next line throws
        // ClassCastException otherwise, and the host's drawer is rebuilt alongside the grid.
        optionsGrid.setVisibility(View.VISIBLE);
        ((BCCMEventActivity) getActivity()).setDrawer();
    }


    /**
     * Maps an icon's name to its screen. Each known name creates a fresh fragment with a bundle
     * carrying the icon's page_title as "title", replaces whatever sits in the activity's
     * fragmentLayout container using the enter/exit animations, and records the transaction on the
     * back stack so Back returns to this menu. Notes and feedbacks branch on stored data first,
     * and qr_code starts a scan instead of a fragment. An unknown name opens nothing but still
     * shows the notification icon and clears Clicked.
     */
    private void selectFragment(EventIconsDB item) {
        Bundle bundle = new Bundle();
        // Run before every navigation: the chat flag is cleared and the activity's notification
        // icon is made visible for the screen being opened.
        sessionManager.setIsChat(false);
        notification.setVisibility(View.VISIBLE);
        bundle.putString("title", item.page_title);
        switch (item.name) {
            case "agendas":
                Fragment fragment = new AgendaBCCMFragment();
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMAgenda").commit();
                break;
            case "chats":
                Fragment fragmentChat = new ChatFragment();
                fragmentChat.setArguments(bundle);
                FragmentManager fragmentManagerChat = getActivity().getFragmentManager();
                FragmentTransaction transactionChat = fragmentManagerChat.beginTransaction();
                transactionChat.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                transactionChat.replace(R.id.fragmentLayout, fragmentChat).addToBackStack("BCCMAbout").commit();
                break;
            case "abouts":
                Fragment fragmentAbout = new AboutBCCMFragment();
                fragmentAbout.setArguments(bundle);
                FragmentManager fragmentManagerAbout = getActivity().getFragmentManager();
                FragmentTransaction transactionAbout = fragmentManagerAbout.beginTransaction();
                transactionAbout.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                transactionAbout.replace(R.id.fragmentLayout, fragmentAbout).addToBackStack("BCCMAbout").commit();
                break;

            case "favourites":
                Fragment fragmentfav = new FavouriteBCCMFragment();
                fragmentfav.setArguments(bundle);
                FragmentManager fragmentManagerfav = getActivity().getFragmentManager();
                FragmentTransaction transactionfav = fragmentManagerfav.beginTransaction();
                transactionfav.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                transactionfav.replace(R.id.fragmentLayout, fragmentfav).addToBackStack("BCCMAbout").commit();
                break;
            case "attendees":
            case "invitees":
                Fragment fragment2 = new AttendeesBCCMFragment();
                // Calls made right after a grid tap or from checkAndProceed raise Clicked first,
                // so only those add "from"="click" to the attendee screen's arguments.
                if (Clicked) {
                    bundle.putString("from", "click");
                }
                fragment2.setArguments(bundle);
                FragmentManager fragmentManager2 = getActivity().getFragmentManager();
                FragmentTransaction transaction2 = fragmentManager2.beginTransaction();
                transaction2.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                transaction2.replace(R.id.fragmentLayout, fragment2).addToBackStack("BCCMAttendees").commit();
                break;
            case "speakers":
                Fragment fragment3 = new BCCMSpeakersFragmentStatic();
                fragment3.setArguments(bundle);
                FragmentManager fragmentManager3 = getActivity().getFragmentManager();
                FragmentTransaction transaction3 = fragmentManager3.beginTransaction();
                transaction3.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                transaction3.replace(R.id.fragmentLayout, fragment3).addToBackStack("BCCMSpeakers").commit();
                break;
            case "faqs":
                Fragment fragment4 = new BCCMFaqsFragment();
                fragment4.setArguments(bundle);
                FragmentManager fragmentManager4 = getActivity().getFragmentManager();
                FragmentTransaction transaction4 = fragmentManager4.beginTransaction();
                transaction4.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                transaction4.replace(R.id.fragmentLayout, fragment4).addToBackStack("BCCMFAQs").commit();
                break;
            case "qnas":
                Fragment fragmentQNA = new BCCMQNAFragment();
                fragmentQNA.setArguments(bundle);
                FragmentManager fragmentManagerQNA = getActivity().getFragmentManager();
                FragmentTransaction transactionQNA = fragmentManagerQNA.beginTransaction();
                transactionQNA.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                transactionQNA.replace(R.id.fragmentLayout, fragmentQNA).addToBackStack("BCCMQNA").commit();
                break;
            case "my_travels":
                Fragment fragment13 = new MyTravelFragment();
                fragment13.setArguments(bundle);
                FragmentManager fragmentManager13 = getActivity().getFragmentManager();
                FragmentTransaction transaction13 = fragmentManager13.beginTransaction();
                transaction13.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                transaction13.replace(R.id.fragmentLayout, fragment13).addToBackStack("MyTravel").commit();
                break;
            case "galleries":
                Fragment fragment5 = new BCCMGalleryFragment();
                fragment5.setArguments(bundle);
                FragmentManager fragmentManager5 = getActivity().getFragmentManager();
                FragmentTransaction transaction5 = fragmentManager5.beginTransaction();
                transaction5.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                transaction5.replace(R.id.fragmentLayout, fragment5).addToBackStack("BCCMGallery").commit();
                break;
            case "notes":
                Log.e("Id for search", ":: " + id);
                List<UserNotesDB> listNote = UserNotesDB.find(UserNotesDB.class, "event_id=?", id);
                Log.e("Note Size", ":: " + listNote.size());

                // With at least one saved note for this event the notes list opens; with none, the
                // new-note screen opens directly.
                if (listNote.size() > 0) {
                    Fragment fragment6 = new BCCMNotesFragment();
                    fragment6.setArguments(bundle);
                    FragmentManager fragmentManager6 = getActivity().getFragmentManager();
                    FragmentTransaction transaction6 = fragmentManager6.beginTransaction();
                    transaction6.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    transaction6.replace(R.id.fragmentLayout, fragment6).addToBackStack("BCCMNotes").commit();
                } else {
                    Fragment fragment6 = new BCCMNotesNewFragment();
                    fragment6.setArguments(bundle);
                    FragmentManager fragmentManager6 = getActivity().getFragmentManager();
                    FragmentTransaction transaction6 = fragmentManager6.beginTransaction();
                    transaction6.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    transaction6.replace(R.id.fragmentLayout, fragment6).addToBackStack("BCCMNotesNew").commit();
                }
                break;
            case "e_kits":
                Fragment fragment7 = new BCCMekitFragment();
                fragment7.setArguments(bundle);
                FragmentManager fragmentManager7 = getActivity().getFragmentManager();
                FragmentTransaction transaction7 = fragmentManager7.beginTransaction();
                transaction7.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                transaction7.replace(R.id.fragmentLayout, fragment7).addToBackStack("BCCMEkit").commit();
                break;
            case "polls":
                Fragment fragment8 = new BCCMPollsFragment();
                fragment8.setArguments(bundle);
                FragmentManager fragmentManager8 = getFragmentManager();
                FragmentTransaction transaction8 = fragmentManager8.beginTransaction();
                transaction8.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                transaction8.replace(R.id.fragmentLayout, fragment8).addToBackStack("BCCMPolls").commit();
                break;
            case "venue":
                Fragment fragment10 = new VenueBCCMFragment();
                fragment10.setArguments(bundle);
                FragmentManager fragmentManager10 = getFragmentManager();
                FragmentTransaction transaction10 = fragmentManager10.beginTransaction();
                transaction10.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                transaction10.replace(R.id.fragmentLayout, fragment10).addToBackStack("BCCMVenue").commit();
                break;
            case "awards":
                Fragment fragment11 = new BCCMAwardsFragment();
                fragment11.setArguments(bundle);
                FragmentManager fragmentManager11 = getFragmentManager();
                FragmentTransaction transaction11 = fragmentManager11.beginTransaction();
                transaction11.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                transaction11.replace(R.id.fragmentLayout, fragment11).addToBackStack("BCCMPolls").commit();
                break;
            case "contacts":
                Fragment fragment12 = new ContactBCCMFragment();
                fragment12.setArguments(bundle);
                FragmentManager fragmentManager12 = getFragmentManager();
                FragmentTransaction transaction12 = fragmentManager12.beginTransaction();
                transaction12.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                transaction12.replace(R.id.fragmentLayout, fragment12).addToBackStack("BCCMContact").commit();
                break;
            case "sponsors":
                Fragment fragment15 = new SponsorsBCCMFragment();
                fragment15.setArguments(bundle);
                FragmentManager fragmentManager15 = getFragmentManager();
                FragmentTransaction transaction15 = fragmentManager15.beginTransaction();
                transaction15.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                transaction15.replace(R.id.fragmentLayout, fragment15).addToBackStack("BCCMSponsors").commit();
                break;
            case "conversations":
                Fragment fragment17 = new BCCMConversationFragment();
                fragment17.setArguments(bundle);
                FragmentManager fragmentManager17 = getFragmentManager();
                FragmentTransaction transaction17 = fragmentManager17.beginTransaction();
                transaction17.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                transaction17.replace(R.id.fragmentLayout, fragment17).addToBackStack("BCCMPolls").commit();
                break;
            // Feedback is blocked once given: if the user already has a UserFeedbacksDB row for
            // this event, the form opens only when some FeedbacksDB entry was created after the
            // user's stored feedbackTime; otherwise a popup says feedback was already provided. A
            // user with no feedback rows always gets the form.
            case "feedbacks":
                // query to obtain feedbacks from the database
                Select query3 = Select.from(UserFeedbacksDB.class).where((
                        Condition.prop("user_id").eq(sessionManager.getUserId())),
                        (Condition.prop("event_id").eq(id)));
                List<UserFeedbacksDB> list1 = query3.list();
                int s = list1.size();
                if (s > 0) {
                    List<UserInfoDB> users = UserInfoDB.find(UserInfoDB.class, "event_id=?", id);
                    // e.g. with feedbackTime 1500, a feedback entry whose create_time is 1600
                    // reopens the form, while one at 1400 does not. A UserInfoDB row for the event
                    // is required, since get(0) is used.
                    List<FeedbacksDB> listFeedbacks = FeedbacksDB.find(FeedbacksDB.class, "event_id=? AND create_time > ?", id + "", users.get(0).feedbackTime + "");
                    Log.e("Size of new Feedback", "--" + listFeedbacks.size() + "--" + users.get(0).feedbackTime + "--");
                    if (listFeedbacks.size() > 0) {
                        Fragment fragment16 = new BCCMFeedbackFragment();
                        fragment16.setArguments(bundle);
                        FragmentManager fragmentManager16 = getFragmentManager();
                        FragmentTransaction transaction16 = fragmentManager16.beginTransaction();
                        transaction16.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                        transaction16.replace(R.id.fragmentLayout, fragment16).addToBackStack("BCCMFeedback").commit();
                    } else {
                        showPopUp("You have already provided Feedback.", getActivity(), t);
                    }
                } else {
                    Fragment fragment16 = new BCCMFeedbackFragment();
                    fragment16.setArguments(bundle);
                    FragmentManager fragmentManager16 = getFragmentManager();
                    FragmentTransaction transaction16 = fragmentManager16.beginTransaction();
                    transaction16.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    transaction16.replace(R.id.fragmentLayout, fragment16).addToBackStack("BCCMFeedback").commit();
                }
                break;
            // All five custom pages share WebviewFragment and the back-stack tag
            // "WebviewFragment"; the extra "name" argument is the only thing that tells them
            // apart.
            case "custom_page1s":
                Fragment fragmentWeb = new WebviewFragment();
                bundle.putString("name", "custom_page1s");
                fragmentWeb.setArguments(bundle);
                FragmentManager fragmentManagerWeb1 = getFragmentManager();
                FragmentTransaction transactionWeb1 = fragmentManagerWeb1.beginTransaction();
                transactionWeb1.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                transactionWeb1.replace(R.id.fragmentLayout, fragmentWeb).addToBackStack("WebviewFragment").commit();
                break;
            case "custom_page2s":
                Fragment fragmentWeb2 = new WebviewFragment();
                bundle.putString("name", "custom_page2s");
                fragmentWeb2.setArguments(bundle);
                FragmentManager fragmentManagerWeb2 = getFragmentManager();
                FragmentTransaction transactionWeb2 = fragmentManagerWeb2.beginTransaction();
                transactionWeb2.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                transactionWeb2.replace(R.id.fragmentLayout, fragmentWeb2).addToBackStack("WebviewFragment").commit();
                break;
            case "custom_page3s":
                Fragment fragmentWeb3 = new WebviewFragment();
                bundle.putString("name", "custom_page3s");
                fragmentWeb3.setArguments(bundle);
                FragmentManager fragmentManagerWeb3 = getFragmentManager();
                FragmentTransaction transactionWeb3 = fragmentManagerWeb3.beginTransaction();
                transactionWeb3.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                transactionWeb3.replace(R.id.fragmentLayout, fragmentWeb3).addToBackStack("WebviewFragment").commit();
                break;
            case "custom_page4s":
                Fragment fragmentWeb4 = new WebviewFragment();
                bundle.putString("name", "custom_page4s");
                fragmentWeb4.setArguments(bundle);
                FragmentManager fragmentManagerWeb4 = getFragmentManager();
                FragmentTransaction transactionWeb4 = fragmentManagerWeb4.beginTransaction();
                transactionWeb4.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                transactionWeb4.replace(R.id.fragmentLayout, fragmentWeb4).addToBackStack("WebviewFragment").commit();
                break;
            case "custom_page5s":
                Fragment fragmentWeb5 = new WebviewFragment();
                bundle.putString("name", "custom_page5s");
                fragmentWeb5.setArguments(bundle);
                FragmentManager fragmentManagerWeb5 = getFragmentManager();
                FragmentTransaction transactionWeb5 = fragmentManagerWeb5.beginTransaction();
                transactionWeb5.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                transactionWeb5.replace(R.id.fragmentLayout, fragmentWeb5).addToBackStack("WebviewFragment").commit();
                break;
            case "my_profile":
                Fragment fragmentMyProfile = new UserProfileFragment();
                fragmentMyProfile.setArguments(bundle);
                FragmentManager fragmentManagerMyProfile = getFragmentManager();
                FragmentTransaction transactionMyProfile = fragmentManagerMyProfile.beginTransaction();
                transactionMyProfile.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                transactionMyProfile.replace(R.id.fragmentLayout, fragmentMyProfile).addToBackStack("BCCMMyProfile").commit();
                break;
            case "quizzes":
                Fragment fragmentQuizz = new QuizFragment();
                fragmentQuizz.setArguments(bundle);
                FragmentManager fragmentQuizzManager = getFragmentManager();
                FragmentTransaction transactionQuizz = fragmentQuizzManager.beginTransaction();
                transactionQuizz.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                transactionQuizz.replace(R.id.fragmentLayout, fragmentQuizz).addToBackStack("BCCMQuizzes").commit();
                break;
            // QR code has no fragment: it goes through the camera permission check and then starts
            // a barcode scan.
            case "qr_code":
                askCameraPermission();
                break;
            case "leaderboard":
                Fragment fragmentLead = new LeadersFragment();
                fragmentLead.setArguments(bundle);
                FragmentManager fragmentLeadMgr = getFragmentManager();
                FragmentTransaction transactionLead = fragmentLeadMgr.beginTransaction();
                transactionLead.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                transactionLead.replace(R.id.fragmentLayout, fragmentLead).addToBackStack("BCCMContact").commit();
                break;
            case "exhibitors":
                Fragment fragmentExh = new BCCMExhibitorsFragment();
                fragmentExh.setArguments(bundle);
                FragmentManager fragmentExhMgr = getFragmentManager();
                FragmentTransaction transactionExh = fragmentExhMgr.beginTransaction();
                transactionExh.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                transactionExh.replace(R.id.fragmentLayout, fragmentExh).addToBackStack("BCCMExhibitors").commit();
                break;
        }
        // Cleared after every call so a later navigation that did not come from a tap does not
        // inherit the flag.
        Clicked = false;
    }

    /**
     * Shows a modal themed message dialog titled "Please Note" with one OK button that dismisses
     * it. Being static, it depends only on its arguments, not on this fragment's state. The
     * theme's button_color, button_content_color and bar_color must be parseable colour strings,
     * or Color.parseColor throws before the dialog appears.
     */
    public static void showPopUp(final String item, final Activity activity, final ThemesDB t) {
        final View v = LayoutInflater.from(activity).inflate(R.layout.notes_popup, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(v);
        TextView desc = (TextView) v.findViewById(R.id.text);
        TextView title = (TextView) v.findViewById(R.id.title);
        desc.setTextColor(Color.parseColor("#000000"));
        Button b = (Button) v.findViewById(R.id.ok);
        b.setTextColor(Color.parseColor(t.button_content_color));
        Drawable background = b.getBackground();
        // The button background is recoloured in place only for shape or gradient drawables; any
        // other drawable keeps the colour from its layout.
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background).getPaint().setColor(Color.parseColor(t.button_color));
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(Color.parseColor(t.button_color));
        }
        ((RelativeLayout) v.findViewById(R.id.header)).setBackgroundColor(Color.parseColor(t.bar_color));
        title.setText("Please Note");
        desc.setText(item);
        v.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // The resize runs 30 ms later on this thread's looper, after show() below has run, so it
        // applies to the displayed window. Width is the screen width minus 100 pixels and height
        // one third of the screen height: on a 1080×1920 screen the dialog becomes 980×640 pixels.
        new Handler().postDelayed(new Runnable() {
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
                lp.width = width - 100;
                lp.height = height / 3;
                dialog.getWindow().setAttributes(lp);

            }
        }, 30);

        // Taps outside the dialog do not close it; OK does, and Back still cancels it because the
        // dialog stays cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Same dialog as the three-argument form but with a caller-supplied title; the forgot-password
     * flow uses it for its success and error messages.
     */
    public static void showPopUp(String pageTitle, final String item, final Activity activity, final ThemesDB t) {
        final View v = LayoutInflater.from(activity).inflate(R.layout.notes_popup, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(v);
        TextView desc = (TextView) v.findViewById(R.id.text);
        TextView title = (TextView) v.findViewById(R.id.title);
        desc.setTextColor(Color.parseColor("#000000"));
        Button b = (Button) v.findViewById(R.id.ok);
        Drawable background = b.getBackground();
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background).getPaint().setColor(Color.parseColor(t.button_color));
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(Color.parseColor(t.button_color));
        }
        b.setTextColor(Color.parseColor(t.button_content_color));
        ((RelativeLayout) v.findViewById(R.id.header)).setBackgroundColor(Color.parseColor(t.bar_color));
        // A "Thank You" title, in any letter case, is shown as "Please Note"; every other title is
        // shown unchanged.
        if (pageTitle.equalsIgnoreCase("Thank You")) {
            title.setText("Please Note");
        } else {
            title.setText(pageTitle);
        }
        desc.setText(item);
        v.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        new Handler().postDelayed(new Runnable() {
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
                lp.width = width - 100;
                lp.height = height / 3;
                dialog.getWindow().setAttributes(lp);

            }
        }, 30);

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Builds and shows the login dialog used when a logged-out user taps a protected feature. It
     * offers email/password login through LoginService, social logins through SocialLoginActivity,
     * a forgot-password request and, when the event has registration data, a register button. The
     * dialog is kept in dialogLogin because checkAndProceed dismisses it after login, and
     * progressLogin is kept so LoginReceiver can hide the spinner on failure.
     */
    public void showPopUp(final Activity activity) {
        View v = LayoutInflater.from(activity).inflate(R.layout.activity_login_popupscreen, null);
        dialogLogin = new AlertDialog.Builder(activity).create();
        dialogLogin.setView(v);
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame behind it.
        dialogLogin.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        final EditText edt_email = (EditText) v.findViewById(R.id.edt_email);
        final EditText edt_password = (EditText) v.findViewById(R.id.edt_password);
        ImageView img_corner = (ImageView) v.findViewById(R.id.img_corner);
        final InternetConnectionDetector icd = new InternetConnectionDetector(activity);
        progressLogin = (ProgressBarCircle) v.findViewById(R.id.progress);
        Button loginGoogle, loginLinkedin, loginFacebook;
        loginGoogle = (Button) v.findViewById(R.id.loginGoogle);
        loginLinkedin = (Button) v.findViewById(R.id.loginLinkedin);
        loginFacebook = (Button) v.findViewById(R.id.loginFacebook);
        progressLogin = (ProgressBarCircle) v.findViewById(R.id.progress);
        LinearLayout social = (LinearLayout) v.findViewById(R.id.social);

        // Social login buttons appear only when the session's social status is "active".
        if (sessionManager.getSOCIALSTATUS().equals("active")) {
            social.setVisibility(View.VISIBLE);
        } else {
            social.setVisibility(View.GONE);
        }

        LinearLayout linearlayout1 = (LinearLayout) v.findViewById(R.id.linearlayout1);
        Button register = (Button) v.findViewById(R.id.register);
        // The registration row is hidden when the event has no registration records; otherwise
        // BCCMHilightFragment configures the register button from the first record and the theme.
        List<RegistrationDB> regDbs = BCCMHilightFragment.getRegistrationDBs(event_id);
        Log.e("In hilight checkRegi:-", regDbs.size() + "");
        if (regDbs.size() == 0) {
            linearlayout1.setVisibility(View.GONE);
        } else {
            linearlayout1.setVisibility(View.VISIBLE);
            BCCMHilightFragment.setButton(register, regDbs.get(0), getActivity(),t);
        }
        final Button login = (Button) v.findViewById(R.id.login);
        login.setTextColor(Color.WHITE);
        // Each social button opens SocialLoginActivity for its provider only when online; offline
        // it shows a warning and hides the spinner. The outcome returns through onActivityResult.
        loginFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {
                    callIntent("facebook");
                } else {
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("No Internet Connection")
                            .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.").show();
                    progressLogin.setVisibility(View.GONE);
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
                            .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.").show();
                    progressLogin.setVisibility(View.GONE);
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
                            .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.").show();
                    progressLogin.setVisibility(View.GONE);
                }
            }
        });
        // The corner image closes the dialog without logging in, so the tapped icon is not opened.
        img_corner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogLogin.dismiss();
            }
        });
        TextView forgotPassword = (TextView) v.findViewById(R.id.forgotPassword);
        forgotPassword.setVisibility(View.VISIBLE);
        // Replaces the login dialog with the forgot-password popup and wires that popup's close
        // and submit buttons here.
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogLogin.dismiss();
                final AlertDialog d = CommonData.showForgotPasswordPopup(getActivity());

                ImageView close = (ImageView) d.findViewById(R.id.img_corner);
                Button login = (Button) d.findViewById(R.id.login);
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
                        final View view = getActivity().getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        // An invalid email is rejected locally; the request is sent only for a
                        // valid address while online.
                        if (!LoginActivity.isValidEmail(email.getText().toString())) {
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Error")
                                    .setContentText("Enter valid Email Id.").show();
                        } else if (icd.isConnectingToInternet()) {
                            progress.setVisibility(View.VISIBLE);
                            // A separate Retrofit adapter is built for each request against the
                            // forgot_pasword_base endpoint, with full request and response
                            // logging.
                            RestAdapter restAdapter = new RestAdapter.Builder()
                                    .setEndpoint(getResources().getString(R.string.forgot_pasword_base))
                                    .setClient(new OkClient())
                                    .setLogLevel(RestAdapter.LogLevel.FULL).build();
                            API api = restAdapter.create(API.class);
                            Log.e("FORGOT PASSWRD EVENT ID", "CLIENT ID " + sessionManager.getCLIENTID() + "\nEMAIL" + email.getText().toString() + " event_id " + event_id);
                            // Sends the session's client id, the entered email and this event's
                            // id. With Retrofit 1 on Android the callback runs on the main thread,
                            // so it can update views directly.
                            api.forgotPasswordTestWithEventId(sessionManager.getCLIENTID(), email.getText().toString(), event_id, new Callback<LoginResponse>() {
                                @Override
                                public void success(LoginResponse resp, Response response) {
                                    // A "Success" status shows the server message titled "Please
                                    // Note" through the "Thank You" mapping; any other status
                                    // shows it titled "Error". The popup is closed in both cases.
                                    if (resp.status.equals("Success")) {
                                        showPopUp("Thank You", resp.message, getActivity(),t);
                                    } else {
                                        showPopUp("Error", resp.message, getActivity(),t);
                                    }
                                    progress.setVisibility(View.GONE);
                                    d.dismiss();
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // On a network or parsing failure only the spinner is hidden;
                                    // the popup stays open with the entered email.
                                    progress.setVisibility(View.GONE);
                                    showPopUp("Error", "Please try again.", getActivity(),t);
                                }
                            });
                        } else {
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("No Internet Connection")
                                    .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.").show();
                        }
                    }
                });
            }
        });

        // Email/password login. The service runs in the background and reports through a
        // broadcast, so the receiver is registered before the service starts.
        login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {
                    final String emailS = edt_email.getText().toString();
                    final String pass = edt_password.getText().toString();

                    // Registered on the activity, once per fragment lifetime, for the
                    // "LOGIN_ACTION" broadcast.
                    if (loginReceiver == null) {
                        loginReceiver = new LoginReceiver();
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("LOGIN_ACTION");
                        activity.registerReceiver(loginReceiver, intentFilter);
                    }

                    Log.e("LOGIN", "" + !LoginActivity.isValidEmail(emailS) + "---"
                            + !LoginActivity.isValidPassword(pass));
                    // Hiding a softkey board
                    View view = activity.getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }

                    // Check if username, password is filled
                    if (!LoginActivity.isValidEmail(emailS)
                            && !LoginActivity.isValidPassword(pass)) {
                        new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Error")
                                .setContentText("Enter valid Email Id and password").show();
                    } else if (sessionManager.getDeviceToken().isEmpty()) {
                        // Without a device token no login is attempted; confirming the dialog
                        // closes every activity in the task through finishAffinity.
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
                        // The service is started from the UI thread with the entered email and
                        // password as the "email" and "pass" extras.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressLogin.setVisibility(View.VISIBLE);
                                Log.e("LOGIN SERVICE", " calling .........");
                                // Both flags are cleared before the service starts so that
                                // LoginReceiver handles the next broadcast.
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
                }
            }
        });
        // Sizes the login dialog 30 ms after show(): the width loses one eighth and the height one
        // quarter of the screen. On a 1080×1920 screen: 1080 − 1080/8 = 945 wide, and 1920/4.0 =
        // 480.0 truncated to 480, giving 1920 − 480 = 1440 high.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialogLogin.getWindow().getAttributes());

                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                int width = metrics.widthPixels;
                int height = metrics.heightPixels;

                System.out.println("@Size ---- " + width + " * " + height);

                Display display = activity.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                lp.width = width - width / 8;
                Double d = height / 4.0;
                Integer i = d.intValue();
                lp.height = height - i;
                dialogLogin.getWindow().setAttributes(lp);


            }
        }, 30);

        // Taps outside the dialog do not close it; the corner image, the forgot-password link or a
        // successful login do.
        dialogLogin.setCanceledOnTouchOutside(false);
        dialogLogin.show();
    }


    /**
     * Handles LOGIN_ACTION broadcasts carrying a login outcome. Extras are keyed by a fixed prefix
     * plus the app_name string, so sender and receiver must build the same key. The received flag
     * makes it handle one broadcast per attempt and stop the service; loggedIn keeps a second
     * success from running checkAndProceed twice. Any exception, such as a missing status extra,
     * is caught and logged.
     */
    private class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            try {
                // e.g. with app_name "Events" the status is read from "loginStatusEvents" and the
                // message from "loginResponseEvents".
                String loginStatus = arg1.getStringExtra("loginStatus" + getResources().getString(R.string.app_name));
                String loginMessage = arg1.getStringExtra("loginResponse" + getResources().getString(R.string.app_name));

                Log.e("LoginReceiver:: ", "--" + loginStatus + "  " + loginMessage);
                Log.e("LoginReceir received:: ", "--" + received + "--");

                // Later broadcasts for the same attempt are ignored until the login button or the
                // error dialog clears received.
                if (!received) {
                    received = true;
                    // The service is stopped as soon as the first result arrives.
                    getActivity().stopService(new Intent(getActivity(), LoginService.class));
                    if (!loggedIn) {
                        loggedIn = true;
                        // if status is success, then proceed
                        if (loginStatus.equalsIgnoreCase("Success")) {
                            // Success goes straight on to checkAndProceed, which closes the login
                            // dialog and continues to the tapped feature.
                            Toast.makeText(getActivity(), "Logged in successfully.", Toast.LENGTH_SHORT).show();
                            checkAndProceed();
                        } else {
                            // else display error message
                            loggedIn = false;
                            // A failed login wipes every stored credential so the rest of the app
                            // sees a logged-out user, and loggedIn is dropped so a retry can
                            // succeed.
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
                                            // Confirming the error dialog re-arms the receiver for
                                            // the next attempt.
                                            received = false;
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();
                            // Only the failure path hides the spinner here; on success the whole
                            // dialog is dismissed in checkAndProceed.
                            progressLogin.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs after a successful email or social login. It shows the host's logout controls, stores
     * this event's user id in the session, refreshes the unread-notification badge, closes the
     * login dialog, and then either closes the host activity when the user does not belong to this
     * event or opens the icon that triggered the login.
     */
    private void checkAndProceed() {
        logoutLay.setVisibility(View.VISIBLE);
        logout.setVisibility(View.VISIBLE);
        // to get userId and set
        List<UserInfoDB> dbs = UserInfoDB.find(UserInfoDB.class, "event_id = ?", "" + id);
        // With no user row for the event the session user id is left as it was, and hasAccess
        // below searches with that value.
        if (dbs.size() > 0)
            sessionManager.setUserId(dbs.get(0).userId);
        TextView unreadCount = (TextView) getActivity().findViewById(R.id.unreadCount);
        // Counts notifications for this event whose open column is "false";
        // proceedFromNotification sets it to "true" when a notification is opened.
        List<InviteeNotificationsDB> lists = InviteeNotificationsDB.find(InviteeNotificationsDB.class, "event_id=? AND open=?", event_id, "false");
        unreadCount.setText("");
        int size = lists.size();
        if (size > 0) {
            // The badge is capped: 5 shows "5", 150 shows "99+", and zero empties and hides it.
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

        // Only a new user at an event with an active leaderboard sees the points toast.
        if (sessionManager.getNEWUSER().equalsIgnoreCase("true") && isLeaderBoard) {
            Toast.makeText(getActivity(), "You earned 10 points", Toast.LENGTH_SHORT).show();
        }
        // dialogLogin is created in showPopUp(Activity), which both the email and the social login
        // paths start from.
        dialogLogin.dismiss();

        // Without access the whole host activity is closed, not only the dialog.
        if (!hasAccess()) {
            getActivity().finish();
        } else {
            Clicked = true;
            selectFragment(item);
        }
    }

    /**
     * Decides whether the session's user belongs to this event. The user's eventIds column is a
     * comma-separated list, and access needs an exact match with event_id; on a match the row's
     * user id is written back to the session. No row for the user, or no match in the list,
     * returns false.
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
            // e.g. eventIds "12,34,56" with event_id "34" matches; "12, 34" splits into "12" and "
            // 34", and the leading space prevents a match.
            String[] listIds = str.split(",");
            int size = listIds.length;
            for (int i = 0; i < size; i++) {
                if (event_id.equals(listIds[i])) {
                    Log.e("In Convo::", "Has access");
                    available = true;
                    sessionManager.setUserId(userInfoDB.userId);
                }
            }
        }
        return available;
    }

    /**
     * From Android 6.0 (API 23) camera access is handled at run time: when
     * CommonData.checkPermission returns true the permission is requested and the scan waits for
     * onRequestPermissionsResult; otherwise the scan starts at once. Older versions scan directly.
     */
    private void askCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (CommonData.checkPermission(getActivity(), Manifest.permission.CAMERA)) {
                // Request code 103 must match the case handled in onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 103);
            } else {
                // The integrator is built with the activity, so the scan result goes to the
                // activity's onActivityResult rather than to this fragment's.
                new IntentIntegrator(getActivity()).initiateScan();
            }
        } else {
            new IntentIntegrator(getActivity()).initiateScan();
        }
    }


    /**
     * Continues the QR flow for request 103: a granted camera permission starts the scan, and any
     * other outcome shows the cameraPermissionDenied message in a dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 103: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new IntentIntegrator(getActivity()).initiateScan();
                } else {
                    CommonData.showPermissionDeniedDialog(getActivity(), getResources().getString(R.string.cameraPermissionDenied));
                }
                break;
            }

        }
    }


    /**
     * Rebuilds the grid each time the fragment returns to the foreground, e.g. after Back from a
     * feature screen, so icon changes made meanwhile appear. A NullPointerException during the
     * rebuild is logged instead of crashing.
     */
    @Override
    public void onResume() {
        Log.e("In Options:", "Resume");
        super.onResume();
        try {
            Log.e("In Options:", "Resume ShowData");
            showData();
            sessionManager.setIsChat(false);
        } catch (NullPointerException e1) {
            Log.e("In Options:", "Resume Exception");
            e1.printStackTrace();
        }

    }

    /**
     * Unregisters the receiver from the activity it was registered on; otherwise the activity
     * would keep delivering login broadcasts to this destroyed fragment.
     */
    @Override
    public void onDestroy() {
        if (loginReceiver != null) {
            getActivity().unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        super.onDestroy();
    }


    /**
     * Starts SocialLoginActivity for the provider chosen in the dialog ("facebook", "google+" or
     * "linkedin") with request code 2; isSocial marks that a result is expected.
     */
    public void callIntent(String str) {
        isSocial = true;
        Intent intent = new Intent(getActivity(), SocialLoginActivity.class);
        intent.putExtra("which", str);
        startActivityForResult(intent, 2);
    }

    /**
     * Handles only social-login results, i.e. request code 2 while isSocial is set. Exceptions,
     * including a result delivered with no data intent, are caught and logged.
     */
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
                    // When the session's LinkedIn flag is set it is cleared and checkAndProceed
                    // runs; the status extra below is still read afterwards.
                    if (sessionManager.isLINKEDIN()) {
                        sessionManager.setLINKEDIN(false);
                        isSocial = false;
                        checkAndProceed();
                    }
                    // Other providers report through a "status" extra keyed with the app_name
                    // suffix; only the exact lowercase "success" continues to checkAndProceed.
                    String status = data.getStringExtra("status" + getResources().getString(R.string.app_name));
                    Log.e("In onActivityResult::", " Inside Status::" + status);
                    if (status.equals("success")) {
                        isSocial = false;
                        checkAndProceed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Orders icons by ascending sequence: -1 when the first is lower, 1 when higher, 0 when equal,
     * e.g. sequences 2 and 7 give -1 and 7 and 2 give 1. Being static, it is created without a
     * fragment instance.
     */
    public static class SortListComparator implements Comparator<EventIconsDB> {

        @Override
        public int compare(EventIconsDB c1, EventIconsDB c2) {
            int returnVal = 0;

            if (c1.sequence < c2.sequence) {
                returnVal = -1;
            } else if (c1.sequence > c2.sequence) {
                returnVal = 1;
            } else if (c1.sequence == c2.sequence) {
                returnVal = 0;
            }
            return returnVal;
        }
    }

}
