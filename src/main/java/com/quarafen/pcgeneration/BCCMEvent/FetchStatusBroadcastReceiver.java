/*
 * Checks every 30 seconds, by a repeating RTC_WAKEUP alarm, whether the session status has become
 * "Finished". Each tick holds a partial wake lock. On "Finished" it cancels its own alarm, stops
 * RegistrationIntentService and arms the AlarmManagerBroadcastReceiver alarm. It then opens
 * LoginActivity when the top activity is the fetch screen or when that lookup throws. SetAlarm and
 * CancelAlarm build matching PendingIntents, so a cancel removes the alarm that a set created;
 * resetAlarm runs them in that order.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import com.quarafen.pcgeneration.CommonUse.RegistrationIntentService;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.pcgeneration.Login.LoginActivity;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FetchStatusBroadcastReceiver extends BroadcastReceiver {

    private InternetConnectionDetector icd;
    /**
     * Repeat interval in seconds; SetAlarm turns it into 30 * 1000 = 30000 ms.
     */
    private static final int TIME_INTERVAL = 30; // Number of seconds
    private SessionManager sessionManager;

    public static Intent serviceIntent = null;
    /**
     * Overwritten by each SetAlarm or CancelAlarm call on this instance.
     */
    private Intent intent;
    public static final String ONE_TIME = "onetime";

    @Override
    public void onReceive(Context context, Intent inArg) {
        PowerManager pm = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "YOUR TAG");

        //Acquire the lock
        wl.acquire();
        Bundle extras = inArg.getExtras();
        StringBuilder msgStr = new StringBuilder();

        sessionManager= new SessionManager(context);

        if (extras != null && extras.getBoolean(ONE_TIME, Boolean.FALSE)) {
            msgStr.append("One time Timer : ");
        }
        Format formatter = new SimpleDateFormat("hh:mm:ss a");
        msgStr.append(formatter.format(new Date()));

        Log.e("Timer"," STATUS "+ sessionManager.getSTATUS());
        // For any other status nothing happens, and the alarm keeps firing every 30 seconds.
        if(sessionManager.getSTATUS().equalsIgnoreCase("Finished")) {
            CancelAlarm(context);

            context.stopService(new Intent(context, RegistrationIntentService.class));
            AlarmManagerBroadcastReceiver alarm = new AlarmManagerBroadcastReceiver();
            if (alarm != null) {
                Log.e("Timer","Calling RIS alarm");
               alarm.SetAlarm(context,false);
            }

            try {

                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Only the top task's top activity is checked: its lowercased short class name
                // must contain "fetchactivity". For example, ".BCCMEvent.FetchActivity" becomes
                // ".bccmevent.fetchactivity", which matches.
                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                ComponentName componentInfo = taskInfo.get(0).topActivity;
                Log.d("TIMER 1","CURRENT Activity ::"
                        + (taskInfo.get(0).topActivity).getShortClassName() + "   Package Name :  "+componentInfo.getPackageName());
                if ((taskInfo.get(0).topActivity).getShortClassName().toString().toLowerCase().contains("fetchactivity")){
                    Intent intent1 = new Intent(context,LoginActivity.class);
                    // A receiver Context is not an Activity, so starting an activity from it needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                }
            }catch (Exception e){
                e.printStackTrace();
                Log.d("TIMER 2","CURRENT Activity");
                Intent intent1 = new Intent(context,LoginActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
            }



        }


        wl.release();
    }

    public void SetAlarm(Context context, boolean syncImmediately) {

        // The first trigger is the current time, so the first check runs at once and the next ones
        // follow every 30 seconds.
        Long tym=System.currentTimeMillis();

        Log.e("Alarm","in else  NOW = "+System.currentTimeMillis()+" NXT = "+tym);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        intent = new Intent(context, FetchStatusBroadcastReceiver.class);
        intent.putExtra(ONE_TIME, Boolean.FALSE);
        // Request code 0 with flags 0 returns any existing matching PendingIntent. Intent matching
        // ignores extras, so CancelAlarm's intent without ONE_TIME still finds this alarm.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
        am.setRepeating(AlarmManager.RTC_WAKEUP, tym, (TIME_INTERVAL * 1000), pi); // Millisec * Second
    }

    public void CancelAlarm(Context context) {
        Log.e("Timer","Alarm Cancelled");
        intent = new Intent(context, FetchStatusBroadcastReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }
    /**
     * Cancels and sets again, so the 30-second cycle restarts from now; any exception is only
     * printed.
     */
    public static void resetAlarm(Context context) {
        try {

            FetchStatusBroadcastReceiver alarm = new FetchStatusBroadcastReceiver();
            if (alarm != null) {
                Log.e("Timer", "Reset");
                alarm.CancelAlarm(context);
                alarm.SetAlarm(context,true);
            }
        }catch(Exception e){
            e.printStackTrace();
        }


    }
}
