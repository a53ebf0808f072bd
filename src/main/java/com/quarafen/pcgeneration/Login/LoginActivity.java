/*
 * Handles email login. onCreate styles the screen from SessionManager values, registers a receiver
 * for LoginService broadcasts and wires the buttons. The login button checks connectivity and
 * input, then starts LoginService and sets waiting; LoginReceiver acts on a result only while
 * waiting is set, and on success calls proceed, which opens the post-login screen on a cleared
 * task. Social buttons start SocialLoginActivity with request code 2, and a success result from it
 * also goes through proceed. Forgot password calls the API directly from a dialog.
 */
package com.quarafen.pcgeneration.Login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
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

import com.quarafen.pcgeneration.BCCMEvent.BCCMEventActivity;
import com.quarafen.pcgeneration.BCCMEvent.HighlightActivity;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.pcgeneration.DataBase.EventIconsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.RegistrationDB;
import com.quarafen.pcgeneration.Model.LoginResponse;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;

import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

/**
 * Login screen opened when the app asks for login before anything else (LOGIN_AFTER_SPLASH, an
 * "After Splash" single event, or lost credentials). On success it goes where FetchActivity.gotoActivity
 * would go once logged in.
 */
public class LoginActivity extends AppCompatActivity {

    EditText edt_email, edt_password;
    ProgressBarCircle progress;
    SessionManager sessionManager;
    InternetConnectionDetector icd;
    LoginReceiver loginReceiver;
    /**
     * Set when this screen starts LoginService and cleared by the first result it handles, so
     * broadcasts of the same action from a social login are ignored here.
     */
    boolean waiting = false;

