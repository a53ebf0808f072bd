/*
 * Signs a user in against a REST endpoint, copies the account's data from the login response into
 * the local database, and reports the outcome through a broadcast. onHandleIntent builds the
 * Retrofit adapter and picks one of two entry points. An email login first calls getKey to get a
 * secret key and key, while a "social" intent skips that step and passes its two extras straight
 * to login. A successful login stores session values and starts five SaveDbAsyncTask instances,
 * each writing one group of records; the shared count, raised through countUp, lets the last task
 * to finish send the single "Success" broadcast. Every other handled outcome sends "Failure" or
 * "Error" with action MY_ACTION, and every handled outcome calls SetAlarm with false after
 * onHandleIntent has first cancelled the alarm.
 */
package com.quarafen.pcgeneration.Login;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.quarafen.pcgeneration.APIModel.AnalyticsNew;
import com.quarafen.pcgeneration.APIModel.FavoriteResp;
import com.quarafen.pcgeneration.APIModel.FeedbackItem;
import com.quarafen.pcgeneration.APIModel.InviteeNotifications;
import com.quarafen.pcgeneration.APIModel.Likes;
import com.quarafen.pcgeneration.APIModel.Notifications;
import com.quarafen.pcgeneration.APIModel.Rating;
import com.quarafen.pcgeneration.APIModel.UserPolls;
import com.quarafen.pcgeneration.APIModel.UserQuiz;
import com.quarafen.pcgeneration.BCCMEvent.AlarmManagerBroadcastReceiver;
import com.quarafen.pcgeneration.BCCMEvent.Model.MyprofileModel;
import com.quarafen.pcgeneration.CommonUse.RegistrationIntentService;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.DataBase.AnalyticsDB;
import com.quarafen.pcgeneration.DataBase.FavoriteInviteeDB;
import com.quarafen.pcgeneration.DataBase.InviteeNotificationsDB;
import com.quarafen.pcgeneration.DataBase.LikeDB;
import com.quarafen.pcgeneration.DataBase.MyTravelDB;
import com.quarafen.pcgeneration.DataBase.NotificationsDB;
import com.quarafen.pcgeneration.DataBase.RatesDB;
import com.quarafen.pcgeneration.DataBase.UserFavoritesDB;
import com.quarafen.pcgeneration.DataBase.UserFeedbacksDB;
import com.quarafen.pcgeneration.DataBase.UserInfoDB;
import com.quarafen.pcgeneration.DataBase.UserPollDB;
import com.quarafen.pcgeneration.DataBase.UserQuizDB;
import com.quarafen.pcgeneration.Model.LoginResponse;
import com.quarafen.pcgeneration.Model.MyTravel;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class LoginService extends IntentService {
    /**
     * Retrofit proxy for the API interface. It is rebuilt on each intent in onHandleIntent and
     * then used from the task threads and the callbacks.
     */
    private API api;
    /**
     * Kept only so that api can be created from it; the endpoint comes from the base_url string
     * resource.
     */
    RestAdapter restAdapter;
    /**
     * Scratch values for saveImage. SDCardRoot holds the directory from getDir, and path holds the
     * file last written, or null after a failed download; saveImage reads path to choose its
     * return value.
     */
    File path, SDCardRoot;
    private static final String TAG = "LoginService";
    /**
     * Created anew for each intent. It supplies client id, event id and device token to the
     * requests and receives the keys, token and user details from the responses.
     */
    SessionManager sessionManager;
    Context context;
    Random random;

    /**
     * Action of every result broadcast. Receivers must also read the extras under "loginStatus"
     * and "loginResponse", each with the app_name string appended to the key.
     */
    public static final String MY_ACTION = "LOGIN_ACTION";
    /**
     * Number of finished SaveDbAsyncTask runs, changed only through countUp.
     */
    int count = 0;

    /**
     * The name passed to the superclass becomes the name of the IntentService worker thread.
     */
    public LoginService() {
        super("LoginService");
    }

    /**
     * Runs on the IntentService worker thread and returns as soon as one task is started; the
     * network calls and database writes continue in AsyncTask threads and Retrofit callbacks after
     * this method ends. The alarm is cancelled here before any request is made, and every result
     * handler later calls SetAlarm with false.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        context = this;
        sessionManager = new SessionManager(LoginService.this);
        AlarmManagerBroadcastReceiver alarm = new AlarmManagerBroadcastReceiver();
        if (alarm != null) {
            Log.e("Alarm Receiver", "Cancelling alarm");
            alarm.CancelAlarm(getApplicationContext());
        }

        // Logging is set to NONE, so request and response bodies are not written to the log. The
        // base URL is read from resources again for each intent.
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url))
                .setClient(new OkClient())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();

        api = restAdapter.create(API.class);

        // Both extras are used as given: email and password for the key request, or the secret key
        // and key themselves on the social path.
        String email = intent.getStringExtra("email");
        String pass = intent.getStringExtra("pass");



        Log.e(TAG, email);

        // A missing extra gives null rather than an exception, so the null check below covers that
        // case.
        String which = "";
        try {
            which = intent.getStringExtra("which");
        } catch (Exception e) {
            e.printStackTrace();

        }

        // Only the exact, case-sensitive value "social" goes straight to login. Null, empty or any
        // other value, such as "Social", takes the getKey path first.
        if (which != null && !which.isEmpty() && which.equals("social")) {
            Log.e(TAG, "which - " + which);
            startLoginTask(email, pass);
        }else {
            startTask(email, pass);
        }



    }


    /**
     * Starts the two-step email flow: getKey runs first, and login is then started from inside its
     * success callback.
     */
    public void startTask(String email, String pass) {
        new GetKeyAsynchTask(email, pass).execute();
    }

    /**
     * Starts login directly. The arguments are sent as the secret key and key without being stored
     * in sessionManager, unlike the getKey path.
     */
    public void startLoginTask(String secret_key, String key) {
        new LoginAsynchTask(secret_key, key).execute();
    }

    /**
     * First step of the email flow; exchanges email and password for the secret key and key that
     * login needs.
     */
    public class GetKeyAsynchTask extends AsyncTask<Void, Void, Void> {
        String email = "", pass = "";

        public GetKeyAsynchTask(String email, String pass) {
            this.email = email;
            this.pass = pass;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Only enqueues the request. Because a Callback is passed, Retrofit returns at once, so
         * this method finishes before any response arrives and onPostExecute carries no result.
         * The whole outcome is handled inside the callback.
         */
        @Override
        protected Void doInBackground(Void... params) {
            Callback<LoginResponse> callBack = new Callback<LoginResponse>() {
                @Override
                public void success(LoginResponse loginResponse, Response response) {
                    Log.e("Response", "" + loginResponse.status);
                    // Status is compared ignoring case, so "SUCCESS" also counts. It is read
                    // without a null check, so the response must carry a status.
                    if (loginResponse.status.equalsIgnoreCase("Success")) {
                        // The keys are stored before login starts, so they stay in the session
                        // even if the following login call fails.
                        sessionManager.setSecretKey(loginResponse.secret_key);
                        sessionManager.setKey(loginResponse.key);
                        new LoginAsynchTask(loginResponse.secret_key, loginResponse.key).execute();
                    } else if (loginResponse.status.equalsIgnoreCase("Failure")) {
                        AlarmManagerBroadcastReceiver alarm = new AlarmManagerBroadcastReceiver();
                        if (alarm != null) {
                            Log.e("Alarm Receiver", "Cancelling alarm");
                            alarm.SetAlarm(getApplicationContext(), false);
                        }

                        // Failure broadcasts use the same two suffixed extras as the success
                        // broadcast, so one receiver can handle every outcome. Here the text is
                        // the server's message.
                        Intent intent = new Intent();
                        intent.setAction(MY_ACTION);
                        intent.putExtra("loginStatus" + getResources().getString(R.string.app_name), "Failure");
                        intent.putExtra("loginResponse" + getResources().getString(R.string.app_name), loginResponse.message);
                        sendBroadcast(intent);
                    } else {
                        AlarmManagerBroadcastReceiver alarm = new AlarmManagerBroadcastReceiver();
                        if (alarm != null) {
                            Log.e("Alarm Receiver", "Cancelling alarm");
                            alarm.SetAlarm(getApplicationContext(), false);
                        }
                        Intent intent = new Intent();
                        intent.setAction(MY_ACTION);
                        intent.putExtra("loginStatus" + getResources().getString(R.string.app_name), "Failure");
                        intent.putExtra("loginResponse" + getResources().getString(R.string.app_name), loginResponse.message);
                        sendBroadcast(intent);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e("Response 2", "Error " + error.getMessage());
                    String err = "Please try again.";
                    // Only a message equal to "401 Unauthorized", ignoring case, becomes the
                    // credential error text. Any other transport or HTTP error, including one with
                    // a null message, gives "Please try again.".
                    if (error.getMessage() != null && error.getMessage().equalsIgnoreCase("401 Unauthorized")) {
                        err = "Invalid Email Id and Password.";
                    }
                    AlarmManagerBroadcastReceiver alarm = new AlarmManagerBroadcastReceiver();
                    if (alarm != null) {
                        Log.e("Alarm Receiver", "Cancelling alarm");
                        alarm.SetAlarm(getApplicationContext(), false);
                    }
                    Intent intent = new Intent();
                    intent.setAction(MY_ACTION);
                    intent.putExtra("loginStatus" + getResources().getString(R.string.app_name), "Failure");
                    intent.putExtra("loginResponse" + getResources().getString(R.string.app_name), err);
                    sendBroadcast(intent);
                }
            };
            // Client and event ids are read from sessionManager at the moment the request is made.
            api.getKey(email, pass, sessionManager.getCLIENTID(), sessionManager.getEVENTID(), callBack);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Second step: exchanges the secret key and key for the authentication token and the full
     * account data, then starts the database copy.
     */
    public class LoginAsynchTask extends AsyncTask<Void, Void, Void> {
        String secret_key = "", key = "";

        public LoginAsynchTask(String secret_key, String key) {
            this.secret_key = secret_key;
            this.key = key;
        }

        /**
         * As in GetKeyAsynchTask, this method only enqueues the request and returns; all handling
         * happens in the callback.
         */
        @Override
        protected Void doInBackground(Void... params) {
            Callback<LoginResponse> callBack = new Callback<LoginResponse>() {
                @Override
                public void success(LoginResponse loginResponse, Response response) {
                    // A null body is treated as a failure with the generic text, unlike
                    // GetKeyAsynchTask, which reads the status with no null check.
                    if (loginResponse != null) {
                        Log.e("Response", "" + loginResponse.status);
                        // On Success, the token, user id, name and new-user flag are saved before
                        // any record is written, so they are already in the session when the final
                        // broadcast goes out.
                        if (loginResponse.status.equalsIgnoreCase("Success")) {
                            sessionManager.setAuthenticationToken(loginResponse.authentication_token);
                            sessionManager.setUserId(loginResponse.user_id);
                            sessionManager.setNAME(loginResponse.user_name);
                            sessionManager.setNEWUSER(loginResponse.new_user);

                            Log.e("LoginService ASYNC", "Calling async in parallel");
                            // async loading
                            like = new SaveDbAsyncTask(0, loginResponse);
                            // All five tasks share one LoginResponse, and each calls countUp once
                            // after its writes. The likes-and-notifications task uses plain
                            // execute(), while the other four go through StartAsyncTaskInParallel.
                            like.execute();
                            poll = new SaveDbAsyncTask(1, loginResponse);
                            StartAsyncTaskInParallel(poll);
                            rating = new SaveDbAsyncTask(2, loginResponse);
                            StartAsyncTaskInParallel(rating);
                            feedback = new SaveDbAsyncTask(3, loginResponse);
                            StartAsyncTaskInParallel(feedback);
                            user = new SaveDbAsyncTask(4, loginResponse);
                            StartAsyncTaskInParallel(user);
                        } else {
                            // Any status other than Success, compared ignoring case, reports
                            // "Failure" with the server's message as the text.
                            Log.e(TAG, " 2------- " + loginResponse.message);
                            Intent intent = new Intent();
                            intent.setAction(MY_ACTION);
                            intent.putExtra("loginStatus" + getResources().getString(R.string.app_name), "Failure");
                            intent.putExtra("loginResponse" + getResources().getString(R.string.app_name), loginResponse.message);
                            sendBroadcast(intent);
                            AlarmManagerBroadcastReceiver alarm = new AlarmManagerBroadcastReceiver();
                            if (alarm != null) {
                                Log.e("Alarm Receiver", "Cancelling alarm");
                                alarm.SetAlarm(getApplicationContext(), false);
                            }
                        }
                    } else {
                        // A null body reports "Failure" with the generic retry text.
                        Log.e(TAG, " 2------- null response");
                        Intent intent = new Intent();
                        intent.setAction(MY_ACTION);
                        intent.putExtra("loginStatus" + getResources().getString(R.string.app_name), "Failure");
                        intent.putExtra("loginResponse" + getResources().getString(R.string.app_name), "Please try again.");
                        sendBroadcast(intent);

                        AlarmManagerBroadcastReceiver alarm = new AlarmManagerBroadcastReceiver();
                        if (alarm != null) {
                            Log.e("Alarm Receiver", "Cancelling alarm");
                            alarm.SetAlarm(getApplicationContext(), false);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // This is the only path that sends "Error" rather than "Failure", so receivers
                    // that compare the status value must handle both.
                    Log.e(TAG, " 3------- " + error.getMessage());
                    AlarmManagerBroadcastReceiver alarm = new AlarmManagerBroadcastReceiver();
                    if (alarm != null) {
                        Log.e("Alarm Receiver", "Cancelling alarm");
                        alarm.SetAlarm(getApplicationContext(), false);
                    }
                    Intent intent = new Intent();
                    intent.setAction(MY_ACTION);
                    intent.putExtra("loginStatus" + getResources().getString(R.string.app_name), "Error");
                    intent.putExtra("loginResponse" + getResources().getString(R.string.app_name), "Please try again.");
                    sendBroadcast(intent);

                }
            };
            // The device token and the fixed platform string "android" are sent with the keys; the
            // argument before the callback is a new empty Object.
            api.login(secret_key, key, sessionManager.getDeviceToken(), "android", sessionManager.getCLIENTID(), sessionManager.getEVENTID(), new Object(), callBack);
            return null;
        }
    }

    /**
     * Pre-increment and test happen together. Starting from 0, five calls see 1, 2, 3, 4 and 5, so
     * only the fifth returns true; a sixth call would see 6 and return false.
     */
    private synchronized boolean countUp() {
        return ++count == 5;
    }

    /**
     * References to the five tasks of the latest successful login; each field is overwritten when
     * another login succeeds.
     */
    SaveDbAsyncTask like, poll, rating, feedback, user;

    /**
     * From API 11, tasks run on the shared thread pool, so positions 1 to 4 can overlap; below API
     * 11, plain execute() is used.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(SaveDbAsyncTask task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    /**
     * One unit of the post-login copy; position selects the record groups it writes. Position 0
     * writes likes and notifications, 1 polls and invitee notifications, 2 ratings and travel, 3
     * feedback and analytics, and 4 profile, network, quizzes and favorites.
     */
    public class SaveDbAsyncTask extends AsyncTask<Void, Void, Void> {
        int position = 0;
        LoginResponse loginResponse;

        public SaveDbAsyncTask(int position, LoginResponse loginResponse) {
            this.position = position;
            this.loginResponse = loginResponse;
        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.e("LoginService ASYNC", "POSITION -- " + position + " count -- " + count);
            // Stays false for a position outside 0 to 4. Such a task writes nothing, never calls
            // countUp and never triggers the final broadcast.
            boolean done = false;
            if (position == 0) {
                //saving likes
                saveLikes(loginResponse);
                //saving notifications
                saveNotifications(loginResponse.notifications);
                done = countUp();
            } else if (position == 1) {
                //saving Polls
                saveUserPolls(loginResponse);
                //saving invitee notifications
                saveInvitee_notifications(loginResponse);
                done = countUp();
            } else if (position == 2) {
                //saving ratings
                saveRating(loginResponse);
                // saving travel
                saveMyTravel(loginResponse);
                done = countUp();
            } else if (position == 3) {
                //saving feedback
                saveFeedback(loginResponse);
                //saving analytics
                saveAnalytics(loginResponse);
                done = countUp();
            } else if (position == 4) {
                //saving user info


                String eventIDS = "";
                // Joins the event ids with commas and no spaces: ["3", "7", "9"] gives "3,7,9", a
                // single id gives that id alone, and a null or empty list gives "". The same
                // joined string is stored on every profile row.
                if (loginResponse.event_ids != null) {
                    for (String eventID : loginResponse.event_ids) {
                        if (eventIDS.equals("")) {
                            eventIDS += eventID;
                        } else {
                            eventIDS += ("," + eventID);
                        }

                    }
                }
                // Profiles are inserted as new rows with no lookup of existing ones, unlike the
                // replace-by-id save methods further down.
                if (loginResponse.my_profile != null && loginResponse.my_profile.size() > 0) {
                    Log.e("LoginService ASYNC", "My profile Cnt-- " + loginResponse.my_profile.size());
                    for (MyprofileModel mp : loginResponse.my_profile) {

                        // Both images are downloaded synchronously on this task's thread. Each
                        // argument becomes the saved file name, or "" when there is no picture or
                        // the download fails.
                        UserInfoDB userInfoDB = new UserInfoDB(eventIDS, mp.id, mp.event_name, mp.name_of_the_invitee,
                                mp.email, mp.company_name, mp.event_id, mp.designation, mp.mobile_no, mp.about,
                                mp.interested_topics, mp.twitter_id, mp.facebook_id,
                                saveImage(mp.qr_code_url, "qrcode"), saveImage(mp.profile_pic_url, "profilepic"), mp.invitee_status,
                                mp.points, mp.rank, mp.first_name, mp.last_name, mp.google_id, mp.linkedin_id);
                        // url keeps the remote profile picture address only when a local copy was
                        // saved; with an empty file name, it is set to "".
                        if (!userInfoDB.profile_pic_url.isEmpty()) {
                            userInfoDB.url = mp.profile_pic_url;
                        } else {
                            userInfoDB.url = "";
                        }
                        // An empty feedback_last_updated_at gives a time of 0, and any other value
                        // is converted by RegistrationIntentService.getLongFromDate. The field is
                        // read with no null check, so the response must send it at least as "".
                        if (mp.feedback_last_updated_at.isEmpty()) {
                            userInfoDB.feedbackTime = Long.parseLong("0");
                        } else {
                            userInfoDB.feedbackTime = RegistrationIntentService.getLongFromDate(mp.feedback_last_updated_at);
                        }

                        userInfoDB.created_at = mp.created_at;
                        userInfoDB.save();
                    }
                }

                // getting my favorite invitee (my network) from api response and saving in db
                Log.e("LoginService ASYNC", "My network Cnt-- " + loginResponse.my_network_invitee.size());
                // my_network_invitee and user_quizzes are read with no null check, so the response
                // must include both lists, even when empty. Network rows also get downloaded
                // images and are inserted without looking up existing entries.
                if (loginResponse.my_network_invitee.size() > 0) {
                    for (MyprofileModel mp : loginResponse.my_network_invitee) {
                        FavoriteInviteeDB inviteeDB = new FavoriteInviteeDB(mp.id, mp.event_name, mp.name_of_the_invitee, mp.email,
                                mp.company_name, mp.event_id, mp.designation, mp.mobile_no, mp.about,
                                mp.interested_topics, mp.twitter_id, mp.facebook_id,
                                saveImage(mp.qr_code_url, "qrcode"), saveImage(mp.profile_pic_url, "profilepic"), mp.google_id,
                                mp.linkedin_id);
                        inviteeDB.save();
                        Log.e("LoginService ASYNC", "My network saved-- " + FavoriteInviteeDB.count(FavoriteInviteeDB.class, null, null));
                    }
                }

                // Quiz answers are inserted as new rows, one per response item, with no lookup of
                // earlier rows.
                if (loginResponse.user_quizzes.size() > 0) {
                    for (UserQuiz userQuiz : loginResponse.user_quizzes) {
                        UserQuizDB userQuizDB = new UserQuizDB(userQuiz.id, userQuiz.user_id, userQuiz.answer,
                                userQuiz.quiz_id, userQuiz.created_at, userQuiz.updated_at, userQuiz.get_event_id);
                        userQuizDB.save();
                        Log.e("LoginService ASYNC", "UserQuiz saved-- " + UserQuizDB.count(UserQuizDB.class, null, null));
                    }
                }

                // A missing favorites list is logged as a count of 0.
                Log.e("LoginService ASYNC", "Favorite Cnt-- " + (loginResponse.favorites != null ? loginResponse.favorites.size() : 0));
                // getting my favorite
                if (loginResponse.favorites != null && loginResponse.favorites.size() > 0) {
                    // Favorites are inserted as new rows. The fixed strings "active" and "false"
                    // fill the fifth and sixth constructor arguments, followed by the server id.
                    for (FavoriteResp mp : loginResponse.favorites) {
                        UserFavoritesDB userFavoritesDB = new UserFavoritesDB(mp.invitee_id, mp.favoritable_type, mp.favoritable_id, mp.event_id,
                                "active", "false", mp.id);
                        userFavoritesDB.save();
                        Log.e("LoginService ASYNC", "Favorite saved-- " + UserFavoritesDB.count(UserFavoritesDB.class, null, null));
                    }


                }

                // Position 4 counts only after every group it writes has finished, including all
                // image downloads, so it is usually the slowest of the five.
                done = countUp();
            }
            // Runs after each of the five save tasks, so only the task that raises the shared
            // count to 5 broadcasts "Success". Tasks 1 to 4 run in parallel on the thread pool, so
            // the increment and the test are made together under the service lock, and exactly
            // one task sees 5. Task 0 runs on the serial executor. The count
            // also lives on the service and is never reset here, so a second login on the same
            // instance starts above zero.
            if (done) {
                // all save tasks have completed
                Log.e("LoginService ASYNC", "COUNT COMPLETE -- " + position + " count -- " + count);
                AlarmManagerBroadcastReceiver alarm = new AlarmManagerBroadcastReceiver();
                if (alarm != null) {
                    Log.e("Alarm Receiver", "Cancelling alarm");
                    alarm.SetAlarm(getApplicationContext(), false);
                }

                // The success broadcast carries loginResponse.message, taken from the response
                // object shared by all five tasks.
                Intent intent = new Intent();
                intent.setAction(MY_ACTION);
                intent.putExtra("loginStatus" + getResources().getString(R.string.app_name), "Success");
                intent.putExtra("loginResponse" + getResources().getString(R.string.app_name), loginResponse.message);
                sendBroadcast(intent);

            }

            return null;
        }
    }


    /**
     * Downloads an image and writes it as a PNG under getDir. It returns only the file name, not
     * the full path, so readers must join the name with getDir themselves. A null or empty URL, or
     * any URL containing "missing.png", returns "" without a request.
     */
    public String saveImage(String url, String name) {
        String picName = "";
        if (url != null && !url.equals("")) {
            if (!url.contains("missing.png")) {
                try {
                    URL imageUrl = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    Bitmap bmp = BitmapFactory.decodeStream(input);
                    // The directory is looked up again on each call, so it follows any change in
                    // external storage state between downloads.
                    SDCardRoot = getDir(context);
                    FileOutputStream fOut = null;

                    // mkdirs creates the app_name folder and .thumbnails together when neither
                    // exists yet.
                    if (!SDCardRoot.exists()) {
                        SDCardRoot.mkdirs();
                        System.out.println("In ShoBiz::  Directory Created");
                    }
                    Calendar c = Calendar.getInstance();
                    System.out.println("In ShoBiz:: Current time => " + c.getTime());
                    Date d = c.getTime();

                    // The file name is the prefix plus the current time in milliseconds: prefix
                    // "qrcode" at time 1234 gives "qrcode1234.png". The differing qrcode and
                    // profilepic prefixes keep apart two images saved in the same millisecond.
                    picName = d.getTime() + "";
                    path = new File(SDCardRoot, "/" + name + picName + ".png");

                    // Errors while compressing or writing are logged here and do not clear path.
                    // The stream is closed in finally whether or not the write succeeded.
                    try {
                        fOut = new FileOutputStream(path.getPath());
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        System.out.println("In ShoBiz::  First Exception " + url);
                    } finally {
                        if (fOut != null)
                            try {
                                fOut.close();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                                System.out.println("In ShoBiz::  First IO Exception " + url);
                            }
                    }
                    Log.e("PATH", "" + path.getPath());
                    System.out.println("In ShoBiz::  File Saved :: Path:: " + path.getPath());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    System.out.println("In ShoBiz::  Malformed Exception");
                    path = null;
                } catch (IOException e1) {
                    e1.printStackTrace();
                    System.out.println("In ShoBiz::  2nd IO Exception " + url);
                    path = null;
                }


            } else {
                return "";
            }
        } else {
            return "";
        }
        // path is a field, so this check reads what the code above set during this call; every
        // branch that reaches this point has assigned it.
        if (path != null)
            return name + picName + ".png";
        else
            return "";
    }


    /**
     * Builds the folder app_name/.thumbnails without creating it: on external storage when it is
     * mounted, or under the app's files directory otherwise. The context argument is used only in
     * that fallback.
     */
    public File getDir(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdDir = new File(Environment.getExternalStorageDirectory(), "/" + this.getResources().getString(R.string.app_name) + "/.thumbnails/" + "");
            return sdDir;
        } else {
            File m_applicationDir = new File(context.getFilesDir() + "");
            File sdDir = new File(m_applicationDir + "/" + this.getResources().getString(R.string.app_name) + "/.thumbnails/" + "");
            return sdDir;
        }
    }

    /**
     * Upserts invitee notifications keyed on note_id. An existing row keeps its other fields and
     * takes only open and unread from the server, while a new id is inserted whole through
     * getInvitee_notifications. A null or empty list writes nothing.
     */
    private void saveInvitee_notifications(LoginResponse loginData) {
        if (loginData.invitee_notifications != null) {
            Log.e("InviteeNtfcatns Size", "--" + loginData.invitee_notifications.size() + "--");
            if (loginData.invitee_notifications.size() > 0) {
                List<InviteeNotificationsDB> InviteeNotificationsDBS = null;
                for (InviteeNotifications c : loginData.invitee_notifications) {
                    // A null result and an empty result from find both lead to an insert.
                    InviteeNotificationsDBS = InviteeNotificationsDB.find(InviteeNotificationsDB.class, "note_id=?", c.id);
                    if (InviteeNotificationsDBS != null) {
                        if (InviteeNotificationsDBS.size() > 0) {
                            // The row is reloaded by its local id before it is changed; if several
                            // rows share the note_id, only the first is updated.
                            InviteeNotificationsDB inviteeNotification = InviteeNotificationsDB.findById(InviteeNotificationsDB.class, InviteeNotificationsDBS.get(0).id);
                            inviteeNotification.open = c.open;
                            inviteeNotification.unread = c.unread;
                            inviteeNotification.save();
                            Log.e("InviteeNtfcatns Updated", "" + InviteeNotificationsDB.count(InviteeNotificationsDB.class, null, null));
                        } else {
                            Log.e("InviteeNtfcatns Res", "Size > 0");
                            getInvitee_notifications(c).save();
                            Log.e("Saved", "" + InviteeNotificationsDB.count(InviteeNotificationsDB.class, null, null));
                        }
                    } else {
                        Log.e("InviteeNtfcatns Res", "Null");
                        getInvitee_notifications(c).save();
                        Log.e("InviteeNtfcatns Saved", "" + InviteeNotificationsDB.count(InviteeNotificationsDB.class, null, null));
                    }
                }
            }
        }
    }

    /**
     * Builds a new unsaved row; nothing is written until the caller calls save.
     */
    private InviteeNotificationsDB getInvitee_notifications(InviteeNotifications c) {

        return new InviteeNotificationsDB(c.id, c.unread, c.open, c.invitee_id, c.notification_id, c.created_at, c.updated_at, c.event_id);
    }

    /**
     * Replaces likes by server id: a row whose lik_id matches is deleted, and a fresh row from
     * getLikes is inserted, so every stored field follows the server. A null or empty list leaves
     * the table unchanged.
     */
    private void saveLikes(LoginResponse loginData) {

        Log.e("LoginService_ASYNC", "LIKES");
        if (loginData.likes != null && loginData.likes.size() > 0) {
            List<LikeDB> LikeDBS = null;
            for (Likes c : loginData.likes) {
                // Only the first matching row is deleted before the new one is inserted; any
                // further rows with the same lik_id are left in place.
                LikeDBS = LikeDB.find(LikeDB.class, "lik_id=?", c.id);
                if (LikeDBS != null) {
                    if (LikeDBS.size() > 0) {
                        LikeDB upd = LikeDB.findById(LikeDB.class, LikeDBS.get(0).id);
                        upd.delete();
                        getLikes(c).save();
                        Log.e("Likes Updated", "" + LikeDB.count(LikeDB.class, null, null));
                    } else {
                        Log.e("Likes Res", "Size > 0");
                        getLikes(c).save();
                        Log.e("Saved", "" + LikeDB.count(LikeDB.class, null, null));
                    }
                } else {
                    Log.e("Likes Res", "Null");
                    getLikes(c).save();
                    Log.e("Likes Saved", "" + LikeDB.count(LikeDB.class, null, null));
                }
            }
        }
    }

    /**
     * Every like is stored with the fixed strings "active" and "false" after the timestamps,
     * whatever the server sent.
     */
    private LikeDB getLikes(Likes c) {
        Log.e("Likes::", "-" + c.id);
        LikeDB p = new LikeDB(c.id, c.likable_id, c.likable_type,
                c.user_id, c.created_at, c.updated_at, "active", "false");
        return p;
    }

    /**
     * Upserts notifications by note_id. Existing rows are updated in place, so pushTime and
     * eventId, which this branch does not set, keep their first-stored values; new ids go through
     * getnotification.
     */
    private void saveNotifications(List<Notifications> loginData) {
        if (loginData != null) {
            Log.e("notifications - ", "" + loginData.size());
            if (loginData.size() > 0) {
                List<NotificationsDB> NotificationsDBS = null;
                for (Notifications c : loginData) {
                    NotificationsDBS = NotificationsDB.find(NotificationsDB.class, "note_id=?", c.id);
                    if (NotificationsDBS != null) {
                        if (NotificationsDBS.size() > 0) {
                            NotificationsDB u = NotificationsDB.findById(NotificationsDB.class, NotificationsDBS.get(0).id);
                            u.noteId = c.id;
                            u.description = c.description;
                            u.page = c.page;
                            u.page_id = c.page_id;
                            u.created_at = c.created_at;
                            u.updated_at = c.updated_at;
                            u.unread = c.unread;
                            u.open = c.open;
                            // status is reset to "" on every update of an existing row.
                            u.status = "";
                            // Exact, case-sensitive match: "All" gives type All, and any other
                            // value, including "all", gives Group. get_invitee_ids must not be
                            // null here.
                            if (c.get_invitee_ids.equals("All")) {
                                u.type = "All";
                            } else {
                                u.type = "Group";
                            }
                            u.save();
                            Log.e("notifications Updated", "" + NotificationsDB.count(NotificationsDB.class, null, null));
                        } else {
                            Log.e("notifications Res", "Size > 0");
                            getnotification(c).save();
                            Log.e("Saved", "" + NotificationsDB.count(NotificationsDB.class, null, null));
                        }
                    } else {
                        Log.e("notifications Res", "Null");
                        getnotification(c).save();
                        Log.e("Saved", "" + NotificationsDB.count(NotificationsDB.class, null, null));
                    }

                }
            }
        }
    }

    /**
     * Builds a new row and also fills pushTime, eventId and type, which the update path does not
     * set together.
     */
    private NotificationsDB getnotification(Notifications n) {
        NotificationsDB note = new NotificationsDB(n.id, n.description, n.page, n.page_id, n.push_datetime,
                n.created_at, n.updated_at, n.unread, n.open);

        // The literal 'Z' is matched as text, so the zone is set to UTC just below:
        // "2020-01-01T10:00:00.000Z" is read as 10:00 UTC.
        String pattern1 = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern1);

        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // Any parse failure, including a null push_datetime, is caught and logged, leaving
            // pushTime as the constructor set it. A value without the .SSS millisecond part does
            // not match the pattern and ends the same way.
            note.pushTime = sdf.parse(n.push_datetime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        note.eventId = n.event_id;
        // Same rule as the update path: exactly "All" gives All, and everything else gives Group.
        if (n.get_invitee_ids.equals("All")) {
            note.type = "All";
        } else {
            note.type = "Group";
        }
        return note;
    }

    /**
     * Replaces user poll answers keyed on user_poll_id: a match is deleted and rebuilt from
     * getUserPolls, and a new id is inserted. A null or empty list writes nothing.
     */
    public void saveUserPolls(LoginResponse loginData) {

        Log.e("LoginService_ASYNC", "POLL");
        if (loginData.user_polls != null) {
            Log.e("userpolls", "" + loginData.user_polls.size());
            if (loginData.user_polls.size() > 0) {
                List<UserPollDB> UserPollDBS = null;
                for (UserPolls c : loginData.user_polls) {
                    UserPollDBS = UserPollDB.find(UserPollDB.class, "user_poll_id=?", c.id);
                    if (UserPollDBS != null) {
                        if (UserPollDBS.size() > 0) {
                            UserPollDB upd = UserPollDB.findById(UserPollDB.class, UserPollDBS.get(0).id);
                            upd.delete();
                            getUserPolls(c).save();
                            Log.e("userpolls Updated", "" + UserPollDB.count(UserPollDB.class, null, null));
                        } else {
                            Log.e("userpolls Res", "Size > 0");
                            getUserPolls(c).save();
                            Log.e("Saved", "" + UserPollDB.count(UserPollDB.class, null, null));
                        }
                    } else {
                        Log.e("userpolls Res", "Null");
                        getUserPolls(c).save();
                        Log.e("userpolls Saved", "" + UserPollDB.count(UserPollDB.class, null, null));
                    }

                }
            }
        }
    }

    /**
     * Copies id, user, poll, answer and timestamps into a new unsaved row.
     */
    private UserPollDB getUserPolls(UserPolls up) {
        Log.e("PollDB::", "-" + up.id);
        UserPollDB p = new UserPollDB(up.id, up.user_id, up.poll_id, up.answer, up.created_at, up.updated_at);
        return p;
    }

    /**
     * Same delete-and-insert pattern keyed on rat_id, so a rating from the server fully replaces
     * the local copy with the same id.
     */
    public void saveRating(LoginResponse loginData) {

        Log.e("LoginService_ASYNC", "RATING");
        if (loginData.ratings != null) {
            Log.e("Ratings", "" + loginData.ratings.size());
            if (loginData.ratings.size() > 0) {
                List<RatesDB> RatesDBs = null;
                for (Rating c : loginData.ratings) {
                    RatesDBs = RatesDB.find(RatesDB.class, "rat_id=?", c.id);
                    if (RatesDBs != null) {
                        if (RatesDBs.size() > 0) {
                            RatesDB upd = RatesDB.findById(RatesDB.class, RatesDBs.get(0).id);
                            upd.delete();
                            getRating(c).save();
                            Log.e("Ratings Updated", "" + RatesDB.count(RatesDB.class, null, null));
                        } else {
                            Log.e("Ratings Res", "Size > 0");
                            getRating(c).save();
                            Log.e("Ratings Saved", "" + RatesDB.count(RatesDB.class, null, null));
                        }
                    } else {
                        Log.e("Ratings Res", "Null");

                        getRating(c).save();
                        Log.e("Ratings Saved", "" + RatesDB.count(RatesDB.class, null, null));
                    }
                }
            }
        }
    }

    private RatesDB getRating(Rating r) {
        Log.e("RatesDB::", "-" + r.id);
        RatesDB p = new RatesDB(r.id, r.ratable_id, r.ratable_type, r.rated_by, r.rating,
                r.out_of, r.comments, r.created_at, r.updated_at);
        return p;
    }

    /**
     * Same delete-and-insert pattern keyed on travel_id, with rows built by getMyTravel.
     */
    public void saveMyTravel(LoginResponse loginData) {

        Log.e("LoginService_ASYNC", "MyTravel");
        if (loginData.my_travels != null) {
            Log.e("my_travels", "" + loginData.my_travels.size());
            if (loginData.my_travels.size() > 0) {
                List<MyTravelDB> myTravelDBS = null;
                for (MyTravel c : loginData.my_travels) {
                    myTravelDBS = MyTravelDB.find(MyTravelDB.class, "travel_id=?", c.id);
                    if (myTravelDBS != null) {
                        if (myTravelDBS.size() > 0) {
                            MyTravelDB upd = MyTravelDB.findById(MyTravelDB.class, myTravelDBS.get(0).id);
                            upd.delete();
                            getMyTravel(c).save();
                            Log.e("MyTravels Updated", "" + MyTravelDB.count(MyTravelDB.class, null, null));
                        } else {
                            Log.e("MyTravels Res", "Size > 0");
                            getMyTravel(c).save();
                            Log.e("MyTravels Saved", "" + MyTravelDB.count(MyTravelDB.class, null, null));
                        }
                    } else {
                        Log.e("MyTravels Res", "Null");
                        getMyTravel(c).save();
                        Log.e("MyTravels Saved", "" + MyTravelDB.count(MyTravelDB.class, null, null));
                    }
                }
            }
        }

    }

    /**
     * The five attachment slots are copied independently, each only when both its file name and
     * its URL are non-empty: name "ticket.pdf" with an empty URL leaves that slot as the
     * constructor set it. All ten fields are read with isEmpty, so none may be null.
     */
    private MyTravelDB getMyTravel(MyTravel t) {
        Log.e("MyTravelDB::", "-" + t.id);
        MyTravelDB my = new MyTravelDB(t.id, t.invitee_id, t.event_id, t.comment_box);

        if (!t.attach_file_1_name.isEmpty() && !t.attached_url.isEmpty()) {
            my.attach_file_1_name = t.attach_file_1_name;
            my.attached_url = t.attached_url;
        }
        if (!t.attach_file_2_name.isEmpty() && !t.attached_url_2.isEmpty()) {
            my.attach_file_2_name = t.attach_file_2_name;
            my.attached_url_2 = t.attached_url_2;
        }
        if (!t.attach_file_3_name.isEmpty() && !t.attached_url_3.isEmpty()) {
            my.attach_file_3_name = t.attach_file_3_name;
            my.attached_url_3 = t.attached_url_3;
        }
        if (!t.attach_file_4_name.isEmpty() && !t.attached_url_4.isEmpty()) {
            my.attach_file_4_name = t.attach_file_4_name;
            my.attached_url_4 = t.attached_url_4;
        }
        if (!t.attach_file_5_name.isEmpty() && !t.attached_url_5.isEmpty()) {
            my.attach_file_5_name = t.attach_file_5_name;
            my.attached_url_5 = t.attached_url_5;
        }

        return my;
    }

    /**
     * Same delete-and-insert pattern keyed on feedback_id, matched against the item's id field
     * rather than its feedback_id field.
     */
    public void saveFeedback(LoginResponse loginData) {

        Log.e("LoginService_ASYNC", " FEEDBACK");
        if (loginData.user_feedbacks != null) {
            Log.e("user_feedbacks", "" + loginData.user_feedbacks.size());
            if (loginData.user_feedbacks.size() > 0) {
                List<UserFeedbacksDB> QDBS = null;
                for (FeedbackItem c : loginData.user_feedbacks) {
                    QDBS = UserFeedbacksDB.find(UserFeedbacksDB.class, "feedback_id=?", c.id);
                    if (QDBS != null) {
                        if (QDBS.size() > 0) {
                            UserFeedbacksDB upd = UserFeedbacksDB.findById(UserFeedbacksDB.class, QDBS.get(0).id);
                            upd.delete();
                            getFeedback(c).save();
                            Log.e("user_feedbacks Updated", "" + UserFeedbacksDB.count(UserFeedbacksDB.class, null, null));
                        } else {
                            Log.e("user_feedbacks Res", "Size > 0");
                            getFeedback(c).save();
                            Log.e("user_feedbacks Saved", "" + UserFeedbacksDB.count(UserFeedbacksDB.class, null, null));
                        }
                    } else {
                        Log.e("user_feedbacks Res", "Null");
                        getFeedback(c).save();
                        Log.e("user_feedbacks Saved", "" + UserFeedbacksDB.count(UserFeedbacksDB.class, null, null));
                    }
                }
            }
        }
    }

    /**
     * Stores both the item id and its feedback_id, with the event id taken from get_event_id.
     */
    private UserFeedbacksDB getFeedback(FeedbackItem r) {
        Log.e("FeedbacksDB::", "-" + r.id);
        UserFeedbacksDB p = new UserFeedbacksDB(r.id, r.feedback_id, r.user_id, r.answer, r.description, r.get_event_id);
        return p;
    }

    /**
     * Same delete-and-insert pattern keyed on analytical_id, with rows built by getAnalytics.
     */
    public void saveAnalytics(LoginResponse loginData) {

        Log.e("LoginService_ASYNC", " ANALYTICS");
        if (loginData.analytics != null) {
            Log.e("uanalytics", "" + loginData.analytics.size());
            if (loginData.analytics.size() > 0) {
                List<AnalyticsDB> QDBS = null;
                for (AnalyticsNew c : loginData.analytics) {
                    QDBS = AnalyticsDB.find(AnalyticsDB.class, "analytical_id=?", c.id);
                    if (QDBS != null) {
                        if (QDBS.size() > 0) {
                            AnalyticsDB upd = AnalyticsDB.findById(AnalyticsDB.class, QDBS.get(0).id);
                            upd.delete();
                            getAnalytics(c).save();
                            Log.e("analytics Updated", "" + AnalyticsDB.count(AnalyticsDB.class, null, null));
                        } else {
                            Log.e("analytics Res", "Size > 0");
                            getAnalytics(c).save();
                            Log.e("analytics Saved", "" + AnalyticsDB.count(AnalyticsDB.class, null, null));
                        }
                    } else {
                        Log.e("analytics Res", "Null");
                        getAnalytics(c).save();
                        Log.e("analytics Saved", "" + AnalyticsDB.count(AnalyticsDB.class, null, null));
                    }
                }
            }
        }
    }

    /**
     * Copies all ten fields, including platform and points, into a new unsaved row.
     */
    private AnalyticsDB getAnalytics(AnalyticsNew r) {
        Log.e("AnalyticsDB::", "-" + r.id);
        AnalyticsDB p = new AnalyticsDB(r.id, r.viewable_type, r.viewable_id, r.action, r.invitee_id, r.event_id, r.created_at, r.updated_at, r.platform, r.points);
        return p;
    }

}
