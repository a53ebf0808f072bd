/*
 * Shows the feedback questions stored locally for one event, collects the user's answers and saves
 * them as pending user feedback rows. onCreateView reads the event and theme ids from the hosting
 * activity's intent, colours the screen from the matching theme row, loads the event logo and
 * calls showData, which sorts the event's questions by sequence and binds them to the list
 * adapter. The submit button walks the adapter's rows, keeps those that count as answered, and
 * either passes them to sendFeedback or, when no session key or token is stored and the event asks
 * for login before interaction, opens a login popup instead. That popup starts a login service
 * whose result comes back as a broadcast to LoginReceiver, which is registered once and
 * unregistered in onDestroy.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.clevertap.android.sdk.CleverTapAPI;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.FeedbackAdapter;
import com.quarafen.pcgeneration.CommonUse.MyListView;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.pcgeneration.DataBase.AnalyticDB;
import com.quarafen.pcgeneration.DataBase.EventIconsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.FeedbacksDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.DataBase.UserFeedbacksDB;
import com.quarafen.pcgeneration.DataBase.UserInfoDB;
import com.quarafen.pcgeneration.Login.LoginActivity;
import com.quarafen.pcgeneration.Login.LoginService;
import com.quarafen.pcgeneration.Model.LoginResponse;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

/**
 * Fragment state is filled in onCreateView; showData, the submit listener and the popups all read
 * the views, theme row and ids set there, so none of them may run before it.
 */
public class BCCMFeedbackFragment extends Fragment {
    /**
     * Theme row for the event, loaded once in onCreateView; its colours style the text, button and
     * background, and it is passed on to every popup.
     */
    ThemesDB t;
    /**
     * Both logout views are looked up in the activity's layout rather than this fragment's view;
     * LoginReceiver makes them visible after a successful login.
     */
    RelativeLayout logoutLay;
    TextView logout;
    ImageView bg;
    Button submit;
    String title;
    TextView default_text, notes_text;
    MyListView listView;
    ProgressBarCircle progress;
    /**
     * answered is reset for each row in the submit loop; loggedIn lets LoginReceiver act on only
     * one broadcast per login attempt.
     */
    boolean answered=false,loggedIn=false;

    SessionManager sessionManager;
    /**
     * Null until the first login tap registers it, and set back to null when onDestroy unregisters
     * it.
     */
    LoginReceiver loginReceiver;
    FeedbackAdapter adapter;
    /**
     * Rows accepted by the last submit tap; rebuilt on every tap and read by sendFeedback.
     */
    List<FeedbacksDB> feedbacksDBs;

    /**
     * id and event_id are both filled from the same "EventsDB Id" extra, so they hold the same
     * value; id feeds the database queries and event_id the analytics, icon lookup,
     * forgot-password call and hasAccess.
     */
    String theme_id,id,event_id;
    /**
     * True when the event has an active leaderboard menu icon; it only decides whether the "10
     * points" toasts appear.
     */
    boolean isLeaderBoard = false;

    CleverTapAPI ct;

