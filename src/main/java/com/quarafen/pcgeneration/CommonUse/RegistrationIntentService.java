package com.quarafen.pcgeneration.CommonUse;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import com.quarafen.pcgeneration.APIModel.Analytics;
import com.quarafen.pcgeneration.APIModel.CommentRequest;
import com.quarafen.pcgeneration.APIModel.ConversationRequest;
import com.quarafen.pcgeneration.APIModel.DataReq;
import com.quarafen.pcgeneration.APIModel.DataRequest;
import com.quarafen.pcgeneration.APIModel.Favorites;
import com.quarafen.pcgeneration.APIModel.LikeRequest;
import com.quarafen.pcgeneration.APIModel.NotificationReq;
import com.quarafen.pcgeneration.APIModel.PollRequest;
import com.quarafen.pcgeneration.APIModel.QnaRequest;
import com.quarafen.pcgeneration.APIModel.RSVPRequest;
import com.quarafen.pcgeneration.APIModel.RateRequest;
import com.quarafen.pcgeneration.APIModel.UserFeedbackRequest;
import com.quarafen.pcgeneration.APIModel.UserQuizReq;
import com.quarafen.pcgeneration.APIModel.UserReq;
import com.quarafen.pcgeneration.DataBase.AnalyticDB;
import com.quarafen.pcgeneration.DataBase.CommentDB;
import com.quarafen.pcgeneration.DataBase.ConversationsDB;
import com.quarafen.pcgeneration.DataBase.FavoriteInviteeDB;
import com.quarafen.pcgeneration.DataBase.InviteeNotificationsDB;
import com.quarafen.pcgeneration.DataBase.LikeDB;
import com.quarafen.pcgeneration.DataBase.NotificationsDB;
import com.quarafen.pcgeneration.DataBase.QNAsDB;
import com.quarafen.pcgeneration.DataBase.RSVPDB;
import com.quarafen.pcgeneration.DataBase.RatesDB;
import com.quarafen.pcgeneration.DataBase.UserFavoritesDB;
import com.quarafen.pcgeneration.DataBase.UserFeedbacksDB;
import com.quarafen.pcgeneration.DataBase.UserInfoDB;
import com.quarafen.pcgeneration.DataBase.UserPollDB;
import com.quarafen.pcgeneration.DataBase.UserQuizDB;
import com.quarafen.pcgeneration.Model.LoginResponse;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;
import com.orm.query.Condition;
import com.orm.query.Select;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntity;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

/*
 * Background service that syncs pending local records with the server.
 */
public class RegistrationIntentService extends IntentService {
    private API api;
    RestAdapter restAdapter;
    public static final String MY_ACTION = "MY_ACTION";

    private static final String TAG = "RegIntentService";

    SessionManager sessionManager;


    String prev;

    List<String> evIds;
    int countAsync = 0;
    int count = 0;
    boolean success = false;

    //AsyncTask
    MyAsynchTask asyncTask, asyncTask8, asyncTask9, asyncTask7, asyncTask5, asyncTask4, asyncTask10, asyncTask11, asyncTask13, asyncTask14, asyncTask15;
    MyAsynchTask asyncTask12, asyncTask16, asyncTask17, asyncTask18, asyncTask19;
    /**
     * Native SDCard path
     */
    File SDCardRoot, path;

    Random random;

    boolean isLoggedOut = false;
    HttpEntity resEntity;
    MultipartEntity reqEntity;
    String time;

    Context context;


