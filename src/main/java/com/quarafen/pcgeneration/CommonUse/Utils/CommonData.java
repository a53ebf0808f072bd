/*
 * Static helpers shared by screens: a runtime-permission check, two dialogs that report a denied
 * or required permission, and a forgot-password popup that is shown and then resized to the screen
 * after a short delay. The permission-required dialog sends the user on to this app's system
 * settings page through openAppInfo. The last three helpers set up the shared Universal Image
 * Loader singleton and build the options used when loading images. No state is kept between calls.
 */
package com.quarafen.pcgeneration.CommonUse.Utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import com.quarafen.pcgeneration.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class CommonData {

    /**
     * Uses the support-library AlertDialog; its OK button has no listener, so it only closes the
     * dialog.
     */
    public static void showPermissionDeniedDialog(final Activity context, String denialMesssage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Permission denied");
        builder.setPositiveButton(android.R.string.ok, null);
        builder.setMessage(denialMesssage);

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onDismiss(DialogInterface dialog) {

                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Returns true when the permission still has to be asked for: only on API 23 or higher, where
     * permissions are granted at runtime, and only if it is not granted yet. Below API 23 it
     * always returns false, because permissions there are granted at install.
     */
    public static boolean checkPermission(final Activity context, String permName) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(context, permName) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the framework AlertDialog rather than the support-library one used for the denied
     * dialog.
     */
    public static void showPermissionRequiredDialog(final Activity context, String permRequiredMsg) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("Permission required");
        builder.setPositiveButton(android.R.string.ok, null);
        builder.setMessage(permRequiredMsg);
        // This second setPositiveButton replaces the listener-less one set above, so tapping OK
        // opens the app's settings page, where the user can grant the permission by hand.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppInfo(context);
            }
        });
        builder.show();
    }

    /**
     * Opens the system App info screen for this package, where its permissions can be switched on.
     */
    public static void openAppInfo(Activity context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The package: URI names which app's details page to show.
        intent.setData(Uri.parse("package:" + context.getPackageName()));

        // NEW_TASK starts settings in its own task, NO_HISTORY drops it from the back stack once
        // the user leaves it, and EXCLUDE_FROM_RECENTS keeps it out of the recent-apps list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        context.startActivity(intent);
    }

    /**
     * Returns the dialog after it has been shown, or null if building or showing it threw. It must
     * run on a thread with a Looper, normally the UI thread, because new Handler() binds to the
     * current thread's looper.
     */
    public static android.app.AlertDialog showForgotPasswordPopup(final Activity activity)
    {

        LayoutInflater inflater = LayoutInflater.from(activity);
        View mView = inflater.inflate(R.layout.forgot_password_popup, null);
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity).create();
        dialog.setView(mView);
        // A transparent window background lets the inflated layout's own background show in place
        // of the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        try {
            // Final copy so that the anonymous Runnable can capture it.
            final android.app.AlertDialog shownDialog = dialog;

            Handler handler = new Handler(); {
                // Resize the dialog relative to the screen once it is shown
                handler.postDelayed(new Runnable() {
                    @Override public void run() {

                            final android.view.WindowManager.LayoutParams params =
                                    new android.view.WindowManager.LayoutParams();
                            // Starts from the current window attributes, so only width and height
                            // change.
                            params.copyFrom(shownDialog.getWindow().getAttributes());

                            DisplayMetrics displaymetrics = activity.getResources().getDisplayMetrics();
                            int height = displaymetrics.heightPixels;
                            int width = displaymetrics.widthPixels;
                            System.out.println("@showForgotPasswordPopup ---- " +width +" * "+height);

                            android.view.Display display =activity.getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);

                            // Width keeps seven eighths of the screen, and height loses
                            // height/3.5, truncated to an int. For a 1080 x 1920 screen: 1080 -
                            // 135 = 945 wide, and 1920 - 548 = 1372 tall.
                            params.width = width - width/8;
                            Double lDouble = (double) (height / 3.5);
                            Integer lInteger = lDouble.intValue();
                            params.height = height - lInteger.intValue();
                            shownDialog.getWindow().setAttributes(params);

                    }
                }, 30);

                // show() runs right away, before the posted resize, so the window exists when the
                // 30 ms delay ends. Taps outside do not close the popup.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the method returns null, so callers must check the result before
            // using it.
            dialog = null;
        }

        return dialog;
    }

    /**
     * Initialises the library's process-wide ImageLoader singleton with the default configuration
     * for the given context, then returns that instance.
     */
    public static ImageLoader initUiv(Context activity) {
        ImageLoader uil = ImageLoader.getInstance();
        uil.init(ImageLoaderConfiguration.createDefault(activity));
        return uil;
    }

    /**
     * Turns on memory and disk caching and ignores EXIF orientation; a new options object is built
     * on each call.
     */
    public static DisplayImageOptions getDpOptions() {
        DisplayImageOptions options;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .build();

        return options;
    }

    /**
     * Builds the same settings as getDpOptions.
     */
    public static DisplayImageOptions getNormalOptions() {
        DisplayImageOptions options;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .build();

        return options;
    }

    /**
     * Same settings as the other two builders; none of the three sets a placeholder image.
     */
    public static DisplayImageOptions noPlaceholder() {
        DisplayImageOptions options;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .build();
        return options;
    }

}
