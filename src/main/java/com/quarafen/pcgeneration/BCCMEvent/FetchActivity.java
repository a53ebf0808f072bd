/*
 * Shows a full-screen loading screen while RegistrationIntentService runs, counts its progress
 * from "MY_ACTION" broadcasts, then sends the user on to the next screen. A launch with From
 * "Service" goes straight to proceed(). Any other launch passes the storage permission gate into
 * startLoad(), which arms the FetchStatusBroadcastReceiver alarm, sets the session status to
 * "Called" and starts the service. MyReceiver maps "STATUS" to a percent step, "HI_APP" to
 * proceed() and any other value to an error dialog whose OK starts the service again. onResume
 * reads the stored session status to catch results broadcast while the receiver was unregistered.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.RegistrationIntentService;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.EventIconsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.Login.LoginActivity;
import com.quarafen.pcgeneration.Login.SelectEventActivity;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;
import com.natasa.progresspercent.LineProgress;

import java.io.File;
import java.util.List;

import retrofit.RestAdapter;

public class FetchActivity extends AppCompatActivity {

    /**
     * Number of "STATUS" broadcasts counted since the last reset; startLoad() and the error branch
     * of MyReceiver set it back to 0.
     */
    int count = 0;
    TextView percent;
    /**
     * Divisor for the shown percent, which works out to 35. For example, after 7 broadcasts the
     * screen shows 7 * 100 / 35 = 20%; integer division rounds down, so 1 broadcast shows 2%.
     */
    private final int TOTAL_TASKS_COUNT =33+2;

    RestAdapter restAdapter;
    private API api;

    private AlarmManagerBroadcastReceiver alarm;

    LineProgress line;

    MyReceiver myReceiver;

    File  SDCardRoot,path;

    SessionManager sessionManager;


    TextView text;
    ProgressBarCircle progress;
    /**
     * Holds the Status extra of the latest broadcast and becomes the body text of the error dialog
     * in showError().
     */
    String status ;

    /**
     * The "From" extra: "Service" skips the load in onCreate, and "notification" makes proceed()
     * route by the "to" extra.
     */
    String str = "";
    Intent intentActivity;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, or the window throws; here it
        // also runs before super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch);
        percent = (TextView)findViewById(R.id.percent);
        sessionManager = new SessionManager(FetchActivity.this);

        Log.e("In Fetch", "Checking permission ");

        Log.e("Prevoius Time::-" , sessionManager.getPrevTime()+"----");


        try {
            intentActivity = getIntent();
            str = intentActivity.getStringExtra("From");
            Log.e("In Fetch", "From:- " + str);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // This branch runs before line is looked up, so line is still null when proceed() is
        // called; proceed() checks for that and only schedules the routing.
        if(str != null && !str.isEmpty() && str.equals("Service") ){
            proceed();
        }else {
            askStoragePermissionThenLoad();
        }


        // Keeps the display awake for the whole load; proceed() clears the flag just before
        // leaving.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // The same receiver object is unregistered in onStop and registered again in onRestart.
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MY_ACTION"); // action use to broadcast the data

        try {
            registerReceiver(myReceiver, intentFilter);
        }catch (Exception e){

        }

        text = (TextView)findViewById(R.id.text);
        text.setTextColor(Color.BLACK);
        text.setText(String.format(getString(R.string.fetchLoadMsg),getString(R.string.app_name)));

        line= (LineProgress)findViewById(R.id.line);

        progress = (ProgressBarCircle)findViewById(R.id.progress);

        ImageView iv = (ImageView)findViewById(R.id.loginbg);
        ImageView logo_image = (ImageView)findViewById(R.id.logo_image);

        percent.setVisibility(View.VISIBLE);
        line.setVisibility(View.GONE);

        CommonData.initUiv(FetchActivity.this).displayImage(
                "drawable://" +
                        R.drawable.default_eventlogo,
                logo_image, CommonData
                        .noPlaceholder());

        // The session keeps a comma-separated URL list, and entry 2 is the splash file name. For
        // example, with "a.png,b.png,c.png" the splash is loaded from getPATH() + "c.png". A
        // single space in that entry, or fewer than three entries, leaves the background
        // unchanged.
        if(sessionManager.getLoaded()){
            Log.e("Splash Url","Found" );
            String urls = sessionManager.getURLS();
            String[] list = urls.split(",");
            if(list.length > 2){
                String splash = list[2];
                Log.e("Session Url",""+urls );
                Log.e("Splash Url",""+splash );
                if(splash.equals(" ")){
                    Log.e("Splash Url","Not Found" );
                }else{
                    CommonData.initUiv(FetchActivity.this).displayImage(
                            "file://" +
                                    Uri.parse(sessionManager.getPATH()+
                                            splash), iv, CommonData
                                    .noPlaceholder());
                }
            }else {
                Log.e("Splash Url", "Not Found");
            }

        }else {
            Log.e("Splash Url","Not Found" );
        }

    }



    /**
     * Starts a fresh load and resets the counter and percent text. Being public, it can be called
     * again to restart the load.
     */
    public void startLoad() {
        Log.e("Time", "Will call fetch timer");
        FetchStatusBroadcastReceiver fetchAlarm = new FetchStatusBroadcastReceiver();
        if (fetchAlarm != null) {
            Log.e("Time", "Calling Fetch timer ");
            // Arms the 30-second repeating check that opens LoginActivity once the session status
            // reads "Finished".
            fetchAlarm.SetAlarm(getApplicationContext(), false);
        }
        // "Called" is neither "Finished" nor "Error", so onResume and the status alarm ignore it
        // until the service writes a result.
        sessionManager.setSTATUS("Called");
        Intent intent = new Intent(FetchActivity.this, RegistrationIntentService.class);
        startService(intent);
        count = 0;
        percent.setText("0%");
        percent.setTextColor(Color.BLACK);
        percent.setVisibility(View.VISIBLE);

    }






    /**
     * Storage permission gate in front of startLoad(). Below API 23, or when permission is already
     * granted, the load starts at once.
     */
    private void askStoragePermissionThenLoad() {
        Log.e("In Fetch" , "Build Version" +Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= 23) {
            int hasStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
                Log.e("In Fetch", "Not granted");
                // A false result here (a first request, or "don't ask again") shows an explanation
                // first. OK then requests the permission and starts the load, while Cancel only
                // closes the dialog, so no load starts.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showMessageOKCancel("You need to allow access to Storage",
                            new DialogInterface.OnClickListener() {
                                @SuppressLint("NewApi")
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            REQUEST_CODE_ASK_PERMISSIONS);
                                    startLoad();

                                }
                            });
                    return;
                }
                // As in the dialog path, the load starts without waiting for the permission
                // result.
                requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_ASK_PERMISSIONS);
                startLoad();
                return;
            }else
            {
                startLoad();

            }
        }else
        {
            startLoad();
        }
    }

    private static final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    /**
     * The Cancel button has no listener, so choosing it only dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }



    /**
     * Unregistering in onStop means broadcasts sent while the screen is hidden are missed.
     * onRestart registers it again for the broadcasts that follow; onResume makes up for those
     * missed by reading the status stored in the session.
     */
    @Override
    protected void onStop() {
        super.onStop();

        try {
            unregisterReceiver(myReceiver);

        } catch (IllegalArgumentException e) {

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // This filter holds the same single action as the one built in onCreate, so the receiver
        // gets the same broadcasts again after a restart.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MY_ACTION");
        try {
            registerReceiver(myReceiver, intentFilter);
        }catch (Exception e){

        }
    }

    /**
     * Called once for each "STATUS" broadcast. The same integer percent goes to the text and to
     * line, but line was set to GONE in onCreate, so only the text shows it.
     */
    private void setTotalProgress() {

        count++;
        percent.setText(((count) * 100 / TOTAL_TASKS_COUNT) + "%");
        Log.e("@@Count", "" + ((count) * 100 / TOTAL_TASKS_COUNT));
        line.setProgress(((count) * 100 / TOTAL_TASKS_COUNT));


    }




    /**
     * Hides the progress views and shows status as the error text. Confirm makes the views visible
     * again, sets the status back to "Called" and restarts the service. count is not reset here,
     * so the error path in MyReceiver resets it before calling this method.
     */
    public void showError(){
        progress.setVisibility(View.GONE);
        text.setVisibility(View.GONE);
        percent.setVisibility(View.GONE);

        new SweetAlertDialog(FetchActivity.this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Error")
                .setContentText(status)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        progress.setVisibility(View.VISIBLE);
                        text.setVisibility(View.VISIBLE);
                        percent.setVisibility(View.VISIBLE);
                        sessionManager.setSTATUS("Called");
                        Intent intent = new Intent(FetchActivity.this, RegistrationIntentService.class);
                        startService(intent);
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .show();
    }


    /**
     * The stored status is cleared before it is acted on, so each "Finished" or "Error" is handled
     * only once, even over repeated resumes. getSTATUS() must not return null here.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Log.e("In", "Fetch");
        if (sessionManager != null) {
            Log.e("Status:: ", "From FetchActivity: " + sessionManager.getSTATUS());
            if (sessionManager.getSTATUS().equals("Finished")) {
                sessionManager.setSTATUS("");
                proceed();
            } else if (sessionManager.getSTATUS().equals("Error")) {
                sessionManager.setSTATUS("");
                showError();
            }
        }
    }


    /**
     * Fills line to 100 when it exists, then waits 50 ms on the main thread's Handler. After that
     * it stops the service, arms the AlarmManagerBroadcastReceiver alarm, clears the keep-on flag
     * and routes.
     */
    private void proceed(){

        try {
            if (line != null) {
                line.setProgress(98);
                line.setProgress(99);
                line.setProgress(100);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopService(new Intent(FetchActivity.this, RegistrationIntentService.class));
                    AlarmManagerBroadcastReceiver alarm = new AlarmManagerBroadcastReceiver();
                    if (alarm != null) {
                        Log.e("Alarm Receiver", "Calling alarm");
                        alarm.SetAlarm(getApplicationContext(), false);
                    }
                    try {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }catch (Exception e){

                    }

                    Intent intent = null;
                    // With an unrecognised "to" value, routing falls back to gotoActivity. A null
                    // or empty "to" leaves this screen open with nothing started.
                    if(str != null && !str.isEmpty() && str.equals("notification")){
                        String to = intentActivity.getStringExtra("to");
                        if(to != null && !to.isEmpty()) {
                            // "BCCMEventActivity" and "HighlightActivity" both open
                            // BCCMEventActivity with the same extras. "BCCMEventActivityChat"
                            // passes sender_id and member_ids in place of notification_id.
                            switch (to){
                                case "BCCMEventActivity":
                                    intent = new Intent(FetchActivity.this, BCCMEventActivity.class);
                                    intent.putExtra("EventsDB Id", intentActivity.getStringExtra("EventsDB Id"));
                                    intent.putExtra("Theme Id", intentActivity.getStringExtra("Theme Id"));
                                    intent.putExtra("notification_id",intentActivity.getStringExtra("notification_id"));
                                    intent.putExtra("time", intentActivity.getStringExtra("time"));
                                    intent.putExtra("page", intentActivity.getStringExtra("page"));

                                    break;
                                case "BCCMEventActivityChat":
                                    intent = new Intent(FetchActivity.this, BCCMEventActivity.class);
                                    intent.putExtra("EventsDB Id", intentActivity.getStringExtra("EventsDB Id"));
                                    intent.putExtra("Theme Id", intentActivity.getStringExtra("Theme Id"));
                                    intent.putExtra("sender_id",intentActivity.getStringExtra("sender_id"));
                                    intent.putExtra("member_ids", intentActivity.getStringExtra("member_ids"));
                                    intent.putExtra("time", intentActivity.getStringExtra("time"));
                                    intent.putExtra("page", intentActivity.getStringExtra("page"));
                                    break;

                                // Only this target reads "eventId" in place of the "EventsDB Id"
                                // and "Theme Id" pair.
                                case "SelectEventActivity":
                                    intent = new Intent(FetchActivity.this, SelectEventActivity.class);
                                    intent.putExtra("eventId", intentActivity.getStringExtra("eventId"));
                                    intent.putExtra("notification_id",intentActivity.getStringExtra("notification_id"));

                                    break;
                                case "HighlightActivity":
                                    intent = new Intent(FetchActivity.this, BCCMEventActivity.class);
                                    intent.putExtra("EventsDB Id", intentActivity.getStringExtra("EventsDB Id"));
                                    intent.putExtra("Theme Id", intentActivity.getStringExtra("Theme Id"));
                                    intent.putExtra("notification_id",intentActivity.getStringExtra("notification_id"));
                                    intent.putExtra("time", intentActivity.getStringExtra("time"));
                                    intent.putExtra("page", intentActivity.getStringExtra("page"));
                                    break;
                            }

                            if (intent == null) {
                                gotoActivity(sessionManager, FetchActivity.this);
                                return;
                            }
                            // Tells the target screen that it was opened from a notification.
                            intent.putExtra("From", "notification");
                            startActivity(intent);
                            finish();
                        }
                    }else{
                    gotoActivity(sessionManager,FetchActivity.this);}
                }
            }, 50);

    }
    /**
     * Static, so any Activity can run the same routing. A TYPE of "single event" (case ignored)
     * uses the first EventsDB row and needs at least one row, since list.get(0) throws on an empty
     * table. If that row's loginAt is "After Splash", LoginActivity opens; otherwise
     * HighlightActivity opens when the event has an active "event_highlights" icon, and
     * BCCMEventActivity opens when it does not. Any other TYPE opens SelectEventActivity. Each
     * branch finishes the calling activity.
     */
    public static void gotoActivity(SessionManager sessionManager,Activity activity){



        Intent intent = null;


        Log.e("App Type in session","--"+sessionManager.getTYPE()+"---");
        if(sessionManager.getTYPE().equalsIgnoreCase("single event") ){
            List<EventsDB> list = EventsDB.listAll(EventsDB.class);
            EventsDB eventsDB = list.get(0);
            if(eventsDB.loginAt.equals("After Splash")){
                intent = new Intent(activity,LoginActivity.class);
                activity.startActivity(intent);
                activity.finish();
                // The flag is written after finish(), which only schedules the close, so the write
                // still happens.
                sessionManager.setLOGIN_AFTER_SPLASH("Yes");
            }else{

                List< EventIconsDB > icons =
                        EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND status=?", (String.valueOf(eventsDB.pId)), "event_highlights", "active");

                Log.e("Event Size::", "" + icons.size());
                Log.e("Event ID::", "" + eventsDB.pId);

                if (icons.size() > 0) {
                    intent = new Intent(activity,HighlightActivity.class);

                    intent.putExtra("EventsDB Id",""+eventsDB.pId);
                    intent.putExtra("Theme Id", "" + eventsDB.theme_id);
                    Log.e("In Highlight activity::",""+eventsDB.pId);


                    activity.startActivity(intent);
                    activity.finish();

                } else {


                    intent = new Intent(activity,BCCMEventActivity.class);

                intent.putExtra("EventsDB Id",""+eventsDB.pId);
                intent.putExtra("Theme Id", "" + eventsDB.theme_id);
                Log.e("In BCCMEVENT activity::", "" + eventsDB.pId);


                activity.startActivity(intent);
                activity.finish();
            }

            }
        }else{
            intent = new Intent(activity,SelectEventActivity.class);

            activity.startActivity(intent);
            Log.e("In selectEvent::","");
            activity.finish();
        }


    }




    /**
     * Extras are keyed by a name plus the app_name string. For example, "Status" + app name gives
     * the status key. A null DATAPASSED is ignored, but status is overwritten by every broadcast,
     * even with null.
     */
    private class MyReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Receiver the data from broadcast receiver. That data is passed by calling service using
            // broadcast receiver
            String datapassed = intent.getStringExtra("DATAPASSED" + getResources().getString(R.string.app_name));
            status = intent.getStringExtra("Status" + getResources().getString(R.string.app_name));
            Log.e("DATAPASSED:: ", "In Fetch--"+datapassed);
            if (datapassed != null) {
                if (datapassed.equals("HI_APP")) {
                proceed();
                } else if (datapassed.equals("STATUS")) {
                    setTotalProgress();
                } else {
                    // Any value other than "HI_APP" or "STATUS" counts as a failure: the service
                    // is stopped and the counter is reset before the dialog appears.
                    stopService(new Intent(FetchActivity.this, RegistrationIntentService.class));
                    count = 0;
                    showError();
                }



            }


        }
    }
}