    /**
     * Views are looked up before the theme is applied, and showData runs only after t is loaded
     * because the adapter takes the theme's content font colour.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater
                .inflate(R.layout.fragment_bccm_feedback,container, false);
        default_text=(TextView)v.findViewById(R.id.default_text);
        notes_text=(TextView)v.findViewById(R.id.notes_text);
        progress=(ProgressBarCircle)v.findViewById(R.id.progress);
        listView=(MyListView)v.findViewById(R.id.listView);
        // These ids must exist in the hosting activity's layout, since they are not searched in
        // this fragment's view.
        logoutLay = (RelativeLayout)getActivity().findViewById(R.id.logoutLay);
        logout = (TextView)getActivity().findViewById(R.id.logout);
        bg=(ImageView)v.findViewById(R.id.bg);
        submit=(Button)v.findViewById(R.id.submit);
        sessionManager=new SessionManager(getActivity());

        // Both extras must be present; theme_id and id are used as query arguments straight away.
        Intent intent=getActivity().getIntent();
        id=intent.getStringExtra("EventsDB Id");
        event_id = intent.getStringExtra("EventsDB Id");
        Log.e("Extra",""+id);
        theme_id=intent.getStringExtra("Theme Id");
        Log.e("Id Extra::",""+id);
        // A theme row must exist for theme_id, as get(0) on an empty result throws;
        // Color.parseColor below also throws on a malformed colour string.
        List<ThemesDB> lis= ThemesDB.find(ThemesDB.class,"theme_id=?",theme_id);
        Log.e("Theme Size::",""+lis.size());
        t=lis.get(0);
        notes_text.setTextColor(Color.parseColor(t.content_font_color));
        default_text.setTextColor(Color.parseColor(t.content_font_color));
        // Only ShapeDrawable and GradientDrawable backgrounds are recoloured; any other background
        // keeps its colour and only the text colour changes.
        Drawable background1 = submit.getBackground();
        submit.setTextColor(Color.parseColor(t.button_content_color));
        if (background1 instanceof ShapeDrawable) {
            ((ShapeDrawable)background1).getPaint().setColor(Color.parseColor(t.button_color));
        } else if (background1 instanceof GradientDrawable) {
            ((GradientDrawable)background1).setColor(Color.parseColor(t.button_color));
        }
        // The fragment must be given arguments with a "title" string; it is shown as the heading
        // and reused in the empty-list message.
        title = getArguments().getString("title");
        notes_text.setText(title);
        Log.e("Theme id::", "" + t.themeId);
        Log.e("Theme BG::", "" + t.skin_image);
        Log.e("Theme BC::", "" + t.bar_color);
        if (!(t.skin_image.equals(""))) {
            CommonData
                    .initUiv(getActivity())
                    .displayImage(
                            "file://"
                                    + Uri.parse(sessionManager.getPATH() + t.skin_image),
                            bg, CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }

        // The query matches the exact strings "leaderboard" and "active", with the column name
        // spelled as stored.
        List<EventIconsDB> icones = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "leaderboard", "active");
        if (icones.size() > 0) {
            isLeaderBoard = true;
        }

        ImageView logo=(ImageView)v.findViewById(R.id.logo);
        // An event row must exist for id, as get(0) on an empty result throws.
        List<EventsDB> eventsDBs= EventsDB.find(EventsDB.class,"p_id=?",id);
        EventsDB eventsDB=eventsDBs.get(0);
        // An empty inside_logo_url shows the bundled header logo instead of a stored file.
        if (!(eventsDB.inside_logo_url.equals(""))) {
            CommonData
                    .initUiv(getActivity())
                    .displayImage(
                            "file://"
                                    + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url),
                            logo, CommonData.noPlaceholder());
        } else {
            CommonData
                    .initUiv(getActivity())
                    .displayImage(
                            "drawable://" + R.drawable.header_logo, logo,
                            CommonData.noPlaceholder());
        }

        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
        showData();

        // The refresh icon belongs to the activity; tapping it re-runs showData, which replaces
        // the adapter with one built from a fresh query.
        ImageView refresh=(ImageView)getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showData();
            }
        });

        // One page-view analytics row is saved locally each time this view is created.
        AnalyticDB analyticDB = new AnalyticDB("Feedback", "", "page view", sessionManager.getUserId(), event_id, "Android");
        analyticDB.save();

        // The adapter is only set when showData found rows, which is also the only case that makes
        // submit visible.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rules per row: Radio and Checkbox count when answer is non-empty; with an empty
                // answer, description "true" and non-empty description text the row sets
                // notFilled, blocking the whole submit. Textbox counts when description text is
                // non-empty, and any other option_type never counts.
                int size = adapter.getCount();
                boolean notFilled = false;
                feedbacksDBs = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    // Reset for every row so one row's result cannot carry over to the next; the
                    // Textbox branch depends on this reset.
                    answered = false;
                    FeedbacksDB db = (FeedbacksDB) adapter.getItem(i);
                    if (db.option_type.equals("Radio")) {
                        if (!db.answer.equals(""))
                        {
                            answered = true;
                            // When an answer exists the description text does not change the
                            // outcome; the row is already counted.
                            if (db.description.equals("true"))
                            {
                                if (!db.descriptionText.isEmpty()) {
                                    answered = true;
                                }
                            }
                        }
                        else
                        {
                            // Example: a Checkbox row with answer "", description "true" and text
                            // "because" sets notFilled, so even if another row was answered the
                            // toast below is shown.
                            if (db.description.equals("true"))
                            {
                                if (!db.descriptionText.isEmpty()) {
                                    Log.e("Text For dec wout ansr","--"+db.descriptionText);
                                    answered = false;
                                    notFilled = true;
                                }
                            }
                        }
                        if (answered) {
                            feedbacksDBs.add(db);
                        }
                    } else if (db.option_type.equals("Checkbox")) {
                        if (!db.answer.equals(""))
                        {
                            answered = true;
                            if (db.description.equals("true"))
                            {
                                if (!db.descriptionText.isEmpty()) {
                                    answered = true;
                                }
                            }
                        }
                        else
                        {
                            if (db.description.equals("true"))
                            {
                                if (!db.descriptionText.isEmpty()) {
                                    Log.e("Text For dec wout ansr","--"+db.descriptionText);
                                    answered = false;
                                    notFilled = true;
                                }
                            }
                        }
                        if (answered) {
                            feedbacksDBs.add(db);
                        }
                    } else if (db.option_type.equals("Textbox")) {
                        if (!db.descriptionText.isEmpty()) {
                            answered = true;
                        }
                        if (answered) {
                            feedbacksDBs.add(db);
                        }
                    }

                    Log.e("Feedback ", i + ":: Answer:: " + db.answer +" :: Description:: " + db.descriptionText + "--");
                }
                Log.e("Feedback SIze", "--" +feedbacksDBs.size()+"--"+notFilled) ;
                // Sending needs at least one counted row and no row with description text but no
                // answer.
                if (feedbacksDBs.size() > 0 && !notFilled) {
                    // No stored key and no stored token are taken as not logged in; only then does
                    // the event's login_at setting matter.
                    if (sessionManager.getKEY().isEmpty()
                            && sessionManager.getAuthenticationToken().isEmpty()) {
                        List<EventsDB> list = EventsDB.find(EventsDB.class,
                                "login_at=? AND p_id=?", "Before Interaction",
                                id);
                        Log.e("In QNA::", "Not Logged In");
                        Log.e("In QNA::", "Size of Before Interaction"
                                + list.size());
                        // The login popup opens and nothing is saved on this tap; the user must
                        // tap submit again after logging in.
                        if (list.size() > 0) {
                            showPopUp(getActivity(), t);


                        } else {
                            sendFeedback();


                        }
                    } else {
                        sendFeedback();


                    }
                } else {
                    // The same message covers both zero counted rows and a row that set notFilled.
                    Toast.makeText(
                            getActivity(),
                            "Please answer at least 1 question.",
                            Toast.LENGTH_SHORT).show();
                }


            }
        });

        return v;
    }

    /**
     * Runs only after the submit checks pass and reads feedbacksDBs from that tap; each row
     * becomes a locally saved UserFeedbacksDB with status "Pending" for the current user id and
     * this event.
     */
    private void sendFeedback(){
        for (FeedbacksDB db : feedbacksDBs) {

            UserFeedbacksDB item = new UserFeedbacksDB(db.feedbackId, sessionManager.getUserId(), db.answer, db.descriptionText, "Pending",id,"");
            item.save();


        }
        // Only the first user row for the event gets its feedbackTime, stored as epoch
        // milliseconds of the current date.
        List<UserInfoDB> users =UserInfoDB.find(UserInfoDB.class,"event_id=?",id);

        if (users.size()>0){
            // The row is loaded again by its primary key before it is changed and saved.
            UserInfoDB user=UserInfoDB.findById(UserInfoDB.class,users.get(0).getId());
            Date currentDate=LoginActivity.getCurrentDate();
            user.feedbackTime = currentDate.getTime();
            user.save();
        }

        BCCMOptionsFragment.showPopUp("Thank You","Feedback submitted",getActivity(),t);
        // Any exception from the alarm reset is only printed, so the feedback already saved still
        // stands and the screen still closes.
        try {
            AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
        }
        catch (Exception e){
            e.printStackTrace();
        }

        if (isLeaderBoard) {
            Toast.makeText(getActivity(), "You earned 10 points", Toast.LENGTH_SHORT).show();
        }

        // Pops the top back-stack entry, which returns to the previous screen when this fragment
        // was added to the back stack.
        getActivity().getFragmentManager().popBackStack();

    }

