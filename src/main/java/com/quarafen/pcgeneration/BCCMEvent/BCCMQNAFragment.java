/*
 * Runs the Q&A screen of one event: the user types a question, picks a speaker from a drop-down
 * list of the event's panel members, and posts it, which saves it locally as a pending question.
 * The event id and theme id come from the host activity's intent, and they select the stored
 * theme, event, panel and icon rows that style and fill the screen. Posting checks the fields in a
 * fixed order. If the user is logged out and the event asks for login before interaction, a login
 * popup starts a login service, whose result comes back as a broadcast to the inner receiver. That
 * receiver updates session state and may close the activity when the user has no access to the
 * event. The field receverid (chosen speaker) and isVisible (list open) are shared by the click
 * handlers, showData and saveQNA.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.clevertap.android.sdk.CleverTapAPI;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.PanelsAdapter;
import com.quarafen.pcgeneration.BCCMEvent.Model.NotesData;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.pcgeneration.DataBase.AnalyticDB;
import com.quarafen.pcgeneration.DataBase.EventIconsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.PannelsDB;
import com.quarafen.pcgeneration.DataBase.QNAsDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.DataBase.UserInfoDB;
import com.quarafen.pcgeneration.Login.LoginActivity;
import com.quarafen.pcgeneration.Login.LoginService;
import com.quarafen.pcgeneration.Model.LoginResponse;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class BCCMQNAFragment extends Fragment {
    ListView listView;
    String[] options;
    TextView chr_count;
    TextView share_text;
    EditText rate_text;
    ProgressBarCircle progress;
    TextView default_text;
    TextView attendees_text;
    TextView spinner;
    TextView logout;
    RelativeLayout logoutLay;
    Button post;
    PanelsAdapter adapter;
    SessionManager sessionManager;
    List<NotesData> list;
    String event_id;
    String theme_id;
    String title;
    String first = "";
    int item;
    CleverTapAPI ct;
    /**
     * Panel rows for this event, reloaded by each showData call; the post and spinner handlers
     * read its size, so showData must run before either can be clicked.
     */
    List<PannelsDB> pannels;
    //list is visible or not
    boolean isVisible = false;
    /**
     * Set in onCreateView when both the session key and the token are non-empty, or by
     * LoginReceiver after a successful login; once true, later login broadcasts are ignored.
     */
    boolean loggedIn = false;
    /**
     * True when the event has an active leaderboard icon; it only decides whether the points
     * toasts after login and after posting are shown.
     */
    boolean isLeaderBoard = false;

    /**
     * First theme row matching the intent's theme id; it supplies every color and the skin image,
     * and it is passed on to each popup.
     */
    ThemesDB t;
    /**
     * Login popup built by showPopUp; LoginReceiver cancels it after a successful login.
     */
    AlertDialog dialog;
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {


        View v =inflater.inflate(R.layout.fragment_bccm_qna, container, false);

        progress = (ProgressBarCircle)v.findViewById(R.id.progress);
        chr_count =(TextView)v.findViewById(R.id.textView2);
        share_text =(TextView)v.findViewById(R.id.share_text);
        rate_text =(EditText) v.findViewById(R.id.rate_text);
        rate_text.addTextChangedListener(txwatcher);
        post =(Button)v.findViewById(R.id.post);
        listView = (ListView) v.findViewById(R.id.list);
        attendees_text = (TextView) v.findViewById(R.id.attendees_text);
        sessionManager = new SessionManager(getActivity());
        spinner = (TextView) v.findViewById(R.id.spinner);
        // These two views are looked up in the host activity's layout, not in this fragment's
        // view, so that layout must contain them; LoginReceiver shows them after login.
        logoutLay = (RelativeLayout)getActivity().findViewById(R.id.logoutLay);
        logout = (TextView)getActivity().findViewById(R.id.logout);

        Intent intent = getActivity().getIntent();
        // Every database query below filters on this id, so a missing extra leaves the screen with
        // no matching rows.
        event_id = intent.getStringExtra("EventsDB Id");

        if (!sessionManager.getKEY().isEmpty() && !sessionManager.getAuthenticationToken().isEmpty()) {
            loggedIn = true;
        }
         // Only an icon row named leaderboard whose menu_visibilty is active, for this event,
         // turns on the points messages.
         List<EventIconsDB> icones = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", ""+event_id, "leaderboard", "active");
        if (icones.size() > 0) {
            isLeaderBoard = true;
        }

        // A page-view analytics row is saved each time the view is created, including each
        // recreation of the fragment.
        AnalyticDB analyticDB=new AnalyticDB("Q&A","","page view",sessionManager.getUserId(),event_id,"Android");
        analyticDB.save();

        // The checks run in this order: some speaker must exist, the text must be non-empty and a
        // speaker chosen, the speaker id must not be blank, and only then is login state looked
        // at.
        post.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if (pannels.size() > 0) {
                    if(rate_text.getText().toString().length()>0 && receverid!=null){
                        System.out.println("@receverid -------- " + receverid);
                        if (receverid.trim().length() > 0) {
                            // The user counts as logged out here only when the key and the token
                            // are both empty; an event with a Before Interaction login row then
                            // gets the popup, and any other event saves the question without
                            // login.
                            if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {

                                // A matching event row means this event asks for login before any
                                // interaction; the question is not saved and is not kept for
                                // later, so after logging in the user must press post again.
                                List<EventsDB> list = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", event_id);
                                Log.e("In QNA::", "Not Logged In");
                                Log.e("In QNA::", "Size of Before Interaction" + list.size());
                                if (list.size() > 0) {
                                    showPopUp(getActivity(), t);
                                } else {

                                    saveQNA();
                                }


                            }else{
                                saveQNA();
                            }

                        }else{
                            Toast.makeText(getActivity(), "Please select atleast 1 speaker", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        // Reached when the text is empty or no speaker is chosen; text that is
                        // blank after trimming gets the query message, and anything else means the
                        // speaker is missing.
                        if(rate_text.getText().toString().trim().length()==0)
                            Toast.makeText(getActivity(), "Please enter your query", Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(getActivity(), "Please select atleast 1 speaker", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getActivity(), "No speaker available", Toast.LENGTH_SHORT).show();
                }

            }
        });


        // Focusing the input closes an open speaker list and brings the post button back, the same
        // collapse that a tap on the background does.
        rate_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (isVisible) {
                        isVisible = false;
                        listView.setVisibility(View.GONE);
                        post.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Toggles the speaker list. isVisible must stay in step with the list's visibility,
        // because the focus and background handlers read it to decide whether to close the list.
        spinner.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            if (pannels.size() > 0) {
                if (isVisible) {
                    isVisible = false;
                    listView.setVisibility(View.GONE);
                    post.setVisibility(View.VISIBLE);

                } else {
                    isVisible = true;
                    listView.setVisibility(View.VISIBLE);

                    // With four or more panels the post button is hidden while the list is open;
                    // with three or fewer it stays visible under the list.
                    if (pannels.size() > 3)
                        post.setVisibility(View.GONE);
                }
            }else{
                Toast.makeText(getActivity(), "Speaker is not  available", Toast.LENGTH_SHORT).show();
            }
        }
    });
        // Choosing a speaker stores its panId in receverid, which the post check requires, and
        // closes the list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int pos,
                                    long id) {

                PannelsDB db = (PannelsDB) adapter.getItem(pos);
                receverid = db.panId;
                spinner.setText(db.name);
                listView.setVisibility(View.GONE);
                post.setVisibility(View.VISIBLE);
            }
        });


        ImageView bg = (ImageView) v.findViewById(R.id.bg);
        theme_id = intent.getStringExtra("Theme Id");
        // The code takes row 0 without checking, so a theme row for this id must exist or the view
        // cannot be built; each color string must also be one that Color.parseColor accepts.
        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + lis.size());
        t = lis.get(0);
        // A non-empty skin image is loaded from the session's file path plus its name; otherwise
        // the theme background color fills the view.
        if (!t.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());

        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }

        EditProfileFragment.setedtcolor(rate_text, t.content_font_color);
        attendees_text.setTextColor(Color.parseColor(t.content_font_color));
        chr_count.setTextColor(Color.parseColor(t.content_font_color));
        share_text.setTextColor(Color.parseColor(t.content_font_color));
        rate_text.setTextColor(Color.parseColor(t.content_font_color));
        rate_text.setHintTextColor(Color.parseColor(t.content_font_color));
        spinner.setBackgroundColor(Color.parseColor(t.button_color));

        // The button's background drawable is read here and tinted further down, once the title is
        // set; only shape and gradient drawables get the button color.
        Drawable background1 = post.getBackground();
        post.setTextColor(Color.parseColor(t.button_content_color));

        // Loads and sorts the panels and sets the list adapter; the refresh icon in the host
        // activity runs it again so that new panel rows appear.
        showData();
        ImageView refresh = (ImageView) getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showData();
            }
        });

        // The fragment needs an arguments bundle; the title from it becomes the header text.
        title = getArguments().getString("title");
        attendees_text.setText(title);
        if (background1 instanceof ShapeDrawable) {
            ((ShapeDrawable)background1).getPaint().setColor(Color.parseColor(t.button_color));
        } else if (background1 instanceof GradientDrawable) {
            ((GradientDrawable)background1).setColor(Color.parseColor( t.button_color));
        }

        ImageView logo = (ImageView) v.findViewById(R.id.logo);
        // As with the theme, the first event row for this id must exist; an empty inside_logo_url
        // falls back to the bundled header logo.
        List<EventsDB> lis1 = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        EventsDB eventsDB = lis1.get(0);
        if (!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());

        } else {

            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo, logo, CommonData.noPlaceholder());
        }

        BCCMEventActivity.showOptionsScreen(logo,getFragmentManager());
        // Tapping the background closes an open speaker list without changing the chosen speaker.
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isVisible) {
                    isVisible = false;
                    listView.setVisibility(View.GONE);
                    post.setVisibility(View.VISIBLE);
                }

            }
        });

        return v;
    }
    /**
     * The counter shows 140 minus the current length, set both during and after each edit; it only
     * displays the count, so 25 characters show 115.
     */
    final TextWatcher txwatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            chr_count.setText(String.valueOf(140-s.length()));
        }
        @Override
        public void afterTextChanged(Editable s) {
            chr_count.setText(String.valueOf(140-s.length()));
        }
    };

    /**
     * Panel id of the chosen speaker; null means none is chosen. saveQNA clears it, and so does
     * showData when the event has no panels.
     */
    String receverid;
    /**
     * With panels, it sorts them and rebuilds the adapter, keeping any current selection. When the
     * query gives null or an empty list, it clears the text and the selection so that post cannot
     * go on with a stale speaker.
     */
    private void showData(){
        pannels =PannelsDB.find(PannelsDB.class, "event_id=?", event_id);

        if (pannels != null) {
            if (pannels.size() > 0) {
                Collections.sort(pannels, new SortListComparator());
                adapter = new PanelsAdapter(getActivity(), pannels, t.button_color);
                listView.setAdapter(adapter);

            }
            else {
                rate_text.setText("");
                receverid = null;
                spinner.setText("Please select");
            }
        }else {
            rate_text.setText("");
            receverid = null;
            spinner.setText("Please select");
        }
    }
    /**
     * Orders panels by ascending sequence: sequences 3 and 1 compare as 1, so the panel with
     * sequence 1 is listed first. Equal sequences return 0, and because Collections.sort is stable
     * they keep the order the query gave.
     */
    public static class SortListComparator implements Comparator<PannelsDB> {
        @Override
        public int compare(PannelsDB c1, PannelsDB c2) {

            int returnVal = 0;

            if(c1.sequence <c2.sequence){
                returnVal = -1;
            }else if(c1.sequence >c2.sequence){
                returnVal = 1;
            }else if(c1.sequence ==c2.sequence){
                returnVal = 0;
            }
            return returnVal;
        }
    }
     /**
      * Builds the login dialog. It wires the close icon, the login button and a forgot-password
      * link that is hidden here but still has a listener, then shows the dialog and resizes it
      * after a short delay. progressPopUp is kept in a field so that LoginReceiver can hide it
      * when login fails.
      */
     public void showPopUp(final Activity activity, final ThemesDB t) {

            LayoutInflater inflater = LayoutInflater.from(activity);
            View v = inflater.inflate(R.layout.activity_login_popupscreen, null);

            dialog = new AlertDialog.Builder(activity).create();
            dialog.setView(v);
            final EditText edt_email = (EditText) v.findViewById(R.id.edt_email);
            final EditText edt_password = (EditText) v.findViewById(R.id.edt_password);
            ImageView img_corner = (ImageView) v.findViewById(R.id.img_corner);
            final InternetConnectionDetector icd = new InternetConnectionDetector(activity);
            progressPopUp = (ProgressBarCircle) v.findViewById(R.id.progress);

            Button login = (Button) v.findViewById(R.id.login);

            TextView forgotPassword = (TextView) v.findViewById(R.id.forgotPassword);
            forgotPassword.setVisibility(View.GONE);
            forgotPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
            // The login dialog is dismissed before the separate forgot-password popup opens. That
            // popup closes itself only on success, through the close icon, or not at all after a
            // failure.
            if (icd.isConnectingToInternet()) {
                dialog.dismiss();
                final AlertDialog d=CommonData.showForgotPasswordPopup(getActivity());
                ImageView close=(ImageView)d.findViewById(R.id.img_corner);
                Button login=(Button)d.findViewById(R.id.login);
                final EditText email=(EditText)d.findViewById(R.id.edt_email);
                final ProgressBarCircle progress=(ProgressBarCircle)d.findViewById(R.id.progress);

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

                        // The email is checked locally before any network call. A valid one shows
                        // the spinner and sends the session client id, the email and this event
                        // id.
                        if (!LoginActivity.isValidEmail(email.getText().toString())) {
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Error")
                                    .setContentText("Enter valid Email Id.")
                                    .show();
                        } else {
                            progress.setVisibility(View.VISIBLE);
// The endpoint comes from a string resource. Full logging prints the whole request and response to
// the log.
RestAdapter        restAdapter = new RestAdapter.Builder()
        .setEndpoint(getResources().getString(R.string.forgot_pasword_base)).setClient(new OkClient())
        .setLogLevel(RestAdapter.LogLevel.FULL).build();

            API api = restAdapter.create(API.class);
            Log.e("FORGOT PASSWRD EVENT ID","CLIENT ID "+sessionManager.getCLIENTID()+"\nEMAIL"+ email.getText().toString()+" event_id "+event_id);
            api.forgotPasswordTestWithEventId(sessionManager.getCLIENTID(), email.getText().toString(),event_id,new Callback<LoginResponse>() {

            @Override
            public void success(LoginResponse resp, Response response) {
                // The status must equal Success exactly, case included; any other value shows the
                // server's message as an error.
                if(resp.status.equals("Success")){
                    BCCMOptionsFragment.showPopUp("Thank You", resp.message, getActivity(), t);
                }else{
                    BCCMOptionsFragment.showPopUp("Error",resp.message,getActivity(),t);
                }
                progress.setVisibility(View.GONE);
                d.dismiss();

            }

            @Override
            public void failure(RetrofitError error) {

                // On failure only the spinner is hidden and a retry message shown; the popup stays
                // open so that the user can try again.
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
            img_corner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (icd.isConnectingToInternet()) {

                        final String emailS = edt_email.getText().toString();
                        final String pass = edt_password.getText().toString();


                        // The receiver is registered once, on the activity passed in, and is
                        // reused for later attempts; onDestroy unregisters it through getActivity,
                        // so both must be the same activity.
                        if (loginReceiver == null) {
                            loginReceiver = new LoginReceiver();
                            IntentFilter intentFilter = new IntentFilter();
                            intentFilter.addAction("LOGIN_ACTION");
                            activity.registerReceiver(loginReceiver, intentFilter);
                        }

                        Log.e("LOGIN", !LoginActivity.isValidEmail(emailS) + "---" + !LoginActivity.isValidPassword(pass));
                        // The error appears only when the email and the password both fail their
                        // checks; if either passes, the login service is started.
                        if (!LoginActivity.isValidEmail(emailS) && !LoginActivity.isValidPassword(pass)) {
                            new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Error")
                                    .setContentText("Enter valid Email Id and password")
                                    .show();
                        } else {
                            // The email and password go to LoginService as extras; its result
                            // comes back as a LOGIN_ACTION broadcast handled by LoginReceiver.
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    progressPopUp.setVisibility(View.VISIBLE);
                                    Log.e("LOGIN SERVICE", " calling .........");
                                    final Intent intent = new Intent(activity, LoginService.class);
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

            // The dialog is resized 30 ms after show is called. Width is the screen width minus an
            // eighth of it, and height is the screen height minus the height divided by 3.5. For
            // example, 1080 by 1920 gives a width of 1080 - 135 = 945 and a height of 1920 - 548 =
            // 1372.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // This method will be executed once the timer is over
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

                    lp.copyFrom(dialog.getWindow().getAttributes());

                    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                    int width = metrics.widthPixels;
                    int height = metrics.heightPixels;
                    System.out.println("@Size ---- " + width + " * " + height);

                    Display display = activity.getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);

                    lp.width = (int) (width - (width / 8));
                    Double d = new Double(height / 3.5);
                    Integer i = d.intValue();
                    lp.height = (int) (height - i);
                    dialog.getWindow().setAttributes(lp);
                }
            }, 30);

            // Touching outside does not close the popup; the close icon or a successful login are
            // the ways out.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

    ProgressBarCircle progressPopUp;
    LoginReceiver loginReceiver;

    @Override
    public void onDestroy() {
        // Unregisters the login receiver only while the fragment still has its activity, and
        // clears the field so the receiver is not unregistered twice.
        if (loginReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        super.onDestroy();
    }
    /**
     * Turns a login broadcast into UI and session changes. Both extras are keyed by a fixed prefix
     * plus the app name, so they must match the keys LoginService writes.
     */
    private class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
            String loginStatus = intent.getStringExtra("loginStatus" + getResources().getString(R.string.app_name));
            String loginMessage = intent.getStringExtra("loginResponse" + getResources().getString(R.string.app_name));
            Log.e("LoginReceiver:: ", "--" + loginStatus + "  " + loginMessage);
            try {
                // The login service is stopped whatever the result; a detached fragment makes
                // getActivity null, and that case is caught here.
                getActivity().stopService(new Intent(getActivity(), LoginService.class));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            if (!loggedIn) {

                // A missing status extra makes this call throw, and the outer catch then drops the
                // broadcast without any visible change.
                if (loginStatus.equalsIgnoreCase("Success")) {
                    loggedIn = true;


                    Toast.makeText(getActivity(), "Logged in successfully.", Toast.LENGTH_SHORT).show();
                    // On success the logout controls in the host activity are shown and the popup
                    // is cancelled; the question the user meant to post is not sent automatically.
                    logoutLay.setVisibility(View.VISIBLE);
                    logout.setVisibility(View.VISIBLE);
                    if (dialog != null)
                        dialog.cancel();


                    if (sessionManager.getNEWUSER().equalsIgnoreCase("true")) {
                        if (isLeaderBoard)
                            Toast.makeText(getActivity(), "You earned 10 points", Toast.LENGTH_SHORT).show();
                    }

                    // The session user id is replaced by the first stored user row for this event,
                    // and hasAccess then uses that id.
                    List<UserInfoDB> dbs = UserInfoDB.find(UserInfoDB.class, "event_id = ?", "" + event_id);
                    if (dbs.size() > 0) {
                        sessionManager.setUserId(dbs.get(0).userId);
                    }

                    // If that user's event list does not include this event, the whole host
                    // activity is closed.
                    if (!hasAccess()) {
                        getActivity().finish();
                    }


                } else {

                    // A failed login clears the token, the secret key, the key and the user id, so
                    // the user is fully logged out before the server's message is shown.
                    sessionManager.setAuthenticationToken("");
                    sessionManager.setSecretKey("");
                    sessionManager.setKey("");
                    sessionManager.setUserId("");

                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Error")
                            .setContentText(loginMessage)
                            .show();

                    progressPopUp.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
    /**
     * Looks up the stored user by the session user id, splits its comma-separated event ids and
     * compares each one exactly with event_id. For example, "12,15,20" with event 15 gives true,
     * but "12, 15" does not, because " 15" keeps its space. No matching user row gives false.
     */
    public boolean hasAccess() {
        boolean available = false;
        List<UserInfoDB> userInfoDBs = UserInfoDB.find(UserInfoDB.class, "user_id=?", sessionManager.getUserId());
        Log.e("In Convo UserId::", "" + sessionManager.getUserId());
        Log.e("In Convo Size res::", "" + userInfoDBs.size());
        if (userInfoDBs.size() > 0) {
            UserInfoDB userInfoDB = userInfoDBs.get(0);
            String eventIds = userInfoDB.eventIds;
            Log.e("In Convo Ids::", "-- " + eventIds);
            Log.e("In Convo Event Id::", "-- " + event_id);
            String ids[] = eventIds.split(",");
            int size = ids.length;
            for (int i = 0; i < size; i++) {
                if (event_id.equals(ids[i])) {
                    Log.e("In Convo::", "Has access");
                    available = true;
                }
            }
        }

        return available;
    }
    /**
     * Saves the question locally with status Pending, then resets the form so that the next post
     * needs a new speaker choice. After that it hides the keyboard, shows the thank-you popup, and
     * shows the points toast when the leaderboard is active.
     */
    private void saveQNA(){

        QNAsDB db=new QNAsDB(""+rate_text.getText().toString(),sessionManager.getUserId(),receverid,event_id,"Pending");
        db.save();
        rate_text.setText("");
        receverid=null;
        spinner.setText("Please select");
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

        BCCMOptionsFragment.showPopUp("Thank You","Your Question has been received",getActivity(),t);
        if (isLeaderBoard)
            Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();
        // An exception while resetting the alarm is only printed; the question has already been
        // saved at this point and stays saved.
        try {
            AlarmManagerBroadcastReceiver.resetAlarm(getActivity());

        }catch (Exception e){
            e.printStackTrace();}

    }
}