    /**
     * Null and empty are rejected before the platform email pattern is applied, since its matcher
     * cannot take null.
     */
    public static boolean isValidEmail(String email) {
        return email != null && !email.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Only emptiness is checked, so a single space counts as a valid password.
     */
    public static boolean isValidPassword(String pass) {
        return pass != null && !pass.isEmpty();
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both the no-title feature and the fullscreen flags are set before super.onCreate and
        // setContentView, because window features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        sessionManager = new SessionManager(this);
        icd = new InternetConnectionDetector(this);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_password = (EditText) findViewById(R.id.edt_password);
        progress = (ProgressBarCircle) findViewById(R.id.progress);
        ImageView loginbg = (ImageView) findViewById(R.id.loginbg);
        ImageView logo_image = (ImageView) findViewById(R.id.logo_image);
        TextView aboveMsg = (TextView) findViewById(R.id.aboveMsg);
        TextView regMsg = (TextView) findViewById(R.id.regMsg);

        // A missing or malformed colour string makes parseColor throw. The exception is only
        // logged, and the layout keeps its own background.
        try {
            ((RelativeLayout) findViewById(R.id.loginLay)).setBackgroundColor(Color.parseColor(sessionManager.getLOGINBG()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // URLS holds icon, splash, login and listing image files in that order, " " for none.
        String[] urls = sessionManager.getURLS().split(",");
        // Theme images are used only once loading has finished and at least three entries exist;
        // urls[1] is not used on this screen. Without a logo file the bundled logo shows, and
        // without a background file the layout's own background stays.
        if (sessionManager.getLoaded() && urls.length > 2) {
            if (!urls[0].equals(" ")) {
                CommonData.initUiv(this).displayImage("file://" + Uri.parse(sessionManager.getPATH() + urls[0]), logo_image, CommonData.noPlaceholder());
            } else {
                CommonData.initUiv(this).displayImage("drawable://" + R.mipmap.splash_only_logo, logo_image, CommonData.noPlaceholder());
            }
            if (!urls[2].equals(" ")) {
                CommonData.initUiv(this).displayImage("file://" + Uri.parse(sessionManager.getPATH() + urls[2]), loginbg, CommonData.noPlaceholder());
            }
        }
        aboveMsg.setText(sessionManager.getABOVEMSG());
        // Each message view is hidden when its text is empty, so it takes no space in the layout.
        aboveMsg.setVisibility(sessionManager.getABOVEMSG().isEmpty() ? View.GONE : View.VISIBLE);
        regMsg.setText(sessionManager.getREGMSG());
        regMsg.setVisibility(sessionManager.getREGMSG().isEmpty() ? View.GONE : View.VISIBLE);

        loginReceiver = new LoginReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LoginService.MY_ACTION);
        // Android 13 added the export flag for runtime receivers. RECEIVER_NOT_EXPORTED accepts
        // this action only from the app itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(loginReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loginReceiver, intentFilter);
        }

        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                String email = edt_email.getText().toString();
                String pass = edt_password.getText().toString();
                // Checks run in order: connectivity, then input, then device token. Only when all
                // three pass is the progress shown and LoginService started with the email and
                // pass extras.
                if (!icd.isConnectingToInternet()) {
                    showNoInternet();
                } else if (!isValidEmail(email) || !isValidPassword(pass)) {
                    new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Error")
                            .setContentText("Enter valid Email Id and password")
                            .show();
                } else if (sessionManager.getDeviceToken().isEmpty()) {
                    // With no device token, login is blocked and the only choice offered is
                    // closing the whole task through finishAffinity.
                    new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Retry")
                            .setContentText("We are sorry, there seems to be a technical issue. Please close the application and try again.")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    finishAffinity();
                                }
                            })
                            .show();
                } else {
                    progress.setVisibility(View.VISIBLE);
                    // waiting is set before startService so that the receiver accepts the result
                    // broadcast.
                    waiting = true;
                    Intent intent = new Intent(LoginActivity.this, LoginService.class);
                    intent.putExtra("email", email);
                    intent.putExtra("pass", pass);
                    startService(intent);
                }
            }
        });

        findViewById(R.id.forgotPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgotPassword();
            }
        });

        // Registration is offered for the events whose mobile registration window is open now.
        Date currentDate = getCurrentDate();
        List<RegistrationDB> rdbs = RegistrationDB.find(RegistrationDB.class, "on_mobile_app=? AND start_time < ? AND end_time > ?",
                "yes", "" + currentDate.getTime(), "" + currentDate.getTime());
        String ids = "";
        for (RegistrationDB r : rdbs) {
            // Wrapping both the list and the id in commas makes contains match whole ids only, so
            // "1" is not found inside "12". For example, rows for events 12, 1 and 12 give "12",
            // then "12,1", and the second 12 is skipped.
            if (!("," + ids + ",").contains("," + r.eventId + ",")) {
                ids = ids.isEmpty() ? r.eventId : ids + "," + r.eventId;
            }
        }
        final String regIds = ids;
        // The registration area is hidden when no event is open. Otherwise the register button
        // passes the comma-separated ids to RegisterEventActivity.
        findViewById(R.id.linearlayout1).setVisibility(regIds.isEmpty() ? View.GONE : View.VISIBLE);
        findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterEventActivity.class);
                intent.putExtra("ids", regIds);
                startActivity(intent);
            }
        });

        LinearLayout social = (LinearLayout) findViewById(R.id.social);
        // The social row shows only when the stored status is exactly "active". The three buttons
        // are wired either way.
        social.setVisibility(sessionManager.getSOCIALSTATUS().equals("active") ? View.VISIBLE : View.GONE);
        setSocialButton((Button) findViewById(R.id.loginFacebook), "facebook");
        setSocialButton((Button) findViewById(R.id.loginGoogle), "google+");
        setSocialButton((Button) findViewById(R.id.loginLinkedin), "linkedin");
    }

    /**
     * Each button carries its provider name in the "which" extra, and request code 2 is the one
     * onActivityResult checks.
     */
    private void setSocialButton(Button button, final String which) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {
                    Intent intent = new Intent(LoginActivity.this, SocialLoginActivity.class);
                    intent.putExtra("which", which);
                    startActivityForResult(intent, 2);
                } else {
                    showNoInternet();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login proceeds only for request code 2 with the "status" plus app name extra equal to
        // "success". A cancelled or failed social login leaves this screen as it is.
        if (requestCode == 2 && data != null
                && "success".equals(data.getStringExtra("status" + getResources().getString(R.string.app_name)))) {
            proceed();
        }
    }

    /**
     * Where the app goes once logged in: the only event (its highlights when active) in a single event
     * app, otherwise the event list.
     */
    private void proceed() {
        Intent intent;
        if (sessionManager.getTYPE().equalsIgnoreCase("single event")) {
            // A single-event app uses the first stored event, so at least one EventsDB row must
            // exist or get(0) throws.
            EventsDB eventsDB = EventsDB.listAll(EventsDB.class).get(0);
            List<EventIconsDB> icons = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND status=?",
                    "" + eventsDB.pId, "event_highlights", "active");
            // Highlights open when the event has an active event_highlights icon, and the event
            // list screen opens otherwise. Both get the event id and theme id as string extras.
            intent = new Intent(this, icons.size() > 0 ? HighlightActivity.class : BCCMEventActivity.class);
            intent.putExtra("EventsDB Id", "" + eventsDB.pId);
            intent.putExtra("Theme Id", "" + eventsDB.theme_id);
        } else {
            intent = new Intent(this, SelectEventActivity.class);
        }
        // Screens left below this one were opened logged out, so they are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void showForgotPassword() {
        final AlertDialog d = CommonData.showForgotPasswordPopup(this);
        // These views are looked up inside the dialog, whose layout reuses the ids edt_email,
        // progress and login.
        final EditText email = (EditText) d.findViewById(R.id.edt_email);
        final ProgressBarCircle fprogress = (ProgressBarCircle) d.findViewById(R.id.progress);
        d.findViewById(R.id.img_corner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Here the email is checked before connectivity, the reverse of the login button's
                // order.
                if (!isValidEmail(email.getText().toString())) {
                    new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Error")
                            .setContentText("Enter valid Email Id.")
                            .show();
                } else if (!icd.isConnectingToInternet()) {
                    showNoInternet();
                } else {
                    fprogress.setVisibility(View.VISIBLE);
                    // The adapter is built for each request, against the forgot-password base URL
                    // rather than the main API one.
                    API api = new RestAdapter.Builder()
                            .setEndpoint(getResources().getString(R.string.forgot_pasword_base))
                            .setClient(new OkClient())
                            .build().create(API.class);
                    api.forgotPasswordTestWithEventId(sessionManager.getCLIENTID(), email.getText().toString(), sessionManager.getEVENTID(), new Callback<LoginResponse>() {
                        @Override
                        public void success(LoginResponse resp, Response response) {
                            fprogress.setVisibility(View.GONE);
                            // The dialog closes once the server answers. On a network failure it
                            // stays open so the user can try again.
                            d.dismiss();
                            // Only an exact "Success" status shows the thank-you dialog. Any other
                            // status shows the server's message as an error.
                            if (resp.status.equals("Success")) {
                                new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("Thank You").setContentText(resp.message).show();
                            } else {
                                new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Error").setContentText(resp.message).show();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Log.e("LoginActivity", "forgot password " + error.getMessage());
                            fprogress.setVisibility(View.GONE);
                            new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Error").setContentText("Please try again.").show();
                        }
                    });
                }
            }
        });
    }

    private void showNoInternet() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("No Internet Connection")
                .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                .show();
    }

    private void hideKeyboard() {
        // Does nothing when no view has focus, because the keyboard is hidden through the focused
        // view's window token.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate. Unregistering a receiver that was never registered
        // would throw.
        unregisterReceiver(loginReceiver);
        super.onDestroy();
    }

    /**
     * Result of a login this screen started; the broadcasts of a social login are left to
     * SocialLoginActivity.
     */
    private class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!waiting) {
                return;
            }
            // Clearing waiting at once makes any further copy of the broadcast a no-op until the
            // next login starts.
            waiting = false;
            String loginStatus = intent.getStringExtra("loginStatus" + getResources().getString(R.string.app_name));
            String loginMessage = intent.getStringExtra("loginResponse" + getResources().getString(R.string.app_name));
            Log.e("LoginActivity", "--" + loginStatus + "  " + loginMessage);
            // The service is stopped here once its result has arrived, whether the login succeeded
            // or failed.
            stopService(new Intent(LoginActivity.this, LoginService.class));
            progress.setVisibility(View.GONE);
            if ("Success".equalsIgnoreCase(loginStatus)) {
                Toast.makeText(LoginActivity.this, "Logged in successfully.", Toast.LENGTH_SHORT).show();
                proceed();
            } else {
                // On failure the stored token, keys and user id are blanked, so nothing from the
                // failed attempt stays stored.
                sessionManager.setAuthenticationToken("");
                sessionManager.setSecretKey("");
                sessionManager.setKey("");
                sessionManager.setUserId("");
                new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Error")
                        .setContentText(loginMessage)
                        .show();
            }
        }
    }
}