    /**
     * Shows the spinner, loads this event's questions into list and either binds them or shows the
     * empty message; each call builds a new adapter.
     */
    private void showData() {
        progress.setVisibility(View.VISIBLE);
        Long total=FeedbacksDB.count(FeedbacksDB.class,null,null);
        list= FeedbacksDB.find(FeedbacksDB.class,"event_id=?",""+id);
        Log.e("Size Of Res::",""+list.size());

        if(list!=null) {
            if (list.size() > 0) {
                // Sorted by sequence, then numbered from 1 in that order, for example sequences 5,
                // 2, 9 become 2, 5, 9 with conut 1, 2, 3.
                Collections.sort(list, new SortListComparatorFeedback());
                Log.e("Size Of List::", "" + list.size());
                int n = 0;
                for (FeedbacksDB feed : list) {
                    n = n + 1;
                    feed.conut = n;
                }
                // The adapter receives the theme's content font colour to style its rows.
                adapter = new FeedbackAdapter(getActivity(), list, t.content_font_color);
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
                submit.setVisibility(View.VISIBLE);
                default_text.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
            } else {
                // With title "Feedback" the message reads "No Feedback available now.".
                hideList("No " + title + " available now.");

            }
        }
        else {
            hideList("No "+title+" available now.");
        }
    }

