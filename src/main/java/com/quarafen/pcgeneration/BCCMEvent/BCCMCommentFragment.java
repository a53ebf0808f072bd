/*
 * Shows the comment thread for one conversation item inside an event, styled with colours and
 * images from the event's ThemesDB row. It also shows the item's like status and a send box that
 * stores new comments locally. onCreateView reads the fragment arguments and the hosting
 * activity's intent, themes the views, wires the send button and loads the list through showData.
 * When the user has neither a key nor an auth token and the event requires login "Before
 * Interaction", sending opens a login dialog instead. That dialog starts LoginService and gets its
 * answer through LoginReceiver, which is registered on the activity at the first login attempt and
 * unregistered in onDestroy.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.clevertap.android.sdk.CleverTapAPI;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.CommentAdapter;
import com.quarafen.pcgeneration.BCCMEvent.Model.FaqData;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.pcgeneration.DataBase.CommentDB;
import com.quarafen.pcgeneration.DataBase.ConversationsDB;
import com.quarafen.pcgeneration.DataBase.EventIconsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.DataBase.UserInfoDB;
import com.quarafen.pcgeneration.Login.LoginActivity;
import com.quarafen.pcgeneration.Login.LoginService;
import com.quarafen.pcgeneration.Model.LoginResponse;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;

/**
 * Keeps the ids read in onCreateView in fields so that saveComment, showData, hasAccess and the
 * login callbacks, which run later, can reuse them.
 */
public class BCCMCommentFragment extends Fragment {
    CleverTapAPI ct;

    MultiAutoCompleteTextView et_comment;
    ListView listView;
    Button sendComment;
    TextView default_text;
    private API api;
    /**
     * Event id taken from the hosting activity's intent extra "EventsDB Id"; it keys the
     * theme-independent lookups in EventsDB, EventIconsDB and UserInfoDB.
     */
    String event_id;
    String theme_id;
    /**
     * Conversation id from the fragment arguments; it matches ConversationsDB.Conv_id and
     * CommentDB.comment_id, so one value ties the thread to its comments.
     */
    String id;
    /**
     * Like total kept as text and parsed with Integer.parseInt each time the label is built; when
     * liked is true it already counts the current user.
     */
    String likecount;
    TextView likethis;
    ImageView likeStar;
    boolean liked;
    SessionManager sessionManager;
    String main_id;
    RelativeLayout logoutLay;
    TextView logout;
    CommentAdapter adapter;
    boolean called = false;
    /**
     * Makes LoginReceiver act on only one broadcast after a successful login; the failure branch
     * sets it back to false so a later attempt is handled again.
     */
    boolean loggedIn = false;
    /**
     * Created at the first login click and reused afterwards, so the activity never holds two
     * registrations from this fragment.
     */
    LoginReceiver loginReceiver;
    RestAdapter restAdapter;
    /**
     * True when the event has an active "leaderboard" icon; it decides whether the point toasts
     * appear after commenting or on a first login.
     */
    boolean isLeaderBoard = false;
    /**
     * Theme row used for every colour in this fragment and passed to the BCCMOptionsFragment
     * popups so they match.
     */
    ThemesDB t;
    List<FaqData> data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // The false argument leaves attaching the view to the fragment framework, which adds the
        // returned view itself.
        View v = inflater.inflate(R.layout.fragment_bccm_comments, container,
                false);

        listView = (ListView) v.findViewById(R.id.listView);
        et_comment = (MultiAutoCompleteTextView) v.findViewById(R.id.edit_cmd);
        sendComment = (Button) v.findViewById(R.id.img_send_comment);
        likethis = (TextView) v.findViewById(R.id.likethis);
        likeStar = (ImageView) v.findViewById(R.id.likeStar);

        // These views belong to the hosting activity's layout, not to this fragment's view, so
        // LoginReceiver can reveal the logout controls once login succeeds.
        logoutLay = (RelativeLayout) getActivity().findViewById(R.id.logoutLay);
        logout = (TextView) getActivity().findViewById(R.id.logout);

        sessionManager = new SessionManager(getActivity());

