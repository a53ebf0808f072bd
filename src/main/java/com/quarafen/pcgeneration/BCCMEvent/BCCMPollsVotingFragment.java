/*
 * Shows one poll question with up to six radio-button answers, styled from the event's theme row,
 * and records the chosen answer. onCreateView reads the event and theme ids from the host
 * activity's intent and the poll id and title from the fragment arguments. It then loads the
 * matching ThemesDB, EventsDB and PollDB rows and maps the radio group to answer_id. On submit, a
 * user with neither key nor token, on an event whose login_at is "Before Interaction", gets the
 * login popup; everyone else goes straight to SendData, which stores the vote, bumps the counts
 * and swaps in PollsDetail. The popup starts LoginService, and LoginReceiver handles the broadcast
 * result, sharing loggedIn, dialog and progressPopup with showPopUp.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.clevertap.android.sdk.CleverTapAPI;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.NotesAdapter;
import com.quarafen.pcgeneration.CommonUse.MyListView;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.pcgeneration.DataBase.EventIconsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.PollDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.DataBase.UserInfoDB;
import com.quarafen.pcgeneration.DataBase.UserPollDB;
import com.quarafen.pcgeneration.Login.LoginActivity;
import com.quarafen.pcgeneration.Login.LoginService;
import com.quarafen.pcgeneration.Model.LoginResponse;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;

import java.io.File;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class BCCMPollsVotingFragment extends Fragment {


    /**
     * notes_text shows the title passed in the arguments; logout, like logoutLay, is looked up in
     * the activity's layout rather than this fragment's view.
     */
    TextView question1, notes_text, logout;

    RadioButton radio1, radio2, radio3, radio4, radio5, radio6;

    File path;

    /**
     * Theme row loaded in onCreateView; its colors style this screen, and it is also handed to
     * BCCMOptionsFragment.showPopUp for the forgot-password result popups.
     */
    ThemesDB t;

    Button submit;
    RadioGroup rg;

    /**
     * Empty until a radio button is checked; submit refuses to proceed while it is empty, and
     * SendData matches its "optionN" value case-insensitively.
     */
    String answer_id = "";
    RelativeLayout logoutLay;

    /**
     * Poll id from the "Id" argument; it selects the PollDB row and is stored as the poll key of
     * the UserPollDB vote.
     */
    String id;
    String title;
    NotesAdapter adapter;
    MyListView listView;
    /**
     * Login popup built by showPopUp; the field is overwritten on each call, and LoginReceiver
     * dismisses whichever dialog it holds.
     */
    AlertDialog dialog;
    SessionManager sessionManager;
    CleverTapAPI ct;
    String event_id, theme_id;
    /**
     * Guards LoginReceiver so a success is acted on once; set on the first handled broadcast and
     * cleared again on failure.
     */
    boolean loggedIn = false;
    /**
     * At most one receiver is registered at a time: the login handler unregisters the old one
     * before registering a new one, and onDestroy unregisters the last.
     */
    LoginReceiver loginReceiver;

    /**
     * progressPopup is the spinner inside the login popup, shown while LoginService runs and
     * hidden by LoginReceiver.
     */
    ProgressBarCircle progress, progressPopup;

    /**
     * Poll row loaded in onCreateView by poll_id; SendData reloads the same row by its primary key
     * before incrementing counts.
     */
    PollDB pd;
    /**
     * True only when the event has an active leaderboard icon; it gates only the points toasts and
     * stores no points itself.
     */
    boolean isLeaderBoard = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Getting the value of the event id and theme id from the calling  activity
        View v = inflater.inflate(R.layout.fragment_bccm_voting, container, false);
        sessionManager = new SessionManager(getActivity());
        question1 = (TextView) v.findViewById(R.id.qustion);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        radio1 = (RadioButton) v.findViewById(R.id.radio1);
        radio2 = (RadioButton) v.findViewById(R.id.radio2);
        radio3 = (RadioButton) v.findViewById(R.id.radio3);
        radio4 = (RadioButton) v.findViewById(R.id.radio4);
        radio5 = (RadioButton) v.findViewById(R.id.radio5);
        radio6 = (RadioButton) v.findViewById(R.id.radio6);
        notes_text = (TextView) v.findViewById(R.id.notes_text);
        submit = (Button) v.findViewById(R.id.submit);
        rg = (RadioGroup) v.findViewById(R.id.radiogroup1);
        // These two views come from the host activity's layout, so they exist only when the
        // activity inflates a layout containing them; LoginReceiver shows them after a successful
        // login.
        logoutLay = (RelativeLayout) getActivity().findViewById(R.id.logoutLay);
        logout = (TextView) getActivity().findViewById(R.id.logout);
        ImageView bg = (ImageView) v.findViewById(R.id.bg);
        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        theme_id = intent.getStringExtra("Theme Id");
