// Stand-in for Google Play Services GCM (com.google.android.gms.gcm.GcmListenerService): a plain Service base for push messages.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class GcmListenerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Never called, unlike GCM.
     */
    public void onMessageReceived(String from, Bundle data) {
    }
}
