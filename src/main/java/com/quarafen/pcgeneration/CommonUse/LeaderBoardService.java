/*
 * Rebuilds the stored leaderboard for one event from the profile list held in the application's
 * Global object. onHandleIntent takes the event id from the intent and hands Global.response to an
 * AsyncTask. That task deletes the stored rows for the event, then saves one LeaderDB row per
 * profile. Each row gets a local image file name produced by saveImage, which downloads the
 * profile picture into the directory from getDir. The event_id, SDCardRoot and path fields are
 * written here and read by the task and the helpers, so they hold the values of the latest call.
 */
package com.quarafen.pcgeneration.CommonUse;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;

import com.quarafen.pcgeneration.BCCMEvent.Model.MyprofileModel;
import com.quarafen.pcgeneration.DataBase.LeaderDB;
import com.quarafen.pcgeneration.Global;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import retrofit.RestAdapter;

public class LeaderBoardService extends IntentService {

    int count = 0;
    Random random;
    private static final String TAG = "LoginService";
    Context context;
    SessionManager sessionManager;
    private API api;
    /**
     * Set by onHandleIntent before the task starts; doInBackground reads it to choose which rows
     * to delete.
     */
    String event_id;
    public static final String MY_ACTION = "LOGIN_ACTION";
    File SDCardRoot, path;
    RestAdapter restAdapter;
    public LeaderBoardService() {
        super("LoginService");
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        context = this;
        Global global = (Global) context.getApplicationContext();
        // Allowing every operation on this thread means StrictMode does not stop the network and
        // disk work that follows.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        event_id=intent.getStringExtra("event_id");

        startTask(global.response);

    }
    public void startTask(List<MyprofileModel> resp) {
        new GetKeyAsynchTask(resp).execute();
    }
    public class GetKeyAsynchTask extends AsyncTask<Void, Void, Void> {
        List<MyprofileModel> resp;
        public GetKeyAsynchTask(List<MyprofileModel> resp) {
            this.resp = resp;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {

            // All rows for this event are removed first, so a re-run replaces the board rather
            // than adding duplicate rows.
            LeaderDB.deleteAll(LeaderDB.class, "event_id=?", event_id);

            for(MyprofileModel leader : resp)
            {
                Log.e(TAG,"Leader::"+leader.id+"--"+leader.name_of_the_invitee+"--"+leader.points+"--"+leader.company_name+"--");


                // The last argument is the saved image's file name, or an empty string when no
                // picture was stored, so the row always has a value for it.
                LeaderDB leaderDB=new LeaderDB(leader.id,leader.name_of_the_invitee,leader.company_name,leader.event_id,leader.points,
                        saveImage(leader.profile_pic_url, "Leader" + leader.id));
                leaderDB.save();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


           }
    }
    /**
     * Downloads the image at addUrl, writes it as a PNG and returns only its file name, not the
     * full path. Null, empty and "missing.png" URLs return "" without any network call. Example:
     * id "Leader7" and a millisecond stamp of 12345 give "Leader712345.png" inside the directory
     * returned by getDir.
     */
    public String saveImage(String addUrl, String id) {
        String s1="";
        Bitmap bmp = null;
        String filename = "";
        if (addUrl != null) {
            if(!addUrl.equals(""))
            {
                if (!addUrl.contains("missing.png"))
                {
                    try {
                        URL url = new URL(addUrl);
                        HttpURLConnection connection = (HttpURLConnection) url
                                .openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                        InputStream input = connection.getInputStream();
                        // The decoded bitmap is compressed below with quality 100; PNG is
                        // lossless, so the quality value does not change the output.
                        bmp = BitmapFactory.decodeStream(input);
                        SDCardRoot = getDir(context);
                        // check if directory not exist then create it
                        if (!SDCardRoot.exists()) {
                            SDCardRoot.mkdirs();
                            System.out.println("In ShoBiz::  Directory Created");
                        }

                        Calendar c = Calendar.getInstance();
                        System.out.println("In ShoBiz:: Current time => " + c.getTime());
                        Date d = c.getTime();
                        // The epoch-millisecond stamp makes each saved name unique per download,
                        // so a new picture for the same id does not overwrite an earlier file.
                        s1 = d.getTime()+"";


                        path = new File(SDCardRoot, "/" + id+"" +s1+ ".png");
                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(path.getPath());
                            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                        } catch (Exception e) {
                            e.printStackTrace();
                            System.out.println("In ShoBiz::  First Exception " + addUrl);
                        } finally {
                            // Closing in finally releases the file handle even when compression
                            // throws.
                            try {
                                if (out != null) {
                                    out.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                System.out.println("In ShoBiz::  First IO Exception " + addUrl);
                            }
                        }
                        Log.e("PATH", path.getPath() + "");
                        System.out.println("In ShoBiz::  File Saved :: Path:: " + path.getPath());
                        return id+""+s1+".png";
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        System.out.println("In ShoBiz::  Malformed Exception");
                        path = null;
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        System.out.println("In ShoBiz::  2nd IO Exception " + addUrl);
                        path = null;
                    }
                }
                else
                {
                    return "";
                }
            }
            else
            {
                return "";
            }
        }
        else
        {
            return "";
        }
        // Reached only after one of the two catches above, and each sets path to null, so the name
        // returned here is empty.
        if (path != null) {
            filename = id+""+s1+".png";
        } else {
            filename = "";
        }
        return filename;
    }
    /**
     * Picks <external storage root>/<app_name>/.thumbnails/ when external storage is mounted, else
     * the same relative path under the app's internal files directory. The directory is only named
     * here; saveImage creates it when it does not exist.
     */
    public File getDir(Context context) {


        File dir = null;
        String status = Environment.getExternalStorageState();

        if (status.equals(Environment.MEDIA_MOUNTED)) {
            dir = new File(Environment.getExternalStorageDirectory(), "/" + getResources().getString(R.string.app_name)+ "/.thumbnails/");

        } else {
            File applicationDir = new File(context.getFilesDir() + "");
            dir = new File(applicationDir + "/"+getResources().getString(R.string.app_name) + "/.thumbnails/");
        }

        return dir;
    }
}