    /**
     * Rows from the last showData call; the current adapter is built over this list.
     */
    List<FeedbacksDB> list;
    /**
     * Orders rows oldest first by created_at, which must match the pattern; the 'Z' is a quoted
     * literal, so the text is read in the device's default time zone rather than as UTC.
     */
    static class SortListComparator implements Comparator<FeedbacksDB> {

        @Override
        public int compare(FeedbacksDB c1, FeedbacksDB c2) {
            String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            Date date1 = null;
            Date date2 = null;
            try {
                date1 = format.parse(c1.created_at);
                date2 = format.parse(c2.created_at);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // If either date fails to parse the parse error is only printed, and the comparison
            // then runs on whatever dates were set.
            return date1.compareTo(date2);
        }
    }

    /**
     * Orders rows by ascending sequence and returns 0 for equal values; Collections.sort is
     * stable, so rows with equal sequence keep their query order.
     */
    public static class SortListComparatorFeedback implements Comparator<FeedbacksDB> {

        @Override
        public int compare(FeedbacksDB c1, FeedbacksDB c2) {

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

    /**
     * Replaces the list and submit button with the given message and hides the spinner.
     */
    private void hideList(String msg){
        default_text.setText(msg);
        default_text.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        submit.setVisibility(View.GONE);

    }

    /**
     * Builds and shows the login dialog used before feedback can be sent; the close icon dismisses
     * it and the login button starts LoginService, whose result reaches LoginReceiver.
     */
    public void showPopUp(final Activity activity,ThemesDB t) {
        View v = LayoutInflater.from(activity).inflate(
                R.layout.activity_login_popupscreen, null);
        final AlertDialog dialog = new AlertDialog.Builder(
                activity).create();
        dialog.setView(v);

        final EditText edt_email = (EditText) v.findViewById(R.id.edt_email);
        final EditText edt_password = (EditText) v
                .findViewById(R.id.edt_password);
        final ImageView img_corner= (ImageView)v.findViewById(R.id.img_corner);

        final InternetConnectionDetector icd = new InternetConnectionDetector(
                activity);
        // This local progress belongs to the dialog and shadows the fragment's field, which
        // LoginReceiver uses instead.
        final ProgressBarCircle progress = (ProgressBarCircle) v
                .findViewById(R.id.progress);
        Button login = (Button) v
                .findViewById(R.id.login);

        img_corner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView forgotPassword = (TextView) v.findViewById(R.id.forgotPassword);
        // The link is hidden here, so its listener runs only if the view is made visible again.
        forgotPassword.setVisibility(View.GONE);
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection only a warning is shown; otherwise the login dialog closes
                // and a separate forgot-password popup takes its place.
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



                            // Hide the keyboard if a view has focus
                            View view = getActivity().getCurrentFocus();
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }

                            if (!LoginActivity.isValidEmail(email.getText().toString())) {
                                SweetAlertDialog sd = new SweetAlertDialog(getActivity(),
                                        SweetAlertDialog.ERROR_TYPE);
                                sd.setTitleText("Error").setContentText("Enter valid Email Id.").show();
                            } else {

                                progress.setVisibility(View.VISIBLE);

                                // A new Retrofit adapter is built for each tap, with the endpoint
                                // read from a string resource; FULL logging writes whole requests
                                // and responses to the log.
                                RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(getResources().getString(R.string.forgot_pasword_base)).setClient(new OkClient()).setLogLevel(RestAdapter.LogLevel.FULL).build();
                                API api = restAdapter.create(API.class);
                                Log.e("FORGOT PASSWRD EVENT ID", "CLIENT ID " + sessionManager.getCLIENTID() + "\nEMAIL" + email.getText().toString() + " event_id " + event_id);
                                // Retrofit 1 on Android runs these callbacks on the main thread,
                                // so they can update views and show popups directly.
                                api.forgotPasswordTestWithEventId(sessionManager.getCLIENTID(), email.getText().toString(),event_id, new Callback<LoginResponse>() {


                                    @Override
                                    public void success(LoginResponse resp, Response response) {
                                        // Only the exact status "Success" counts as success; any
                                        // other status shows the server message as an error.
                                        if (resp.status.equals("Success")) {

                                            BCCMOptionsFragment.showPopUp("Thank You", resp.message, getActivity(),t);
                                        } else {
                                            BCCMOptionsFragment.showPopUp("Error", resp.message, getActivity(),t);
                                        }
                                        // The forgot-password popup closes only in this path;
                                        // after a failure it stays open so the user can try again.
                                        progress.setVisibility(View.GONE);
                                        d.dismiss();

                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        progress.setVisibility(View.GONE);
                                        BCCMOptionsFragment.showPopUp("Error","Please try again.",getActivity(),t);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    SweetAlertDialog sd = new SweetAlertDialog(getActivity(),
                            SweetAlertDialog.WARNING_TYPE);
                    sd.setTitleText("No Internet Connection")
                            .setContentText(
                                    "Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();
                }
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before reading the fields; offline taps only show the
                // error dialog.
                if (icd.isConnectingToInternet()) {
                    final String emailS = edt_email.getText().toString();
                    final String pass = edt_password.getText().toString();

                    // One receiver is registered on the first login tap and unregistered when the
                    // fragment is destroyed.
                    if (loginReceiver == null) {
                        loginReceiver = new LoginReceiver();
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("LOGIN_ACTION");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            activity.registerReceiver(loginReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                        } else {
                            activity.registerReceiver(loginReceiver, intentFilter);
                        }
                    }
                    Log.e("LOGIN", "" + !LoginActivity.isValidEmail(emailS) + "---"
                            + !LoginActivity.isValidPassword(pass));
                    // The attempt goes ahead when either the email check or the password check
                    // passes; only both failing shows the error.
                    if (LoginActivity.isValidEmail(emailS)
                            || LoginActivity.isValidPassword(pass)) {
                        // Cleared before the service starts so LoginReceiver handles the result of
                        // this attempt.
                        loggedIn = false;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progress.setVisibility(View.VISIBLE);
                                Log.e("LOGIN SERVICE", " calling .........");
                                Intent intent = new Intent(activity, LoginService.class);
                                intent.putExtra("email", emailS);
                                intent.putExtra("pass", pass);
                                activity.startService(intent);
                                // The dialog closes as soon as the service starts, so the login
                                // result is reported only through the broadcast.
                                dialog.dismiss();
                            }
                        });

                    } else {
                        SweetAlertDialog sd = new SweetAlertDialog(activity,SweetAlertDialog.ERROR_TYPE);
                        sd.setTitleText("Error")
                                .setContentText(
                                        "Enter valid Email Id and password")
                                .show();
                    }
                } else {
                    SweetAlertDialog sd = new SweetAlertDialog(activity,
                            SweetAlertDialog.ERROR_TYPE);
                    sd.setTitleText("No Internet Connection")
                            .setContentText(
                                    "Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();
                }
            }
        });
        // Sizing waits 30 ms so it runs after dialog.show below; the window is set to 7/8 of the
        // screen width and the height minus height/3.5, for example 1080 by 1920 gives 945 by 1372
        // (1920/3.5 = 548.57, cut to 548).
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
                Double d=height/3.5;
                Integer i=d.intValue();
                lp.height = height-i;

