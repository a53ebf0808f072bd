/*
 * Handles each incoming chat intent on the IntentService worker thread. It reads the message,
 * sender and member id extras and stamps the current time. It logs them, then broadcasts a
 * CHAT_ACTION intent so registered receivers learn that a new chat arrived.
 */
package com.quarafen.pcgeneration.BCCMEvent.Services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ChatService extends IntentService {
    private static final String TAG = "ChatService";
    Context context;
    SessionManager sessionManager;
    String message,sender_id,member_ids,time,page;
    /**
     * Receivers must filter on this action string to get the broadcast sent at the end of
     * onHandleIntent.
     */
    public static final String MY_ACTION = "CHAT_ACTION";
    public ChatService() {
        super("ChatService");
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        context = this;
        sessionManager = new SessionManager(this);

        message=intent.getStringExtra("message");
        sender_id=intent.getStringExtra("sender_id");
        member_ids=intent.getStringExtra("member_ids");


        Calendar calendar1 = Calendar.getInstance();
        // The T and Z are quoted, so they are written as literal characters around the device's
        // local time, with milliseconds padded to three digits.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        String da = simpleDateFormat.format(calendar1.getTime());

        Log.e("Time Note:", "" + da);

        Log.e(TAG, message+" - "+sender_id+" - "+member_ids+" - "+da);
        Log.e(TAG, message+" - "+sender_id+" - "+member_ids+" - "+da);

        Intent broadCastIntent = new Intent();
        broadCastIntent.setAction(MY_ACTION);
        // The extra key is "chatStatus" joined with the app_name string resource, so a receiver
        // has to build the same key from that resource to read the value "New".
        broadCastIntent.putExtra("chatStatus"+getResources().getString(R.string.app_name), "New");
        sendBroadcast(broadCastIntent);

    }



}
