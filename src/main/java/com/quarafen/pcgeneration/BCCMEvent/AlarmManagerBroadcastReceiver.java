/*
 * Keeps a repeating one-minute alarm that, on each firing, starts RegistrationIntentService when
 * the device is online. onReceive holds a partial wake lock for its whole body, so the device
 * stays awake while the service start is issued. resetAlarm cancels any earlier alarm and then
 * schedules a new one that first fires at once.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import com.quarafen.pcgeneration.CommonUse.RegistrationIntentService;
import com.quarafen.pcgeneration.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.pcgeneration.R;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {

    private InternetConnectionDetector icd;
    /**
     * Used as both the first delay and the repeat period, turned into milliseconds by multiplying
     * by 1000.
     */
    private static final int TIME_INTERVAL = 60; // # of seconds
    private Intent intent;
    public static Intent serviceIntent;
    public static final String ONE_TIME = "onetime";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Starts the registration service when online

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, context.getResources().getString(R.string.app_name));
        wl.acquire();
        Bundle extras = intent.getExtras();
        StringBuilder msgStr = new StringBuilder();
        // The one-time label appears only when a sender passes ONE_TIME as true; SetAlarm always
        // passes false.
        if (extras != null && extras.getBoolean(ONE_TIME, Boolean.FALSE)) {
            msgStr.append("One time Timer : ");
        }
        Format formatter = new SimpleDateFormat("hh:mm:ss a");
        msgStr.append(formatter.format(new Date()));
        Log.e("Alarm Receiver", " Called @ " + msgStr);
        icd = new InternetConnectionDetector(context);
        // An offline firing does nothing, and the next repeat tries again.
        if (icd.isConnectingToInternet()) {
            serviceIntent = new Intent(context, RegistrationIntentService.class);
            context.startService(serviceIntent);
        }else{
            Log.e("Alarm Receiver", " Not Connected to internet !");
        }
        wl.release();
    }

    /**
     * With syncImmediately the first firing is now; otherwise it is now plus 60000 ms. The alarm
     * then repeats every 60 s with RTC_WAKEUP, which wakes the device.
     */
    public void SetAlarm(Context context,boolean syncImmediately)
    {
        long tym;
        if (syncImmediately){
            tym = System.currentTimeMillis();
        }else{
            tym = System.currentTimeMillis() + (TIME_INTERVAL*1000);
        }
        Log.e("Timer Alarm" , "in else  NOW = " +  System.currentTimeMillis()+ " NXT = "+ tym);
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        intent.putExtra(ONE_TIME, Boolean.FALSE);
        // Request code 0 and the same receiver intent let CancelAlarm build a matching
        // PendingIntent, since extras are not part of intent matching.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
        am.setRepeating(AlarmManager.RTC_WAKEUP,tym, TIME_INTERVAL*1000, pi);
    }

    public void CancelAlarm(Context context)
    {
        Log.e("Alarm","Previous one Cancelled");
        intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

    // Use this when you want to set new alarm
    public static void resetAlarm(Context context) {
        try {
            AlarmManagerBroadcastReceiver alarm = new AlarmManagerBroadcastReceiver();
            if (alarm != null) {
                Log.e("Alarm","Reset");
                alarm.CancelAlarm(context);
                alarm.SetAlarm(context,true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
