/*
 * Shows one event's attendee list on a themed screen, with name, email and company search, a
 * details view per attendee and a login popup. onCreateView reads the event and theme ids from the
 * host activity's intent, styles the views from the ThemesDB row and sets feature flags from
 * EventIconsDB rows. It then either keeps the existing list1 or calls getAttendees, whose Retrofit
 * callback wraps each attendee in an AttendeesItem, sorts the items and hands them to
 * BCCMAttendeesAdapter. Search text filters list1 into searchList1 and installs a new adapter on
 * each change. showPopUp signs in through LoginService, answered by the LoginReceiver broadcast,
 * or through SocialLoginActivity, answered in onActivityResult; on success both paths show the
 * activity's logout controls.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.clevertap.android.sdk.CleverTapAPI;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.BCCMAttendeesAdapter;
import com.quarafen.pcgeneration.BCCMEvent.Model.Attendees;
import com.quarafen.pcgeneration.BCCMEvent.Model.AttendeesItem;
import com.quarafen.pcgeneration.BCCMEvent.Model.AttendeesResp;
import com.quarafen.pcgeneration.CommonUse.MySearchView;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.pcgeneration.DataBase.AnalyticDB;
import com.quarafen.pcgeneration.DataBase.EventIconsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.DataBase.UserFavoritesDB;
import com.quarafen.pcgeneration.DataBase.UserInfoDB;
import com.quarafen.pcgeneration.Login.LoginActivity;
import com.quarafen.pcgeneration.Login.LoginService;
import com.quarafen.pcgeneration.Login.SocialLoginActivity;
import com.quarafen.pcgeneration.Model.LoginResponse;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class AttendeesBCCMFragment extends Fragment {

    ListView listView;
    SessionManager sessionManager;
    RestAdapter restAdapter;
    private API api;
    /**
     * Raw attendees from the last successful response; list1 holds the same people wrapped with
     * favorite and current-user marks.
     */
    List<Attendees> list;
    /**
     * Full, name-sorted item list backing the adapter; the search watcher filters it and restores
     * it when the query is emptied.
     */
    List<AttendeesItem> list1;
    /**
     * Matches for the current search text, rebuilt from list1 on every non-empty edit.
     */
    List<AttendeesItem> searchList1;
    List<Attendees> searchList;
    TextView attendees_text;
    InternetConnectionDetector icd;
    TextView logout;
    RelativeLayout logoutLay;
    TextView default_text;
    ProgressBarCircle progress;
    /**
     * Lets LoginReceiver act on only one successful login result; it is set before the status is
     * checked and reset to false again when the login fails.
     */
    boolean loggedIn = false;
    /**
     * Points at the popup's progress bar once showPopUp has run; LoginReceiver and the login
     * button toggle it.
     */
    ProgressBarCircle progressBar;
    AlertDialog dialog;
    /**
     * Keeps the chat redirect in onCreateView from replacing the fragment more than once for the
     * same fragment instance.
     */
    boolean isLeaderBoard = false;
    boolean isAdded = false;
    /**
     * Set by callIntent before SocialLoginActivity starts, so onActivityResult only handles
     * results that follow a social login.
     */
    boolean isSocial = false;
    View view;
    /**
     * Theme row chosen by theme_id; its colors and skin image style the views and it is also
     * passed to the adapter and to the result popups.
     */
    ThemesDB t;
    EditText search_text;
    MySearchView searchView;
    RelativeLayout search_lay;
    String event_id;
    String theme_id;
    String title;
    CleverTapAPI ct;
    BCCMAttendeesAdapter adapter;
    /**
     * isLeaderBoard, isFav and isChat come from EventIconsDB rows for this event and are passed to
     * every adapter built here.
     */
    boolean isFav = false;
    boolean isChat = false;
    /**
     * Non-null only while a login broadcast is awaited; the receiver clears it after handling one
     * broadcast, and onDestroy unregisters it if it is still set.
     */
    private LoginReceiver loginReceiver;


    @Override
    public void onResume() {
        super.onResume();
        try {
            // Clears the chat flag in the session each time this list becomes visible again; a
            // failure is only logged.
            sessionManager.setIsChat(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Wires the views, theme, analytics, data loading, item clicks and search for the attendee
        // screen, and returns the inflated layout.
        View v = inflater.inflate(R.layout.fragment_attendees_bccm, container, false);

        listView = (ListView) v.findViewById(R.id.listView);
        attendees_text = (TextView) v.findViewById(R.id.attendees_text);

        search_lay = (RelativeLayout) v.findViewById(R.id.search_lay);
        search_text = (EditText) v.findViewById(R.id.editview);
        searchView = (MySearchView) v.findViewById(R.id.searchView);

        // The logout controls and, below, the refresh button belong to the host activity's layout,
        // not this fragment's, so they are found through getActivity().
        logoutLay = (RelativeLayout) getActivity().findViewById(R.id.logoutLay);
        logout = (TextView) getActivity().findViewById(R.id.logout);

        default_text = (TextView) v.findViewById(R.id.default_text);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        view = (View) v.findViewById(R.id.view);

        icd = new InternetConnectionDetector(getActivity());

        attendees_text.requestFocus();
        sessionManager = new SessionManager(getActivity());

        // Each view creation builds its own Retrofit client against the base_url resource, with
        // request logging turned off.
        restAdapter = new RestAdapter.Builder().setEndpoint(getResources().getString(R.string.base_url)).setClient(new OkClient()).setLogLevel(RestAdapter.LogLevel.NONE).build();
        api = restAdapter.create(API.class);

        Intent intent = getActivity().getIntent();
        // The event id arrives as the "EventsDB Id" extra on the activity's intent, while the
        // title comes from this fragment's arguments.
        event_id = intent.getStringExtra("EventsDB Id");

        ImageView bg = (ImageView) v.findViewById(R.id.bg);
        Bundle bundle = getArguments();
        title = bundle.getString("title");
        attendees_text.setText(title);
        theme_id = intent.getStringExtra("Theme Id");

        Log.e("In Intent Attendees", "Before try");
        try {

            // When the fragment was not opened by a click and the intent carries both a non-empty
            // sender_id and member_ids, control passes straight to a ChatFragment for that sender.
            // If the "from" argument is missing, equals is called on null, the exception is caught
            // and no redirect happens.
            if (!bundle.getString("from").equals("click")) {
                String sender_id = intent.getStringExtra("sender_id");
                String member_ids = intent.getStringExtra("member_ids");

                if (sender_id != null && member_ids != null && !sender_id.isEmpty() && !member_ids.isEmpty()) {

                    Log.e("In atende sender_id", "" + sender_id);
                    Log.e("In atende member_ids", "" + member_ids);
                    Log.e("In Intent Attendees", "" + isAdded);
                    if (!isAdded) {

                        Log.e("In Intent Attendees", "" + event_id);
                        Log.e("In Intent sender_id", "" + sender_id);
                        Log.e("In Intent member_ids", "" + member_ids);

                        Fragment fragment = new ChatFragment();
                        Bundle b = new Bundle();
                        // Marked before the transaction so that a second view creation of this
                        // same instance does not push another chat screen.
                        isAdded = true;
                        b.putString("user_id", "" + sender_id);
                        b.putString("title", "");
                        fragment.setArguments(b);
                        FragmentManager manager = getActivity().getFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                        // Replaces the activity's fragmentLayout container and records the step
                        // under "BCCMComments", so Back returns to this list.
                        transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMComments").commit();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        Log.e("Id Extra::", event_id);

        // Precondition: at least one ThemesDB row must match theme_id, because get(0) below throws
        // on an empty result.
        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + lis.size());

        t = lis.get(0);

        // An empty skin_image falls back to a plain background color; otherwise the image is
        // loaded from the session's local file path.
        if (!t.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }

        // All text colors come from the theme's content_font_color, so it must be a string
        // Color.parseColor accepts, such as "#FFFFFF".
        attendees_text.setTextColor(Color.parseColor(t.content_font_color));
        default_text.setTextColor(Color.parseColor(t.content_font_color));
        search_text.setTextColor(Color.parseColor(t.content_font_color));
        search_text.setHintTextColor(Color.parseColor(t.content_font_color));

        // Records one "page view" analytics row for the "Invitee" screen each time the view is
        // created.
        AnalyticDB analyticDB = new AnalyticDB("Invitee", "", "page view", sessionManager.getUserId(), event_id, "Android");
        analyticDB.save();

        ImageView refresh = (ImageView) getActivity().findViewById(R.id.refresh);
        // The activity's refresh button reloads the list from the server without checking
        // connectivity first.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAttendees();
            }
        });

        ImageView logo = (ImageView) v.findViewById(R.id.logo);

        // Precondition: an EventsDB row with p_id equal to event_id must exist, because get(0)
        // throws on an empty result.
        List<EventsDB> lis1 = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        EventsDB eventsDB = lis1.get(0);

        if (!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo, logo, CommonData.noPlaceholder());
        }


        // The leaderboard and favourites flags need an icon row with menu_visibilty "active",
        // while the chat flag only needs a "chats" row to exist.
        List<EventIconsDB> icones = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "leaderboard", "active");

        if (icones.size() > 0)
            isLeaderBoard = true;

        List<EventIconsDB> icons = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "favourites", "active");

        if (icons.size() > 0)
            isFav = true;

        List<EventIconsDB> iconec = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?", "" + event_id, "chats");

        if (iconec.size() > 0)
            isChat = true;

        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

        // list1 lives on the fragment instance, so when the view is rebuilt after returning from
        // the back stack the loaded list is kept and no new request is made. A fetch starts only
        // when no data is loaded and the device is online.
        if (list1 != null && list1.size() > 0)
            Log.e("Attendees Fragment", "Data Found");
        else if (icd.isConnectingToInternet())
            getAttendees();
        else
            hideList("Please note that this feature is only available while connected to a WiFi or 3G enabled network.");

        /**
         * At the click on item shows details of that attendee
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hides the soft keyboard, which may be open from searching, before leaving this
                // screen.
                View view1 = getActivity().getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }


                Fragment fragment = new Myetworksdetails_fragment();
                Bundle bundle = new Bundle();
                // Reads the item from the adapter in use rather than from list1, so a tap during a
                // search opens the filtered result at that position.
                AttendeesItem item = (AttendeesItem) adapter.getItem(position);
                bundle.putString("userId", "" + item.attendee.id);
                // The details screen receives the attendee id as a string, "False" for scanQR and
                // this screen's title, and is pushed under "BCCMNetworkDetail".
                bundle.putString("scanQR", "False");
                bundle.putString("title", title);
                Log.e("userId", "" + item.attendee.id);
                Log.e("name_of_the_invitee", "" + item.attendee.name_of_the_invitee);
                Log.e("website_url", "" + item.attendee.email);
                Log.e("email", "" + item.attendee.email);
                Log.e("designation", "" + item.attendee.designation);

                fragment.setArguments(bundle);
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMNetworkDetail")
                        .commit();
            }

        });

        // Tapping either the search icon or the surrounding layout switches the search view to its
        // line mode and opens the text field.
        searchView.setOnClickSearchListener(new MySearchView.OnClickSearchListener() {
            @Override
            public void onClickSearch() {
                startAnimation();
            }
        });

        search_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAnimation();
            }
        });

        searchView.setOnChangeListener(new MySearchView.OnChangeListener() {
            @Override
            public void onChange(MySearchView.State state) {
                // LINE mode shows and focuses the text field; SEARCH mode hides it, while the list
                // keeps whatever filter was last applied.
                switch (state) {
                    case LINE:
                        search_text.setVisibility(View.VISIBLE);
                        search_text.requestFocus();
                        break;
                    case SEARCH:
                        search_text.setVisibility(View.GONE);
                        break;
                }
            }

        });

        search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String search = s.toString();
                // An empty query rebuilds the adapter from the full list1; if list1 is empty
                // nothing changes and any earlier message stays shown.
                if (search.isEmpty()) {

                    if (list1 != null && list1.size() > 0) {
                        adapter = new BCCMAttendeesAdapter(getActivity(), list1, t.content_font_color, sessionManager.getUserId(), event_id, t, AttendeesBCCMFragment.this, isLeaderBoard, isChat, isFav);
                        listView.setAdapter(adapter);
                        default_text.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                } else {

                    searchList = new ArrayList<>();
                    searchList1 = new ArrayList<>();

                    if (list1 != null && list1.size() > 0) {
                        for (AttendeesItem data : list1) {
                            String name = data.attendee.name_of_the_invitee.toLowerCase();
                            String email = data.attendee.email.toLowerCase();
                            String companyName = data.attendee.company_name.toLowerCase();
                            String search1 = search.toLowerCase();

                            if (name.contains(search1) || email.contains(search1) || companyName.contains(search1)) {
                                searchList1.add(data);
                            }
                        }

                        if (searchList1 != null) {
                            sortList1(searchList1);

                            if (searchList1.size() > 0) {
                                adapter = new BCCMAttendeesAdapter(getActivity(), searchList1, t.content_font_color, sessionManager.getUserId(), event_id, t, AttendeesBCCMFragment.this, isLeaderBoard, isChat, isFav);
                                listView.setAdapter(adapter);
                                default_text.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            } else {
                                // The message quotes the raw query, so typing "zz" shows: No
                                // results found for "zz".
                                hideList("No results found for \"" + search + "\"");
                            }
                        } else {
                            hideList("No results found for \"" + search + "\"");
                        }
                    }
                }
            }
        });
        return v;
    }

    /**
     * to manage search view mode change
     */
    private void startAnimation() {
        // Puts the search view into line mode, focuses the text field and opens the keyboard after
        // a delay.
        searchView.changeLine();
        search_text.setVisibility(View.VISIBLE);
        search_text.requestFocus();

        // The keyboard request waits 800 ms so the text field is already visible and focused when
        // showSoftInput runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(search_text, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 800);
    }

    /**
     * Fetches attendees list from server
     */
    private void getAttendees() {
        // Requests the event's attendees with the session key, auth token, event id and client id,
        // then shows either the list or a message.
        progress.setVisibility(View.VISIBLE);
        // Captured before the request so each attendee can be compared with the user who was
        // signed in when the request started.
        final String user = sessionManager.getUserId();
        api.getAttendees(sessionManager.getKEY(), sessionManager.getAuthenticationToken(), event_id, sessionManager.getCLIENTID(), new Callback<AttendeesResp>() {
            @Override
            public void success(AttendeesResp attendeesResp, Response response) {
                if (attendeesResp != null) {
                    // A null body, a status other than "Success" (ignoring case), null invitees
                    // and an empty list all produce the same message, for example "No Attendees
                    // available." when the title is "Attendees".
                    if (attendeesResp.status.equalsIgnoreCase("Success")) {
                        if (attendeesResp.invitees != null) {
                            if (attendeesResp.invitees.size() > 0) {
                                list = attendeesResp.invitees;
                                list1 = new ArrayList<>();
                                for (Attendees a : list) {
                                    // Runs one local favorites query per attendee, matching on
                                    // type "Invitee", the attendee id, the current user and rows
                                    // not marked deleted; the first match becomes the item's
                                    // favDB.
                                    List<UserFavoritesDB> dbs = UserFavoritesDB.find(UserFavoritesDB.class, "favoritable_type=? AND favoritable_Id=? AND invitee_id=? AND deleted=?", "Invitee", "" + a.id, sessionManager.getUserId(), "false");
                                    Log.e("Size of Fav Query:: ", "-- " + dbs.size());
                                    AttendeesItem item = new AttendeesItem();

                                    if (dbs.size() > 0) {
                                        a.isFavorite = true;
                                        item.favDB = dbs.get(0);
                                    } else {
                                        a.isFavorite = false;
                                    }
                                    item.attendee = a;

                                    String id = "" + a.id;
                                    // The id is turned into a string before comparing, so an
                                    // attendee id of 42 and a session user id of "42" mark that
                                    // item as the current user.
                                    if (id.equalsIgnoreCase(user)) {
                                        item.isUser = true;
                                    } else {
                                        item.isUser = false;
                                    }
                                    list1.add(item);
                                }
                                sortList1(list1);
                                // A new adapter is built on every load, taking the theme, the
                                // current user, the feature flags and this fragment.
                                adapter = new BCCMAttendeesAdapter(getActivity(), list1, t.content_font_color, sessionManager.getUserId(), event_id, t, AttendeesBCCMFragment.this, isLeaderBoard, isChat, isFav);
                                listView.setAdapter(adapter);
                                listView.setVisibility(View.VISIBLE);
                                default_text.setVisibility(View.GONE);
                                view.setVisibility(View.GONE);
                                progress.setVisibility(View.GONE);
                            } else {
                                hideList("No " + title + " available.");
                            }
                        } else {
                            hideList("No " + title + " available.");
                        }
                    } else {
                        hideList("No " + title + " available.");
                    }
                } else {
                    hideList("No " + title + " available.");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Every network error, not only a lack of connectivity, shows the same connection
                // message.
                hideList("Please note that this feature is only available while connected to a WiFi or 3G enabled network.");
            }
        });
    }

    /**
     * to hide listview and shows msg as text view
     * @param msg
     */
    private void hideList(String msg) {
        // Shows msg in place of the list and hides the list, the extra view and the loading
        // spinner together.
        default_text.setText(msg);
        default_text.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }

    /**
     * to sort the list according to name
     * @param list1
     */
    private void sortList1(List<AttendeesItem> list1) {
        // Sorts by invitee name without regard to case, so "alice" comes before "Bob"; a list with
        // no items is left as is.
        if (list1.size() > 0) {
            Collections.sort(this.list1, new Comparator<AttendeesItem>() {
                public int compare(AttendeesItem object1, AttendeesItem object2) {
                    // Each attendee must have a non-null name_of_the_invitee, or the comparison
                    // throws.
                    return object1.attendee.name_of_the_invitee.compareToIgnoreCase(object2.attendee.name_of_the_invitee);
                }
            });
        }
    }

    /**
     * simple popup to login
     * @param activity
     */
    public void showPopUp(final Activity activity) {
        // Builds and shows a login dialog offering email and password and, when enabled, social
        // sign-in buttons.
        View v = LayoutInflater.from(activity).inflate(R.layout.activity_login_popupscreen, null);

        dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(v);

        final EditText edt_email = (EditText) v.findViewById(R.id.edt_email);
        final EditText edt_password = (EditText) v.findViewById(R.id.edt_password);
        ImageView img_corner = (ImageView) v.findViewById(R.id.img_corner);
        final InternetConnectionDetector icd = new InternetConnectionDetector(activity);

        // Both progressBar and the shared progress field now point at the popup's bar, so later
        // getAttendees and hideList calls toggle this bar instead of the list's spinner.
        progressBar = (ProgressBarCircle) v.findViewById(R.id.progress);
        Button loginGoogle = (Button) v.findViewById(R.id.loginGoogle);
        Button loginLinkedin = (Button) v.findViewById(R.id.loginLinkedin);
        Button loginFacebook = (Button) v.findViewById(R.id.loginFacebook);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        LinearLayout social = (LinearLayout) v.findViewById(R.id.social);

        // The social buttons row appears only when the session's social status is exactly
        // "active".
        if (sessionManager.getSOCIALSTATUS().equals("active")) {
            social.setVisibility(View.VISIBLE);
        } else {
            social.setVisibility(View.GONE);
        }

        loginFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {
                    // Each social button passes its provider name ("facebook", "google+",
                    // "linkedin") to callIntent when online; offline it only shows a warning.
                    callIntent("facebook");
                } else {
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE).setTitleText("No Internet Connection").setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.").show();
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
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE).setTitleText("No Internet Connection").setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.").show();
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
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE).setTitleText("No Internet Connection").setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.").show();
                    progress.setVisibility(View.GONE);
                }

            }
        });

        Button login = (Button) v.findViewById(R.id.login);
        img_corner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView forgotPassword = (TextView) v.findViewById(R.id.forgotPassword);
        forgotPassword.setVisibility(View.GONE);
        // The forgot-password link is hidden, but its handler stays wired in case the link is
        // shown.
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {
                    // The login dialog is dismissed first, so the forgot-password popup opens
                    // alone.
                    dialog.dismiss();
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
                            View view = getActivity().getCurrentFocus();
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                            if (!LoginActivity.isValidEmail(email.getText().toString())) {
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE).setTitleText("Error").setContentText("Enter valid Email Id.").show();
                            } else {
                                progress.setVisibility(View.VISIBLE);
                                // Password reset uses its own endpoint from forgot_pasword_base,
                                // with full request logging, separate from the fragment's api
                                // client.
                                RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(getResources().getString(R.string.forgot_pasword_base)).setClient(new OkClient()).setLogLevel(RestAdapter.LogLevel.FULL).build();
                                API api = restAdapter.create(API.class);
                                Log.e("FORGOT PASSWRD EVENT ID", "CLIENT ID " + sessionManager.getCLIENTID() + "\nEMAIL" + email.getText().toString() + " event_id " + event_id);
                                api.forgotPasswordTestWithEventId(sessionManager.getCLIENTID(), email.getText().toString(), event_id, new Callback<LoginResponse>() {
                                    @Override
                                    public void success(LoginResponse resp, Response response) {
                                        // A "Success" status shows the server message under "Thank
                                        // You"; any other status shows it under "Error". The reset
                                        // popup closes in both cases.
                                        if (resp.status.equals("Success")) {
                                            BCCMOptionsFragment.showPopUp("Thank You", resp.message, getActivity(), t);
                                        } else {
                                            BCCMOptionsFragment.showPopUp("Error", resp.message, getActivity(), t);
                                        }
                                        progress.setVisibility(View.GONE);
                                        d.dismiss();
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        // On a network error the reset popup stays open, so the
                                        // user can send the request again.
                                        progress.setVisibility(View.GONE);
                                        BCCMOptionsFragment.showPopUp("Error", "Please try again.", getActivity(), t);
                                    }
                                });
                            }
                        }
                    });

                } else {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText("No Internet Connection").setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.").show();
                }

            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {

                    final String emailS = edt_email.getText().toString();
                    final String pass = edt_password.getText().toString();

                    // The receiver is registered on the first click and again after each handled
                    // broadcast, since LoginReceiver clears the field once it has run.
                    if (loginReceiver == null) {
                        loginReceiver = new LoginReceiver();
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("LOGIN_ACTION");
                        activity.registerReceiver(loginReceiver, intentFilter);
                    }

                    Log.e("LOGIN", !LoginActivity.isValidEmail(emailS) + "---" + !LoginActivity.isValidPassword(pass));
                    if (!LoginActivity.isValidEmail(emailS) && !LoginActivity.isValidPassword(pass)) {
                        new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE).setTitleText("Error").setContentText("Enter valid Email Id and password").show();
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        // When the input passes the check, LoginService is started with the email
                        // and password; the result comes back to LoginReceiver as a "LOGIN_ACTION"
                        // broadcast.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.VISIBLE);
                                Log.e("LOGIN SERVICE", " calling .........");
                                Intent intent = new Intent(activity, LoginService.class);
                                intent.putExtra("email", emailS);
                                intent.putExtra("pass", pass);
                                activity.startService(intent);
                            }
                        });
                    }

                } else {
                    new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE).setTitleText("No Internet Connection").setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.").show();

                }
            }
        });


        // Resizes the dialog 30 ms after it is shown, since its window attributes are copied and
        // changed only then. On a 1080 by 1920 screen the width is 1080 - 135 = 945 and the height
        // is 1920 - 548 = 1372, because 1920 / 3.5 = 548.57 is cut to 548.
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

                lp.width = width - width / 8;
                Double d = height / 3.5;
                Integer i = d.intValue();
                lp.height = height - i;
                dialog.getWindow().setAttributes(lp);
            }
        }, 30);

        // Touching outside does not close the dialog; only the corner image, a successful login or
        // the forgot-password path does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * Handles one LoginService broadcast and unregisters itself right away, so each registration
     * delivers at most one result.
     */
    private class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                context.unregisterReceiver(this);
                loginReceiver = null;
                // Both extras use keys with the app_name string added, and must match the keys
                // LoginService sends.
                String loginStatus = intent.getStringExtra("loginStatus" + getResources().getString(R.string.app_name));
                String loginMessage = intent.getStringExtra("loginResponse" + getResources().getString(R.string.app_name));
                Log.e("LoginReceiver:: ", "--" + loginStatus + "  " + loginMessage);
                getActivity().stopService(new Intent(getActivity(), LoginService.class));

                // While loggedIn is true, further broadcasts are ignored; a failed login resets it
                // so a new attempt can be handled.
                if (!loggedIn) {
                    loggedIn = true;
                    if (loginStatus.equalsIgnoreCase("Success")) {
                        // After a successful login the session user id comes from the first
                        // UserInfoDB row stored for this event, when such a row exists.
                        List<UserInfoDB> dbs = UserInfoDB.find(UserInfoDB.class,"event_id = ?","" +event_id);
                        if(dbs.size() > 0){
                            sessionManager.setUserId(dbs.get(0).userId);
                        }

                        Toast.makeText(getActivity(), "Logged in successfully.", Toast.LENGTH_SHORT).show();
                        logoutLay.setVisibility(View.VISIBLE);
                        logout.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        if (dialog != null)
                            dialog.dismiss();



                        if (sessionManager.getNEWUSER().equalsIgnoreCase("true")) {
                            if (isLeaderBoard)
                                Toast.makeText(getActivity(), "You earned 10 points", Toast.LENGTH_SHORT).show();
                        }

                        // The user's event list is checked after the UI updates; without access to
                        // this event the whole activity is closed.
                        if (!hasAccess())
                            getActivity().finish();

                    } else {
                        // On failure the session's token, secret key, key and user id are all set
                        // to empty before the server message is shown.
                        sessionManager.setAuthenticationToken("");
                        sessionManager.setSecretKey("");
                        sessionManager.setKey("");
                        sessionManager.setUserId("");
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE).setTitleText("Error").setContentText(loginMessage).show();
                        loggedIn = false;
                        progressBar.setVisibility(View.GONE);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Tells whether the signed-in user's comma-separated eventIds contains this event, as an exact
     * string match.
     */
    public boolean hasAccess() {

        boolean available = false;

        // Only the first UserInfoDB row for the current user id is checked; with no row the answer
        // is false.
        List<UserInfoDB> userInfoDBs = UserInfoDB.find(UserInfoDB.class, "user_id=?", sessionManager.getUserId());
        Log.e("In Convo UserId::", "" + sessionManager.getUserId());
        Log.e("In Convo Size res::", "" + userInfoDBs.size());

        if (userInfoDBs.size() > 0) {

            UserInfoDB userInfoDB = userInfoDBs.get(0);
            String eventIds = userInfoDB.eventIds;

            Log.e("In Convo Ids::", "-- " + eventIds);
            Log.e("In Convo Event Id::", "-- " + event_id);
            // Splitting "12,34" gives "12" and "34", so event "34" matches; an entry with a space,
            // such as " 34", would not.
            String[] listIds = eventIds.split(",");
            int size = listIds.length;
            for (int i = 0; i < size; i++) {
                if (event_id.equals(listIds[i])) {
                    Log.e("In Convo::", "Has access");
                    available = true;
                }
            }
        }
        return available;
    }

    /**
     * Sets isSocial and opens SocialLoginActivity for the given provider under request code 2,
     * which onActivityResult checks.
     */
    public void callIntent(String which) {

        isSocial = true;
        final Intent intent = new Intent(getActivity(), SocialLoginActivity.class);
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

        // Runs only for results that follow callIntent and carry request code 2.
        if (isSocial) {

            if (requestCode == 2) {
                try {
                    // A LinkedIn sign-in recorded in the session closes the dialog and shows the
                    // logout controls, and the LinkedIn flag is cleared.
                    if (sessionManager.isLINKEDIN()) {
                        sessionManager.setLINKEDIN(false);
                        isSocial = false;
                        if (dialog != null)
                            dialog.dismiss();

                        logoutLay.setVisibility(View.VISIBLE);
                        logout.setVisibility(View.VISIBLE);

                        sessionManager.setLINKEDIN(false);
                    }

                    // The status extra key also has the app name added; a null data intent or a
                    // missing status throws, and the exception is only logged.
                    String status = data.getStringExtra("status" + getResources().getString(R.string.app_name));
                    Log.e("In onActivityResult::", " Inside Status::" + status);

                    // Only the exact lowercase "success" closes the dialog; any other status
                    // leaves it open and isSocial set.
                    if (status.equals("success")) {

                        isSocial = false;
                        if (dialog != null)
                            dialog.dismiss();
                        logoutLay.setVisibility(View.VISIBLE);
                        logout.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters a receiver that is still waiting for a login broadcast, so it does not
        // outlive the fragment.
        if (loginReceiver != null) {
            getActivity().unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        super.onDestroy();
    }
}
