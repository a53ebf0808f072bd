/*
 * Shows only a spinner while it registers for LoginService's broadcast, signs in through
 * SignInProvider, and posts the account to the social login API. On an accepted response it stores
 * the returned keys and starts LoginService with which set to "social". It then sets started, so
 * its receiver handles exactly one result. Every outcome ends in finishWith, which shows a toast,
 * sets the activity result and finishes.
 */
package com.quarafen.pcgeneration.Login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.Model.LoginResponse;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import signin.SignInProvider;

/**
 * Social login for the provider in the "which" extra (facebook, google+ or linkedin): signs in with the
 * provider, exchanges the account for a key pair at /social_media_authentications, logs in through
 * LoginService and returns "status"+app_name = "success" to the caller (request code 2).
 */
public class SocialLoginActivity extends AppCompatActivity {

    private static final String TAG = "SocialLoginActivity";
    SessionManager sessionManager;
    LoginReceiver loginReceiver;
    String which;
    /**
     * Set just before LoginService starts and cleared by the first result handled, so broadcasts
     * from an email login on LoginActivity are not taken as this one's.
     */
    boolean started = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bare ProgressBar is the whole interface while sign-in and the requests run.
        setContentView(new ProgressBar(this));
        sessionManager = new SessionManager(this);
        which = getIntent().getStringExtra("which");

        loginReceiver = new LoginReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LoginService.MY_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(loginReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loginReceiver, intentFilter);
        }

        // signIn returns the account directly, so sign-in completes before the request is built
        // from its fields.
        SignInProvider.Account account = SignInProvider.signIn(this, which);
        Log.e(TAG, which + " account " + account.email);
        API api = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url))
                .setClient(new OkClient())
                .build().create(API.class);
        // Only the id argument matching the provider receives account.id; the other two are sent
        // as null. An empty Object is passed just before the callback.
        api.socialLogin(sessionManager.getCLIENTID(), sessionManager.getEVENTID(), which, account.email, account.last_name, account.first_name,
                "google+".equals(which) ? account.id : null, "linkedin".equals(which) ? account.id : null,
                "facebook".equals(which) ? account.id : null, new Object(), new Callback<LoginResponse>() {
                    @Override
                    public void success(LoginResponse resp, Response response) {
                        // A null response, or any status other than "Success" (case ignored), ends
                        // the screen with failure. The server's message is shown when there is
                        // one.
                        if (resp != null && "Success".equalsIgnoreCase(resp.status)) {
                            // LoginService stores the keys only on its email path, so they are stored here.
                            sessionManager.setSecretKey(resp.secret_key);
                            sessionManager.setKey(resp.key);
                            Intent intent = new Intent(SocialLoginActivity.this, LoginService.class);
                            // The keys travel under the same email and pass extra names the email
                            // login uses, with which set to "social".
                            intent.putExtra("which", "social");
                            intent.putExtra("email", resp.secret_key);
                            intent.putExtra("pass", resp.key);
                            // started is set before startService so that the result broadcast is
                            // accepted.
                            started = true;
                            startService(intent);
                        } else {
                            finishWith("failure", resp != null && resp.message != null ? resp.message : "Please try again.");
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e(TAG, "social_media_authentications " + error.getMessage());
                        finishWith("failure", "Please try again.");
                    }
                });
    }

    /**
     * Returns the status under "status" plus the app name, with RESULT_OK only for "success".
     * LoginActivity reads that key and proceeds only on "success".
     */
    private void finishWith(String status, String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        Intent data = new Intent();
        data.putExtra("status" + getResources().getString(R.string.app_name), status);
        setResult(status.equals("success") ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(loginReceiver);
        super.onDestroy();
    }

    private class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!started) {
                return;
            }
            started = false;
            String loginStatus = intent.getStringExtra("loginStatus" + getResources().getString(R.string.app_name));
            String loginMessage = intent.getStringExtra("loginResponse" + getResources().getString(R.string.app_name));
            Log.e(TAG, "--" + loginStatus + "  " + loginMessage);
            // The service is stopped once its result is in, on both success and failure.
            stopService(new Intent(SocialLoginActivity.this, LoginService.class));
            if ("Success".equalsIgnoreCase(loginStatus)) {
                finishWith("success", "Logged in successfully.");
            } else {
                // A failed service login blanks the token, user id and both keys, including those
                // stored after the social response, before reporting failure.
                sessionManager.setAuthenticationToken("");
                sessionManager.setSecretKey("");
                sessionManager.setKey("");
                sessionManager.setUserId("");
                finishWith("failure", loginMessage);
            }
        }
    }
}
