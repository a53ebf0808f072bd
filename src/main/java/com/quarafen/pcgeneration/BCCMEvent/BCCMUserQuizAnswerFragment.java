/*
 * Shows one stored quiz question with up to six answer options, styled from the stored theme of
 * the current event, and records the chosen answer locally before handing over to the quiz detail
 * screen. onCreateView wires everything and calls showData, which fills the shared quiz field. The
 * radio listener and the submit handler both read that field, and they pass the chosen option
 * through answer_id and answerT. showPopUp offers a login dialog that starts LoginService and
 * waits for a LOGIN_ACTION broadcast handled by LoginReceiver, which checks event access with
 * hasAccess. showPopUp reads theme, so onCreateView must have run first.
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
import com.quarafen.pcgeneration.DataBase.QuizessDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.DataBase.UserInfoDB;
import com.quarafen.pcgeneration.DataBase.UserQuizDB;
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
import retrofit.client.Response;

public class BCCMUserQuizAnswerFragment extends Fragment {

    TextView question1, notes_text;
    RadioButton radio1, radio2, radio3, radio4, radio5, radio6;
    RadioGroup optionGroup;

    MyListView listView;
    NotesAdapter adapter;


    Button submit;
    /**
     * id is the quiz key (matched against q_id) taken from the fragment arguments; answer_id stays
     * empty until an option is picked, and submit checks that emptiness.
     */
    String id, title, question, answer_id = "", event_id, theme_id;
    QuizessDB quiz;
    SessionManager sessionManager;
    ThemesDB theme;
    TextView logout;
    RelativeLayout logoutLay;
    /**
     * Set on the first successful login broadcast so later broadcasts are ignored, and reset to
     * false when a login fails.
     */
    boolean loggedIn = false;
    /**
     * Non-null only while registered with the activity, which lets onDestroy avoid unregistering
     * it twice.
     */
    LoginReceiver loginReceiver;
    /**
     * Text of the chosen option; the submit handler compares this text, not the option key, with
     * the correct answer.
     */
    String answerT = "";
    /**
     * True when the event has an active leaderboard menu icon; it only decides whether point
     * toasts are shown.
     */
    boolean isLeaderBoard = false;
    /**
     * Login popup built by showPopUp; the receiver cancels it after a successful login.
     */
    AlertDialog dialog;
    /**
     * Spinner inside the login popup, shown while LoginService runs and hidden again on failure.
     */
    ProgressBarCircle progress;
    CleverTapAPI cleverTap;
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Inflates the fragment's own layout; logoutLay and logout below come from the host
        // activity instead, so that activity's layout must contain those ids.
        View v = inflater.inflate(R.layout.fragment_bccm_voting, container, false);
        question1 = (TextView) v.findViewById(R.id.qustion);
        radio1 = (RadioButton) v.findViewById(R.id.radio1);
        radio2 = (RadioButton) v.findViewById(R.id.radio2);
        radio3 = (RadioButton) v.findViewById(R.id.radio3);
        radio4 = (RadioButton) v.findViewById(R.id.radio4);
        radio5 = (RadioButton) v.findViewById(R.id.radio5);
        radio6 = (RadioButton) v.findViewById(R.id.radio6);
        notes_text = (TextView) v.findViewById(R.id.notes_text);
        submit = (Button) v.findViewById(R.id.submit);
        optionGroup = (RadioGroup) v.findViewById(R.id.radiogroup1);


        logoutLay = (RelativeLayout) getActivity().findViewById(R.id.logoutLay);
        logout = (TextView) getActivity().findViewById(R.id.logout);

        // Submit stays hidden until the radio listener sees an option checked.
        submit.setVisibility(View.GONE);

        ImageView bg = (ImageView) v.findViewById(R.id.bg);

        // Event and theme ids come from the activity's launch intent, not from the fragment
        // arguments.
        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        theme_id = intent.getStringExtra("Theme Id");

        // The first theme row for the id is used; get(0) throws if no row matches.
        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + lis.size());
        theme = lis.get(0);

        sessionManager = new SessionManager(getActivity());

        // A non-empty skin image is loaded from the session's local file path; otherwise the
        // theme's background colour string is used.
        if (!theme.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + theme.skin_image), bg, CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(theme.background_color));
        }

        // Color.parseColor throws IllegalArgumentException on a malformed colour string, so every
        // theme colour must be a valid value such as "#RRGGBB".
        question1.setTextColor(Color.parseColor(theme.content_font_color));
        notes_text.setTextColor(Color.parseColor(theme.content_font_color));
        radio1.setTextColor(Color.parseColor(theme.content_font_color));
        radio2.setTextColor(Color.parseColor(theme.content_font_color));
        radio3.setTextColor(Color.parseColor(theme.content_font_color));
        radio4.setTextColor(Color.parseColor(theme.content_font_color));
        radio5.setTextColor(Color.parseColor(theme.content_font_color));
        radio6.setTextColor(Color.parseColor(theme.content_font_color));

        // Only shape and gradient backgrounds are recoloured with the theme button colour; any
        // other drawable keeps its own colour while the text colour still changes.
        Drawable background2 = submit.getBackground();
        submit.setTextColor(Color.parseColor(theme.button_content_color));
        if (background2 instanceof ShapeDrawable) {
            ((ShapeDrawable) background2).getPaint().setColor(Color.parseColor(theme.button_color));
        } else if (background2 instanceof GradientDrawable) {
            ((GradientDrawable) background2).setColor(Color.parseColor(theme.button_color));
        }

        ImageView logo =(ImageView) v.findViewById(R.id.logo);

        // The event row gives the inner logo file; with an empty value the bundled header logo is
        // shown instead.
        List<EventsDB> eventList = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        EventsDB eventsDB = eventList.get(0);

        if (!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        }  else {
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo, logo, CommonData.noPlaceholder());
        }
        // All three filters must match, so a leaderboard icon that exists but is not "active"
        // leaves isLeaderBoard false.
        List<EventIconsDB> icones = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "leaderboard", "active");
        if (icones.size() > 0) {
            isLeaderBoard = true;
        }

        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

        // Maps each radio id to an option key and that option's text from quiz, and reveals
        // submit; quiz is filled by showData before any user selection can occur.
        optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio1:
                        answer_id = "Option1";
                        answerT = quiz.option1;
                        submit.setVisibility(View.VISIBLE);
                        break;
                    case R.id.radio2:
                        answer_id = "Option2";
                        answerT = quiz.option2;
                        submit.setVisibility(View.VISIBLE);
                        break;
                    case R.id.radio3:
                        answer_id = "Option3";
                        answerT = quiz.option3;
                        submit.setVisibility(View.VISIBLE);
                        break;
                    case R.id.radio4:
                        answer_id = "Option4";
                        answerT = quiz.option4;
                        submit.setVisibility(View.VISIBLE);
                        break;
                    case R.id.radio5:
                        answer_id = "Option5";
                        answerT = quiz.option5;
                        submit.setVisibility(View.VISIBLE);
                        break;
                    case R.id.radio6:
                        answer_id = "Option6";
                        answerT = quiz.option6;
                        submit.setVisibility(View.VISIBLE);
                        break;

                }
            }
        });

        // getArguments must be set by the caller; a null bundle would throw here, and "Id" must
        // match a stored q_id for showData to find a row.
        Bundle bundle = this.getArguments();

        id = bundle.getString("Id");
        title = bundle.getString("title");
        question = bundle.getString("question");

        notes_text.setText(title);


        Log.e("ID", "" + id);
        Log.e("title", "" + title);
        Log.e("question", "" + question);

        // Valid submits update the quiz counters, store a pending user answer, reset the alarm and
        // swap to QuizDetail; an empty selection only shows an error dialog.
        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (answer_id.length() > 0) {

                    Bundle bundle = new Bundle();
                    FragmentManager fragmentManager = getActivity().getFragmentManager();

                    // Re-reads the quiz row by q_id and then by its row id, so the counters are
                    // incremented on a fresh copy rather than on the displayed quiz object.
                    List<QuizessDB> quizDbList = QuizessDB.find(QuizessDB.class, "q_id=?", "" + quiz.qId);
                    QuizessDB userQuizitem = quizDbList.get(0);
                    QuizessDB dbQuizObject = QuizessDB.findById(QuizessDB.class, userQuizitem.getId());
                    // Counters are stored as strings; for example "7" becomes "8". A non-numeric
                    // value makes Integer.parseInt throw and aborts the submit.
                    dbQuizObject.get_total_answer_ = "" + (Integer.parseInt(userQuizitem.get_total_answer_) + 1);
                    // Correctness is decided by exact text equality between the chosen option and
                    // correct_answer; in both branches the toast appears only for leaderboard
                    // events.
                    if (answerT.equals(quiz.correct_answer)) {
                        dbQuizObject.get_correct_answer_count = "" + (Integer.parseInt(userQuizitem.get_correct_answer_count) + 1);
                        if (isLeaderBoard) {
                            Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (isLeaderBoard) {
                            Toast.makeText(getActivity(), "You earned 2 points", Toast.LENGTH_SHORT).show();
                        }
                    }
                    dbQuizObject.save();
                    // The answer is saved locally with status "Pending" under the session's user
                    // id and the quiz's q_id.
                    UserQuizDB obj = new UserQuizDB(sessionManager.getUserId(), userQuizitem.qId, answerT, "Pending");
                    obj.save();

                    // Any failure while resetting the alarm is printed and ignored, so the answer
                    // stays saved and navigation continues.
                    try {
                        AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Log.e("id", "" + userQuizitem.question);

                    // QuizDetail receives the quiz id, the title and the chosen answer text.
                    bundle.putString("Id", "" + userQuizitem.qId);
                    bundle.putString("title", "" + title);
                    bundle.putString("answer", "" + answerT);
                    // popBackStack is enqueued rather than run at once; the replace below is then
                    // committed and added to the back stack under "BCCMUserQuizDetail".
                    getActivity().getFragmentManager().popBackStack();
                    Fragment fragment = new QuizDetail();
                    fragment.setArguments(bundle);

                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                    fragmentTransaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    fragmentTransaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMUserQuizDetail").commit();
                } else {
                    SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText("Oops...").setContentText("Please Select an Answer first!").show();
                }
            }
        });

        // Fills the question and options once the views exist; the refresh icon below repeats it
        // to re-read the stored quiz.
        showData();

        // The refresh icon belongs to the host activity's layout, so each new instance of this
        // fragment replaces its click listener.
        ImageView refresh = (ImageView) getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showData();
            }
        });

        return v;
    }

    /**
     * Loads the first quiz row whose q_id equals id into the shared quiz field; get(0) throws when
     * none matches.
     */
    private void showData() {
        List<QuizessDB> list = QuizessDB.find(QuizessDB.class, "q_id=?", id);
        quiz = list.get(0);


        Log.e("question", "" + quiz.question);
        Log.e("option1", "" + quiz.option1);
        Log.e("option2", "" + quiz.option2);
        Log.e("option2", "" + quiz.option3);
        Log.e("option2", "" + quiz.option4);
        Log.e("option2", "" + quiz.option5);
        Log.e("option2", "" + quiz.option6);

        question1.setText("" + quiz.question);

        // An empty option string hides its radio button, so a quiz with four options shows radio1
        // to radio4 and hides the last two.
        if (quiz.option1.length() > 0) {
            radio1.setVisibility(View.VISIBLE);
            radio1.setText(quiz.option1);
        } else {
            radio1.setVisibility(View.GONE);
        }

        if (quiz.option2.length() > 0) {
            radio2.setVisibility(View.VISIBLE);
            radio2.setText(quiz.option2);
        } else {
            radio2.setVisibility(View.GONE);
        }

        if (quiz.option3.length() > 0) {
            radio3.setVisibility(View.VISIBLE);
            radio3.setText(quiz.option3);
        } else {
            radio3.setVisibility(View.GONE);
        }

        if (quiz.option4.length() > 0) {
            radio4.setVisibility(View.VISIBLE);
            radio4.setText(quiz.option4);
        } else {
            radio4.setVisibility(View.GONE);
        }

        if (quiz.option5.length() > 0) {
            radio5.setVisibility(View.VISIBLE);
            radio5.setText(quiz.option5);
        } else {
            radio5.setVisibility(View.GONE);
        }

        if (quiz.option6.length() > 0) {
            radio6.setVisibility(View.VISIBLE);
            radio6.setText(quiz.option6);
        } else {
            radio6.setVisibility(View.GONE);
        }
    }

    /**
     * Builds and shows the login popup; the login button starts LoginService and its result
     * arrives through LoginReceiver, while the hidden forgot-password link keeps a working
     * handler.
     */
    public void showPopUp(final Activity activity){

        View v = LayoutInflater.from(activity).inflate(R.layout.activity_login_popupscreen, null);

        dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(v);

        final EditText edt_email = (EditText)v.findViewById(R.id.edt_email);
        final EditText edt_password = (EditText)v.findViewById(R.id.edt_password);

        ImageView img_corner = (ImageView)v.findViewById(R.id.img_corner) ;
        final InternetConnectionDetector icd=new InternetConnectionDetector(activity);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);

        // Uses theme, so onCreateView must already have run on this fragment.
        edt_email.setTextColor(Color.parseColor(theme.content_font_color));
        edt_password.setTextColor(Color.parseColor(theme.content_font_color));

        Button login = (Button) v.findViewById(R.id.login);
        TextView forgotPassword =(TextView)v.findViewById(R.id.forgotPassword);
        forgotPassword.setVisibility(View.GONE);
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a connection, the login popup closes and a forgot-password popup opens;
                // without one, only a warning dialog appears.
                if(icd.isConnectingToInternet()) {
                    dialog.dismiss();
                    final AlertDialog d= CommonData.showForgotPasswordPopup(getActivity());
                    ImageView close = (ImageView)d.findViewById(R.id.img_corner);
                    Button login = (Button)d.findViewById(R.id.login);
                    final EditText email = (EditText)d.findViewById(R.id.edt_email);
                    final ProgressBarCircle progress = (ProgressBarCircle) d.findViewById(R.id.progress);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) { d.dismiss(); }
                    });
                    login.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            View view = getActivity().getCurrentFocus();
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }

                            // An invalid email shows an error and makes no network call.
                            if(!LoginActivity.isValidEmail(email.getText().toString())){
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Error")
                                        .setContentText("Enter valid Email Id.")
                                        .show();
                            }else{

                                progress.setVisibility(View.VISIBLE);
                                // A Retrofit adapter is built for each request from the
                                // forgot_pasword_base string resource, with full request logging.
                                RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(getResources().getString(R.string.forgot_pasword_base)).setClient(new OkClient())
                                        .setLogLevel(RestAdapter.LogLevel.FULL).build();
                                API api = restAdapter.create(API.class);

                                Log.e("FORGOT PASSWRD EVENT ID","CLIENT ID " + sessionManager.getCLIENTID()+"\nEMAIL"+email.getText().toString() + " event_id "+event_id);

                                // Sends client id, email and event id; on success the response
                                // status decides between a thank-you popup and an error popup,
                                // both carrying the server message.
                                api.forgotPasswordTestWithEventId(sessionManager.getCLIENTID(),email.getText().toString(), event_id,new Callback<LoginResponse>() {
                                    @Override
                                    public void success(LoginResponse resp, Response response) {
                                        if(resp.status.equals("Success")){
                                            BCCMOptionsFragment.showPopUp("Thank You", resp.message,getActivity(), theme);
                                        }else{
                                            BCCMOptionsFragment.showPopUp("Error", resp.message,getActivity(), theme);
                                        }
                                        progress.setVisibility(View.GONE);
                                        d.dismiss();
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        progress.setVisibility(View.GONE);
                                        BCCMOptionsFragment.showPopUp("Error", "Please try again.",getActivity(), theme);
                                    }
                                });
                            }

                        }
                    });
                }else{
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

        // With a connection the entered email and password go to LoginService; without one only an
        // error dialog is shown.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(icd.isConnectingToInternet()){

                    final String emailS = edt_email.getText().toString();
                    final String pass = edt_password.getText().toString();

                    Log.e("LOGIN",""+(!LoginActivity.isValidEmail(emailS))+"---"+(!LoginActivity.isValidPassword(pass)));
                    if(!LoginActivity.isValidEmail(emailS) && !LoginActivity.isValidPassword(pass)){
                        new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Error")
                                .setContentText("Enter valid Email Id and password")
                                .show();

                    }else{

                        // Registers the receiver only when none is pending, so repeated taps do
                        // not stack registrations; LoginReceiver unregisters itself once it gets a
                        // result.
                        if (loginReceiver == null) {
                            loginReceiver = new LoginReceiver();
                            IntentFilter intentFilter = new IntentFilter();
                            intentFilter.addAction("LOGIN_ACTION");
                            activity.registerReceiver(loginReceiver, intentFilter);
                        }

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progress.setVisibility(View.VISIBLE);


                                Log.e("LOGIN SERVICE", " calling .........");
                                // Credentials travel as the "email" and "pass" extras, and the
                                // outcome is expected as a LOGIN_ACTION broadcast.
                                Intent intent = new Intent(activity, LoginService.class);
                                intent.putExtra("email", emailS);
                                intent.putExtra("pass", pass);
                                activity.startService(intent);

                            }
                        });
                    }

                }else{
                    new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("No Internet Connection")
                            .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();
                }
            }
        });

        // Resize the dialog relative to the screen shortly after it is shown
        new Handler().postDelayed(new Runnable() {
            public void run() {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                int width = metrics.widthPixels;
                int height = metrics.heightPixels;
                System.out.println("@Size ---- " +width+" * " +height);
                Display display = activity.getWindowManager().getDefaultDisplay();
                Point size = new Point();display.getSize(size);
                // Width loses an eighth and height loses a fraction computed as height / 3.5 and
                // truncated; for a 1080 by 1920 screen that gives 1080 - 135 = 945 by 1920 - 548 =
                // 1372 pixels.
                lp.width = width - (width/8); Double ratio = height / 3.5; Integer ratioInt =ratio.intValue();
                lp.height = height - (ratioInt);
                dialog.getWindow().setAttributes(lp);
            }
        }, 30);

        // Touching outside does not close the popup; only the corner image or a successful login
        // does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * Returns true when the event id appears in the stored comma-separated event list of the
     * session user; for example "12,15,20" with event "15" gives true. Items are not trimmed, so
     * "12, 15" would not match "15", and a missing user row gives false.
     */
    public boolean hasAccess() {


        List<UserInfoDB> userInfoDBs = UserInfoDB.find(UserInfoDB.class, "user_id=?", sessionManager.getUserId());
        boolean available = false;
        Log.e("In Convo UserId::", "" + sessionManager.getUserId());
        Log.e("In Convo Size res::", "" + userInfoDBs.size());
        if (userInfoDBs.size() > 0) {
            UserInfoDB userInfoDB = userInfoDBs.get(0);
            String str = userInfoDB.eventIds;
            Log.e("In Convo Ids::", "-- " + str);
            Log.e("In Convo Event Id::", "-- " + event_id);
            String[] listIds = str.split(",");

            for (int i = 0, len = listIds.length; i < len; i++) {
                if (event_id.equals(listIds[i])) {
                    Log.e("In Convo::", "Has access");
                    available = true;
                }
            }
        }
        return available;
    }

    /**
     * Handles the single result of LoginService, then either updates the session and leaves this
     * screen or clears the credentials and shows the error.
     */
    private class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String loginStatus = "";
            String loginMessage = "";
            try {
                // Unregisters first so that a later login tap registers a new receiver; clearing
                // loginReceiver also keeps onDestroy from unregistering it again.
                context.unregisterReceiver(this);
                loginReceiver = null;
                // Result extras are keyed with the app name appended to "loginStatus" and
                // "loginResponse".
                loginStatus = intent.getStringExtra("loginStatus" + getResources().getString(R.string.app_name));
                loginMessage = intent.getStringExtra("loginResponse" + getResources().getString(R.string.app_name));
                Log.e("LoginReceiver:: ", "--" + loginStatus + "  " + loginMessage);

                getActivity().stopService(new Intent(getActivity(), LoginService.class));

                // The loggedIn guard lets only the first broadcast after a success act; the
                // failure branch resets it so the user can try again.
                if (!loggedIn) {
                    loggedIn = true;

                    if (loginStatus.equalsIgnoreCase("Success")) { // success

                        Toast.makeText(getActivity(), "Logged in successfully.", Toast.LENGTH_SHORT).show();
                        logoutLay.setVisibility(View.VISIBLE);
                        logout.setVisibility(View.VISIBLE);

                        // The session user id is taken from the first stored user row for this
                        // event, when one exists.
                        List<UserInfoDB> dbs = UserInfoDB.find(UserInfoDB.class, "event_id = ?", "" + event_id);
                        if (dbs.size() > 0) {
                            UserInfoDB dbUserInfo = dbs.get(0);
                            sessionManager.setUserId(dbUserInfo.userId);
                        }
                        if (dialog != null)
                            dialog.cancel();

                        // The new-user bonus toast appears only when the session marks a new user
                        // and the event has a leaderboard.
                        if (sessionManager.getNEWUSER().equalsIgnoreCase("true") && isLeaderBoard) {
                            Toast.makeText(getActivity(), "You earned 10 points", Toast.LENGTH_SHORT).show();
                        }

                        // With access to this event the fragment's back stack entry is popped;
                        // without it the whole host activity is finished.
                        if (hasAccess()) {
                            getActivity().getFragmentManager().popBackStack();
                        } else {
                            getActivity().finish();
                        }


                    } else {
                        // A failed login clears the token, secret key, key and user id from the
                        // session before showing the server message.
                        loggedIn = false;
                        sessionManager.setAuthenticationToken("");
                        sessionManager.setSecretKey("");
                        sessionManager.setKey("");
                        sessionManager.setUserId("");


                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Error").setContentText(loginMessage).show();
                        progress.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters only a receiver that is still waiting; unregistering one twice would throw
        // IllegalArgumentException.
        if (loginReceiver != null) {
            getActivity().unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        super.onDestroy();
    }
}