                dialog.getWindow().setAttributes(lp);
            }
        }, 30);
        // Touches outside the dialog do not close it; the close icon or a login tap does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * True when the stored user's row lists this event in its comma-separated eventIds, for
     * example "12,34" with event_id "34"; entries must match exactly, so " 34" does not. Without a
     * user row the result is false, and only the first matching row is checked.
     */
    public boolean hasAccess(){
        boolean available=false;
        List<UserInfoDB> userInfoDBs = UserInfoDB.find(UserInfoDB.class,
                "user_id=?", sessionManager.getUserId());
        Log.e("In Convo UserId::", "" + sessionManager.getUserId());
        Log.e("In Convo Size res::", "" + userInfoDBs.size());
        if (userInfoDBs.size() > 0) {
            UserInfoDB userInfoDB = userInfoDBs.get(0);

            String str=userInfoDB.eventIds;
            Log.e("In Convo Ids::","-- "+str);
            Log.e("In Convo Event Id::","-- "+event_id);

            String[] listIds=str.split(",");

            int size=listIds.length;
            for(int i=0;i<size;i++){
                if(event_id.equals(listIds[i])){
                    Log.e("In Convo::","Has access");
                    available=true;
                }
            }

        }
        return available;
    }

    /**
     * Handles the "LOGIN_ACTION" broadcast from LoginService; both extras are keyed with the app
     * name appended, so the sender must build the same keys.
     */
    private class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every exception is caught and printed, so a missing status extra, which makes
            // equalsIgnoreCase throw, ends handling with loggedIn already set.
            try {
                String loginStatus = intent.getStringExtra("loginStatus"
                        + getResources().getString(R.string.app_name));
                String loginMessage = intent.getStringExtra("loginResponse"
                        + getResources().getString(R.string.app_name));

                Log.e("LoginReceiver:: ", "--" + loginStatus + "  " + loginMessage);

                // The service is stopped for every broadcast received, before the loggedIn check.
                getActivity().stopService(new Intent(getActivity(), LoginService.class));
                // loggedIn makes only the first broadcast count, since several receivers may be
                // registered; it is cleared on each login attempt from the popup, so a later
                // attempt's result is still handled.
                if(!loggedIn) {
                    loggedIn = true;
                    if(loginStatus.equalsIgnoreCase("Success")){
                        Toast.makeText(getActivity(),"Logged in successfully.",Toast.LENGTH_SHORT).show();
                        logoutLay.setVisibility(View.VISIBLE);
                        logout.setVisibility(View.VISIBLE);
                        List<UserInfoDB> dbs = UserInfoDB.find(UserInfoDB.class, "event_id = ?", ""+id);
                        if(dbs.size() > 0){
                            // The session user id is set before hasAccess runs, because hasAccess
                            // looks up the user by that id.
                            sessionManager.setUserId(dbs.get(0).userId);
                        }

                        // Leaderboard
                        if (sessionManager.getNEWUSER().equalsIgnoreCase("true")) {
                            if (isLeaderBoard) {
                                Toast.makeText(getActivity(), "You earned 10 points", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // When the logged-in user has no access to this event, the whole activity
                        // is closed.
                        if(! hasAccess()){
                            getActivity().finish();
                        }
                    }else{
                        // A failed login clears the token, secret, key and user id, so the next
                        // submit tap again treats the user as not logged in.
                        sessionManager.setAuthenticationToken("");
                        sessionManager.setSecretKey("");
                        sessionManager.setKey("");
                        sessionManager.setUserId("");
                        SweetAlertDialog sd = new SweetAlertDialog(getActivity(),
                                SweetAlertDialog.ERROR_TYPE);
                        sd.setTitleText("Error")
                                .setContentText(
                                        loginMessage)
                                .show();
                        // This is the fragment's own spinner, not the dialog's, which closed when
                        // the service started.
                        progress.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Unregisters from the same activity the receiver was registered with; the null check ensures
     * unregisterReceiver is only called while a receiver is registered.
     */
    @Override
    public void onDestroy() {
        if (loginReceiver != null) {
            getActivity().unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        super.onDestroy();
    }
}