//Getting the skin details from the theme db class find method
        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + lis.size());
        t = lis.get(0);
        // A non-empty skin_image is a file name joined to the session's path and loaded as a file
        // URI; an empty name falls back to the solid background_color. Every theme color string
        // must be parseable by Color.parseColor, for example "#RRGGBB", or an
        // IllegalArgumentException is thrown.
        if (!t.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }
        question1.setTextColor(Color.parseColor(t.content_font_color));
        notes_text.setTextColor(Color.parseColor(t.content_font_color));
        radio1.setTextColor(Color.parseColor(t.content_font_color));
        radio2.setTextColor(Color.parseColor(t.content_font_color));
        radio3.setTextColor(Color.parseColor(t.content_font_color));
        radio4.setTextColor(Color.parseColor(t.content_font_color));
        radio5.setTextColor(Color.parseColor(t.content_font_color));
        radio6.setTextColor(Color.parseColor(t.content_font_color));

        // The submit button's background is tinted in place: a ShapeDrawable through its Paint, a
        // GradientDrawable through setColor; any other drawable type keeps its original color.
        Drawable background1 = submit.getBackground();
        submit.setTextColor(Color.parseColor(t.button_content_color));
        if (background1 instanceof ShapeDrawable) {
            // cast to 'ShapeDrawable'
            ShapeDrawable shapeDrawable = (ShapeDrawable) background1;
            shapeDrawable.getPaint().setColor(Color.parseColor(t.button_color));
        } else if (background1 instanceof GradientDrawable) {
            // cast to 'GradientDrawable'
            GradientDrawable gradientDrawable = (GradientDrawable) background1;
            gradientDrawable.setColor(Color.parseColor(t.button_color));
        }