    public RegistrationIntentService() {
        super(TAG);

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        context = this;
        sessionManager = new SessionManager(RegistrationIntentService.this);

        // Lifts every StrictMode thread check for this worker thread, so the blocking database and
        // network calls below are not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The adapter and API proxy are rebuilt on every intent. The endpoint comes from the
        // base_url string resource.
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url))
                .setClient(new OkClient())
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        api = restAdapter.create(API.class);

        // The stored previous sync time is read before any request is made.
        prev = sessionManager.getPrevTime();
        Log.e("Prevoius Time::-", sessionManager.getPrevTime() + "----");
        sessionManager.setCLIENTID("SPRZQQ");

        Log.e("In service", "Calling api");
        random = new Random();

        // The loaded flag picks the path. When it is set, pending local changes are pushed;
        // otherwise the app data is fetched first.
        if (sessionManager.getLoaded()) {
            Log.e("Calling putdata", "Data found");
            putData();
        } else {
            Log.e("Calling Appdata", "Data not found");
            getAppData();
        }

    }

    //region--- Collects pending local records and sends them to the server.
    private void putData() {

        // Only likes that are Pending and not marked deleted are sent. The success handler deletes
        // with the same two conditions, so each query and its matching delete must change
        // together.
        final List<LikeDB> list = Select.from(LikeDB.class)
                .where(Condition.prop("deleted").eq("false"),
                        Condition.prop("status").eq("Pending")).list();

        List<QNAsDB> listQnA = QNAsDB.find(QNAsDB.class, "status=?", "Pending");


        List<CommentDB> listComments = CommentDB.find(CommentDB.class, "status=?", "Pending");


        List<UserPollDB> listUserPoll = UserPollDB.find(UserPollDB.class, "status=?", "Pending");


        List<RatesDB> listRating = RatesDB.find(RatesDB.class, "status=?", "Pending");


        listConvo = ConversationsDB.find(ConversationsDB.class, "local_status=?", "Pending");


        List<UserFeedbacksDB> listUserFeed = UserFeedbacksDB.find(UserFeedbacksDB.class, "status=?", "Pending");

        List<UserInfoDB> listUser = UserInfoDB.find(UserInfoDB.class, "status=?", "Pending");
        // Favorites use the same Pending and not-deleted pair as likes, and the same pair appears
        // in their delete after success.
        List<UserFavoritesDB> listFav = UserFavoritesDB.find(UserFavoritesDB.class, "status=? AND deleted=?", "Pending", "false");
        List<UserQuizDB> listQuiz = UserQuizDB.find(UserQuizDB.class, "status=?", "Pending");
        List<InviteeNotificationsDB> listNotifications = InviteeNotificationsDB.find(InviteeNotificationsDB.class, "status=?", "Pending");
        // RSVP and analytics rows have no status filter: every row is sent. After a successful
        // post, both tables are cleared completely.
        List<RSVPDB> listRsvp = RSVPDB.listAll(RSVPDB.class);

        List<AnalyticDB> listAnalytics = AnalyticDB.listAll(AnalyticDB.class);


        DataRequest req = new DataRequest();
        DataReq dataReq = new DataReq();

        // Send to API Inivite notification
        if (listNotifications.size() > 0) {
            List<NotificationReq> list1 = new ArrayList<NotificationReq>();
            for (InviteeNotificationsDB db : listNotifications) {
                list1.add(new NotificationReq(db.notificationId, db.unread, db.open, db.inviteeId));
            }

            dataReq.InviteeNotification = list1;
        }

        // Send Sync request to API for LIKE
        if (list.size() > 0) {

            List<LikeRequest> list1 = new ArrayList<LikeRequest>();
            for (LikeDB db : list) {
                list1.add(new LikeRequest(db.likeId, db.likeType, db.userId));
            }

            dataReq.Like = list1;

        }

        // Send to API Favorites
        if (listFav.size() > 0) {
            List<Favorites> listFav1 = new ArrayList<Favorites>();
            for (UserFavoritesDB db : listFav) {
                listFav1.add(new Favorites(db.inviteeId, db.favoritableType, db.favoritableId, db.eventId));
            }

            dataReq.Favorite = listFav1;
        }


        Log.e("Size of Analytics:: ", "--" + listAnalytics.size());
        // Send to API Analytics
        if (listAnalytics.size() > 0) {

            List<Analytics> list3 = new ArrayList<Analytics>();
            Analytics an;

            for (AnalyticDB a : listAnalytics) {

                an = new Analytics(a.viewable_type, a.viewable_id, a.action, a.invitee_id, a.event_id, a.platform);
                list3.add(an);
            }


            dataReq.Analytic = list3;
        }

        // Send to API RSVP
        if (listRsvp.size() > 0) {
            List<RSVPRequest> listRsvp1 = new ArrayList<RSVPRequest>();
            for (RSVPDB db : listRsvp) {


                listRsvp1.add(new RSVPRequest(db.rsvpId, db.invitee_status));
            }

            dataReq.Invitee = listRsvp1;


        }

        // Send to API Quiz
        if (listQuiz.size() > 0) {

            List<UserQuizReq> listFav1 = new ArrayList<UserQuizReq>();
            for (UserQuizDB db : listQuiz) {
                listFav1.add(new UserQuizReq(db.userId, db.quizId, db.answer));
            }

            dataReq.UserQuiz = listFav1;
        }

        // Send to API User Info
        Log.e("Size of User ::", "-- " + listUser.size());
        if (listUser.size() > 0) {
            List<UserReq> list1 = new ArrayList<UserReq>();
            for (UserInfoDB db : listUser) {
                list1.add(new UserReq(db.userId, db.interested_topics,
                        db.about, db.name_of_the_invitee, db.company_name,
                        db.designation, db.mobile_no, db.facebook_id, db.twitter_id,
                        db.first_name, db.last_name, db.google_id, db.linkedin_id));
            }

            dataReq.MyProfile = list1;

        }

        // API QnA Call
        if (listQnA.size() > 0) {

            List<QnaRequest> listQna = new ArrayList<QnaRequest>();
            for (QNAsDB db : listQnA) {
                listQna.add(new QnaRequest(db.question, db.sender_id, db.receiver_id, db.event_id));
            }

            dataReq.Qna = listQna;

        }

        // API Comments
        if (listComments.size() > 0) {

            List<CommentRequest> list1 = new ArrayList<CommentRequest>();
            for (CommentDB db : listComments) {
                list1.add(new CommentRequest(db.commentId, db.commentType, db.user_id, db.description));
            }

            dataReq.Comment = list1;

        }

        // API Polls
        if (listUserPoll.size() > 0) {

            List<PollRequest> list1 = new ArrayList<PollRequest>();
            for (UserPollDB db : listUserPoll) {
                list1.add(new PollRequest(db.userId, db.pollId, db.answer));
            }


            dataReq.UserPoll = list1;

        }

        // API Ratings
        if (listRating.size() > 0) {

            List<RateRequest> list1 = new ArrayList<RateRequest>();
            for (RatesDB db : listRating) {
                list1.add(new RateRequest(db.rateId, db.rateType, db.comments, db.userId, db.rating, db.out_of));
            }

            dataReq.Rating = list1;

        }

        // API User feedback
        if (listUserFeed.size() > 0) {

            List<UserFeedbackRequest> list1 = new ArrayList<UserFeedbackRequest>();
            for (UserFeedbacksDB db : listUserFeed) {
                list1.add(new UserFeedbackRequest(db.feedbackId, db.userId, db.answer, db.description));
            }

            dataReq.UserFeedback = list1;

        }

        // Conversations: text-only ones go with this request, ones with images are sent separately
        Log.e("Convo_img size = ", "Convo size " + listConvo.size());
        if (listConvo.size() > 0) {
            // list1 and list2 are fields rather than locals because the send callback reads list2
            // after the request returns. They are assigned only when pending conversations exist,
            // so they can still be null.
            list1 = new ArrayList<>();
            list2 = new ArrayList<>();


            for (ConversationsDB db : listConvo) {
                ConversationRequest conversationRequest = new ConversationRequest(db.decription, db.eventId, db.userId);

                Log.e("@CON 1 Convo_img db = ", db.image_url);
                // An empty image_url marks a text-only conversation. Any other value is copied
                // into the request's image field and queued for sendImages.
                if (db.image_url.equals("")) {
                    list1.add(conversationRequest);
                } else {
                    Log.e("@CON 2 Convo_img url = ", db.image_url);
                    conversationRequest.image = db.image_url;

                    list2.add(conversationRequest);
                }
            }

            Log.e("Convo_img", "Imgs size " + list2.size());

            // To send only Text

            dataReq.Conversation = list1;

        }

        // Conversations are counted only through list1, the text-only ones. If the only pending
        // rows are conversations with images, no batch is posted and the else branch sends the
        // images directly. The null check on list1 is needed because the field stays unassigned
        // when there are no pending conversations.
        if (list.size() > 0 || listComments.size() > 0 || listUserPoll.size() > 0 || listRating.size() > 0 ||
                (list1 != null && list1.size() > 0) || listQnA.size() > 0 || listUserFeed.size() > 0 || listUser.size() > 0 ||
                listFav.size() > 0 || listQuiz.size() > 0 || listRsvp.size() > 0 || listAnalytics.size() > 0 ||
                listNotifications.size() > 0) {

            //Syncing with the API call here
            Log.e("Calling send", "Data found");
            req.data = dataReq;
            send(req, "multipart/mixed");
        } else {
            Log.e("Oppps", "Data not found");


            // When there is nothing to post and no images to send, deleteData runs instead.
            if (list2 != null && list2.size() > 0) {
                Log.e("Calling sendImages", "Data found " + list2.size());
                sendImages();
            } else {
                Log.e("Calling deleteData", "Data found");
                deleteData();
            }
        }

    }

    List<ConversationRequest> list1, list2;
    List<ConversationsDB> listConvo;

    List<String> imgPaths = new ArrayList<>();
    boolean isMulti = false;

    /**
     * On API 11 and later the task runs on the shared thread pool, so several image uploads can
     * run at once instead of queuing on the serial default executor.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(LoadimageAddPhotos task) {

        Log.e("@CON - ", "inside start async");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }
    //end of the Region

    private void send(DataRequest req, String type) {
        api.postData(sessionManager.getKEY(), sessionManager.getAuthenticationToken(), "Android", req, new Callback<LoginResponse>() {
            @Override
            public void success(LoginResponse loginResponse, Response response) {

                // Only a status of exactly "Success" counts as accepted. Any other value takes the
                // error broadcast path, and no local rows are deleted.
                if (loginResponse.status.equals("Success")) {

                    // Each delete repeats the filter that was used to collect that table's rows.
                    // If a query above changes, the matching delete must change with it, or unsent
                    // rows could be lost or sent rows resent.
                    LikeDB.deleteAll(LikeDB.class, "status = ? and deleted = ?", "Pending", "false");
                    UserFavoritesDB.deleteAll(UserFavoritesDB.class, "status = ? and deleted = ?", "Pending", "false");
                    QNAsDB.deleteAll(QNAsDB.class, "status=?", "Pending");
                    CommentDB.deleteAll(CommentDB.class, "status=?", "Pending");
                    UserPollDB.deleteAll(UserPollDB.class, "status=?", "Pending");
                    RatesDB.deleteAll(RatesDB.class, "status=?", "Pending");
                    ConversationsDB.deleteAll(ConversationsDB.class, "local_status=?", "Pending");
                    UserFeedbacksDB.deleteAll(UserFeedbacksDB.class, "status=?", "Pending");
                    UserQuizDB.deleteAll(UserQuizDB.class, "status=?", "Pending");
                    RSVPDB.deleteAll(RSVPDB.class);
                    // pending user info is kept, only its status is cleared
                    List<UserInfoDB> users = UserInfoDB.find(UserInfoDB.class, "status=?", "Pending");

                    for (UserInfoDB user : users) {

                        UserInfoDB db = UserInfoDB.findById(UserInfoDB.class, user.getId());
                        db.status = "";
                        db.save();


                    }

                    AnalyticDB.deleteAll(AnalyticDB.class);

                    // Image conversations go out only after the text batch has been accepted.
                    // Otherwise the run ends in deleteData.
                    if (list2 != null && list2.size() > 0) {
                        sendImages();
                    } else {
                        deleteData();
                    }


                } else {
                    Log.e("Error, ", "Post");

                    // The extra keys carry the app name as a suffix, so a receiver must build the
                    // same key to read them.
                    Intent intent = new Intent();
                    intent.setAction(MY_ACTION);
                    intent.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), "No Internet Connection");
                    intent.putExtra("Status" + getResources().getString(R.string.app_name), "Please note some features may not work properly without a WiFi or 3G enabled network.");

                    // STATUS moves to "Error" only when it currently reads "Called". Any other
                    // value is left as it is.
                    if (sessionManager.getSTATUS().equals("Called")) {
                        sessionManager.setSTATUS("Error");
                    }
                    sendBroadcast(intent);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("Error, ", "Post::- " + error.getMessage());
                error.printStackTrace();


                if (error != null) {
                    // A 401 is recognised by comparing the exact message text. It clears the auth
                    // token and key, marks the session logged out and calls getData. All other
                    // errors get the same broadcast as a non-success reply.
                    if (error.getMessage() != null && error.getMessage().equals("401 Unauthorized")) {
                        sessionManager.setAuthenticationToken("");
                        sessionManager.setKey("");

                        isLoggedOut = true;


                        getData();
                    } else {


                        Intent intent = new Intent();
                        intent.setAction(MY_ACTION);
                        intent.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), "Error");
                        intent.putExtra("Status" + getResources().getString(R.string.app_name), "Please note some features may not work properly without a WiFi or 3G enabled network.");
                        if (sessionManager.getSTATUS().equals("Called")) {
                            sessionManager.setSTATUS("Error");
                        }
                        sendBroadcast(intent);
                    }
                } else {

                    Intent intent = new Intent();
                    intent.setAction(MY_ACTION);
                    intent.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), "Error");
                    intent.putExtra("Status" + getResources().getString(R.string.app_name), "Please note some features may not work properly without a WiFi or 3G enabled network.");
                    if (sessionManager.getSTATUS().equals("Called")) {
                        sessionManager.setSTATUS("Error");
                    }
                    sendBroadcast(intent);
                }

            }
        });
    }

    //Logout method
    public void logout() {
        sessionManager.setAuthenticationToken("");
        sessionManager.setSecretKey("");
        sessionManager.setKey("");
        sessionManager.setUserId("");

        UserInfoDB.deleteAll(UserInfoDB.class);
        LikeDB.deleteAll(LikeDB.class);
        RatesDB.deleteAll(RatesDB.class);
        UserFeedbacksDB.deleteAll(UserFeedbacksDB.class);


        UserPollDB.deleteAll(UserPollDB.class);


        FavoriteInviteeDB.deleteAll(FavoriteInviteeDB.class);
        UserFavoritesDB.deleteAll(UserFavoritesDB.class);

        UserQuizDB.deleteAll(UserQuizDB.class);

        NotificationsDB.deleteAll(NotificationsDB.class, "type=?", "Group");
        InviteeNotificationsDB.deleteAll(InviteeNotificationsDB.class);
        InviteeNotificationsDB.deleteAll(InviteeNotificationsDB.class);
        isLoggedOut = true;

        Log.e("User Database", "Data cleared");

    }


}
