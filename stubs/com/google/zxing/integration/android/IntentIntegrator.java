// Stand-in for zxing's IntentIntegrator in the form the code uses: static initiateScan with the 16-bit REQUEST_CODE 49374
// (0xc0de) that BCCMEventActivity checks; the published android-integration 1.7 uses 0x0ba7c0de, which FragmentActivity refuses.
package com.google.zxing.integration.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class IntentIntegrator {

    public static final int REQUEST_CODE = 0x0000c0de;
    static final String BS_PACKAGE = "com.google.zxing.client.android";

    private IntentIntegrator() {
    }

    /** Asks the Barcode Scanner app for a scan (result in onActivityResult); offers to install it when missing. */
    public static AlertDialog initiateScan(final Activity activity) {
        Intent intent = new Intent(BS_PACKAGE + ".SCAN");
        intent.setPackage(BS_PACKAGE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
            return null;
        } catch (ActivityNotFoundException e) {
            return new AlertDialog.Builder(activity)
                    .setTitle("Install Barcode Scanner?")
                    .setMessage("This application requires Barcode Scanner. Would you like to install it?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BS_PACKAGE)));
                        }
                    })
                    .setNegativeButton("No", null)
                    .show();
        }
    }
}