//Setting the logo form the DB
        ImageView logo = (ImageView) v.findViewById(R.id.logo);
        // Same precondition as the theme lookup: an EventsDB row with this p_id must exist. An
        // empty inside_logo_url shows the bundled drawable instead.
        EventsDB eventsDB = EventsDB.find(EventsDB.class, "p_id=?", event_id).get(0);
        if (!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.pcg_logo, logo, CommonData.noPlaceholder());
        }
        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
        //Validation for the leader board
        List<EventIconsDB> icones = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "leaderboard", "active");
        if (icones.size() > 0) {
            isLeaderBoard = true;
        }

       //Getting the answer_id for the modal class
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {

                    case R.id.radio1:

                        answer_id = "option1";
                        break;

                    case R.id.radio2:
                        answer_id = "option2";
                        break;
                    case R.id.radio3:
                        answer_id = "option3";
                        break;
                    case R.id.radio4:
                        answer_id = "option4";
                        break;
                    case R.id.radio5:
                        answer_id = "option5";
                        break;
                    case R.id.radio6:
                        answer_id = "option6";
                        break;
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check whether the user has selected the options or not
                if (answer_id.length() > 0) {
                    // Check whether user is logged in or not
                    if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
                        // Pop Up Login Screen
                        List<EventsDB> list = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", event_id);
                        Log.e("In Polls::", "Not Logged In");
                        Log.e("In Polls::", "Size of Before Interaction" + list.size());
                        if (list.size() > 0) {
                            showPopUp(getActivity());
                        }
                        else{
                            SendData();
                        }
                    }
                    else{
                        SendData();
                    }
                } else {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Oops...")
                            .setContentText("Please Select an Answer first!")
                            .show();
                }
            }
        });

        // The caller must supply arguments with "Id" and "title"; a missing bundle throws here,
        // after the listeners are already set.
        Bundle bundle = getArguments();
        id = bundle.getString("Id");
        title = bundle.getString("title");

        notes_text.setText(title);

        // A PollDB row with this poll_id must exist, as with the theme and event lookups.
        pd = PollDB.find(PollDB.class, "poll_id=?", id).get(0);
        Log.e("question", "" + pd.question);
        Log.e("option1", "" + pd.option1);
        Log.e("option2", "" + pd.option2);
        Log.e("option2", "" + pd.option3);
        Log.e("option2", "" + pd.option4);
        Log.e("option2", "" + pd.option5);
        Log.e("option2", "" + pd.option6);

        // Concatenating with "" turns a null question into the text "null" rather than throwing.
        question1.setText(pd.question + "");


        // Each option is shown only when its text is non-empty, and all six must be non-null. For
        // a poll with only options 1 to 3 filled, radio4 to radio6 are gone, so answer_id can only
        // take a visible option's value.
        if (pd.option1.length() > 0) {
            radio1.setVisibility(View.VISIBLE);
            radio1.setText(pd.option1);
        } else {
            radio1.setVisibility(View.GONE);
        }
        if (pd.option2.length() > 0) {
            radio2.setVisibility(View.VISIBLE);
            radio2.setText(pd.option2);
        } else {
            radio2.setVisibility(View.GONE);
        }
        if (pd.option3.length() > 0) {
            radio3.setVisibility(View.VISIBLE);
            radio3.setText(pd.option3);
        } else {
            radio3.setVisibility(View.GONE);
        }
        if (pd.option4.length() > 0) {
            radio4.setVisibility(View.VISIBLE);
            radio4.setText(pd.option4);
        } else {
            radio4.setVisibility(View.GONE);
        }
        if (pd.option5.length() > 0) {
            radio5.setVisibility(View.VISIBLE);
            radio5.setText(pd.option5);
        } else {
            radio5.setVisibility(View.GONE);
        }
        if (pd.option6.length() > 0) {
            radio6.setVisibility(View.VISIBLE);
            radio6.setText(pd.option6);
        } else {
            radio6.setVisibility(View.GONE);
        }


        return v;
    }

    //Saves the vote locally as pending, updates the poll counts and opens the poll details


    private void SendData() {


        // Vote saving, count updates and navigation all run on the UI thread, in this order.
        Log.e("id", "" + id);
        Log.e("id", "" + answer_id);

        // The vote row is saved with status "Pending" before the poll counts change, so it exists
        // even if later steps fail.
        UserPollDB db = new UserPollDB(sessionManager.getUserId(), id, answer_id, "Pending");
        db.save();

        // The poll is re-read by primary key, and the count matching answer_id is incremented
        // along with total. For "option3" with option3count 4 and total 10, both become 5 and 11.
        // An answer_id outside option1 to option6 would raise only total.
        PollDB poll = PollDB.findById(PollDB.class, pd.id);
        Log.e("Polls seq before save", "--" + poll.sequence);
        if (answer_id.equalsIgnoreCase("Option1")) poll.option1count++;
        else if (answer_id.equalsIgnoreCase("Option2")) poll.option2count++;
        else if (answer_id.equalsIgnoreCase("Option3")) poll.option3count++;
        else if (answer_id.equalsIgnoreCase("Option4")) poll.option4count++;
        else if (answer_id.equalsIgnoreCase("Option5")) poll.option5count++;
        else if (answer_id.equalsIgnoreCase("Option6")) poll.option6count++;
        poll.total++;
        poll.save();

        // Only a toast; no points are recorded in this method.
        if (isLeaderBoard) {
            Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();

        }
        // The pop removes this voting screen's back-stack entry, then PollsDetail replaces
        // fragmentLayout with Id, answer and title. popBackStack is asynchronous, so the pop runs
        // when the manager next executes pending transactions, ahead of the replace queued below.
        getActivity().getFragmentManager().popBackStack();
        Fragment fragment = new PollsDetail();
        Bundle bundle = new Bundle();
        FragmentManager fm = getActivity().getFragmentManager();
        Log.e("id", "" + id);
        bundle.putString("Id", "" + id);
        bundle.putString("answer", answer_id);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
        ft.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMpollsDetail").commit();
        Log.e("All Data", "Saved");
        // Any exception from resetting the alarm is only printed, so the vote and navigation
        // already done stay in place.
        try {
            AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//POP UP screen to login

    public void showPopUp(final Activity activity) {

        LayoutInflater factory = LayoutInflater.from(activity); // Get Layout Inflater
        View v = factory.inflate(R.layout.activity_login_popupscreen, null); // Inflate login popup layout
        // A new dialog replaces any earlier one in the field; LoginReceiver always dismisses the
        // latest.
        dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(v); // Set Lay To Dialog
        EditText edt_email = (EditText) v.findViewById(R.id.edt_email);
        EditText edt_password = (EditText) v.findViewById(R.id.edt_password);
        ImageView img_corner = (ImageView) v.findViewById(R.id.img_corner);
        final InternetConnectionDetector icd = new InternetConnectionDetector(activity);
        // Looked up in the popup view, not the fragment's, although it uses the same id as the
        // fragment's progress.
        progressPopup = (ProgressBarCircle) v.findViewById(R.id.progress);

        Button login = (Button) v.findViewById(R.id.login);
        TextView forgotPassword = (TextView) v.findViewById(R.id.forgotPassword);
        // The link is hidden, and its handler below runs only when the view is visible and
        // clicked.
        forgotPassword.setVisibility(View.GONE);
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection only a warning is shown. With one, the login popup closes
                // and a forgot-password popup from CommonData takes its place, with its own close
                // button, email field and spinner.
                if (icd.isConnectingToInternet()) {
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
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                            // The email is checked locally first; only a valid address reaches the
                            // network call.
                            if (!LoginActivity.isValidEmail(email.getText().toString()))
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Error")
                                        .setContentText("Enter valid Email Id.")
                                        .show();
                            else {
                                progress.setVisibility(View.VISIBLE);
                                // A Retrofit adapter is built per tap against the forgot-password
                                // base URL from resources, logging full request and response
                                // bodies.
                                RestAdapter restAdapter = new RestAdapter.Builder()
                                        .setEndpoint(getResources().getString(R.string.forgot_pasword_base))
                                        .setClient(new OkClient())
                                        .setLogLevel(RestAdapter.LogLevel.FULL)
                                        .build();
                                API api = restAdapter.create(API.class);
                                Log.e("FORGOT PASSWRD EVENT ID", "CLIENT ID " + sessionManager.getCLIENTID() + "\nEMAIL" + email.getText().toString() + " event_id " + event_id);
                                // Client id, email and event id are posted. On success the
                                // forgot-password popup closes; on failure it stays open with an
                                // error popup over it.
                                api.forgotPasswordTestWithEventId(sessionManager.getCLIENTID(), email.getText().toString(), event_id, new Callback<LoginResponse>() {
                                    @Override
                                    public void success(LoginResponse resp, Response response) {
                                        // Status must equal "Success" exactly, case-sensitive; any
                                        // other value shows the server message as an error.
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
                } else new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("No Internet Connection")
                        .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                        .show();
            }
        });
        img_corner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection nothing is registered or started, and only an error dialog
                // is shown.
                if (icd.isConnectingToInternet()) {
                    //Login using service
                    String emailS = edt_email.getText().toString();
                    String pass = edt_password.getText().toString();
                    // A new receiver is registered on every tap of login, even when the validation
                    // below fails, and it replaces the one registered by the previous tap.
                    if (loginReceiver != null) activity.unregisterReceiver(loginReceiver);
                    loginReceiver = new LoginReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("LOGIN_ACTION");
                    // RECEIVER_NOT_EXPORTED exists from API 33; with it the receiver gets only
                    // broadcasts sent from this app. Older versions use the plain registration.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        activity.registerReceiver(loginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                    } else {
                        activity.registerReceiver(loginReceiver, filter);
                    }
                    Log.e("LOGIN", (!LoginActivity.isValidEmail(emailS)) + "---" + (!LoginActivity.isValidPassword(pass)));
                    // The error dialog shows only when both the email and the password fail their
                    // checks; in every other case LoginService is started.
                    if (!LoginActivity.isValidEmail(emailS) && !LoginActivity.isValidPassword(pass))
                        new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Error")
                                .setContentText("Enter valid Email Id and password")
                                .show();
                    else {
                        // LoginService receives the email and pass extras; its result comes back
                        // as a "LOGIN_ACTION" broadcast to the receiver registered above.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressPopup.setVisibility(View.VISIBLE);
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
                            .setTitleText("No Internet Connection")
                            .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();
                }
            }
        });
        // Posted to the handler, this runs after show() below has returned, then resizes the
        // window. The width loses an eighth and the height loses height/3.5, truncated. On a 1080
        // by 1920 screen: width 1080 - 135 = 945; 1920 / 3.5 = 548.57, truncated to 548, so height
        // 1372.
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
                lp.width = width - (width / 8);
                Double d = (height / 3.5);
                Integer i = d.intValue();
                lp.height = height - i;
                dialog.getWindow().setAttributes(lp);
            }
        }, 30);
        // Touches outside don't close the popup; only img_corner or a successful login with access
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * Handles the "LOGIN_ACTION" broadcast from LoginService, reading status and message extras
     * whose keys end with the app name string.
     */
    private class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // Every step is inside the try, so an exception, such as a null status or a fragment
            // no longer attached to its activity, is only printed and the broadcast is dropped.
            try {
                String loginStatus = arg1.getStringExtra("loginStatus" + getResources().getString(R.string.app_name));
                String loginMessage = arg1.getStringExtra("loginResponse" + getResources().getString(R.string.app_name));
                Log.e("LoginReceiver:: ", "--" + loginStatus + "  " + loginMessage);
                // The service is stopped and the spinner hidden on every broadcast, before the
                // loggedIn check.
                getActivity().stopService(new Intent(getActivity(), LoginService.class));
                progressPopup.setVisibility(View.GONE);
                // The loggedIn flag lets only the first successful broadcast act on the result, and
                // it is cleared again when a login fails. Once it is set,
                // later broadcasts only stop the service and hide the progress.
                if (!loggedIn) {
                    loggedIn = true;
                    if (loginStatus.equalsIgnoreCase("Success")) {
                        Toast.makeText(getActivity(), "Logged in successfully.", Toast.LENGTH_SHORT).show();
                        logoutLay.setVisibility(View.VISIBLE);
                        logout.setVisibility(View.VISIBLE);
                        //Saving the user id in the session
                        List<UserInfoDB> dbs = UserInfoDB.find(UserInfoDB.class, "event_id = ?", event_id + "");
                        if (dbs.size() > 0) {
                            sessionManager.setUserId(dbs.get(0).userId);
                        }

                        // Only a new user, on an event with an active leaderboard, gets the points
                        // toast.
                        if (sessionManager.getNEWUSER().equalsIgnoreCase("true") && isLeaderBoard) {
                            Toast.makeText(getActivity(), "You earned 10 points", Toast.LENGTH_SHORT).show();
                        }

                        // With access to this event, the login dialog is closed and the back
                        // stack is popped back to the previous screen. Without access, the whole
                        // activity is closed.
                        if (hasAccess()) {
                            dialog.dismiss();
                            getActivity().getFragmentManager().popBackStack();
                        } else getActivity().finish();

                    } else {
                        // A failed login clears the token, secret key, key and user id, so
                        // submit's logged-in check sees empty key and token again. The flag is
                        // reset so the next broadcast is handled.
                        loggedIn = false;
                        sessionManager.setAuthenticationToken("");
                        sessionManager.setSecretKey("");
                        sessionManager.setKey("");
                        sessionManager.setUserId("");
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Error")
                                .setContentText(loginMessage)
                                .show();
                        progressPopup.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops the last receiver from outliving the fragment; nulling it keeps
        // a later unregister from being attempted twice.
        if (loginReceiver != null) {
            getActivity().unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        super.onDestroy();
    }

    //Checking if the user has the current access or not
    public boolean hasAccess() {
        // Access is granted when the session user's first UserInfoDB row lists event_id in its
        // comma-separated eventIds. With "12,15,20" and event_id "15" the result is true. Entries
        // are compared exactly, so "12, 15" yields " 15", which does not match. No row for the
        // user means false.
        boolean available = false;
        List<UserInfoDB> userInfoDBs = UserInfoDB.find(UserInfoDB.class, "user_id=?", sessionManager.getUserId());
        Log.e("In Convo UserId::", "" + sessionManager.getUserId());
        Log.e("In Convo Size res::", "" + userInfoDBs.size());
        if (userInfoDBs.size() > 0) {
            UserInfoDB userInfoDB = userInfoDBs.get(0);
            String str = userInfoDB.eventIds;
            Log.e("In Convo Ids::", "-- " + str);
            Log.e("In Convo Event Id::", "-- " + event_id);
            // Every entry is checked, even after a match; the result only goes from false to true.
            String[] listIds = str.split(",");
            for (String s : listIds) {
                if (event_id.equals(s)) {
                    Log.e("In Convo::", "Has access");
                    available = true;
                }
            }
        }
        return available;
    }
}