        // With no arguments bundle the NullPointerException is swallowed, leaving id, likecount
        // and main_id null and liked false.
        try {
            Bundle bundle = getArguments();
            id = bundle.getString("id");
            likecount = bundle.getString("likecount");
            main_id = bundle.getString("main_id");
            liked = bundle.getBoolean("liked");


        } catch (NullPointerException e) {

        }

        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        Log.e("Extra", "" + id);

        theme_id = intent.getStringExtra("Theme Id");
        Log.e("Id Extra::", event_id);

        // Only the first theme row with this theme_id is used, and at least one must exist,
        // because get(0) on an empty result throws IndexOutOfBoundsException.
        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + lis.size());
        t = lis.get(0);


        ImageView bg = (ImageView) v.findViewById(R.id.bg);

        Log.e("Theme id::", "" + t.themeId);
        Log.e("Theme BG::", "" + t.skin_image);

        Log.e("Theme BC::", "" + t.bar_color);


        // A non-empty skin_image is loaded as a local file from the session path plus the file
        // name; otherwise background_color must be a colour string Color.parseColor accepts, or it
        // throws IllegalArgumentException.
        if (!t.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }

        // Matches on event, name and visibility together, so an inactive leaderboard icon leaves
        // isLeaderBoard false.
        List<EventIconsDB> icones = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "leaderboard", "active");
        if (icones.size() > 0) {
            isLeaderBoard = true;
        }


        ImageView logo = (ImageView) v.findViewById(R.id.logo);
        // Takes the first event row for this id; as with the theme, an empty result throws.
        EventsDB eventsDB = EventsDB.find(EventsDB.class, "p_id=?", event_id).get(0);
        CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());

        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

        // An empty inside_logo_url falls back to the bundled header_logo drawable instead of a
        // file path.
        if (!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo, logo, CommonData.noPlaceholder());
        }

        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());


        // Only ShapeDrawable and GradientDrawable backgrounds are recoloured with button_color; a
        // background of any other type keeps its original colour.
        Drawable background = sendComment.getBackground();

        sendComment.setTextColor(Color.parseColor(t.button_content_color));
        likethis.setTextColor(Color.parseColor(t.content_font_color));
        et_comment.setTextColor(Color.parseColor(t.content_font_color));
        et_comment.setHintTextColor(Color.parseColor(t.content_font_color));

        EditProfileFragment.setedtcolor(et_comment, t.content_font_color);

        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background).getPaint().setColor(Color.parseColor(t.button_color));
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(Color.parseColor(t.button_color));
        }


        // Counts as logged out only when both the key and the auth token are empty; then an event
        // set to "Before Interaction" gets the login popup and the comment is not saved. Every
        // other case saves right away.
        sendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Length is checked without trimming, so text made only of spaces is accepted and
                // saved.
                if (et_comment.getText().toString().length() > 0) {


                    if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
                        List<EventsDB> list = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", event_id);

                        Log.e("In Polls::", "Not Logged In");
                        Log.e("In Polls::", "Size of Before Interaction" + list.size());


                        if (list.size() > 0) {
                            showPopUp(getActivity());
                        } else {

                            saveComment();

                        }

                    } else {
                        saveComment();
                    }
                } else {
                    BCCMOptionsFragment.showPopUp("Please enter text first", getActivity(), t);
                }

            }
        });


        // With liked set and likecount "1" the label reads "You like this"; with "3" it reads "You
        // and 2 other person like this". Without a like, "5" gives "5 person like this" and "0"
        // gives "Be first to like this".
        if (liked) {
            if (Integer.parseInt(likecount) == 1) {
                likethis.setText("You like this");
            } else {
                likethis.setText("You and " + (Integer.parseInt(likecount) - 1) + " other person like this");
            }

            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.like_star_on, likeStar, CommonData.noPlaceholder());
        } else {
            if (Integer.parseInt(likecount) > 0) {
                likethis.setText(likecount + " person like this");
                CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.like_star_off, likeStar, CommonData.noPlaceholder());
            } else {
                CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.like_star_off, likeStar, CommonData.noPlaceholder());

                likethis.setText("Be first to like this");
            }
        }


        showData();

        return v;
    }


    /**
     * Saves the typed text as a local comment and updates the conversation's counter. It then
     * clears the input and redraws the list from the database, so the new row appears without any
     * network call.
     */
    private void saveComment() {


        // Requires a ConversationsDB row for this id; get(0) throws when none exists.
        ConversationsDB cd = ConversationsDB.find(ConversationsDB.class, "Conv_id=?", id).get(0);
        int cnt = 0;

        // A null or empty count is treated as zero, giving 1; "4" becomes "5". A non-numeric value
        // makes parseInt throw before anything is saved.
        if (cd.comment_count != null && !cd.comment_count.equalsIgnoreCase("")) {
            cnt = Integer.parseInt(cd.comment_count);
            cnt++;
        } else {
            cnt++;
        }


        cd.comment_count = cnt + "";
        cd.save();


        // The invitee name comes from the first UserInfoDB row of this event; with no row an empty
        // string is stored instead.
        List<UserInfoDB> dbs = UserInfoDB.find(UserInfoDB.class, "event_id = ?", "" + event_id);

        UserInfoDB infoDB = null;

        if (dbs.size() > 0) {
            infoDB = dbs.get(0);
        }

        // The comment is stored with type "Conversation", the session user id and status
        // "Pending", under the conversation id that showData later filters on.
        CommentDB comentdb = new CommentDB(id, "Conversation", sessionManager.getUserId(), et_comment.getText().toString(), "Pending", infoDB != null ? infoDB.name_of_the_invitee : "");

        comentdb.save();

        sessionManager.setCOMMENTED(true);

        // A failure while resetting the alarm is only printed, so the comment stays saved and the
        // rest of this method still runs.
        try {
            AlarmManagerBroadcastReceiver.resetAlarm(getActivity());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The keyboard is hidden through whichever view holds focus; with no focused view there is
        // no window token to use, so the step is skipped.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        if (isLeaderBoard) {
            Toast.makeText(getActivity(), "You earned 2 points", Toast.LENGTH_SHORT).show();
        }

        // The input is cleared before showData so that the list reload, not the text field,
        // reflects the saved comment.
        et_comment.setText("");
        showData();

        // The activity's refresh button gets its listener only here, after a save, and each later
        // save replaces it with an equal one that reruns showData.
        ImageView refresh = (ImageView) getActivity().findViewById(R.id.refresh);

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showData();
            }
        });

    }


    //check if data exists in DB and fetch it

    private void showData() {
        // The row count covers every comment in the table and is only logged; the list itself is
        // filtered below.
        Long size = CommentDB.count(CommentDB.class, null, null);
        Log.e("Size Of Table::", "" + size);

        // runOnUiThread runs the block at once when called from the main thread, as in
        // onCreateView and the send click, and posts it otherwise.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Adding an empty string turns a null id into the text "null", so the query still
                // runs and simply finds nothing.
                List<CommentDB> list = CommentDB.find(CommentDB.class, "comment_id=?", id + "");


                if (list != null) {
                    if (list.size() > 0) {
                        Log.e("Size Of List::", "" + list.size());

                        // A fresh adapter is built on each call, so the list always shows the
                        // current table contents in the theme's font colour.
                        adapter = new CommentAdapter(getActivity(), list, t.content_font_color);

                        listView.setAdapter(adapter);
                        listView.setVisibility(View.VISIBLE);

                        for (CommentDB cdd : list) {

                        }
                    } else {
                        hideList("No Comments available now.");
                    }
                } else {
                    hideList("No Comments available now.");
                }
            }
        });

    }

    /**
     * Only hides the ListView; the message argument is not shown anywhere by this method.
     */
    private void hideList(String msg) {
        listView.setVisibility(View.GONE);
    }


    /**
     * Builds a login dialog from activity_login_popupscreen. The corner image closes it, and the
     * forgot-password link is hidden but still wired. Login hands the typed credentials to
     * LoginService, which runs in the background. The result reaches LoginReceiver through a
     * "LOGIN_ACTION" broadcast registered on the given activity.
     */
    public void showPopUp(final Activity activity) {

        LayoutInflater li = LayoutInflater.from(activity);
        View v = li.inflate(R.layout.activity_login_popupscreen, null);
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity).create();
        dialog.setView(v);

        EditText edt_email = (EditText) v.findViewById(R.id.edt_email);
        EditText edt_password = (EditText) v.findViewById(R.id.edt_password);
        ImageView img_corner = (ImageView) v.findViewById(R.id.img_corner);

        final InternetConnectionDetector icd = new InternetConnectionDetector(activity);


        final ProgressBarCircle progress = (ProgressBarCircle) v.findViewById(R.id.progress);

        Button login = (Button) v.findViewById(R.id.login);


        img_corner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final TextView forgotPassword = (TextView) v.findViewById(R.id.forgotPassword);
        forgotPassword.setVisibility(View.GONE);

        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (icd.isConnectingToInternet()) {

                    dialog.dismiss();

                    // The login dialog is closed first, so the forgot-password popup replaces it
                    // rather than stacking on top of it.
                    final android.app.AlertDialog d = CommonData.showForgotPasswordPopup(getActivity());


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
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }

                            // The email is checked before any request is built, so an invalid
                            // address never reaches the server.
                            if (!LoginActivity.isValidEmail(email.getText().toString())) {

                                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Error")
                                        .setContentText("Enter valid Email Id.")
                                        .show();

                            } else {

                                progress.setVisibility(View.VISIBLE);

                                // A separate adapter is built for each request, pointed at the
                                // forgot_pasword_base endpoint with full request and response
                                // logging.
                                RestAdapter restAdapter = new RestAdapter.Builder()
                                        .setEndpoint(getResources().getString(R.string.forgot_pasword_base))
                                        .setClient(new OkClient())
                                        .setLogLevel(RestAdapter.LogLevel.FULL)
                                        .build();

                                API api = restAdapter.create(API.class);

                                Log.e("FORGOT PASSWRD EVENT ID", "CLIENT ID " + sessionManager.getCLIENTID() + "\nEMAIL" + email.getText().toString() + " event_id " + event_id);

                                // The request carries the session client id, the typed email and
                                // this event's id. On success the popup text depends on status
                                // equalling "Success", and the dialog is closed either way.
                                api.forgotPasswordTestWithEventId(sessionManager.getCLIENTID(), email.getText().toString(), event_id, new Callback<LoginResponse>() {
                                    @Override
                                    public void success(LoginResponse resp, retrofit.client.Response response) {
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
                                        progress.setVisibility(View.GONE);

                                        BCCMOptionsFragment.showPopUp("Error", "Please try again.", getActivity(), t);

                                    }
                                });
                            }
                        }
                    });

                } else {

                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)

                            .setTitleText("No Internet Connection")
                            .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")

                            .show();
                }
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (icd.isConnectingToInternet()) {

                    final String emailS = edt_email.getText().toString();
                    final String pass = edt_password.getText().toString();


                    // Registration happens before validation, so even a rejected attempt leaves
                    // the receiver registered until onDestroy.
                    if (loginReceiver == null) {
                        loginReceiver = new LoginReceiver();
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("LOGIN_ACTION");
                        activity.registerReceiver(loginReceiver, intentFilter);
                    }

                    Log.e("LOGIN", "" + (!LoginActivity.isValidEmail(emailS) + "---" + !LoginActivity.isValidPassword(pass)));

                    // The error appears only when both the email and the password fail validation;
                    // if either passes, the service is started.
                    if (!LoginActivity.isValidEmail(emailS) && !LoginActivity.isValidPassword(pass)) {
                        new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Error")
                                .setContentText("Enter valid Email Id and password")
                                .show();
                    } else {

                        // The spinner is shown and the dialog dismissed in the same step that
                        // starts LoginService, so the outcome is reported only through
                        // LoginReceiver.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progress.setVisibility(View.VISIBLE);

                                Log.e("LOGIN SERVICE", " calling .........");

                                Intent intent = new Intent(activity, LoginService.class);
                                intent.putExtra("email", emailS);
                                intent.putExtra("pass", pass);
                                activity.startService(intent);
                                dialog.dismiss();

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


        // resize the dialog once it has been laid out
        Handler handler = new Handler();
        // Posting with a 30 ms delay lets dialog.show() below run first, so the window exists
        // before it is resized. On a 1080x1920 screen the size becomes 1080-135=945 by
        // 1920-480=1440.
        handler.postDelayed(new Runnable() {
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

                lp.width = width - (width / 8);
                lp.height = height - (height / 4);


                dialog.getWindow().setAttributes(lp);
            }
        }, 30);

        // Touching outside does not close the dialog; only the corner image, the forgot link or a
        // started login closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }


    /**
     * Looks up the current session user and checks whether this event's id appears in the user's
     * comma-separated eventIds. The match must be exact, so "12,15" grants event "15" but "12, 15"
     * does not, because of the space. With no user row the result is false.
     */
    public boolean hasAccess() {
        boolean available = false;
        List<UserInfoDB> userInfoDBs = UserInfoDB.find(UserInfoDB.class, "user_id=?", sessionManager.getUserId());

        Log.e("In Convo UserId::", "" + sessionManager.getUserId());
        Log.e("In Convo Size res::", "" + userInfoDBs.size());


        if (userInfoDBs.size() > 0) {
            UserInfoDB userInfoDB = userInfoDBs.get(0);

            String eventIds = userInfoDB.eventIds;//user event list

            Log.e("In Convo Ids::", "-- " + eventIds);
            Log.e("In Convo Event Id::", "-- " + event_id);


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
     * Handles the login outcome. Success leads to a toast, the session user id, the logout
     * controls and an access check. Failure clears the session and shows the server message.
     */
    private class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // Both extras are keyed with the app name appended, so only broadcasts using that
                // exact suffix are read.
                String loginStatus = intent.getStringExtra("loginStatus" + getResources().getString(R.string.app_name));
                String loginMessage = intent.getStringExtra("loginResponse" + getResources().getString(R.string.app_name));

                Log.e("LoginReceiver:: ", "--" + loginStatus + "  " + loginMessage);
                // The service is stopped whatever the outcome, so each login click starts a fresh
                // run.
                getActivity().stopService(new Intent(getActivity(), LoginService.class));

                if (!loggedIn) {

                    loggedIn = true;

                    if (loginStatus.equalsIgnoreCase("Success")) {

                        Toast.makeText(getActivity(), "Logged in successfully.", Toast.LENGTH_SHORT).show();

                        List<UserInfoDB> dbs = UserInfoDB.find(UserInfoDB.class, "event_id = ?", "" + event_id);

                        if (dbs.size() > 0) {
                            // The session user id is replaced with the first UserInfoDB row of
                            // this event, and hasAccess below relies on it.
                            sessionManager.setUserId(dbs.get(0).userId);
                        }

                        logoutLay.setVisibility(View.VISIBLE);
                        logout.setVisibility(View.VISIBLE);


                        // The 10-point toast needs both a new-user flag of "true" and an active
                        // leaderboard.
                        if (sessionManager.getNEWUSER().equalsIgnoreCase("true")) {
                            if (isLeaderBoard) {
                                Toast.makeText(getActivity(), "You earned 10 points", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // A user logged in without this event in their eventIds is sent out by
                        // finishing the hosting activity.
                        if (!hasAccess()) {
                            getActivity().finish();
                        }

                    } else {
                        loggedIn = false;

                        // All four session values are cleared, so the send button again counts the
                        // user as logged out and shows the popup next time.
                        sessionManager.setAuthenticationToken("");
                        sessionManager.setSecretKey("");
                        sessionManager.setKey("");
                        sessionManager.setUserId("");

                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Error")
                                .setContentText(loginMessage)
                                .show();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The receiver was registered on the activity, so it has to be unregistered there; setting
        // it to null lets a recreated popup register a new one.
        if (loginReceiver != null) {
            getActivity().unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        super.onDestroy();
    }
}
