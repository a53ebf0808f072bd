/*
 * Startup screen that shows a stored splash image, brings the local event database and media
 * folder up to date with the assets bundled in the package, and then routes the user onward.
 * onCreate works out the installed version string, starts a device-token fetch if none is stored,
 * and asks for storage permission. Once permission is settled, a three-second delay starts
 * MyAsynchTask, which runs gotoActivity off the main thread. gotoActivity compares the stored app
 * version with the installed one to decide whether to wipe tables with deleteDb and recopy assets
 * with copyAssets. It then rebuilds the comma-separated image list in SessionManager from
 * MobileAppDB when that list is empty, and opens FetchActivity, LoginActivity or an offline
 * warning; the fields gcm_token, path and version carry values between these steps and the
 * background tasks.
 */
package com.quarafen.pcgeneration.Login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.iid.InstanceID;
import com.quarafen.pcgeneration.BCCMEvent.FetchActivity;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.pcgeneration.DataBase.AgendasDB;
import com.quarafen.pcgeneration.DataBase.AnalyticDB;
import com.quarafen.pcgeneration.DataBase.AppDB;
import com.quarafen.pcgeneration.DataBase.AwardsDB;
import com.quarafen.pcgeneration.DataBase.CommentDB;
import com.quarafen.pcgeneration.DataBase.ContactsDB;
import com.quarafen.pcgeneration.DataBase.ConversationsDB;
import com.quarafen.pcgeneration.DataBase.CustomPageDB1;
import com.quarafen.pcgeneration.DataBase.CustomPageDB2;
import com.quarafen.pcgeneration.DataBase.CustomPageDB3;
import com.quarafen.pcgeneration.DataBase.CustomPageDB4;
import com.quarafen.pcgeneration.DataBase.CustomPageDB5;
import com.quarafen.pcgeneration.DataBase.EKitDB;
import com.quarafen.pcgeneration.DataBase.EmergencyExitsDB;
import com.quarafen.pcgeneration.DataBase.EventIconsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.ExhibitorsDB;
import com.quarafen.pcgeneration.DataBase.FaqsDB;
import com.quarafen.pcgeneration.DataBase.FavoriteInviteeDB;
import com.quarafen.pcgeneration.DataBase.FeedbacksDB;
import com.quarafen.pcgeneration.DataBase.HighlightsImageDB;
import com.quarafen.pcgeneration.DataBase.InviteeNotificationsDB;
import com.quarafen.pcgeneration.DataBase.LeaderDB;
import com.quarafen.pcgeneration.DataBase.LikeDB;
import com.quarafen.pcgeneration.DataBase.MobileAppDB;
import com.quarafen.pcgeneration.DataBase.MyTravelDB;
import com.quarafen.pcgeneration.DataBase.NotificationsDB;
import com.quarafen.pcgeneration.DataBase.PannelsDB;
import com.quarafen.pcgeneration.DataBase.PollDB;
import com.quarafen.pcgeneration.DataBase.QNAsDB;
import com.quarafen.pcgeneration.DataBase.QuizessDB;
import com.quarafen.pcgeneration.DataBase.RSVPDB;
import com.quarafen.pcgeneration.DataBase.RatesDB;
import com.quarafen.pcgeneration.DataBase.RegistrationDB;
import com.quarafen.pcgeneration.DataBase.SpeakerDB;
import com.quarafen.pcgeneration.DataBase.SponsorDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.DataBase.UserFavoritesDB;
import com.quarafen.pcgeneration.DataBase.UserFeedbacksDB;
import com.quarafen.pcgeneration.DataBase.UserInfoDB;
import com.quarafen.pcgeneration.DataBase.UserNotesDB;
import com.quarafen.pcgeneration.DataBase.UserPollDB;
import com.quarafen.pcgeneration.DataBase.UserQuizDB;
import com.quarafen.pcgeneration.DataBase.UserTabDB;
import com.quarafen.pcgeneration.DataBase.WinnersDB;
import com.quarafen.pcgeneration.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class SplashActivity extends Activity {
    SessionManager sessionManager;
    
    /**
     * Device token. It is filled either from the session in onCreate or by AsynGetGCMId on a
     * background thread, and copyAssets writes it back to the session after resetting the session.
     */
    private String gcm_token = "";
    /**
     * Folder that non-database assets were copied into, with a trailing slash; it stays empty if
     * copyAssets copies no such asset.
     */
    private String path = "";
    
    /**
     * Installed versionName and versionCode. version joins them as text, so versionName 1.2 with
     * versionCode 5 gives 1.25, the value stamped into AppDB and compared on later launches.
     */
    String name = "";
    int number = 0;
    String version = "";
    InternetConnectionDetector connectionDetector;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title removal and fullscreen flags are set before setContentView, since window features
        // must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        
        sessionManager=new SessionManager(this);
        
        ImageView iv = (ImageView)findViewById(R.id.splash);
        // Only after a first full load does the session hold the image list and media folder
        // needed to show the splash.
        if(sessionManager.getLoaded()){
            Log.e("Splash Url","Found");
            String urls=sessionManager.getURLS();
            Log.e("Session Url","---"+urls+"---");
            String splash="";
            // Field 1 of the icon,splash,login,listing string built in gotoActivity is the splash
            // file name; the stored string must have at least two comma-separated fields or this
            // index fails.
            splash=urls.split(",")[1];
            
            Log.e("Splash Url",""+splash);
            
            // A single space is the placeholder gotoActivity stores for a missing image, so it
            // means there is no splash to show.
            if(!splash.equals(" ")){
                CommonData.initUiv(this).displayImage(Uri.parse("file://" +sessionManager.getPATH() + splash) + "", iv, CommonData.noPlaceholder());
            }else{
                Log.e("Splash Url","Not Found");
            }
            
            
        }else{
            Log.e("Splash Url","Not Loaded");
        }
        
        try
        {
        	// If the package lookup fails, version stays empty, and that empty string is what
        	// gotoActivity compares and copyAssets stores.
        	PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(),PackageManager.GET_SIGNATURES);
        	name = packageInfo.versionName;
        	number = packageInfo.versionCode;
        	Log.e("data","--" +name+ "--" +number);
        	version=name+number;
        }
        catch(PackageManager.NameNotFoundException e)
        {
            Log.e("here name not found",e.toString());
        }
        
        connectionDetector = new InternetConnectionDetector(this);
        // A token saved on an earlier launch is reused. Otherwise it is fetched in the background,
        // and that fetch may still be running when copyAssets writes gcm_token into the session.
        if(sessionManager.getDeviceToken().isEmpty())
        	new AsynGetGCMId().execute();
        else
        	gcm_token = sessionManager.getDeviceToken();
        
        try {
            // Looks up row 1 of two tables and prints any exception instead of throwing, so a
            // failure here does not stop the splash flow.
            FavoriteInviteeDB.findById(FavoriteInviteeDB.class, 1L);
            InviteeNotificationsDB.findById(InviteeNotificationsDB.class, 1L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Row counts logged before any copy, to compare with the counts logged at the end of
        // copyAssets.
        Log.e("Database","----------------------Before------------");
        Log.e("Database","Size Of Agenda:-"+AgendasDB.count(AgendasDB.class, null, null));
        Log.e("Database","Size Of Events:-"+EventsDB.count(EventsDB.class, null, null));
        Log.e("Database","Size Of EventIcons:-"+EventIconsDB.count(EventIconsDB.class, null, null));

        String DATABASE_NAME="pcgeneration.db";
        // Logged only; copyAssets writes the database to a fixed path rather than to this value.
        File dbpath=getDatabasePath(DATABASE_NAME);
        Log.e("DbPath","-----"+dbpath.getPath());
        
        // All loading and navigation start from here, after the permission step.
        askForStoragePermission();
    }

    /**
     * Runs on MyAsynchTask's background thread. It handles three cases: never loaded (full copy),
     * loaded with a matching version (no copy), and loaded with a different or unreadable version
     * record (tables wiped, assets recopied).
     */
    private void gotoActivity() {
        Log.e("gotoActivity","Checking for data");
        if(!sessionManager.getLoaded()){
            Log.e("copyAssets","not found Not loaded");
            copyAssets(true);
        }else{
            Log.e("data","found");
            try {
                List<AppDB> apps = AppDB.listAll(AppDB.class);
                // The first AppDB row holds the version installed when assets were last copied;
                // any difference, for example stored 1.25 against installed 1.36, triggers a wipe
                // and recopy.
                if (apps.size() > 0) {
                    if(!version.equals(apps.get(0).appVersion)) {
                        Log.e("copyAssets","App version Changed");
                        deleteDb();
                        copyAssets(false);
                    }
                }else{
                    // An empty AppDB is handled like a fresh install, after clearing every content
                    // table.
                    deleteDb();
                    copyAssets(true);
                }
            } catch (Exception e) {
                // Any failure reading AppDB, such as a missing table, falls back to the same wipe
                // and full copy.
                Log.e("copyAssets","In datas Exception");
                deleteDb();
                copyAssets(true);
            }
        }
        // The image list is rebuilt from the first MobileAppDB row only when the session holds
        // none.
        if(sessionManager.getURLS().isEmpty()){
            Log.e("Urls ","Not found");
            List<MobileAppDB> mdbs=MobileAppDB.listAll(MobileAppDB.class);
            Log.e("Mobile Db size ","size:-"+mdbs.size());
            if(mdbs.size()>0){
                MobileAppDB dbM=mdbs.get(0);
                String urls="";
                String icon=dbM.icon;
                Log.e("Urls Icon","--"+dbM.icon);
                String splash=dbM.splash;
                Log.e("Urls splash","--"+dbM.splash);
                String login=dbM.login;
                Log.e("Urls login","--"+dbM.login);
                String listing=dbM.listing;
                // Each empty name becomes a single space so the positions stay fixed. Icon a.png,
                // empty splash, login l.png and empty listing give "a.png, ,l.png, ", and field 1
                // reads back as a space in onCreate.
                if(icon.equals("")){
                    urls=urls+" ";
                }else{
                    urls=urls+icon;
                }
                try{
                    if(splash.equals("")){
                        urls=urls+", ";
                    }else {
                        urls = urls + "," + splash;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    if(login.equals("")){
                        urls=urls+", ";
                    }else{
                        urls=urls+"," + login;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(listing.equals("")){
                    urls=urls+", ";
                }else{
                    urls=urls+"," +listing;
                }
                sessionManager.setURLS(urls);
                sessionManager.setAPPID(dbM.appId);
                Log.e("App Type:=","--"+dbM.appType);
                sessionManager.setTYPE(dbM.appType);
                // Listing text color is stored with a leading # that getColor adds when it is
                // missing.
                sessionManager.setLISTING_TEXT_COLOR(getColor(dbM.listing_screen_text_color));
                sessionManager.setPrevTime(dbM.prev);
            }else{
                // With no MobileAppDB row the load counts as not done, and the stored key, tokens
                // and previous time are blanked, so the next launch goes through a full copy
                // again.
                sessionManager.setLoaded(false);
                sessionManager.setAuthenticationToken("");
                sessionManager.setKey("");
                sessionManager.setSecretKey("");
                sessionManager.setPrevTime("");
            }
        }

        // When online, FetchActivity takes over; the offline branches depend on data already being
        // loaded.
        if (connectionDetector.isConnectingToInternet()) {
            Intent i = new Intent(SplashActivity.this, FetchActivity.class);
            startActivity(i);
            finish();
        }else{
            if(sessionManager.getLoaded()){
                // The login screen is shown only when the setting asks for login after the splash
                // and neither a key nor an authentication token is stored; otherwise
                // FetchActivity.gotoActivity picks the next screen.
                if(sessionManager.getLOGIN_AFTER_SPLASH().equalsIgnoreCase("yes")) {
                    if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        FetchActivity.gotoActivity(sessionManager, SplashActivity.this);
                    }
                }else{
                    FetchActivity.gotoActivity(sessionManager, SplashActivity.this);
                }
            }else{
                // This method runs on a background thread, so the dialog is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SweetAlertDialog dd = new SweetAlertDialog(SplashActivity.this, SweetAlertDialog.WARNING_TYPE);
                        dd.setTitleText("No Internet Connection")
                                .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // With no data and no connection, confirming the dialog
                                        // closes the splash; there is no other way forward.
                                        finish();
                                        sweetAlertDialog.cancel();
                                    }
                                })
                                .show();
                    }
                });
            }
        }
    }

    /**
     * Adds a leading # when absent, so FF0000 becomes #FF0000 and #FF0000 stays as it is; a null
     * color is caught and yields an empty string.
     */
    public String getColor(String color){
        String cl="";
        try {
            if(color.contains("#"))
                cl=color;
            else
                cl="#"+color;
        }catch (Exception e){
            Log.e("ERROR",""+e);
        }
        return cl;
    }

    /**
     * Copies every top-level asset. Names containing pcgeneration become the app database at a
     * fixed path, and all others go into the media folder from getDir. It then stamps the
     * installed version into AppDB and resets the session, setting the loaded flag, device token
     * and media path again.
     */
    private void copyAssets(boolean isClear) {
        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            files = assetManager.list("");
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }
        if (files != null) {
            for (String filename : files) {

                // Each matching asset overwrites the same database file, so with several matches
                // the last one listed wins.
                if (filename.contains("pcgeneration")){
                    Log.e("tag","pcgeneration.dp exists");
                    InputStream in = null;
                    OutputStream out = null;
                    try {
                        in = assetManager.open(filename);
                        // Hard-coded path under the package's private data folder, independent of
                        // getDatabasePath.
                        File outFile = new File("/data/data/com.quarafen.pcgeneration/databases/pcgeneration.db");
                        out = new FileOutputStream(outFile);
                        copyFile(in, out);
                    } catch(IOException e) {
                        Log.e("tag", "Failed to copy asset file: " + filename, e);
                    }finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                Log.e("tag", "in IOException: " + filename, e);
                            }
                        }
                        if (out != null) {
                            try {
                                out.flush();
                                out.close();
                            } catch (IOException e) {
                                Log.e("tag", "out IOException: " + filename, e);
                            }
                        }
                    }
                }else{
                    InputStream in = null;
                    OutputStream out = null;
                    File sdCardRoot=getDir(this);
                    // The folder may not exist on first run; mkdirs also creates any missing
                    // parent folders.
                    if(!sdCardRoot.exists()){
                        sdCardRoot.mkdirs();
                        Log.e("In ShoBiz::","Directory Created");
                    }

                    try {
                        in = assetManager.open(filename);
                        // Both path and the session are set for each copied asset, to the folder
                        // getDir returned.
                        path=sdCardRoot.getPath()+"/";
                        Log.e("In ShoBiz::","Directory path:"+path);
                        sessionManager.setPATH(sdCardRoot.getPath() + "/");
                        File outFile = new File(sdCardRoot,filename);
                        out = new FileOutputStream(outFile);
                        copyFile(in, out);

                    } catch(IOException e) {
                        Log.e("tag", "Failed to copy asset file: " + filename, e);
                    }finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                // NOOP
                            }
                        }
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                // NOOP
                            }
                        }
                    }
                }
            }
        }
        // The version row is written after the database file is replaced, so it lands in the newly
        // copied database.
        List<AppDB> apps=AppDB.listAll(AppDB.class);
        if(apps.size()>0){
            AppDB appDB=AppDB.findById(AppDB.class,apps.get(0).id);
            appDB.appVersion=version;
            appDB.save();
        }else{
            AppDB appDB=new AppDB(version);
            appDB.save();
        }

        // The loaded flag, device token and path are set after clear() so they are not lost to it.
        sessionManager.clear();
        sessionManager.setLoaded(true);
        Log.e("=======GCM ID======", gcm_token);
        // gcm_token may still be empty here if AsynGetGCMId has not finished; that task writes the
        // session itself when it does finish.
        sessionManager.setDeviceToken(gcm_token);
        Log.e("=======Path======", path);
        // path is empty here when no non-database asset was copied in this call.
        sessionManager.setPATH(path);
        Log.e("tag","All files Saved: ");

        Log.e("Database","----------------------After------------");
        Log.e("Database","Size Of Agenda:-"+AgendasDB.count(AgendasDB.class, null, null));
        Log.e("Database","Size Of Events:-"+EventsDB.count(EventsDB.class, null, null));
        Log.e("Database","Size Of EventIcons:-"+EventIconsDB.count(EventIconsDB.class, null, null));
    }

    /**
     * Streams data in 1 KB chunks, writing only the bytes each read returned. Errors are logged
     * rather than thrown, so the caller sees no failure, and the caller closes both streams.
     */
    private void copyFile(InputStream in, OutputStream out) {
        try {
            byte[] buffer = new byte[1024];
            int read;

            while((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e("tag", "Failed to copy IoException: " , e);
        } catch (Exception e) {
            Log.e("tag", "Failed to copy Exception: " , e);
        }
    }

    /**
     * Uses app_name/.thumbnails under external storage when it is mounted, otherwise the same
     * relative folder under the app's internal files directory. The folder is not created here;
     * copyAssets creates it when needed.
     */
    public File getDir(Context ctx){
        File sdDir = null;
        String sdState = Environment.getExternalStorageState();

        if (sdState.equals(Environment.MEDIA_MOUNTED)) {

            sdDir = new File( Environment.getExternalStorageDirectory()
                    ,"/" + getResources().getString(R.string.app_name) + "/.thumbnails/");

        } else {

            File fileDir = new File("" + ctx.getFilesDir());
            sdDir = new File(fileDir + "/" + getResources().getString(R.string.app_name) + "/.thumbnails/");
        }
        return sdDir;
    }



    /**
     * Empties each content table. All the calls share one try block, so an exception on any table
     * skips every table after it.
     */
    public void deleteDb(){
        try{
            AgendasDB.deleteAll(AgendasDB.class);
            AnalyticDB.deleteAll(AnalyticDB.class);
            AwardsDB.deleteAll(AwardsDB.class);
            CommentDB.deleteAll(CommentDB.class);
            ContactsDB.deleteAll(ContactsDB.class);
            ConversationsDB.deleteAll(ConversationsDB.class);
            EmergencyExitsDB.deleteAll(EmergencyExitsDB.class);
            EventIconsDB.deleteAll(EventIconsDB.class);
            EventsDB.deleteAll(EventsDB.class);
            ExhibitorsDB.deleteAll(ExhibitorsDB.class);
            FaqsDB.deleteAll(FaqsDB.class);
            FavoriteInviteeDB.deleteAll(FavoriteInviteeDB.class);
            FeedbacksDB.deleteAll(FeedbacksDB.class);
            HighlightsImageDB.deleteAll(HighlightsImageDB.class);
            LikeDB.deleteAll(LikeDB.class);
            NotificationsDB.deleteAll(NotificationsDB.class);
            MobileAppDB.deleteAll(MobileAppDB.class);
            PannelsDB.deleteAll(PannelsDB.class);
            UserNotesDB.deleteAll(UserNotesDB.class);
            PollDB.deleteAll(PollDB.class);
            QNAsDB.deleteAll(QNAsDB.class);
            QuizessDB.deleteAll(QuizessDB.class);
            RatesDB.deleteAll(RatesDB.class);
            RSVPDB.deleteAll(RSVPDB.class);
            SpeakerDB.deleteAll(SpeakerDB.class);
            SponsorDB.deleteAll(SponsorDB.class);
            ThemesDB.deleteAll(ThemesDB.class);
            UserFeedbacksDB.deleteAll(UserFeedbacksDB.class);
            UserFavoritesDB.deleteAll(UserFavoritesDB.class);
            UserInfoDB.deleteAll(UserInfoDB.class);
            UserPollDB.deleteAll(UserPollDB.class);
            UserNotesDB.deleteAll(UserNotesDB.class);
            UserQuizDB.deleteAll(UserQuizDB.class);
            UserTabDB.deleteAll(UserTabDB.class);
            WinnersDB.deleteAll(WinnersDB.class);
            LeaderDB.deleteAll(LeaderDB.class);
            CustomPageDB1.deleteAll(CustomPageDB1.class);
            CustomPageDB2.deleteAll(CustomPageDB2.class);
            CustomPageDB3.deleteAll(CustomPageDB3.class);
            CustomPageDB4.deleteAll(CustomPageDB4.class);
            CustomPageDB5.deleteAll(CustomPageDB5.class);
            RegistrationDB.deleteAll(RegistrationDB.class);
            InviteeNotificationsDB.deleteAll(InviteeNotificationsDB.class);
            MyTravelDB.deleteAll(MyTravelDB.class);
            EKitDB.deleteAll(EKitDB.class);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Only logs; loading is driven from onCreate, not from resume.
        Log.e("In","Splash");
    }

    /**
     * When CommonData.checkPermission returns true, write-storage permission is requested with
     * code 104 and loading waits for onRequestPermissionsResult. Every other path starts
     * MyAsynchTask after three seconds. Below API 23 there is no runtime prompt, so only the delay
     * applies.
     */
    private void askForStoragePermission() { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // only for M
            if(CommonData.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
            else
            {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("data", "not found");
                        MyAsynchTask asyncTask = new MyAsynchTask();
                        asyncTask.execute();
                    }
                }, 3000);
            }
        }
        else
        {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e("data", "not found");
                    MyAsynchTask asyncTask = new MyAsynchTask();
                    asyncTask.execute();
                }
            }, 3000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 104 is handled. On grant, loading starts after the same three-second
        // delay; on denial a dialog is shown and loading does not start.
        switch (requestCode) {
            case 104: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MyAsynchTask asyncTask = new MyAsynchTask();
                            asyncTask.execute();
                        }
                    }, 3000);
                } else {
                    CommonData.showPermissionDeniedDialog(this,getResources().getString(R.string.storagePermissionDenied));
                }
            }
            break;
        }
    }

    /**
     * Runs gotoActivity off the main thread, since it copies files and queries the database.
     */
    public class MyAsynchTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            gotoActivity();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Fetches a device token from the Instance ID service and stores it in both gcm_token and the
     * session; an IOException leaves both unchanged.
     */
    class AsynGetGCMId extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            InstanceID instanceID = InstanceID.getInstance(SplashActivity.this);
            try {
                gcm_token = instanceID.getToken("YOUR_GCM_SENDER_ID", "GCM", null);
                Log.e("=======GCM ID======",gcm_token );
                sessionManager.setDeviceToken(gcm_token);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
        }
    }

}
