package com.quarafen.pcgeneration.CommonUse;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;
import com.quarafen.pcgeneration.APIModel.ConversationRequest;
import com.quarafen.pcgeneration.APIModel.DataResp;
import com.quarafen.pcgeneration.APIModel.Event;
import com.quarafen.pcgeneration.BCCMEvent.FetchActivity;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.MobileAppDB;
import com.quarafen.pcgeneration.Model.AppResponse;
import com.quarafen.pcgeneration.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationIntentService extends IntentService {
    File SDCardRoot;
    Context context;
    List<ConversationRequest> list2;
    File path;
    String prev, time;
    MultipartEntity reqEntity;
    HttpEntity resEntity;
    SessionManager sessionManager;
    int count = 0;
    boolean success = false;
    int countAsync = 0;
    boolean isLoggedOut = false;

    @NonNull
    private EventsDB createEvent(Event e) {
        Log.e("Id:: ", "" + e.id);
        Log.e("INSIDEDB", "" + e.inside_logo_url);
        Log.e("INSIDEDB", "" + e.logo_url);
        Log.e("event variable login_at", "" + e.login_at);
        // The logo and inside logo are downloaded here, on the calling thread, before the row is
        // built; a failed download stores an empty file name rather than aborting the event.
        EventsDB eventsDB = new EventsDB(Long.valueOf(e.id), e.client_name, e.business_unit, e.event_code, e.event_name, e.event_type, e.cities, e.start_event_date, e.end_event_date, e.venues, e.event_admin_field, e.event_manager_field, e.event_executive_field, e.created_at, e.updated_at, e.description, saveImage(e.logo_url, "EventLogo" + e.id), e.display_type, saveImage(e.inside_logo_url, "EventILogo" + e.id), e.about, e.theme_id, e.status, e.login_at, e.rsvp, e.start_event_time, e.end_event_time, e.rsvp_message, e.countdown_ticker, e.inside_logo_url);
        // An empty client_id leaves the field at its default, but a non-numeric one throws
        // NumberFormatException out of this method, unlike pax below.
        if (!e.client_id.equals(""))
            eventsDB.client_id = Integer.parseInt(e.client_id);
        // A non-numeric pax is logged and ignored, keeping the default.
        if (!e.pax.equals(""))
            try {
                eventsDB.pax = Integer.parseInt(e.pax);
            } catch (NumberFormatException n) {
                n.printStackTrace();
            }
        return eventsDB;
    }

    /**
     * Returns only the file name, not the full path; the directory is stored separately through
     * setPATH. Returns "" for a null or empty url, a url containing "missing.png", or any download
     * or write failure.
     */
    public String saveImage(String url, String name) {
        Log.e("Save Image:: Url:- ", url + " -- " + name);
        // This logged flag does not match the condition actually used below.
        Log.e("Save Image:: Flag ", "" + (url != null && (!url.equals("") || url.contains("missing.png"))));
        path = null;
        String formattedDate = "";
        String s = "";
        if (url != null && !url.equals("") && !url.contains("missing.png")) {
            FileOutputStream out = null;
            try {
                URL my_url = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) my_url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                Bitmap bmp = BitmapFactory.decodeStream(input);
                SDCardRoot = getDir(context);
                if (!SDCardRoot.exists()) {
                    SDCardRoot.mkdirs();
                    System.out.println("In ShoBiz::  Directory Created");
                }
                Calendar c = Calendar.getInstance();
                System.out.println("In ShoBiz:: Current time => " + c.getTime());
                Date date = c.getTime();
                // Epoch milliseconds are appended so repeated downloads for the same event get
                // distinct file names, e.g. "EventLogo12" + "1700000000000" + ".png".
                formattedDate = date.getTime() + "";
                sessionManager.setPATH(SDCardRoot.getPath() + "/");
                path = new File(SDCardRoot, "/" + name + formattedDate + ".png");
                try {
                    out = new FileOutputStream(path.getPath());
                    // PNG ignores the quality value; 100 only matters for lossy formats.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Resetting path marks the failure, so the check after the try returns ""
                    // instead of a file name.
                    path = null;
                    System.out.println("In ShoBiz::  First Exception " + url);
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        System.out.println("In ShoBiz::  First IO Exception " + url);
                        path = null;
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                System.out.println("In ShoBiz::  Malformed Exception");
                path = null;
            } catch (IOException e) {
                e.printStackTrace();
                System.out.println("In ShoBiz::  2nd IO Exception " + url);
                path = null;
            }
            if (path != null) {
                Log.e("Saved Image:: Url:- ", " -- " + path.getPath());
                s = name + formattedDate + ".png";
            } else {
                Log.e("Saved Image:: Url:- ", " --  Empty" + name);
                s = "";
            }
        } else {
            Log.e("Saved Image:: Url:- ", " --  Empty" + name);
            s = "";
        }
        return s;
    }

    /**
     * Decodes twice: the first pass reads only the dimensions, the second decodes with a sample
     * size that brings both sides near or below the requested bounds. For a 2000x1200 image and
     * 500x500 bounds, the ratios are 3 and 4, so inSampleSize is 4.
     */
    Bitmap ShrinkBitmap(String file, int width, int height) {
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, bmpFactoryOptions);
        int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight / (float) height);
        int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth / (float) width);
        // The larger ratio is used so that neither side stays above its bound; when both ratios
        // are 1 or less the image is decoded at full size.
        if (heightRatio > 1 || widthRatio > 1) {
            if (heightRatio > widthRatio) {
                bmpFactoryOptions.inSampleSize = heightRatio;
            } else {
                bmpFactoryOptions.inSampleSize = widthRatio;
            }
        }
        bmpFactoryOptions.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file, bmpFactoryOptions);
    }


    /**
     * Uses external storage when it is mounted, otherwise the app's private files directory. Both
     * paths end in a dot-prefixed ".thumbnails" folder under the app name. The directory is not
     * created here; saveImage creates it.
     */
    public static File getDir(Context context) {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = new File(Environment.getExternalStorageDirectory(), "/" + context.getResources().getString(R.string.app_name) + "/.thumbnails/");
        } else {
            String m_applicationDir = "" + context.getFilesDir();
            sdDir = new File(m_applicationDir + "/" + context.getResources().getString(R.string.app_name) + "/.thumbnails/");
        }
        return sdDir;
    }

    /**
     * Sends the failure status with the same action and key scheme as the success broadcast at the
     * end of a sync.
     */
    private void broadcastSave() {
        Intent intent = new Intent();
        intent.setAction("MY_ACTION");
        intent.putExtra("DATAPASSED" + this.getResources().getString(R.string.app_name), "STATUS");
        intent.putExtra("Status" + this.getResources().getString(R.string.app_name), "Please try again.");
        sendBroadcast(intent);
    }


    public class MyAsynchTask extends AsyncTask<Void, Void, Void> {
        int position = 0;
        DataResp dataResp;

        public MyAsynchTask(int position, DataResp dataResp) {
            super();
            this.position = position;
            this.dataResp = dataResp;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Each position selects one independent sync section; positions with no matching
            // branch add nothing to count, so they can never complete the sync.
            if (position == 0) {
                Log.e("POS", "ZERO");
                fetchData(dataResp);
                fetchDataevent_icon(dataResp);
                fetchData1(dataResp);
                fetchData2(dataResp);
                savHighlighits_images(dataResp.data);
                saveSponsor(dataResp.data);
                saveExhibitors(dataResp.data);
                savEmergency(dataResp.data);
                // Only the first mobile application entry is saved; a null or empty list skips it.
                if (dataResp.data.mobile_applications != null && dataResp.data.mobile_applications.size() > 0)
                    saveAppData(dataResp.data.mobile_applications.get(0), dataResp.application_type);
                saveMyInvitee(dataResp.data);
                saveInvitee(dataResp.data);
                count = count + 1;
            }
            if (position == 4) {
                Log.e("POS", "FOUR");
                fetchData4(dataResp);
                savRegistrstions(dataResp.data);
                count = count + 1;
            }
            if (position == 5) {
                Log.e("POS", "FIVE");
                fetchData3(dataResp);
                count = count + 1;
            }
            if (position == 7) {
                Log.e("POS", "SEVEN");
                fetchDatafaq(dataResp);
                saveAnalytics(dataResp.data);
                count = count + 1;
            }
            if (position == 8) {
                Log.e("POS", "EIGHT");
                savConversation(dataResp.data);
                saveInvitee_notifications(dataResp.data);
                count = count + 1;
            }
            if (position == 9) {
                // The log labels from here on do not match the position numbers they test.
                Log.e("POS", "TWELVE");
                savAwards(dataResp.data);
                savContact(dataResp.data);
                count = count + 1;

            }
            if (position == 10) {
                Log.e("POS", "THIRTEEN");
                savWinners(dataResp.data);
                saveQuizess(dataResp.data);
                saveUserQuizes(dataResp.data);
                count = count + 1;

            }
            if (position == 11) {
                Log.e("POS", "FOURTEEN");
                saveAgenda(dataResp.data);
                savFavorite(dataResp.data);
                count = count + 1;

            }
            if (position == 12) {
                Log.e("Pos", "15");
                fetchData5(dataResp);
                saveEKit(dataResp.data);
                count = count + 1;
            }
            if (position == 13) {
                Log.e("Pos", "13");
                saveNotifications(dataResp.data);
                count = count + 1;
            }
            if (position == 14) {
                Log.e("Pos", "17");
                savPannel(dataResp.data);
                count = count + 1;
            }
            if (position == 15) {
                Log.e("Pos", "18");
                deleteRecord(dataResp.data);
                count = count + 1;
            }
            if (position == 16) {
                Log.e("Pos", "19");
                fetchDatasaveLikes(dataResp);
                count = count + 1;
            }
            if (position == 17) {
                Log.e("Pos", "20");
                fetchDatasavUserPolls(dataResp);
                count = count + 1;
            }
            if (position == 18) {
                Log.e("Pos", "21");
                fetchDataRatings(dataResp);
                count = count + 1;
            }
            if (position == 19) {
                Log.e("Pos", "22");
                fetchDatafeedbacks(dataResp);
                count = count + 1;
            }
            // All sixteen sync sections have finished
            if (count == 16) {

                // The sync timestamp is stored in both the session and the first MobileAppDB row,
                // and only after every section has finished, so a partial sync leaves the previous
                // timestamp in place.
                sessionManager.setPrevTime(time);
                List<MobileAppDB> mdbs = MobileAppDB.listAll(MobileAppDB.class);
                if (mdbs.size() > 0) {
                    MobileAppDB dbM = mdbs.get(0);
                    dbM.prev = time;
                    dbM.save();
                }
                Log.e("Status:: ", "From Service: " + sessionManager.getSTATUS());
                // STATUS moves from "Called" to "Finished" only; any other value is left as it is.
                if (sessionManager.getSTATUS().equals("Called")) {

                    sessionManager.setSTATUS("Finished");
                }
                Log.e("ALL DONE", "SUCCESS");
                // A logout requested during the sync is carried out only once all sections are
                // done, and the flag is cleared so the next completed sync broadcasts instead.
                if (isLoggedOut) {
                    logout();
                    isLoggedOut = false;
                    Intent i = new Intent(RegistrationIntentService.this, FetchActivity.class);
                    // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("From", "Service");
                    startActivity(i);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("MY_ACTION");
                    // Extra keys carry the app name as a suffix, so receivers must build the same
                    // keys from R.string.app_name.
                    intent.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), "HI_APP");
                    intent.putExtra("Status" + getResources().getString(R.string.app_name), "success");
                    sendBroadcast(intent);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }



    public class AsynchApp extends AsyncTask<Void, Void, Void> {

        AppResponse resp;

        public AsynchApp(AppResponse resp) {
            super();
            this.resp = resp;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            saveAppData(resp.mobile_application, "");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // putData runs on the main thread, only after saveAppData has finished.
            putData();
        }
    }

    public class LoadimageAddPhotos extends AsyncTask<Void, Void, Void> {

        ConversationRequest conversationRequest;

        public LoadimageAddPhotos(ConversationRequest conversationRequest) {
            super();
            this.conversationRequest = conversationRequest;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Log.e("@CON - 4", " ------------------------------------ ");
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(getResources().getString(R.string.base_url) + "/conversations.json");
                Log.e("@CON - event_id", " " + conversationRequest.event_id);
                Log.e("@CON - description", " " + conversationRequest.description);
                Log.e("@CON - userid", "" + sessionManager.getUserId());
                Log.e("@CON - images", "" + conversationRequest.image);
                reqEntity = new MultipartEntity();
                reqEntity.addPart("key", new StringBody(sessionManager.getKEY()));
                reqEntity.addPart("authentication_token", new StringBody(sessionManager.getAuthenticationToken()));
                reqEntity.addPart("event_id", new StringBody(conversationRequest.event_id));
                reqEntity.addPart("description", new StringBody(conversationRequest.description));
                reqEntity.addPart("user_id", new StringBody(conversationRequest.user_id));
                // A null image sends only the text parts.
                if (conversationRequest.image != null) {
                    Log.e("@CON - 5", " ------------------------------------ ");
                    Calendar c = Calendar.getInstance();
                    // A millisecond timestamp keeps each image part name distinct within and
                    // across uploads.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss_SSS");
                    String strDate = sdf.format(c.getTime());
                    // The image is shrunk before compression to limit the upload size and the
                    // memory used.
                    Bitmap bmp = ShrinkBitmap(conversationRequest.image, 500, 500);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                    InputStream in = new ByteArrayInputStream(bos.toByteArray());
                    ContentBody foto = new InputStreamBody(in, "image/jpeg", "Showbiz" + strDate);
                    reqEntity.addPart("image[]", foto);
                    Log.e("@CON - photo", "" + foto);
                }
                post.setEntity(reqEntity);
                HttpResponse response = client.execute(post);
                resEntity = response.getEntity();
                String response_str = EntityUtils.toString(resEntity);
                try {
                    JSONObject jsonObject = new JSONObject(response_str);
                    // A missing "status" key throws JSONException, which is only logged; the count
                    // is still advanced below.
                    if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
                        jsonObject.getString("message");
                        Log.e("@CON - uploaded", "uploaded successfully" + jsonObject.getString("message"));
                    } else {
                        Log.e("@CON - ", "not success");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("@CON - 6 ", "countAsync = " + (countAsync + 1) + " list2 " + list2.size());
                // countAsync is shared across upload tasks without synchronization; success
                // becomes true only on the task whose increment reaches the list size. A task that
                // throws before this point never increments, so success can stay false.
                if (countAsync + 1 == list2.size()) {
                    success = true;
                } else {
                    success = false;
                }
                Log.e("@CON - 7", " ------------------------------------ ");
                countAsync++;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

}
