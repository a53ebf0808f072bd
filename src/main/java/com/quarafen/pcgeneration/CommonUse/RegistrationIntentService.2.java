package com.quarafen.pcgeneration.CommonUse;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import com.quarafen.pcgeneration.APIModel.ConversationRequest;
import com.quarafen.pcgeneration.APIModel.DeleteReq;
import com.quarafen.pcgeneration.APIModel.DeleteRequest;
import com.quarafen.pcgeneration.APIModel.LikeRequest;
import com.quarafen.pcgeneration.DataBase.ConversationsDB;
import com.quarafen.pcgeneration.DataBase.LikeDB;
import com.quarafen.pcgeneration.DataBase.MobileAppDB;
import com.quarafen.pcgeneration.DataBase.UserFavoritesDB;
import com.quarafen.pcgeneration.Model.AppResponse;
import com.quarafen.pcgeneration.Model.LoginResponse;
import com.quarafen.pcgeneration.Model.MobileApplication;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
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

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegistrationIntentService extends IntentService {
    SessionManager sessionManager;
    private API api;

    // Uploads the pending conversation images; local pending data is cleared only when all uploads succeed.
    public void sendImages() {
        Log.e("Sends Image", "Step 1");
        int countImages = 0;
        int cDbSize = list2.size();
        Log.e("Sends Image", "Step 2");
        for (int g = 0; g < cDbSize; g++) {
            Log.e("Sends Image", "Step 3." + g + ".1");
            ConversationRequest requestDB = list2.get(g);

            Log.e("@CON 3 Convo_img", g + "_list ID  " + requestDB.event_id);
            Log.e("Convo_img", g + "_list IMG " + requestDB.image);
            Log.e("@CON - 4", " ------------------------------------ ");
            try {
                Log.e("@CON - 4", " ------------------------------------ ");

                HttpClient httpclient = new DefaultHttpClient();

                Log.e("Sends Image", "Step 3." + g + ".2");
                HttpPost httppost = new HttpPost(getResources().getString(R.string.base_url) + "/conversations.json");
                Log.e("@CON - event_id", " " + requestDB.event_id);
                Log.e("@CON - description", " " + requestDB.description);
                Log.e("@CON - userid", "" + sessionManager.getUserId());
                Log.e("@CON - images", "" + requestDB.image);
                Log.e("Sends Image", "Step 3." + g + ".3");


                reqEntity = new MultipartEntity();
                reqEntity.addPart("key", new StringBody(sessionManager.getKEY()));
                reqEntity.addPart("authentication_token", new StringBody(sessionManager.getAuthenticationToken()));
                reqEntity.addPart("event_id", new StringBody(requestDB.event_id));
                reqEntity.addPart("description", new StringBody(requestDB.description));
                reqEntity.addPart("user_id", new StringBody(requestDB.user_id));
                Log.e("Sends Image", "Step 3." + g + ".4");
                // A conversation with no image is still posted, as text only, and still counts
                // towards countImages when the server answers Success.
                if (requestDB.image != null) {
                    Log.e("@CON - 5", " ------------------------------------ ");
                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss_SSS");
                    String strDate = sdf.format(c.getTime());

                    // Downscaled before encoding so the multipart body stays small; the JPEG is
                    // built in memory, so the whole image lives on the heap until the request
                    // ends.
                    Bitmap bitmapOrg = ShrinkBitmap(requestDB.image, 500, 500);

                    ByteArrayOutputStream bao = new ByteArrayOutputStream();

                    bitmapOrg.compress(Bitmap.CompressFormat.JPEG, 90, bao);
                    InputStream in = new ByteArrayInputStream(bao.toByteArray());
                    // The timestamp down to milliseconds keeps part file names distinct for
                    // uploads made in the same second.
                    ContentBody  foto = new InputStreamBody(in, "image/jpeg", "Showbiz"+strDate);

                    Log.e("Sends Image", "Step 3." + g + ".5");
                    reqEntity.addPart("image[]", foto);
                    Log.e("@CON - photo", "" + foto);

                }
                Log.e("Sends Image", "Step 3." + g + ".6");
                httppost.setEntity(reqEntity);
                // The client is created per request and the response entity is read in full right
                // away; resEntity and reqEntity are fields, so this method must not run on two
                // threads at once.
                resEntity = httpclient.execute(httppost).getEntity();
                String response_str = EntityUtils.toString(resEntity);
                Log.e("Sends Image", "Step 3." + g + ".7");
                try {
                    JSONObject jObject = new JSONObject(response_str);
                    // Only a "status" of Success, in any letter case, counts as uploaded; a
                    // missing "status" key throws JSONException and is treated as a failure.
                    if (jObject.getString("status").equalsIgnoreCase("Success")) {
                        jObject.getString("message");
                        Log.e("@CON - uploaded", "uploaded successfully" + jObject.getString("message"));
                        Log.e("Sends Image", "Step 3." + g + ".8");
                        countImages++;
                    } else {
                        Log.e("Sends Image", "Step 3." + g + ".9");
                        Log.e("@CON - ", "not success");
                        Log.e("@CON -not uploaded", "uploaded unsuccessfully" + jObject.getString("message"));

                    }
                } catch (JSONException jsonException) {
                    Log.e("Sends Image", "Step 3." + g + ".10");
                    jsonException.printStackTrace();
                }


            } catch (Exception ex) {
                Log.e("Sends Image", "Step 3." + g + ".11");
                ex.printStackTrace();
            }
        }
        Log.e("Sends Image", "Step 4");
        // Only a clean sweep counts: one failed, rejected or unparseable upload leaves every
        // pending row in place, so the next run re-posts all of them, including those the server
        // already accepted. An empty list gives 0 == 0 and goes straight on to deleteData.
        if (countImages == cDbSize) {
            Log.e("Sends Image", "Step 5");
            deleteData();
        }

        Log.e("Sends Image", "Step 6");
    }


    public void deleteData() {

        try {

            // Pending rows are removed only after the server accepted every upload; the in-memory
            // lists are cleared too so the same items are not sent again in this run.
            ConversationsDB.deleteAll(ConversationsDB.class, "local_status=?", "Pending");
            if (listConvo != null)
                listConvo.clear();
            if (list1 != null)
                list1.clear();
            if (list2 != null)
                list2.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Delete the DB's that show as deleted.


        Select<LikeDB> s1 = Select.from(LikeDB.class).where(Condition.prop("deleted").eq("true"), Condition.prop("status").eq("active"));
        Select<UserFavoritesDB> s2 = Select.from(UserFavoritesDB.class).where(Condition.prop("deleted").eq("true"), Condition.prop("status").eq("active"));

        List<LikeDB> dislikes = s1.list();
        List<UserFavoritesDB> unFavsSessions = s2.list();

        Log.e("Dislikes Size: ", dislikes.size() + "");
        Log.e("unFavsSessions Size: ", unFavsSessions.size() + "");

        // With nothing to delete the server call is skipped and the flow goes straight to getData.
        if (dislikes.size() > 0 || unFavsSessions.size() > 0) {
            DeleteRequest deleteRequest = new DeleteRequest();
            DeleteReq deleteReq = new DeleteReq();

            List<LikeRequest> disLike = new ArrayList<>();
            List<LikeRequest> unFavS = new ArrayList<>();


            if (dislikes.size() > 0) {
                for (LikeDB dis : dislikes) {
                    Log.e("DisLike: ", " -- " + dis.LikId + " -- " + dis.likeId + " -- " + dis.likeType + " -- " + dis.userId);
                    LikeRequest dlike = new LikeRequest(dis.LikId);
                    disLike.add(dlike);
                }

                deleteReq.Like = disLike;
            }

            if (unFavsSessions.size() > 0) {
                for (UserFavoritesDB unfavs : unFavsSessions) {
                    Log.e("UnFav: ", " -- " + unfavs.favoritableId + " -- " + unfavs.favoritableType + " -- " + unfavs.favoriteId);
                    LikeRequest ufav = new LikeRequest(unfavs.favoriteId);
                    unFavS.add(ufav);
                }

                deleteReq.Favorite = unFavS;
            }

            deleteRequest.data = deleteReq;


            api.deleteData(sessionManager.getKEY(), sessionManager.getAuthenticationToken(), deleteRequest, new Callback<LoginResponse>() {
                @Override
                public void success(LoginResponse loginResponse, Response response) {
                    if (loginResponse.status.equalsIgnoreCase("Success")) {
                        // Local rows are removed only after the server confirms, with the same
                        // filter as the query above, so a failed call leaves them to be retried.
                        LikeDB.deleteAll(LikeDB.class, "deleted = ? and status = ?", "true", "active");
                        UserFavoritesDB.deleteAll(UserFavoritesDB.class, "deleted = ? and status = ?", "true", "active");
                        getData();
                    } else {
                        Log.e("Error, ", loginResponse.message);
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction("MY_ACTION");
                        broadcastIntent.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), "No Internet Connection");
                        broadcastIntent.putExtra("Status" + getResources().getString(R.string.app_name), "Please note some features may not work properly without a WiFi or 3G enabled network.");
                        // The "Called" status moves to "Error" only from "Called", so a status set
                        // by another step is not overwritten.
                        if (sessionManager.getSTATUS().equals("Called"))
                            sessionManager.setSTATUS("Error");
                        sendBroadcast(broadcastIntent);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e("Error, ", "Delete");
                    error.printStackTrace();

                    // Retrofit always passes a non-null error, so the else branch below is not
                    // reached in practice.
                    if (error != null) {
                        // A 401 clears the stored credentials and goes on with getData as logged
                        // out.
                        if (error.getMessage() != null && error.getMessage().equals("401 Unauthorized")) {
                            sessionManager.setAuthenticationToken("");
                            sessionManager.setKey("");
                            isLoggedOut = true;
                            getData();
                        } else {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("MY_ACTION");
                            broadcastIntent.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), "Error");
                            broadcastIntent.putExtra("Status" + getResources().getString(R.string.app_name), "Please note some features may not work properly without a WiFi or 3G enabled network.");
                            if (sessionManager.getSTATUS().equals("Called"))
                                sessionManager.setSTATUS("Error");
                            sendBroadcast(broadcastIntent);
                        }
                        // This runs after both branches above, so any failure, not only a 401,
                        // ends up clearing the credentials; on a 401, getData is called twice.
                        sessionManager.setAuthenticationToken("");
                        sessionManager.setKey("");
                        isLoggedOut = true;
                        getData();
                    } else {
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction("MY_ACTION");
                        broadcastIntent.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), "Error");
                        broadcastIntent.putExtra("Status" + getResources().getString(R.string.app_name), "Please note some features may not work properly without a WiFi or 3G enabled network.");
                        if (sessionManager.getSTATUS().equals("Called"))
                            sessionManager.setSTATUS("Error");
                        sendBroadcast(broadcastIntent);
                    }
                }
            });
        } else {

            getData();
        }
    }

    private void getAppData() {
        String clientId = sessionManager.getCLIENTID();
        String deviceId = sessionManager.getDeviceToken();
        String platform = "android";

        // The app configuration fetch needs no session key, only the client id and device token,
        // so it also works when logged out.
        api.getAppData(clientId, deviceId, platform, new Callback<AppResponse>() {
            @Override
            public void success(AppResponse resp, Response response) {
                if (resp.status.equalsIgnoreCase("Success")) {
                    // Saving fetches images over the network, so it runs on a background task;
                    // putData then runs on the main thread once the save has finished.
                    AsynchApp asynchApp = new AsynchApp(resp);
                    asynchApp.execute();
                } else {
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("MY_ACTION");
                    broadcastIntent.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), "No Internet Connection");
                    broadcastIntent.putExtra("Status" + getResources().getString(R.string.app_name), "Please note some features may not work properly without a WiFi or 3G enabled network.");
                    if (sessionManager.getSTATUS().equals("Called"))
                        sessionManager.setSTATUS("Error");
                    sendBroadcast(broadcastIntent);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("MY_ACTION");
                broadcastIntent.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), "Error");
                broadcastIntent.putExtra("Status" + getResources().getString(R.string.app_name), "Please note some features may not work properly without a WiFi or 3G enabled network.");
                if (sessionManager.getSTATUS().equals("Called"))
                    sessionManager.setSTATUS("Error");
                sendBroadcast(broadcastIntent);
            }

        });

    }

    /**
     * Holds the server response until the background save completes.
     */
    public class AsynchApp extends AsyncTask<Void, Void, Void> {
        AppResponse resp;

        public AsynchApp(AppResponse resp) {
            this.resp = resp;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... v) {
            saveAppData(resp.mobile_application, "");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            putData();
        }
    }

    List<ConversationsDB> listConvo;
    List<ConversationRequest> list1;
    List<ConversationRequest> list2;

    boolean success = false;
    boolean isLoggedOut = false;
    MultipartEntity reqEntity;
    HttpEntity resEntity;

    private void saveAppData(MobileApplication mobile_application, String application_type) {
        List<MobileAppDB> mdbs = MobileAppDB.listAll(MobileAppDB.class);
        // A single configuration row is kept: an existing first row is updated in place rather
        // than a second one being added.
        if (mdbs.size() > 0) // Update DB
        {
            MobileAppDB dbM = mdbs.get(0);
            MobileAppDB dbT = getMobileApp(mobile_application, application_type);

            // appType is not copied on update, so the stored row keeps the type it was first saved
            // with.
            dbM.appId = dbT.appId;
            dbM.icon = dbT.icon;
            dbM.splash = dbT.splash;
            dbM.listing = dbT.listing;
            dbM.login = dbT.login;
            dbM.listing_screen_text_color = dbT.listing_screen_text_color;

            dbM.save();

        } else // Add content to DB
        {
            MobileAppDB mdb = getMobileApp(mobile_application, application_type);
            mdb.save();
        }
        broadcastSave();
    }

    /**
     * Builds an unsaved row and, as a side effect, writes the branding values into the session.
     */
    private MobileAppDB getMobileApp(MobileApplication mobile_application, String application_type) {
        MobileAppDB db = new MobileAppDB();
        String icon = saveImage(mobile_application.app_icon_url, "icon");
        String splash = saveImage(mobile_application.splash_screen_url, "splash");
        String login = saveImage(mobile_application.login_background_url, "login");
        String listing = saveImage(mobile_application.listing_screen_background_url, "listingbg");
        // urls always holds four comma-separated entries in the order icon, splash, login,
        // listing, with a space for an image that failed to save. For example, only splash saved
        // gives " ,splash-path, , ".
        String urls;
        // saveImage returns an empty string when nothing was saved, and that is what these checks
        // test.
        if (icon.equals("")) {
            urls = " ";
            // The logo URL is kept only when the icon was saved, so it never points to an image
            // that has no local copy.
            sessionManager.setLOGOURL("");
        } else {
            urls = icon;
            sessionManager.setLOGOURL(mobile_application.app_icon_url);
        }

        if (splash.equals(""))
            urls += ", ";
        else
            urls += "," + splash;

        if (login.equals(""))
            urls += ", ";
        else
            urls += "," + login;

        if (listing.equals(""))
            urls += ", ";
        else
            urls += "," + listing;

        Log.e("session Url::", "--" + urls + "--");

        db.icon = icon;
        db.splash = splash;
        db.login = login;
        db.listing = listing;

        sessionManager.setURLS(urls);
        sessionManager.setABOVEMSG(mobile_application.message_above_login_page);
        sessionManager.setAPPID(mobile_application.id);
        db.appId = mobile_application.id;
        Log.e("App Type:=", "===" + application_type);
        db.appType = application_type;
        sessionManager.setLOGINBG(getColor(mobile_application.login_background_color));

        sessionManager.setREGMSG(mobile_application.registration_message);
        sessionManager.setLoaded(true);
        sessionManager.setSOCIALSTATUS(mobile_application.social_media_status);

        sessionManager.setTYPE(application_type);
        // The text colour is optional. When it is absent, the session and the new row keep their
        // current value, and on update the existing row's colour is set to that of the new row.
        if (mobile_application.listing_screen_text_color != null) {
            sessionManager.setLISTING_TEXT_COLOR(getColor(mobile_application.listing_screen_text_color));
            db.listing_screen_text_color = getColor(mobile_application.listing_screen_text_color);
        }

        return db;
    }
}
