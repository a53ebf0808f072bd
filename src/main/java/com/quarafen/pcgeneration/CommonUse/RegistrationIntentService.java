/*
 * Keeps the local ORM tables and the event server in step through one chained pass per start
 * request. onHandleIntent begins at putData, or at getAppData when branding was never saved;
 * putData batches queued rows, send posts them, sendImages uploads image posts, and deleteData
 * reports withdrawn likes and favorites before getData downloads changes since the stored sync
 * time. getData splits the reply across sixteen MyAsynchTask sections that call the save methods,
 * and the synchronized countUp lets the last one store the new sync time and then broadcast
 * success or run logout after a 401. Steps hand off through Retrofit callbacks and AsyncTasks,
 * sharing the conversation lists, sync time, logout flag and counter in fields.
 */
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

import android.graphics.Bitmap;
import com.quarafen.pcgeneration.APIModel.DeleteReq;
import com.quarafen.pcgeneration.APIModel.DeleteRequest;
import com.quarafen.pcgeneration.DataBase.MobileAppDB;
import com.quarafen.pcgeneration.Model.AppResponse;
import com.quarafen.pcgeneration.Model.MobileApplication;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import com.quarafen.pcgeneration.APIModel.Data;
import com.quarafen.pcgeneration.APIModel.DataResp;
import com.quarafen.pcgeneration.APIModel.LogChanges;
import com.quarafen.pcgeneration.DataBase.AgendasDB;
import com.quarafen.pcgeneration.DataBase.AwardsDB;
import com.quarafen.pcgeneration.DataBase.EKitDB;
import com.quarafen.pcgeneration.DataBase.EventIconsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.ExhibitorsDB;
import com.quarafen.pcgeneration.DataBase.FaqsDB;
import com.quarafen.pcgeneration.DataBase.FeedbacksDB;
import com.quarafen.pcgeneration.DataBase.HighlightsImageDB;
import com.quarafen.pcgeneration.DataBase.MyTravelDB;
import com.quarafen.pcgeneration.DataBase.PannelsDB;
import com.quarafen.pcgeneration.DataBase.PollDB;
import com.quarafen.pcgeneration.DataBase.QuizessDB;
import com.quarafen.pcgeneration.DataBase.SpeakerDB;
import com.quarafen.pcgeneration.DataBase.SponsorDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.DataBase.WinnersDB;
import java.util.Locale;
import java.util.TimeZone;
import com.quarafen.pcgeneration.APIModel.Comments;
import com.quarafen.pcgeneration.APIModel.Conversation;
import com.quarafen.pcgeneration.APIModel.Feedback;
import com.quarafen.pcgeneration.APIModel.FeedbackItem;
import com.quarafen.pcgeneration.APIModel.InviteeNotifications;
import com.quarafen.pcgeneration.APIModel.Likes;
import com.quarafen.pcgeneration.APIModel.Notifications;
import com.quarafen.pcgeneration.APIModel.Pannel;
import com.quarafen.pcgeneration.APIModel.Users;
import com.quarafen.pcgeneration.APIModel.Winners;
import com.quarafen.pcgeneration.DataBase.UserTabDB;
import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;
import com.quarafen.pcgeneration.APIModel.CustomPage;
import com.quarafen.pcgeneration.APIModel.Polls;
import com.quarafen.pcgeneration.APIModel.Rating;
import com.quarafen.pcgeneration.APIModel.UserPolls;
import com.quarafen.pcgeneration.BCCMEvent.Model.EmergencyExit;
import com.quarafen.pcgeneration.BCCMEvent.Model.MyprofileModel;
import com.quarafen.pcgeneration.DataBase.CustomPageDB1;
import com.quarafen.pcgeneration.DataBase.CustomPageDB2;
import com.quarafen.pcgeneration.DataBase.CustomPageDB3;
import com.quarafen.pcgeneration.DataBase.CustomPageDB4;
import com.quarafen.pcgeneration.DataBase.CustomPageDB5;
import com.quarafen.pcgeneration.DataBase.EmergencyExitsDB;
import com.quarafen.pcgeneration.Model.MyTravel;
import android.support.annotation.NonNull;
import com.quarafen.pcgeneration.APIModel.Agenda;
import com.quarafen.pcgeneration.APIModel.Awards;
import com.quarafen.pcgeneration.APIModel.Contact;
import com.quarafen.pcgeneration.APIModel.EventIcon;
import com.quarafen.pcgeneration.APIModel.Faq;
import com.quarafen.pcgeneration.APIModel.FavoriteResp;
import com.quarafen.pcgeneration.APIModel.Speakers;
import com.quarafen.pcgeneration.APIModel.Theme;
import com.quarafen.pcgeneration.DataBase.ContactsDB;
import com.quarafen.pcgeneration.APIModel.AnalyticsNew;
import com.quarafen.pcgeneration.APIModel.Event;
import com.quarafen.pcgeneration.APIModel.Exhibitors;
import com.quarafen.pcgeneration.APIModel.Highlights_Images;
import com.quarafen.pcgeneration.APIModel.Leader;
import com.quarafen.pcgeneration.APIModel.Quizess;
import com.quarafen.pcgeneration.APIModel.RegSettings;
import com.quarafen.pcgeneration.APIModel.Sponsor;
import com.quarafen.pcgeneration.APIModel.UserQuiz;
import com.quarafen.pcgeneration.BCCMEvent.Model.Ekitlist;
import com.quarafen.pcgeneration.BCCMEvent.Model.Ekits;
import com.quarafen.pcgeneration.DataBase.AnalyticsDB;
import com.quarafen.pcgeneration.DataBase.LeaderDB;
import com.quarafen.pcgeneration.DataBase.RegistrationDB;
import android.graphics.BitmapFactory;
import android.os.Environment;
import com.quarafen.pcgeneration.BCCMEvent.FetchActivity;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import org.apache.http.HttpResponse;

/*
 * Background service that syncs pending local records with the server.
 */
/**
 * IntentService that copies lists from a server Data payload into local tables, one table per list
 * type; every save method except saveMyTravel ends with broadcastSave() so listeners can refresh.
 */
// Saves each kind of downloaded record (highlights, sponsors, quizzes, exhibitors,
// e-kits, leaders, registration settings, analytics and events) into the local database.
public class RegistrationIntentService extends IntentService {
    /**
     * Retrofit interface rebuilt by each onHandleIntent call from the base_url string resource.
     * The JSON calls (postData, deleteData, getAppData, getData) go through it, while conversation
     * images are posted with Apache HttpClient to the same base URL instead.
     */
    private API api;
    RestAdapter restAdapter;
    /**
     * Broadcast action for every status intent this service sends. Most senders below spell out
     * the literal "MY_ACTION" rather than using this constant, so the constant and those literals
     * must stay equal for listeners registered on this action.
     */
    public static final String MY_ACTION = "MY_ACTION";

    private static final String TAG = "RegIntentService";

    /**
     * Created in onHandleIntent and shared by every callback and background task. It supplies the
     * key and authentication token for each request, holds the previous sync time and the STATUS
     * value, and receives the branding values written by getMobileApp.
     */
    SessionManager sessionManager;


    /**
     * Sync time read from the session once per onHandleIntent call and sent by getData.
     * MyAsynchTask writes the newer time to the session, not to this field, so a getData repeated
     * in the same run after a 401 still sends this value.
     */
    String prev;

    /**
     * Event ids that saveInvitee joins into the eventIds column of newly created UserInfoDB rows;
     * while it is null, such rows get an empty string there.
     */
    List<String> evIds;
    /**
     * Number of LoadimageAddPhotos uploads that got a reply without an exception; each upload
     * compares it against list2's size before adding one.
     */
    int countAsync = 0;
    int count = 0;

    /**
     * Called once by each section task at the end of its work. Because it is synchronized on the
     * service instance, the increment and the comparison happen as one step: two tasks finishing
     * together see different values, and only the call that raises count to exactly 16 returns
     * true. The 16 matches the sixteen positions getData starts (0, 4, 5 and 7 through 19), so
     * adding or removing a position there means changing this number too.
     */
    private synchronized boolean countUp() {
        return ++count == 16;
    }
    /**
     * Set by LoadimageAddPhotos to true when its upload is the one that brings countAsync up to
     * list2's size, and back to false by any upload before that.
     */
    boolean success = false;

    //AsyncTask
    MyAsynchTask asyncTask, asyncTask8, asyncTask9, asyncTask7, asyncTask5, asyncTask4, asyncTask10, asyncTask11, asyncTask13, asyncTask14, asyncTask15;
    /**
     * Together with the line above, one field per section task created in getData. The number in
     * each name is the position passed to that task, and the bare asyncTask is position 0.
     */
    MyAsynchTask asyncTask12, asyncTask16, asyncTask17, asyncTask18, asyncTask19;
    /**
     * Native SDCard path
     */
    File SDCardRoot, path;

    Random random;

    /**
     * Raised by a 401 Unauthorized reply in send, deleteData or getData. The section task that
     * finishes last reads it: when set, that task calls logout, clears the flag and opens
     * FetchActivity instead of sending the success broadcast.
     */
    boolean isLoggedOut = false;
    /**
     * Request and response bodies of the multipart image uploads. sendImages and
     * LoadimageAddPhotos overwrite them for each image, so they only ever describe the most recent
     * upload.
     */
    HttpEntity resEntity;
    MultipartEntity reqEntity;
    /**
     * sync_time from the latest successful getData response. It is written to the session and to
     * the MobileAppDB row only once all sixteen sections report done, so the stored time advances
     * only after a full pass.
     */
    String time;

    /**
     * Set to the service itself at the start of onHandleIntent; saveImage hands it to getDir,
     * which reads the app name and, when there is no external storage, the files directory from
     * it.
     */
    Context context;


    /**
     * IntentService needs a public no-argument constructor so the system can create it; the name
     * passed up is used for the worker thread on which onHandleIntent runs.
     */
    public RegistrationIntentService() {
        super(TAG);

    }

    /**
     * Runs on the IntentService worker thread for each start request. It prepares the session and
     * the Retrofit client and fixes the client id. It then starts the sync chain at putData when
     * app data was saved on an earlier run, or at getAppData, which saves that data first and
     * calls putData afterwards. The server calls take callbacks, so this method returns before any
     * reply arrives, and the chain continues in those callbacks and in AsyncTasks.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        context = this;
        sessionManager = new SessionManager(RegistrationIntentService.this);

        // permitAll switches off StrictMode's checks, including the network-on-this-thread check,
        // for the thread that runs this line; other threads keep their own policy.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // A fresh adapter is built per start request. The log level is NONE, so Retrofit writes no
        // requests or replies to logcat.
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url))
                .setClient(new OkClient())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();
        api = restAdapter.create(API.class);

        // prev feeds getData later in this run; the log line below reads the same session value a
        // second time.
        prev = sessionManager.getPrevTime();
        Log.e("Prevoius Time::-", sessionManager.getPrevTime() + "----");
        // The client id is set before getAppData or getData can read it back with getCLIENTID, so
        // every request of this run carries this fixed value whatever the session held before.
        sessionManager.setCLIENTID("SPRZQQ");

        Log.e("In service", "Calling api");
        random = new Random();

        // getLoaded turns true inside getMobileApp once branding has been downloaded and stored.
        // While it is false, a run begins by fetching app data; after that, each run begins by
        // uploading pending changes.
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

        // Each query below selects the rows the app queued for upload. Most tables mark them with
        // status "Pending" and conversations use local_status. Likes and favorites must also not
        // be flagged deleted, because flagged rows are sent as removals by deleteData instead.
        final List<LikeDB> list = Select.from(LikeDB.class)
                .where(Condition.prop("deleted").eq("false"),
                        Condition.prop("status").eq("Pending")).list();

        // Every list is read before anything is sent. send's success handler later deletes by the
        // same filters, not by these lists.
        List<QNAsDB> listQnA = QNAsDB.find(QNAsDB.class, "status=?", "Pending");


        List<CommentDB> listComments = CommentDB.find(CommentDB.class, "status=?", "Pending");


        List<UserPollDB> listUserPoll = UserPollDB.find(UserPollDB.class, "status=?", "Pending");


        List<RatesDB> listRating = RatesDB.find(RatesDB.class, "status=?", "Pending");


        listConvo = ConversationsDB.find(ConversationsDB.class, "local_status=?", "Pending");


        List<UserFeedbacksDB> listUserFeed = UserFeedbacksDB.find(UserFeedbacksDB.class, "status=?", "Pending");

        List<UserInfoDB> listUser = UserInfoDB.find(UserInfoDB.class, "status=?", "Pending");
        List<UserFavoritesDB> listFav = UserFavoritesDB.find(UserFavoritesDB.class, "status=? AND deleted=?", "Pending", "false");
        List<UserQuizDB> listQuiz = UserQuizDB.find(UserQuizDB.class, "status=?", "Pending");
        List<InviteeNotificationsDB> listNotifications = InviteeNotificationsDB.find(InviteeNotificationsDB.class, "status=?", "Pending");
        // RSVP and outgoing analytics rows carry no pending mark here: every row in both tables is
        // sent, and send's success handler empties both tables.
        List<RSVPDB> listRsvp = RSVPDB.listAll(RSVPDB.class);

        List<AnalyticDB> listAnalytics = AnalyticDB.listAll(AnalyticDB.class);


        // A single DataRequest holds every section. Each field of dataReq is set only when its
        // list has rows, so empty sections stay as DataReq's constructor made them.
        DataRequest req = new DataRequest();
        DataReq dataReq = new DataReq();

        // Send to API Inivite notification
        if (listNotifications.size() > 0) {
            List<NotificationReq> list1 = new ArrayList<NotificationReq>();
            for (InviteeNotificationsDB db : listNotifications) {
                // Read state of invitee notifications is sent as the notification id, the unread
                // and open flags, and the invitee id of each queued row.
                list1.add(new NotificationReq(db.notificationId, db.unread, db.open, db.inviteeId));
            }

            dataReq.InviteeNotification = list1;
        }

        // Send Sync request to API for LIKE
        if (list.size() > 0) {

            List<LikeRequest> list1 = new ArrayList<LikeRequest>();
            for (LikeDB db : list) {
                // New likes go up as likeId, likeType and userId, with no server id yet.
                // deleteData uses the separate one-argument LikeRequest, carrying the server id,
                // for removals.
                list1.add(new LikeRequest(db.likeId, db.likeType, db.userId));
            }

            dataReq.Like = list1;

        }

        // Send to API Favorites
        if (listFav.size() > 0) {
            List<Favorites> listFav1 = new ArrayList<Favorites>();
            for (UserFavoritesDB db : listFav) {
                // Favorites are sent with invitee, target type, target id and event id.
                // savFavorite later matches server rows on the same invitee, type and id to attach
                // the server's id.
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

                // Each queued view event is copied with its viewable type and id, action, invitee,
                // event and platform.
                an = new Analytics(a.viewable_type, a.viewable_id, a.action, a.invitee_id, a.event_id, a.platform);
                list3.add(an);
            }


            dataReq.Analytic = list3;
        }

        // Send to API RSVP
        if (listRsvp.size() > 0) {
            List<RSVPRequest> listRsvp1 = new ArrayList<RSVPRequest>();
            for (RSVPDB db : listRsvp) {


                // Only the RSVP id and the invitee status are sent for each row.
                listRsvp1.add(new RSVPRequest(db.rsvpId, db.invitee_status));
            }

            dataReq.Invitee = listRsvp1;


        }

        // Send to API Quiz
        if (listQuiz.size() > 0) {

            List<UserQuizReq> listFav1 = new ArrayList<UserQuizReq>();
            for (UserQuizDB db : listQuiz) {
                // Quiz answers go up as user id, quiz id and the chosen answer.
                listFav1.add(new UserQuizReq(db.userId, db.quizId, db.answer));
            }

            dataReq.UserQuiz = listFav1;
        }

        // Send to API User Info
        Log.e("Size of User ::", "-- " + listUser.size());
        if (listUser.size() > 0) {
            List<UserReq> list1 = new ArrayList<UserReq>();
            for (UserInfoDB db : listUser) {
                // All thirteen profile fields are sent for each pending UserInfoDB row; after a
                // successful post those rows stay and only their status is blanked.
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
                // Questions go with sender, receiver and event ids alongside the question text.
                listQna.add(new QnaRequest(db.question, db.sender_id, db.receiver_id, db.event_id));
            }

            dataReq.Qna = listQna;

        }

        // API Comments
        if (listComments.size() > 0) {

            List<CommentRequest> list1 = new ArrayList<CommentRequest>();
            for (CommentDB db : listComments) {
                // Comments, poll answers, ratings and feedback answers below follow the same
                // mapping: the fields of each pending row are copied into its request type.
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
        // list1 and list2 are rebuilt only when a conversation is pending; the send check below
        // treats a null list1 as empty.
        if (listConvo.size() > 0) {
            list1 = new ArrayList<>();
            list2 = new ArrayList<>();


            for (ConversationsDB db : listConvo) {
                // The post text comes from the row's decription field and travels with the event
                // id and user id only.
                ConversationRequest conversationRequest = new ConversationRequest(db.decription, db.eventId, db.userId);

                Log.e("@CON 1 Convo_img db = ", db.image_url);
                // An empty image_url means a text-only post, which goes in the JSON batch through
                // list1. Any other value is taken as the path of a local image file, and the post
                // goes to list2 to be shrunk and uploaded one by one by sendImages. image_url must
                // not be null, since equals is called on it.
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

        // A JSON batch is posted when any section has rows; text-only conversations count through
        // list1. For example, two pending likes and one image post give a batch with two likes,
        // and the image is uploaded after that batch succeeds. With only image posts pending, the
        // batch is skipped and the uploads start directly. With nothing pending, the chain moves
        // straight on to deleteData.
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


            // Image posts with no other pending rows still go through the uploads, which end in
            // deleteData when every one is accepted.
            if (list2 != null && list2.size() > 0) {
                Log.e("Calling sendImages", "Data found " + list2.size());
                sendImagesInBackground();
            } else {
                Log.e("Calling deleteData", "Data found");
                deleteData();
            }
        }

    }

    /**
     * Conversation requests of the current run: list1 holds the text-only posts sent in the batch,
     * and list2 the posts with a local image path that are uploaded separately. putData fills
     * them, send's success handler and sendImages read list2, and deleteData empties all three
     * lists once the pending conversation rows are deleted. listConvo keeps the rows they were
     * built from.
     */
    List<ConversationRequest> list1, list2;
    List<ConversationsDB> listConvo;

    List<String> imgPaths = new ArrayList<>();
    boolean isMulti = false;

    /**
     * Starts one upload task on AsyncTask's thread pool so several uploads can overlap. From
     * Honeycomb on, plain execute() runs tasks one at a time on a shared serial executor; older
     * versions fall back to execute().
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
        // Posts the batch with the session's key and authentication token and the platform label
        // "Android". RestAdapter delivers the callback on the main thread on Android. Each branch
        // either continues the chain (images, then deleteData) or ends it with a MY_ACTION
        // broadcast.
        api.postData(sessionManager.getKEY(), sessionManager.getAuthenticationToken(), "Android", req, new Callback<LoginResponse>() {
            @Override
            public void success(LoginResponse loginResponse, Response response) {

                // Success is matched exactly here, capital S included, whereas deleteData,
                // getAppData and getData ignore case. Any other status leaves every pending row in
                // place for the next run.
                if (loginResponse.status.equals("Success")) {

                    // Each delete repeats the filter putData used to read that table, so likes and
                    // favorites flagged as deleted survive for deleteData. Invitee notifications
                    // are not cleared here; their Pending mark goes away only when
                    // saveInvitee_notifications later updates the matching row.
                    LikeDB.deleteAll(LikeDB.class, "status = ? and deleted = ?", "Pending", "false");
                    UserFavoritesDB.deleteAll(UserFavoritesDB.class, "status = ? and deleted = ?", "Pending", "false");
                    QNAsDB.deleteAll(QNAsDB.class, "status=?", "Pending");
                    CommentDB.deleteAll(CommentDB.class, "status=?", "Pending");
                    UserPollDB.deleteAll(UserPollDB.class, "status=?", "Pending");
                    RatesDB.deleteAll(RatesDB.class, "status=?", "Pending");
                    // Conversations with an image were not in this batch; deleteData removes
                    // them once sendImages has uploaded them all.
                    ConversationsDB.deleteAll(ConversationsDB.class, "local_status=? and imageurl=?", "Pending", "");
                    UserFeedbacksDB.deleteAll(UserFeedbacksDB.class, "status=?", "Pending");
                    UserQuizDB.deleteAll(UserQuizDB.class, "status=?", "Pending");
                    // All RSVP rows go, matching putData, which sent every one of them without a
                    // status filter.
                    RSVPDB.deleteAll(RSVPDB.class);
                    // pending user info is kept, only its status is cleared
                    List<UserInfoDB> users = UserInfoDB.find(UserInfoDB.class, "status=?", "Pending");

                    for (UserInfoDB user : users) {

                        // Reloading by id gives a fresh entity to save; with an empty status, the
                        // row drops out of putData's Pending query on later runs.
                        UserInfoDB db = UserInfoDB.findById(UserInfoDB.class, user.getId());
                        db.status = "";
                        db.save();


                    }

                    // Every queued analytics row is dropped, matching putData's listAll.
                    AnalyticDB.deleteAll(AnalyticDB.class);

                    // list2 is the image list built by putData in this run. The uploads run next
                    // when it has entries; otherwise deleteData runs.
                    if (list2 != null && list2.size() > 0) {
                        sendImagesInBackground();
                    } else {
                        deleteData();
                    }


                } else {
                    // The server answered with a status other than Success. Listeners receive "No
                    // Internet Connection" as the message, and a session STATUS of "Called"
                    // becomes "Error"; other STATUS values are left as they are. Nothing is
                    // deleted, and the chain stops here.
                    Log.e("Error, ", "Post");

                    Intent intent = new Intent();
                    intent.setAction(MY_ACTION);
                    intent.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), "No Internet Connection");
                    intent.putExtra("Status" + getResources().getString(R.string.app_name), "Please note some features may not work properly without a WiFi or 3G enabled network.");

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
                    // Only a message exactly equal to "401 Unauthorized" counts as rejected
                    // credentials. The key and token are blanked, isLoggedOut is raised, and
                    // getData still downloads with the empty credentials so that the final section
                    // can run logout and open FetchActivity. The queued rows are neither sent nor
                    // deleted on this path, and logout later deletes several of those tables
                    // outright.
                    if (error.getMessage() != null && error.getMessage().equals("401 Unauthorized")) {
                        sessionManager.setAuthenticationToken("");
                        sessionManager.setKey("");

                        isLoggedOut = true;


                        getData();
                    } else {


                        // Any other failure, a network error included, broadcasts "Error" and ends
                        // the chain with the pending rows untouched.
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
        // Blanks the key, secret key, authentication token and user id in the session. It then
        // deletes the user's own tables: profile, likes, ratings, feedback answers, poll answers,
        // the network invitees saved by saveMyInvitee, favorites, quiz answers and invitee
        // notifications. Event content such as events, speakers and agendas stays in place. In
        // this class it is called only from the section task that finishes last, on that task's
        // background thread.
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

        // Notifications of type Group are removed; those saved with type All, meaning
        // get_invitee_ids was "All" in saveNotifications, are kept.
        NotificationsDB.deleteAll(NotificationsDB.class, "type=?", "Group");
        InviteeNotificationsDB.deleteAll(InviteeNotificationsDB.class);
        InviteeNotificationsDB.deleteAll(InviteeNotificationsDB.class);
        // The flag is raised here as well, but the caller in MyAsynchTask sets it back to false
        // right after this returns.
        isLoggedOut = true;

        Log.e("User Database", "Data cleared");

    }

    // The uploads block, so they run off the main thread, one run at a time.
    private void sendImagesInBackground() {
        // SERIAL_EXECUTOR is the same process-wide queue that plain execute() uses on Honeycomb
        // and later. The uploads therefore run one after another and wait behind any AsyncTask
        // already queued there, such as AsynchApp.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                sendImages();
            }
        });
    }

    // Uploads the pending conversation images; local pending data is cleared only when all uploads succeed.
    public void sendImages() {
        Log.e("Sends Image", "Step 1");
        // countImages grows only for replies whose JSON status is Success, ignoring case. An
        // exception, unreadable JSON or any other status leaves it below cDbSize.
        int countImages = 0;
        // The size is taken once before the loop; list2 is emptied only later, by deleteData.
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

                // Each image gets its own DefaultHttpClient and a multipart POST to the base URL
                // plus /conversations.json, outside Retrofit, so the key and token travel as form
                // fields of the request body.
                HttpClient httpclient = new DefaultHttpClient();

                Log.e("Sends Image", "Step 3." + g + ".2");
                HttpPost httppost = new HttpPost(getResources().getString(R.string.base_url) + "/conversations.json");
                Log.e("@CON - event_id", " " + requestDB.event_id);
                Log.e("@CON - description", " " + requestDB.description);
                Log.e("@CON - userid", "" + sessionManager.getUserId());
                Log.e("@CON - images", "" + requestDB.image);
                Log.e("Sends Image", "Step 3." + g + ".3");


                // A new MultipartEntity replaces the field's previous value for every image. The
                // text parts are the key, the token, and this post's event id, description and
                // user id.
                reqEntity = new MultipartEntity();
                reqEntity.addPart("key", new StringBody(sessionManager.getKEY()));
                reqEntity.addPart("authentication_token", new StringBody(sessionManager.getAuthenticationToken()));
                reqEntity.addPart("event_id", new StringBody(requestDB.event_id));
                reqEntity.addPart("description", new StringBody(requestDB.description));
                reqEntity.addPart("user_id", new StringBody(requestDB.user_id));
                Log.e("Sends Image", "Step 3." + g + ".4");
                // image holds the local file path copied from ConversationsDB.image_url by
                // putData. The file is downsampled by ShrinkBitmap toward 500 by 500 pixels,
                // re-encoded in memory as JPEG at quality 90, and attached as the image[] part
                // under a name made of a fixed prefix and the current time.
                if (requestDB.image != null) {
                    Log.e("@CON - 5", " ------------------------------------ ");
                    Calendar c = Calendar.getInstance();
                    // The pattern runs to milliseconds and uses the device's default time zone, so
                    // two files named within the same second still get different names.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss_SSS");
                    String strDate = sdf.format(c.getTime());

                    Bitmap bitmapOrg = ShrinkBitmap(requestDB.image, 500, 500);

                    ByteArrayOutputStream bao = new ByteArrayOutputStream();

                    bitmapOrg.compress(Bitmap.CompressFormat.JPEG, 90, bao);
                    InputStream in = new ByteArrayInputStream(bao.toByteArray());
                    ContentBody  foto = new InputStreamBody(in, "image/jpeg", "Showbiz"+strDate);

                    Log.e("Sends Image", "Step 3." + g + ".5");
                    reqEntity.addPart("image[]", foto);
                    Log.e("@CON - photo", "" + foto);

                }
                Log.e("Sends Image", "Step 3." + g + ".6");
                httppost.setEntity(reqEntity);
                // execute blocks until the whole reply arrives, which is why
                // sendImagesInBackground runs this method on an executor thread. EntityUtils then
                // reads the body as one string for the JSON check.
                resEntity = httpclient.execute(httppost).getEntity();
                String response_str = EntityUtils.toString(resEntity);
                Log.e("Sends Image", "Step 3." + g + ".7");
                try {
                    JSONObject jObject = new JSONObject(response_str);
                    // A reply that is not JSON, or that has no status key, throws JSONException;
                    // it is logged and counts as a failed upload.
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
                // An exception for one image, such as a missing file or a network error, is logged
                // and the loop moves on to the next image, which is then counted normally.
                Log.e("Sends Image", "Step 3." + g + ".11");
                ex.printStackTrace();
            }
        }
        Log.e("Sends Image", "Step 4");
        // deleteData, and through it getData, runs only if every image was accepted. For example,
        // with three images of which two succeed, countImages is 2 against a cDbSize of 3. The
        // pending image rows then stay in ConversationsDB, and neither deleteData nor getData is
        // called from here.
        if (countImages == cDbSize) {
            Log.e("Sends Image", "Step 5");
            deleteData();
        }

        Log.e("Sends Image", "Step 6");
    }


    /**
     * Final upload step: removes the local conversation queue, sends removals for likes and
     * favorites the user took back, and then starts getData. It is reached from putData when
     * nothing is pending, from send's success handler when there are no image posts, and from
     * sendImages once every image was accepted.
     */
    public void deleteData() {

        try {

            // Every Pending conversation row is deleted, image posts included, because by now the
            // text posts went in the batch and the image posts were uploaded. A failure here is
            // only logged, and the removals below still run.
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
        // Only rows flagged deleted that still carry status active are sent as removals; the query
        // on the line above does the same for likes. saveLikes and savFavorite store server rows
        // as active with the server id, so these are items the server already knows.
        Select<UserFavoritesDB> s2 = Select.from(UserFavoritesDB.class).where(Condition.prop("deleted").eq("true"), Condition.prop("status").eq("active"));

        List<LikeDB> dislikes = s1.list();
        List<UserFavoritesDB> unFavsSessions = s2.list();

        Log.e("Dislikes Size: ", dislikes.size() + "");
        Log.e("unFavsSessions Size: ", unFavsSessions.size() + "");

        // With at least one removal, a DeleteRequest is posted; with none, the server call is
        // skipped and getData starts at once.
        if (dislikes.size() > 0 || unFavsSessions.size() > 0) {
            DeleteRequest deleteRequest = new DeleteRequest();
            DeleteReq deleteReq = new DeleteReq();

            List<LikeRequest> disLike = new ArrayList<>();
            List<LikeRequest> unFavS = new ArrayList<>();


            if (dislikes.size() > 0) {
                for (LikeDB dis : dislikes) {
                    Log.e("DisLike: ", " -- " + dis.LikId + " -- " + dis.likeId + " -- " + dis.likeType + " -- " + dis.userId);
                    // Removals carry only the server id, wrapped in the one-argument LikeRequest:
                    // LikId for likes here, and favoriteId for favorites below.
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
                        // The flagged rows are deleted locally only after the server accepts the
                        // removals; until then they stay flagged and are sent again on each run.
                        // The chain then moves on to getData.
                        LikeDB.deleteAll(LikeDB.class, "deleted = ? and status = ?", "true", "active");
                        UserFavoritesDB.deleteAll(UserFavoritesDB.class, "deleted = ? and status = ?", "true", "active");
                        getData();
                    } else {
                        // A non-success reply ends the chain without getData: listeners receive
                        // "No Internet Connection", and a "Called" STATUS becomes "Error".
                        Log.e("Error, ", loginResponse.message);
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
                    Log.e("Error, ", "Delete");
                    error.printStackTrace();

                    if (error != null) {
                        // Same 401 handling as in send: the credentials are blanked, isLoggedOut
                        // is raised and getData still runs. Other failures broadcast "Error" and
                        // stop the chain.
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

    /**
     * First step on a device whose app data has not been saved yet. It requests the app's settings
     * by client id, device token and the platform label "android", then stores them on an
     * AsyncTask that calls putData when done. Any failure or non-success status ends the run with
     * a broadcast, so no upload or download happens until a later start request.
     */
    private void getAppData() {
        String clientId = sessionManager.getCLIENTID();
        String deviceId = sessionManager.getDeviceToken();
        String platform = "android";

        api.getAppData(clientId, deviceId, platform, new Callback<AppResponse>() {
            @Override
            public void success(AppResponse resp, Response response) {
                // Status is compared ignoring case. This callback arrives on the main thread,
                // where AsynchApp is created and started, so the image downloads it triggers run
                // on the task's background thread.
                if (resp.status.equalsIgnoreCase("Success")) {
                    AsynchApp asynchApp = new AsynchApp(resp);
                    asynchApp.execute();
                } else {
                    // A non-success reply broadcasts "No Internet Connection", while a failed
                    // request below broadcasts "Error"; both turn a "Called" STATUS into "Error".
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
     * Background step between getAppData and putData. doInBackground saves the returned
     * MobileApplication, which downloads up to four images, and onPostExecute, back on the main
     * thread, starts putData.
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
            // The application type is passed as an empty string, so the session TYPE and the
            // appType of a new MobileAppDB row start empty. getData's success handler later writes
            // the server's application_type into both.
            saveAppData(resp.mobile_application, "");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // putData starts only after the save, so the loaded flag and branding are stored
            // before the first upload.
            putData();
        }
    }

    /**
     * Keeps MobileAppDB to a single row: when rows exist the first is updated; otherwise a new row
     * is saved. getMobileApp downloads the images and writes the session values in both branches,
     * so an update also re-downloads every image under a new timestamped file name. The update
     * copies six fields and leaves appType and prev as stored.
     */
    private void saveAppData(MobileApplication mobile_application, String application_type) {
        List<MobileAppDB> mdbs = MobileAppDB.listAll(MobileAppDB.class);
        if (mdbs.size() > 0) // Update DB
        {
            MobileAppDB dbM = mdbs.get(0);
            MobileAppDB dbT = getMobileApp(mobile_application, application_type);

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
     * Builds a MobileAppDB from a MobileApplication. saveImage downloads the icon, splash, login
     * background and listing background, returning each local file name, or an empty string when
     * the URL is empty or points to missing.png, or when the download fails. The method also
     * writes the branding, messages and loaded flag into the session.
     */
    private MobileAppDB getMobileApp(MobileApplication mobile_application, String application_type) {
        MobileAppDB db = new MobileAppDB();
        String icon = saveImage(mobile_application.app_icon_url, "icon");
        String splash = saveImage(mobile_application.splash_screen_url, "splash");
        String login = saveImage(mobile_application.login_background_url, "login");
        String listing = saveImage(mobile_application.listing_screen_background_url, "listingbg");
        String urls;
        // URLS gets four comma-separated slots in the order icon, splash, login and listing, each
        // holding a saved file name or a blank. For example, icon "icon5.png", no splash, login
        // "login6.png" and no listing give "icon5.png, ,login6.png, ".
        if (icon.equals("")) {
            urls = " ";
            sessionManager.setLOGOURL("");
        } else {
            urls = icon;
            // LOGOURL keeps the remote icon URL rather than the local file name, and is blanked
            // whenever the icon could not be saved.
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
        // Colors pass through getColor, which adds a leading # when it is missing, so "ffffff" is
        // stored as "#ffffff".
        sessionManager.setLOGINBG(getColor(mobile_application.login_background_color));

        sessionManager.setREGMSG(mobile_application.registration_message);
        // From here on getLoaded is true, so later start requests skip getAppData and begin at
        // putData.
        sessionManager.setLoaded(true);
        sessionManager.setSOCIALSTATUS(mobile_application.social_media_status);

        sessionManager.setTYPE(application_type);
        // The listing text color is written only when the server sent one; without it, both the
        // session value and the row keep their earlier contents.
        if (mobile_application.listing_screen_text_color != null) {
            sessionManager.setLISTING_TEXT_COLOR(getColor(mobile_application.listing_screen_text_color));
            db.listing_screen_text_color = getColor(mobile_application.listing_screen_text_color);
        }

        return db;
    }

    /**
     * Download step of the chain. It requests the data for this client id and the sync time prev,
     * using the session's key and token, which are empty after a 401. On success it hands the
     * reply to the sixteen section tasks. It is called by deleteData and by the 401 branches of
     * send, deleteData and getData itself.
     */
    private void getData() {
        Log.e("Prev: ", "::::::" + prev);
        // The key and token are read from the session at call time, so a call made after a 401
        // already sends them empty.
        api.getData(sessionManager.getCLIENTID(), prev, sessionManager.getKEY(),sessionManager.getAuthenticationToken(), new Callback<DataResp>() {
            @Override
            public void success(final DataResp dataResp, Response response) {
                if (dataResp.status.equalsIgnoreCase("Success")) {
                    // The application type goes to the session and to the first MobileAppDB row.
                    // saveAppData's update branch leaves appType as stored, so an existing row's
                    // appType changes only here.
                    sessionManager.setTYPE(dataResp.application_type);

                    List<MobileAppDB> mdbs = MobileAppDB.listAll(MobileAppDB.class);
                    if (mdbs.size() > 0) {
                        MobileAppDB dbM = mdbs.get(0);
                        // The first row is reloaded by its id before saving, so the write targets
                        // that exact row.
                        MobileAppDB m = MobileAppDB.findById(MobileAppDB.class, dbM.id);
                        m.appType = dataResp.application_type;
                        m.save();
                    }

                    sessionManager.setLOGIN_AFTER_SPLASH(dataResp.login_at_after_splash);
                    // The new sync time is only held in a field here. The last section task stores
                    // it, so a pass that never completes all sixteen sections leaves the stored
                    // time at its old value.
                    time = dataResp.sync_time;
                    Log.e("Curr: ", "" + time);
                    Log.e("Login AT: ", "" + dataResp.login_at_after_splash);

                    String strIds = "";

                    // Event ids are joined with commas, so ["3", "7", "9"] becomes "3,7,9", and
                    // written into eventIds of every UserInfoDB row. With a null or empty list,
                    // the rows keep their current value.
                    if (dataResp.event_ids != null && dataResp.event_ids.size() > 0) {

                        for (String s : dataResp.event_ids) {
                            if (strIds.equals("")) {
                                strIds += s;
                            } else {
                                strIds += "," + s;
                            }
                        }
                        // Every UserInfoDB row gets the same joined list, with one reload and save
                        // per row.
                        List<UserInfoDB> dbs = UserInfoDB.listAll(UserInfoDB.class);
                        if (dbs.size() > 0) {
                            for (UserInfoDB db : dbs) {
                                UserInfoDB item = UserInfoDB.findById(UserInfoDB.class, db.getId());
                                item.eventIds = strIds;
                                item.save();
                            }
                        }
                    }

                    // Position 0 starts with plain execute(), which from Honeycomb on puts it on
                    // the shared serial executor. The other fifteen go to the thread pool, so
                    // sections can run at the same time as each other. Positions 1, 2, 3 and 6 are
                    // not used; the sixteen started here are the sixteen countUp waits for, and
                    // all of them share the one DataResp.
                    asyncTask = new MyAsynchTask(0, dataResp);
                    asyncTask.execute();

                    asyncTask4 = new MyAsynchTask(4, dataResp);
                    StartAsyncTaskInParallel(asyncTask4);

                    asyncTask5 = new MyAsynchTask(5, dataResp);
                    StartAsyncTaskInParallel(asyncTask5);

                    asyncTask7 = new MyAsynchTask(7, dataResp);
                    StartAsyncTaskInParallel(asyncTask7);

                    asyncTask8 = new MyAsynchTask(8, dataResp);
                    StartAsyncTaskInParallel(asyncTask8);

                    asyncTask9 = new MyAsynchTask(9, dataResp);
                    StartAsyncTaskInParallel(asyncTask9);

                    asyncTask10 = new MyAsynchTask(10, dataResp);
                    StartAsyncTaskInParallel(asyncTask10);

                    asyncTask11 = new MyAsynchTask(11, dataResp);
                    StartAsyncTaskInParallel(asyncTask11);

                    asyncTask12 = new MyAsynchTask(12, dataResp);
                    StartAsyncTaskInParallel(asyncTask12);

                    asyncTask13 = new MyAsynchTask(13, dataResp);
                    StartAsyncTaskInParallel(asyncTask13);

                    asyncTask14 = new MyAsynchTask(14, dataResp);
                    StartAsyncTaskInParallel(asyncTask14);

                    asyncTask15 = new MyAsynchTask(15, dataResp);
                    StartAsyncTaskInParallel(asyncTask15);

                    asyncTask16 = new MyAsynchTask(16, dataResp);
                    StartAsyncTaskInParallel(asyncTask16);

                    asyncTask17 = new MyAsynchTask(17, dataResp);
                    StartAsyncTaskInParallel(asyncTask17);

                    asyncTask18 = new MyAsynchTask(18, dataResp);
                    StartAsyncTaskInParallel(asyncTask18);

                    asyncTask19 = new MyAsynchTask(19, dataResp);
                    StartAsyncTaskInParallel(asyncTask19);

                } else {
                    // A non-success reply broadcasts "No Internet Connection", a "Called" STATUS
                    // becomes "Error", and no section runs.
                    Intent intent = new Intent();
                    intent.setAction("MY_ACTION");
                    intent.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), "No Internet Connection");
                    intent.putExtra("Status" + getResources().getString(R.string.app_name), "Please note some features may not work properly without a WiFi or 3G enabled network.");
                    if(sessionManager.getSTATUS().equals("Called")) {
                        sessionManager.setSTATUS("Error");
                    }
                    sendBroadcast(intent);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                Log.e("In GetData", "Retro Error:" + error.getMessage());
                // Other failures broadcast "No Internet Connection" from this method, whereas send
                // and deleteData broadcast "Error" for the same kind of failure.
                if (error.getMessage() != null && error.getMessage().equals("401 Unauthorized")) {
                    // Credentials rejected: clear them and fetch again without them
                    sessionManager.setAuthenticationToken("");
                    sessionManager.setKey("");
                    isLoggedOut = true;
                    getData();
                } else {
                    Intent intent = new Intent();
                    intent.setAction("MY_ACTION");
                    intent.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), "No Internet Connection");
                    intent.putExtra("Status" + getResources().getString(R.string.app_name), "Please note some features may not work properly without a WiFi or 3G enabled network.");
                    if(sessionManager.getSTATUS().equals("Called")) {
                        sessionManager.setSTATUS("Error");
                    }
                    sendBroadcast(intent);
                }
            }
        });
    }

    
    /**
     * Applies deletions listed by the server. For each log_changes entry, resourse_type is
     * compared exactly against the supported names, and resourse_id is looked up in that table's
     * id column. Only the first matching row is deleted, unknown types are skipped, and an id with
     * no local row is ignored. Runs as position 15.
     */
    public void deleteRecord(Data data) {
        if (data.log_changes != null && data.log_changes.size() > 0) {
            for (LogChanges log : data.log_changes) {

                // Each branch finds rows by the server id, reloads the first by its local id and
                // deletes it. The id column differs by table: for example p_id for events, Conv_id
                // for conversations, and note_id for both notification tables.
                if (log.resourse_type.equals("Event")) {
                    List<EventsDB> list = EventsDB.find(EventsDB.class, "p_id=?", log.resourse_id);
                    if (list != null && list.size() > 0) {
                        EventsDB db = EventsDB.findById(EventsDB.class, list.get(0).id);
                        db.delete();
                    }
                } else if (log.resourse_type.equals("Speaker")) {
                    List<SpeakerDB> lis = SpeakerDB.find(SpeakerDB.class, "speaker_id=?", log.resourse_id);
                    if (lis != null && lis.size() > 0) {
                        SpeakerDB db = SpeakerDB.findById(SpeakerDB.class, lis.get(0).id);
                        db.delete();
                    }
                } else if (log.resourse_type.equals("Sponsor")) {
                    List<SponsorDB> listSponsor = SponsorDB.find(SponsorDB.class, "sponsor_id=?", log.resourse_id);
                    if (listSponsor != null && listSponsor.size() > 0) {
                        SponsorDB db = SponsorDB.findById(SponsorDB.class, listSponsor.get(0).id);
                        db.delete();
                    }
                } else if (log.resourse_type.equals("Exhibitor")) {
                    // SQLite matches column names without regard to case, so exhibitors_Id here
                    // and exhibitors_id in saveExhibitors name the same column.
                    List<ExhibitorsDB> listExhibitor = ExhibitorsDB.find(ExhibitorsDB.class, "exhibitors_Id=?", log.resourse_id);
                    if (listExhibitor != null && listExhibitor.size() > 0) {
                        ExhibitorsDB db = ExhibitorsDB.findById(ExhibitorsDB.class, listExhibitor.get(0).getId());
                        db.delete();
                    }
                } else if (log.resourse_type.equals("Agenda")) {
                    List<AgendasDB> listAgenda = AgendasDB.find(AgendasDB.class, "agenda_id=?", log.resourse_id);
                    if (listAgenda != null && listAgenda.size() > 0) {
                        AgendasDB db = AgendasDB.findById(AgendasDB.class, listAgenda.get(0).id);
                        db.delete();
                    }
                } else if (log.resourse_type.equals("Award")) {
                    List<AwardsDB> listAward = AwardsDB.find(AwardsDB.class, "award_id=?", log.resourse_id);
                    if (listAward != null && listAward.size() > 0) {
                        AwardsDB db = AwardsDB.findById(AwardsDB.class, listAward.get(0).id);
                        db.delete();
                    }
                } else if (log.resourse_type.equals("Conversation")) {
                    List<ConversationsDB> listConvo = ConversationsDB.find(ConversationsDB.class, "Conv_id=?", log.resourse_id);
                    if (listConvo != null && listConvo.size() > 0) {
                        ConversationsDB db = ConversationsDB.findById(ConversationsDB.class, listConvo.get(0).id);
                        db.delete();
                    }
                } else if (log.resourse_type.equals("EventFeature")) {
                    List<EventIconsDB> listIcon = EventIconsDB.find(EventIconsDB.class, "icon_id=?", log.resourse_id);
                    if (listIcon != null && listIcon.size() > 0) {
                        EventIconsDB db = EventIconsDB.findById(EventIconsDB.class, listIcon.get(0).id);
                        db.delete();
                    }
                } else if (log.resourse_type.equals("Faq")) {
                    List<FaqsDB> listFaq = FaqsDB.find(FaqsDB.class, "faq_id=?", log.resourse_id);
                    if (listFaq != null && listFaq.size() > 0) {
                        FaqsDB db = FaqsDB.findById(FaqsDB.class, listFaq.get(0).id);
                        db.delete();
                    }
                } else if (log.resourse_type.equals("Feedback")) {
                    List<FeedbacksDB> listFeedback = FeedbacksDB.find(FeedbacksDB.class, "feedback_id=?", log.resourse_id);
                    if (listFeedback != null && listFeedback.size() > 0) {
                        FeedbacksDB db = FeedbacksDB.findById(FeedbacksDB.class, listFeedback.get(0).id);
                        db.delete();
                    }
                } else if (log.resourse_type.equals("Poll")) {
                    List<PollDB> listPoll = PollDB.find(PollDB.class, "poll_id=?", log.resourse_id);
                    if (listPoll != null && listPoll.size() > 0) {
                        PollDB db = PollDB.findById(PollDB.class, listPoll.get(0).id);
                        db.delete();
                    }
                } else if (log.resourse_type.equals("Theme")) {
                    List<ThemesDB> listTheme = ThemesDB.find(ThemesDB.class, "theme_id=?", log.resourse_id);
                    if (listTheme != null && listTheme.size() > 0) {
                        ThemesDB db = ThemesDB.findById(ThemesDB.class, listTheme.get(0).id);
                        db.delete();
                    }
                } else if (log.resourse_type.equals("Winner")) {
                    List<WinnersDB> listWinner = WinnersDB.find(WinnersDB.class, "winner_id=?", log.resourse_id);
                    if (listWinner != null && listWinner.size() > 0) {
                        WinnersDB db = WinnersDB.findById(WinnersDB.class, listWinner.get(0).id);
                        db.delete();
                    }
                } else if (log.resourse_type.equals("Quiz")) {
                    List<QuizessDB> listQuiz = QuizessDB.find(QuizessDB.class, "q_id=?", log.resourse_id);
                    if (listQuiz != null && listQuiz.size() > 0) {
                        QuizessDB db = QuizessDB.findById(QuizessDB.class, listQuiz.get(0).getId());
                        db.delete();
                    }
                } else if (log.resourse_type.equals("Favorite")) {
                    List<UserFavoritesDB> listFav = UserFavoritesDB.find(UserFavoritesDB.class, "favorite_id=?", log.resourse_id);
                    if (listFav != null && listFav.size() > 0) {
                        UserFavoritesDB db = UserFavoritesDB.findById(UserFavoritesDB.class, listFav.get(0).getId());
                        db.delete();
                    }
                } else if (log.resourse_type.equals("Comment")) {
                    List<CommentDB> listComment = CommentDB.find(CommentDB.class, "Com_id=?", log.resourse_id);
                    if (listComment != null && listComment.size() > 0) {
                        CommentDB db = CommentDB.findById(CommentDB.class, listComment.get(0).getId());
                        db.delete();
                    }
                } else if (log.resourse_type.equals("MyTravel")) {
                    List<MyTravelDB> listMyTravel = MyTravelDB.find(MyTravelDB.class, "travel_id=?", log.resourse_id);
                    if (listMyTravel != null && listMyTravel.size() > 0) {
                        MyTravelDB db = MyTravelDB.findById(MyTravelDB.class, listMyTravel.get(0).getId());
                        db.delete();
                    }
                } else if (log.resourse_type.equals("EKit")) {
                    List<EKitDB> listEKit = EKitDB.find(EKitDB.class, "ekit_id=?", log.resourse_id);
                    if (listEKit != null && listEKit.size() > 0) {
                        EKitDB db = EKitDB.findById(EKitDB.class, listEKit.get(0).getId());
                        db.delete();
                    }
                } else if (log.resourse_type.equals("HighlightImage")) {
                    List<HighlightsImageDB> listHighlightImage = HighlightsImageDB.find(HighlightsImageDB.class, "image_id=?", log.resourse_id);
                    if (listHighlightImage != null && listHighlightImage.size() > 0) {
                        HighlightsImageDB db = HighlightsImageDB.findById(HighlightsImageDB.class, listHighlightImage.get(0).getId());
                        db.delete();
                    }
                } else if (log.resourse_type.equals("InviteeNotification")) {
                    List<InviteeNotificationsDB> listInviteeNotification = InviteeNotificationsDB.find(InviteeNotificationsDB.class, "note_id=?", log.resourse_id);
                    if (listInviteeNotification != null && listInviteeNotification.size() > 0) {
                        InviteeNotificationsDB db = InviteeNotificationsDB.findById(InviteeNotificationsDB.class, listInviteeNotification.get(0).getId());
                        db.delete();
                    }
                } else if (log.resourse_type.equals("Notification")) {
                    List<NotificationsDB> listNotification = NotificationsDB.find(NotificationsDB.class, "note_id=?", log.resourse_id);
                    if (listNotification != null && listNotification.size() > 0) {
                        NotificationsDB db = NotificationsDB.findById(NotificationsDB.class, listNotification.get(0).getId());
                        db.delete();
                    }
                } else if (log.resourse_type.equals("Panel")) {
                    List<PannelsDB> listPanel = PannelsDB.find(PannelsDB.class, "pan_id=?", log.resourse_id);
                    if (listPanel != null && listPanel.size() > 0) {
                        PannelsDB db = PannelsDB.findById(PannelsDB.class, listPanel.get(0).getId());
                        db.delete();
                    }
                }
            }
        }
    }

    /**
     * Formats the current time in UTC as day/month/year with 24-hour time, using Locale.US. The
     * println lines only write the zone names and both renderings to standard output.
     */
    private String getTime() {
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        Calendar calendar = Calendar.getInstance(timeZone);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        simpleDateFormat.setTimeZone(timeZone);
        System.out.println("Time zone: " + timeZone.getID());
        System.out.println("default time zone: " + TimeZone.getDefault().getID());
        System.out.println("UTC:     " + simpleDateFormat.format(calendar.getTime()));
        System.out.println("Default: " + calendar.getTime());
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Same executor choice as the upload overload above: the thread pool on Honeycomb and later so
     * that section tasks overlap, and execute() on older versions.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(MyAsynchTask task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

    /**
     * These wrappers only pass dataResp.data on; each groups the save calls that one MyAsynchTask
     * position makes.
     */
    private void fetchData(DataResp dataResp) {
        savEvents(dataResp.data);
    }

    private void fetchDataevent_icon(DataResp dataResp) {
        savEventsIcons(dataResp.data);
    }

    private void fetchData1(DataResp dataResp) {
        savSpeakers(dataResp.data);
    }

    private void fetchDatafaq(DataResp dataResp) {
        savFaq(dataResp.data);
    }

    private void fetchData2(DataResp dataResp) {
        saveTheme(dataResp.data);
    }

    /**
     * Position 5 saves polls first, then the five custom page tables, one after another on that
     * task's thread.
     */
    private void fetchData3(DataResp dataResp) {
        savPolls(dataResp.data);
        saveCustomPage1(dataResp.data);
        saveCustomPage2(dataResp.data);
        saveCustomPage3(dataResp.data);
        saveCustomPage4(dataResp.data);
        saveCustomPage5(dataResp.data);
    }

    private void fetchDatasavUserPolls(DataResp dataResp) {
        savUserPolls(dataResp.data);
    }

    private void fetchDataRatings(DataResp dataResp) {
        saveRating(dataResp.data);
    }

    private void fetchDatafeedbacks(DataResp dataResp) {
        saveFeedback(dataResp.data);
    }

    /**
     * Only this wrapper catches exceptions around its save, so an error inside savFeedback is
     * logged and position 4 still runs savRegistrstions and countUp.
     */
    private void fetchData4(DataResp dataResp) {
        try {
            savFeedback(dataResp.data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchDatasaveUsers(DataResp dataResp) {
        saveUsers(dataResp.data);
    }

    /**
     * Position 12 runs these two before saveEKit; saveMyTravel sends no broadcast of its own.
     */
    private void fetchData5(DataResp dataResp) {
        saveComments(dataResp.data);
        saveMyTravel(dataResp.data);
    }

    private void fetchDatasaveLikes(DataResp dataResp) {
        saveLikes(dataResp.data);
    }

    /**
     * Saves the user's feedback answers from user_feedbacks into UserFeedbacksDB, matching fb.id
     * against the feedback_id column. A match is deleted and a fresh row from getFeedback is saved
     * in its place, so its local id changes on each update; with no match, or a null result, a new
     * row is saved. A null or empty list saves nothing, but broadcastSave still fires. Runs as
     * position 19.
     */
    public void saveFeedback(Data dta) {
        if (dta.user_feedbacks != null) {
            Log.e("user_feedbacks", dta.user_feedbacks.size() + "");
            if (dta.user_feedbacks.size() > 0) {
                List<FeedbackItem> fbs = dta.user_feedbacks;
                for (FeedbackItem fb : fbs) {
                    List<UserFeedbacksDB> temp = UserFeedbacksDB.find(UserFeedbacksDB.class, "feedback_id=?", fb.id);
                    if (temp != null) {
                        if (temp.size() > 0) {
                            UserFeedbacksDB fbDb = UserFeedbacksDB.findById(UserFeedbacksDB.class, temp.get(0).id);
                            fbDb.delete();
                            UserFeedbacksDB newADB = getFeedback(fb);
                            newADB.save();
                            Log.e("user_feedbacks Updated", "" + UserFeedbacksDB.count(UserFeedbacksDB.class, null, null));
                        } else {
                            Log.e("user_feedbacks Res", "Size > 0");
                            UserFeedbacksDB newADB = getFeedback(fb);
                            newADB.save();
                            Log.e("user_feedbacks Saved", "" + UserFeedbacksDB.count(UserFeedbacksDB.class, null, null));
                        }
                    } else {
                        Log.e("user_feedbacks Res", "Null");
                        UserFeedbacksDB newADB = getFeedback(fb);
                        newADB.save();
                        Log.e("user_feedbacks Saved", "" + UserFeedbacksDB.count(UserFeedbacksDB.class, null, null));
                    }
                }
            }
        }

        broadcastSave();
    }

    /**
     * Maps the server item field by field; the last value comes from the item's get_event_id.
     */
    private UserFeedbacksDB getFeedback(FeedbackItem p) {
        Log.e("FeedbacksDB::", "-" + p.id);
        return new UserFeedbacksDB(p.id, p.feedback_id, p.user_id, p.answer, p.description,
                p.get_event_id);
    }

    /**
     * Winners, matched on winner_id, use the same delete-and-save replacement; this runs in
     * position 10 before the quiz tables.
     */
    private void savWinners(Data dta) {
        if (dta.winners != null) {
            if (dta.winners.size() > 0) {
                List<Winners> annList = dta.winners;
                for (Winners winner : annList) {
                    List<WinnersDB> temp = WinnersDB.find(WinnersDB.class, "winner_id=?", winner.id);
                    if (temp != null) {
                        if (temp.size() > 0) {
                            WinnersDB winDb = WinnersDB.findById(WinnersDB.class, temp.get(0).id);
                            winDb.delete();
                            WinnersDB newWinnDb = getWinnwr(winner);
                            newWinnDb.save();
                            Log.e("Awards Updated", "" + WinnersDB.count(AwardsDB.class, null, null));
                        } else {
                            Log.e("Awards Res", "Size > 0");
                            WinnersDB newWinnDb = getWinnwr(winner);
                            newWinnDb.save();
                            Log.e("Saved", "" + WinnersDB.count(WinnersDB.class, null, null));
                        }
                    } else {
                        Log.e("Awards Res", "Null");
                        WinnersDB newWinnDb = getWinnwr(winner);
                        newWinnDb.save();
                        Log.e("Awards Saved", "" + WinnersDB.count(WinnersDB.class, null, null));
                    }
                }
            }
        }
        broadcastSave();
    }

    /**
     * An empty sequence becomes 0 and any other value is parsed as an integer, so "3" gives 3,
     * while a value such as "2.5" throws NumberFormatException.
     */
    private WinnersDB getWinnwr(Winners p) {
        WinnersDB winDbn = new WinnersDB(p.id, p.award_id, p.name, p.created_at, p.updated_at);
        if (!p.sequence.equals(""))
            winDbn.sequence = Integer.parseInt(p.sequence);

        else winDbn.sequence = 0;

        return winDbn;
    }

    /**
     * Conversations from the server, matched on Conv_id. Only the replace branch is wrapped in
     * try, so an error there is logged and the loop goes on. Runs in position 8 together with
     * saveInvitee_notifications.
     */
    private void savConversation(Data dta) {
        if (dta.conversations != null) {
            if (dta.conversations.size() > 0) {
                List<Conversation> evntList = dta.conversations;
                for (Conversation cover : evntList) {
                    List<ConversationsDB> eventDB = ConversationsDB.find(ConversationsDB.class, "Conv_id=?", cover.id);
                    if (eventDB != null) {
                        if (eventDB.size() > 0) {
                            try {
                                ConversationsDB edb = ConversationsDB.findById(ConversationsDB.class, eventDB.get(0).id);
                                edb.delete();
                                ConversationsDB eNewDb = getConversation(cover);
                                eNewDb.save();
                                Log.e("Conversation Updated", "" + ConversationsDB.count(ConversationsDB.class, null, null));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.e("Conversation Res", "Size > 0");
                            ConversationsDB eNewDb = getConversation(cover);
                            eNewDb.save();
                            Log.e("Saved", "" + ConversationsDB.count(ConversationsDB.class, null, null));
                        }
                    } else {
                        Log.e("Conversation Res", "Null");
                        ConversationsDB eNewDb = getConversation(cover);
                        eNewDb.save();
                        Log.e("Conversation Saved", "" + ConversationsDB.count(ConversationsDB.class, null, null));
                    }
                }
            }
        }
        broadcastSave();
    }

    /**
     * The final argument is updated_at converted to epoch milliseconds by getLongFromDate, which
     * gives null for an empty or unparsable string.
     */
    private ConversationsDB getConversation(Conversation p) {
        ConversationsDB convDB = new ConversationsDB(p.id, p.description,
                p.event_id, p.user_id, p.created_at, p.updated_at, p.status, p.image_url, p.like_count,
                p.company_name, p.user_name, p.comment_count, getLongFromDate(p.updated_at));
        return convDB;
    }

    /**
     * Invitee notification state, matched on notification_id, event_id and invitee_id together
     * rather than on a server id. An existing row is updated in place and keeps its local id; a
     * missing one is created. This method sends no broadcast.
     */
    private void saveInvitee_notifications(Data notf) {
        if (notf.invitee_notifications != null) {
            Log.e("InviteeNtfcatns Size", "--" + notf.invitee_notifications.size() + "--");
            if (notf.invitee_notifications.size() > 0) {
                List<InviteeNotifications> notList = notf.invitee_notifications;
                for (InviteeNotifications c : notList) {
                    // Matching on all three ids means the same notification for another invitee or
                    // event is stored as a separate row.
                    List<InviteeNotificationsDB> eventDB = InviteeNotificationsDB.find(InviteeNotificationsDB.class, "notification_id=? AND event_id=? AND invitee_id=?", c.notification_id, c.event_id, c.invitee_id);
                    if (eventDB != null) {
                        if (eventDB.size() > 0) {
                            // Existing rows are updated in place rather than replaced
                            InviteeNotificationsDB edb = InviteeNotificationsDB.findById(InviteeNotificationsDB.class, eventDB.get(0).id);
                            edb.open = c.open;
                            edb.unread = c.unread;
                            // Blanking status takes the row out of putData's Pending query, so a
                            // local read-state change stops being sent once the server returns it.
                            edb.status = "";
                            edb.save();
                            Log.e("InviteeNtfcatns Updated", "" + InviteeNotificationsDB.count(InviteeNotificationsDB.class, null, null));
                        } else {
                            Log.e("InviteeNtfcatns Res", "Size > 0");
                            InviteeNotificationsDB eDb = getInvitee_notifications(c);
                            eDb.save();
                            Log.e("Saved", "" + InviteeNotificationsDB.count(InviteeNotificationsDB.class, null, null));
                        }
                    } else {
                        Log.e("InviteeNtfcatns Res", "Null");
                        InviteeNotificationsDB eDb = getInvitee_notifications(c);
                        eDb.save();
                        Log.e("InviteeNtfcatns Saved", "" + InviteeNotificationsDB.count(InviteeNotificationsDB.class, null, null));
                    }
                }
            }
        }
    }

    private InviteeNotificationsDB getInvitee_notifications(InviteeNotifications p) {
        InviteeNotificationsDB convDB = new InviteeNotificationsDB(p.id, p.unread, p.open, p.invitee_id, p.notification_id, p.created_at,
                p.updated_at, p.event_id);
        return convDB;
    }

    /**
     * Likes, matched on lik_id; an existing row is replaced. getLikes stores each server like as
     * active and not deleted, the state that deleteData checks before sending a removal.
     */
    private void saveLikes(Data dta) {
        if (dta.likes != null) {
            if (dta.likes.size() > 0) {
                List<Likes> likeList = dta.likes;
                for (Likes like : likeList) {
                    List<LikeDB> chk = LikeDB.find(LikeDB.class, "lik_id=?", like.id);
                    if (chk != null) {
                        if (chk.size() > 0) {
                            LikeDB lkDb = LikeDB.findById(LikeDB.class, chk.get(0).id);
                            lkDb.delete();
                            LikeDB newLikeDb = getLikes(like);
                            newLikeDb.save();
                            Log.e("Likes Updated", "" + LikeDB.count(LikeDB.class, null, null));
                        } else {
                            Log.e("Likes Res", "Size > 0");
                            LikeDB newLikeDb = getLikes(like);
                            newLikeDb.save();
                            Log.e("Saved", "" + LikeDB.count(LikeDB.class, null, null));
                        }
                    } else {
                        Log.e("Likes Res", "Null");
                        LikeDB newLikeDb = getLikes(like);
                        newLikeDb.save();
                        Log.e("Likes Saved", "" + LikeDB.count(LikeDB.class, null, null));
                    }
                }
            }
        }
        broadcastSave();
    }

    /**
     * Status "active" and deleted "false" mark an accepted server like. Once the app flags the row
     * deleted, deleteData sends its LikId, the column saveLikes matches against the server id.
     */
    private LikeDB getLikes(Likes s) {
        Log.e("Likes::", "-" + s.id);
        return new LikeDB(s.id, s.likable_id, s.likable_type, s.user_id,
                s.created_at, s.updated_at, "active", "false");
    }

    /**
     * Comments, matched on com_id, use the same replacement and run in position 12.
     */
    private void saveComments(Data dta) {
        if (dta.comments != null) {
            if (dta.comments.size() > 0) {
                List<Comments> comList = dta.comments;
                for (Comments coms : comList) {
                    // deleteRecord looks up Com_id; SQLite ignores case in column names, so both
                    // reach the same column.
                    List<CommentDB> comDb = CommentDB.find(CommentDB.class, "com_id=?", coms.id);
                    if (comDb != null) {
                        if (comDb.size() > 0) {
                            CommentDB comDB = CommentDB.findById(CommentDB.class, comDb.get(0).id);
                            comDB.delete();
                            CommentDB newComDb = getComments(coms);
                            newComDb.save();
                            Log.e("Comments Updated", "" + CommentDB.count(CommentDB.class, null, null));
                        } else {
                            Log.e("Comments Res", "Size > 0");
                            CommentDB newComDb = getComments(coms);
                            newComDb.save();
                            Log.e("Saved", "" + CommentDB.count(CommentDB.class, null, null));
                        }
                    } else {
                        Log.e("Comments Res", "Null");
                        CommentDB newComDb = getComments(coms);
                        newComDb.save();
                        Log.e("Comments Saved", "" + CommentDB.count(CommentDB.class, null, null));
                    }
                }
            }
        }
        broadcastSave();
    }

    /**
     * comment_count is only logged; it is not among the stored values.
     */
    private CommentDB getComments(Comments s) {
        Log.e("CommentDB::", "-" + s.id + "-" + s.comment_count);
        return new CommentDB(s.id, s.commentable_id, s.commentable_type,
                s.user_id, s.description, s.created_at, s.updated_at, s.user_name);
    }

    /**
     * Copies users into UserTabDB, matched on user_id, with the same replacement; unlike most save
     * methods, it sends no broadcast.
     */
    private void saveUsers(Data dta) {
        if (dta.users != null) {
            Log.e("users", dta.users.size() + "");
            if (dta.users.size() > 0) {
                List<Users> uList = dta.users;
                for (Users Up : uList) {
                    List<UserTabDB> temp = UserTabDB.find(UserTabDB.class, "user_id=?", Up.id);
                    if (temp != null) {
                        if (temp.size() > 0) {
                            UserTabDB annDb = UserTabDB.findById(UserTabDB.class, temp.get(0).id);
                            annDb.delete();
                            UserTabDB newADB = getUsers(Up);
                            newADB.save();
                            Log.e("users Updated", "" + UserTabDB.count(UserTabDB.class, null, null));
                        } else {
                            Log.e("users Res", "Size > 0");
                            UserTabDB newDB = getUsers(Up);
                            newDB.save();
                            Log.e("Saved", "" + UserTabDB.count(UserTabDB.class, null, null));
                        }
                    } else {
                        Log.e("users Res", "Null");
                        UserTabDB newADB = getUsers(Up);
                        newADB.save();
                        Log.e("users Saved", "" + UserTabDB.count(UserTabDB.class, null, null));
                    }

                }
            }
        }
    }

    /**
     * Stores every field of the user record as the server sent it, including its key and token
     * fields.
     */
    private UserTabDB getUsers(Users p) {
        Log.e("UserTabDB::", "-" + p.id);
        return new UserTabDB(p.id, p.first_name, p.last_name, p.pin_code, p.username, p.mobile,
                p.email, p.device_token, p.authentication_token, p.key, p.secret_key,
                p.device_type, p.license, p.licensee_id, p.status, p.company, p.package_type,
                p.licensee_start_date, p.licensee_end_date, p.badge_count,
                p.created_at, p.updated_at);
    }

    /**
     * Feedback questions, matched on feedback_id and stored through getFeedbackDB. The replace
     * branch and the create-when-empty branch catch exceptions, so a bad item, for example one
     * with a non-numeric sequence, is logged and the loop moves on; the branch for a null find
     * result has no such guard. Runs in position 4 inside fetchData4's try.
     */
    public void savFeedback(Data data) {
        if (data.feedbacks != null) {
            Log.e("feedbacks", data.feedbacks.size() + "");
            if (data.feedbacks.size() > 0) {
                Iterator<Feedback> itr = data.feedbacks.iterator();
                while (itr.hasNext()) {
                    Feedback p = itr.next();
                    List<FeedbacksDB> temp = FeedbacksDB.find(FeedbacksDB.class, "feedback_id=?", p.id);
                    if (temp != null) {
                        try {
                            if (temp.size() > 0) {
                                Log.e("feedbacks Res::", "" + temp.size());
                                FeedbacksDB exist = FeedbacksDB.findById(FeedbacksDB.class, temp.get(0).id);
                                exist.delete();
                                FeedbacksDB eDb = getFeedbackDB(p);
                                eDb.save();
                            } else if (temp.size() == 0) {
                                Log.e("feedbacks Res", "Size 0");
                                FeedbacksDB eDb = getFeedbackDB(p);
                                eDb.save();
                                Log.e("feedbacks Saved", "" + FeedbacksDB.count(FeedbacksDB.class, null, null));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("ERROR--", e + "");
                        }
                    } else {
                        Log.e("FAQ Res", "Null");
                        FeedbacksDB eDb = getFeedbackDB(p);
                        eDb.save();
                        Log.e("Saved", "" + FeedbacksDB.count(FeedbacksDB.class, null, null));
                    }
                }
            }
        }
        broadcastSave();
    }

    /**
     * The question and its ten options are copied as given; the last constructor value is
     * created_at in epoch milliseconds from getLongFromDate. An empty sequence gives 0, "4" gives
     * 4, and a non-numeric value throws to savFeedback's catch.
     */
    private FeedbacksDB getFeedbackDB(Feedback p) {
        Log.e("feedbacks DB::", "-" + p.event_id);
        FeedbacksDB tempn = new FeedbacksDB(p.event_id, p.id, p.question, p.option1, p.option2, p.option3, p.option4, p.option5,
                p.option6, p.option7, p.option8, p.option9, p.option10, p.option_type, p.description, p.created_at,
                p.updated_at, p.poll_start_date_time, p.poll_end_date_time, "", "", getLongFromDate(p.created_at));
        if (p.sequence.isEmpty())
            tempn.sequence = 0;
        else
            tempn.sequence = Integer.parseInt(p.sequence);
        return tempn;
    }

    /**
     * Panels, matched on pan_id, use the same replacement; this runs alone in position 14.
     */
    private void savPannel(Data dta) {
        if (dta.panels != null) {
            if (dta.panels.size() > 0) {
                List<Pannel> annList = dta.panels;
                for (Pannel pannel : annList) {
                    List<PannelsDB> temp = PannelsDB.find(PannelsDB.class, "pan_id=?", pannel.id);
                    if (temp != null) {
                        if (temp.size() > 0) {
                            PannelsDB pandb = PannelsDB.findById(PannelsDB.class, temp.get(0).id);
                            pandb.delete();
                            PannelsDB panDB = getpannels(pannel);
                            panDB.save();
                            Log.e("Pannel Updated", "" + PannelsDB.count(PannelsDB.class, null, null));
                        } else {
                            Log.e("Pannel Res", "Size > 0");
                            PannelsDB panDB = getpannels(pannel);
                            panDB.save();
                            Log.e("Saved", "" + PannelsDB.count(PannelsDB.class, null, null));
                        }
                    } else {
                        Log.e("Pannel Res", "Null");
                        PannelsDB panDB = getpannels(pannel);
                        panDB.save();
                        Log.e("Pannel Saved", "" + PannelsDB.count(PannelsDB.class, null, null));
                    }
                }
            }
        }
        broadcastSave();
    }

    /**
     * Parsing sequence falls back to 0 for both an empty string and a parse error, so "2.5" is
     * stored as 0 rather than rounded.
     */
    private PannelsDB getpannels(Pannel p) {
        PannelsDB panel = new PannelsDB(p.id, p.name, p.event_id, p.panel_id, p.panel_type, p.created_at, p.updated_at);
        if (p.sequence.isEmpty())
            panel.sequence = 0;
        else
            try {
                panel.sequence = Integer.parseInt(p.sequence);
            } catch (Exception e) {
                e.printStackTrace();
                panel.sequence = 0;
            }
        return panel;
    }

    /**
     * Notifications, matched on note_id. An existing row is updated in place and keeps its local
     * id; a new one is built by getnotification. Runs alone in position 13.
     */
    private void saveNotifications(Data notf) {
        if (notf.notifications != null) {
            Log.e("notifications - ", notf.notifications.size() + "");
            if (notf.notifications.size() > 0) {
                List<Notifications> notList = notf.notifications;
                for (Notifications c : notList) {
                    List<NotificationsDB> eventDB = NotificationsDB.find(NotificationsDB.class, "note_id=?", c.id);
                    Log.e("notifications - ", "--" + c.id + "--" + c.event_id + "--" + c.get_invitee_ids);
                    if (eventDB != null) {
                        if (eventDB.size() > 0) {
                            // Existing rows are updated in place rather than replaced
                            NotificationsDB edb = NotificationsDB.findById(NotificationsDB.class, eventDB.get(0).id);
                            edb.noteId = c.id;
                            edb.description = c.description;
                            edb.page = c.page;
                            edb.page_id = c.page_id;
                            edb.created_at = c.created_at;
                            edb.updated_at = c.updated_at;
                            edb.push_datetime = c.push_datetime;
                            edb.unread = c.unread;
                            edb.open = c.open;
                            String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
                            SimpleDateFormat sdf = new SimpleDateFormat(pattern);

                            // The pattern's quoted 'Z' is matched as a literal letter, not as a
                            // UTC marker, so the formatter is set to UTC.
                            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                            try {
                                // If push_datetime cannot be parsed, pushTime keeps its stored
                                // value, so the row can end up with a new push_datetime string and
                                // an old pushTime.
                                Date mDate = sdf.parse(c.push_datetime);
                                long timeInMilliseconds = mDate.getTime();
                                edb.pushTime = timeInMilliseconds;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            } catch (NullPointerException npe) {
                                npe.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A get_invitee_ids value of exactly "All" gives type All, and any
                            // other value gives Group; logout deletes only the Group rows.
                            if (c.get_invitee_ids.equals("All")) {
                                edb.type = "All";
                            } else {
                                edb.type = "Group";
                            }
                            edb.save();
                            Log.e("notifications Updated", "" + NotificationsDB.count(NotificationsDB.class, null, null));
                        } else {
                            Log.e("notifications Res", "Size > 0");
                            NotificationsDB eDb = getnotification(c);
                            eDb.save();
                            Log.e("Saved", "" + NotificationsDB.count(NotificationsDB.class, null, null));
                        }
                    } else {
                        Log.e("notifications Res", "Null");
                        NotificationsDB eDb = getnotification(c);
                        eDb.save();
                        Log.e("Saved", "" + NotificationsDB.count(NotificationsDB.class, null, null));
                    }
                }
            }
        }
        broadcastSave();
    }

    /**
     * Builds a new NotificationsDB, setting event id, pushTime and type after the constructor.
     * When push_datetime does not parse, pushTime keeps the value the constructor gave it.
     */
    private NotificationsDB getnotification(Notifications p) {
        NotificationsDB notDb = new NotificationsDB(p.id, p.description, p.page, p.page_id, p.push_datetime, p.created_at,
                p.updated_at, p.unread, p.open);
        notDb.eventId = p.event_id;
        String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date mDate = sdf.parse(p.push_datetime);
            long timeInMilliseconds = mDate.getTime();
            notDb.pushTime = timeInMilliseconds;
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (p.get_invitee_ids.equals("All")) {
            notDb.type = "All";
        } else {
            notDb.type = "Group";
        }

        return notDb;
    }

    /**
     * Invitees of the user's network, stored in FavoriteInviteeDB and matched on user_id. A match
     * is updated in place from the list entry without reloading it, and both images are downloaded
     * again each time under names containing the invitee id.
     */
    private void saveMyInvitee(Data data) {
        if (data.my_network_invitee != null) {
            Log.e("my_network_invitee", "-- " + data.my_network_invitee.size());
            if (data.my_network_invitee.size() > 0) {
                for (MyprofileModel mp : data.my_network_invitee
                ) {
                    List<FavoriteInviteeDB> list = FavoriteInviteeDB.find(FavoriteInviteeDB.class, "user_id=?", mp.id);
                    if (list.size() > 0) {
                        FavoriteInviteeDB fdb = list.get(0);
                        fdb.eventName = mp.event_name;
                        fdb.name_of_the_invitee = mp.name_of_the_invitee;
                        fdb.email = mp.email;
                        fdb.companyName = mp.company_name;
                        fdb.eventId = mp.event_id;
                        fdb.designation = mp.designation;
                        fdb.mobileNo = mp.mobile_no;
                        fdb.about = mp.about;
                        fdb.interestedTopics = mp.interested_topics;
                        fdb.twitter_id = mp.twitter_id;
                        fdb.facebook_id = mp.facebook_id;
                        fdb.qr_code_url = saveImage(mp.qr_code_url, "qrcode" + mp.id);
                        fdb.profile_pic_url = saveImage(mp.profile_pic_url, "profilepic" + mp.id);
                        fdb.google_id = mp.google_id;
                        fdb.save();
                        Log.e("RegIntentService ASYNC", "My network Updated-- " + FavoriteInviteeDB.count(FavoriteInviteeDB.class, null, null));

                    } else {
                        FavoriteInviteeDB userInfoDB = new FavoriteInviteeDB(mp.id, mp.event_name,
                                mp.name_of_the_invitee, mp.email,
                                mp.company_name, mp.event_id,
                                mp.designation, mp.mobile_no,
                                mp.about, mp.interested_topics,
                                mp.twitter_id,
                                mp.facebook_id,
                                saveImage(mp.qr_code_url, "qrcode" + mp.id),
                                saveImage(mp.profile_pic_url, "profilepic" + mp.id),
                                mp.google_id,
                                mp.linkedin_id);
                        userInfoDB.save();
                        Log.e("RegIntentService ASYNC", "My network saved-- " + FavoriteInviteeDB.count(FavoriteInviteeDB.class, null, null));
                    }
                }

            }
        }


        broadcastSave();

    }

    /**
     * The signed-in invitee's profile rows, stored in UserInfoDB and matched on user_id. Updates
     * are made in place after reloading the row by local id, and new rows get the comma-joined
     * evIds. Both paths set url and feedbackTime the same way. Runs in position 0 after
     * saveMyInvitee.
     */
    private void saveInvitee(Data data) {
        if (data.invitees != null) {
            Log.e("invitees", "-- " + data.invitees.size());
            if (data.invitees.size() > 0) {
                for (MyprofileModel mp : data.invitees
                ) {
                    Log.e("Size of Users before:-", "--" + UserInfoDB.count(UserInfoDB.class, null, null));

                    List<UserInfoDB> list = UserInfoDB.find(UserInfoDB.class, "user_id=?", mp.id);
                    if (list.size() > 0) {
                        UserInfoDB udb = UserInfoDB.findById(UserInfoDB.class, list.get(0).getId());
                        udb.event_name = mp.event_name;
                        udb.name_of_the_invitee = mp.name_of_the_invitee;
                        udb.email = mp.email;
                        udb.company_name = mp.company_name;
                        udb.eventId = mp.event_id;
                        udb.designation = mp.designation;
                        udb.mobile_no = mp.mobile_no;
                        udb.about = mp.about;
                        udb.interested_topics = mp.interested_topics;
                        udb.twitter_id = mp.twitter_id;
                        udb.facebook_id = mp.facebook_id;
                        // These image names carry no user id; the timestamp that saveImage adds
                        // keeps the files apart.
                        udb.qr_code_url = saveImage(mp.qr_code_url, "qrcode");
                        udb.profile_pic_url = saveImage(mp.profile_pic_url, "profilepic");
                        udb.inviteeStatus = mp.invitee_status;
                        udb.points = mp.points;
                        udb.first_name = mp.first_name;
                        udb.last_name = mp.last_name;
                        udb.google_id = mp.google_id;
                        udb.linkedin_id = mp.linkedin_id;
                        // url keeps the remote profile picture address only when the local copy
                        // was saved; otherwise it is blanked.
                        if (!udb.profile_pic_url.isEmpty()) {
                            udb.url = mp.profile_pic_url;
                        } else {
                            udb.url = "";
                        }
                        // An empty feedback_last_updated_at stores 0; any other value is converted
                        // to epoch milliseconds by getLongFromDate.
                        if (mp.feedback_last_updated_at.isEmpty()) {
                            udb.feedbackTime = Long.parseLong("0");

                        } else {
                            udb.feedbackTime = getLongFromDate(mp.feedback_last_updated_at);

                        }

                        // Blanking status means a profile just refreshed from the server is no
                        // longer Pending for putData.
                        udb.status = "";
                        Log.e("RegIntentService ASYNC", "UserInfoDB Updated-- " + UserInfoDB.count(UserInfoDB.class, null, null));
                        udb.save();
                    } else {
                        // Comma-separated list of the known event ids
                        String eventIds = "";
                        if (evIds != null) {
                            for (String eid : evIds
                            ) {
                                if (eventIds.equals(""))
                                    eventIds += eid;
                                else
                                    eventIds += "," + eid;
                            }
                        }


                        Log.e("Size of Users be4 save:", "--" + UserInfoDB.count(UserInfoDB.class, null, null));
                        // A new row takes eventIds from the joined evIds and, unlike the update
                        // branch, also the rank.
                        UserInfoDB udb = new UserInfoDB(eventIds, mp.id, mp.event_name,
                                mp.name_of_the_invitee, mp.email,
                                mp.company_name, mp.event_id,
                                mp.designation, mp.mobile_no,
                                mp.about, mp.interested_topics,
                                mp.twitter_id,
                                mp.facebook_id,
                                saveImage(mp.qr_code_url, "qrcode"),
                                saveImage(mp.profile_pic_url, "profilepic"),
                                mp.invitee_status,
                                mp.points,
                                mp.rank,
                                mp.first_name,
                                mp.last_name,
                                mp.google_id,
                                mp.linkedin_id);
                        if (!udb.profile_pic_url.isEmpty()) {
                            udb.url = mp.profile_pic_url;
                        } else {
                            udb.url = "";
                        }
                        if (mp.feedback_last_updated_at.isEmpty()) {
                            udb.feedbackTime = Long.parseLong("0");
                        } else {
                            udb.feedbackTime = getLongFromDate(mp.feedback_last_updated_at);
                        }


                        udb.save();
                        Log.e("RegIntentService ASYNC", "UserInfoDB Saved-- " + UserInfoDB.count(UserInfoDB.class, null, null));
                    }

                }

            }
        }


        broadcastSave();

    }


    /**
     * Poll answers, matched on user_poll_id, use the same delete-and-save replacement; this runs
     * alone in position 17.
     */
    public void savUserPolls(Data d) {

        if (d.user_polls != null) {
            Log.e("userpolls", String.valueOf(d.user_polls.size()));
            if (d.user_polls.size() > 0) {
                List<UserPolls> up = d.user_polls;
                for (UserPolls u : up) {
                    List<UserPollDB> list = UserPollDB.find(UserPollDB.class, "user_poll_id=?", u.id);

                    if (list != null) {
                        if (list.size() > 0) {
                            UserPollDB db = UserPollDB.findById(UserPollDB.class, list.get(0).id);
                            db.delete();
                            getUserPolls(u).save();
                            Log.e("userpolls Updated", String.valueOf(UserPollDB.count(UserPollDB.class, null, null)));


                        } else {
                            Log.e("userpolls Res", "Size > 0");
                            getUserPolls(u).save();
                            Log.e("Saved", String.valueOf(UserPollDB.count(UserPollDB.class, null, null)));
                        }
                    } else {
                        Log.e("userpolls Res", "Null");
                        getUserPolls(u).save();
                        Log.e("userpolls Saved", String.valueOf(UserPollDB.count(UserPollDB.class, null, null)));
                    }


                }
            }
        }


        broadcastSave();
    }

    private UserPollDB getUserPolls(UserPolls u) {
        Log.e("PollDB::", "-" + u.id);
        UserPollDB db = new UserPollDB(u.id, u.user_id, u.poll_id, u.answer, u.created_at, u.updated_at);
        return db;
    }


    /**
     * Ratings, matched on rat_id, run alone in position 18.
     */
    public void saveRating(Data d) {

        if (d.ratings != null) {
            Log.e("Ratings", String.valueOf(d.ratings.size()));
            if (d.ratings.size() > 0) {
                List<Rating> up = d.ratings;
                for (Rating u : up) {

                    List<RatesDB> list = RatesDB.find(RatesDB.class, "rat_id=?", u.id);

                    if (list != null) {
                        if (list.size() > 0) {
                            RatesDB db = RatesDB.findById(RatesDB.class, list.get(0).id);
                            db.delete();
                            getRating(u).save();
                            Log.e("Ratings Updated", String.valueOf(RatesDB.count(RatesDB.class, null, null)));


                        } else {
                            Log.e("Ratings Res", "Size > 0");
                            getRating(u).save();
                            Log.e("Ratings Saved", String.valueOf(RatesDB.count(RatesDB.class, null, null)));
                        }
                    } else {
                        Log.e("Ratings Res", "Null");
                        getRating(u).save();
                        Log.e("Ratings Saved", String.valueOf(RatesDB.count(RatesDB.class, null, null)));
                    }


                }
            }
        }


        broadcastSave();
    }

    /**
     * Arguments follow the server fields: target id and type, who rated, the rating and its scale,
     * the comments and the timestamps.
     */
    private RatesDB getRating(Rating r) {
        Log.e("RatesDB::", "-" + r.id);
        RatesDB db = new RatesDB(r.id, r.ratable_id, r.ratable_type, r.rated_by, r.rating, r.out_of, r.comments, r.created_at, r.updated_at);
        return db;
    }

    /**
     * Custom page tables one to five each have a copy of this method, matched on page_id with
     * delete-and-save replacement. All five run in position 5 after savPolls, and each sends its
     * own broadcast.
     */
    public void saveCustomPage1(Data d) {
        if (d.custom_page1s != null) {
            Log.e("CustomPage1", d.custom_page1s.size() + "");
            if (d.custom_page1s.size() > 0) {
                List<CustomPage> cp1s = d.custom_page1s;
                for (CustomPage cp : cp1s
                ) {
                    List<CustomPageDB1> cp1 = CustomPageDB1.find(CustomPageDB1.class, "page_id=?", cp.id);
                    if (cp1.size() > 0) {
                        CustomPageDB1 cp1db = CustomPageDB1.findById(CustomPageDB1.class, cp1.get(0).id);
                        cp1db.delete();
                        getCustomPage1(cp).save();
                        Log.e("Updated", "--" + CustomPageDB1.count(CustomPageDB1.class, null, null));

                    } else {
                        getCustomPage1(cp).save();
                        Log.e("Saved", "--" + CustomPageDB1.count(CustomPageDB1.class, null, null));

                    }

                }
            }

        }

        broadcastSave();
    }

    /**
     * The five getCustomPage builders copy the same six fields into their own table type.
     */
    public CustomPageDB1 getCustomPage1(CustomPage cp) {
        CustomPageDB1 cp1 = new CustomPageDB1(cp.id, cp.event_id, cp.page_type, cp.site_url, cp.description, cp.open_with);
        return cp1;
    }

    public void saveCustomPage2(Data d) {
        if (d.custom_page2s != null) {
            Log.e("CustomPage2", d.custom_page2s.size() + "");
            if (d.custom_page2s.size() > 0) {
                List<CustomPage> cp2s = d.custom_page2s;
                for (CustomPage cp : cp2s
                ) {
                    List<CustomPageDB2> cp2 = CustomPageDB2.find(CustomPageDB2.class, "page_id=?", cp.id);
                    if (cp2.size() > 0) {
                        CustomPageDB2 cp2db = CustomPageDB2.findById(CustomPageDB2.class, cp2.get(0).id);
                        cp2db.delete();
                        getCustomPage2(cp).save();
                        Log.e("Updated", "--" + CustomPageDB2.count(CustomPageDB2.class, null, null));

                    } else {
                        getCustomPage2(cp).save();
                        Log.e("Saved", "--" + CustomPageDB2.count(CustomPageDB2.class, null, null));

                    }

                }
            }

        }

        broadcastSave();
    }

    public CustomPageDB2 getCustomPage2(CustomPage cp) {
        CustomPageDB2 cp1 = new CustomPageDB2(cp.id, cp.event_id, cp.page_type, cp.site_url, cp.description, cp.open_with);
        return cp1;
    }

    public void saveCustomPage3(Data d) {
        if (d.custom_page3s != null) {
            Log.e("CustomPage3", d.custom_page3s.size() + "");
            if (d.custom_page3s.size() > 0) {
                List<CustomPage> cp3s = d.custom_page3s;
                for (CustomPage cp : cp3s
                ) {
                    List<CustomPageDB3> cp3 = CustomPageDB3.find(CustomPageDB3.class, "page_id=?", cp.id);
                    if (cp3.size() > 0) {
                        CustomPageDB3 cp3db = CustomPageDB3.findById(CustomPageDB3.class, cp3.get(0).id);
                        cp3db.delete();
                        getCustomPage3(cp).save();
                        Log.e("Updated", "--" + CustomPageDB3.count(CustomPageDB3.class, null, null));

                    } else {
                        getCustomPage3(cp).save();
                        Log.e("Saved", "--" + CustomPageDB3.count(CustomPageDB3.class, null, null));

                    }

                }
            }

        }

        broadcastSave();
    }

    public CustomPageDB3 getCustomPage3(CustomPage cp) {
        CustomPageDB3 cp1 = new CustomPageDB3(cp.id, cp.event_id, cp.page_type, cp.site_url, cp.description, cp.open_with);
        return cp1;
    }

    public void saveCustomPage4(Data d) {
        if (d.custom_page4s != null) {
            Log.e("CustomPage4", d.custom_page4s.size() + "");
            if (d.custom_page4s.size() > 0) {
                List<CustomPage> cp4s = d.custom_page4s;
                for (CustomPage cp : cp4s
                ) {
                    List<CustomPageDB4> cp4 = CustomPageDB4.find(CustomPageDB4.class, "page_id=?", cp.id);
                    if (cp4.size() > 0) {
                        CustomPageDB4 cp4db = CustomPageDB4.findById(CustomPageDB4.class, cp4.get(0).id);
                        cp4db.delete();
                        getCustomPage4(cp).save();
                        Log.e("Updated", "--" + CustomPageDB4.count(CustomPageDB4.class, null, null));

                    } else {
                        getCustomPage4(cp).save();
                        Log.e("Saved", "--" + CustomPageDB4.count(CustomPageDB4.class, null, null));

                    }

                }
            }

        }

        broadcastSave();
    }

    public CustomPageDB4 getCustomPage4(CustomPage cp) {
        CustomPageDB4 cp1 = new CustomPageDB4(cp.id, cp.event_id, cp.page_type, cp.site_url, cp.description, cp.open_with);
        return cp1;
    }

    public void saveCustomPage5(Data d) {
        if (d.custom_page5s != null) {
            Log.e("CustomPage5", d.custom_page5s.size() + "");
            if (d.custom_page5s.size() > 0) {
                List<CustomPage> cp5s = d.custom_page5s;
                for (CustomPage cp : cp5s
                ) {
                    List<CustomPageDB5> cp5 = CustomPageDB5.find(CustomPageDB5.class, "page_id=?", cp.id);
                    if (cp5.size() > 0) {
                        CustomPageDB5 cp1db = CustomPageDB5.findById(CustomPageDB5.class, cp5.get(0).id);
                        cp1db.delete();
                        getCustomPage5(cp).save();
                        Log.e("Updated", "--" + CustomPageDB5.count(CustomPageDB5.class, null, null));

                    } else {
                        getCustomPage5(cp).save();
                        Log.e("Saved", "--" + CustomPageDB5.count(CustomPageDB5.class, null, null));

                    }

                }
            }

        }

        broadcastSave();
    }

    public CustomPageDB5 getCustomPage5(CustomPage cp) {
        CustomPageDB5 cp1 = new CustomPageDB5(cp.id, cp.event_id, cp.page_type, cp.site_url, cp.description, cp.open_with);
        return cp1;
    }

    /**
     * Travel records, matched on travel_id, use the same replacement. This method sends no
     * broadcast of its own; position 12's broadcasts come from saveComments and saveEKit.
     */
    public void saveMyTravel(Data d) {
        Log.e("RegIntentService_ASYNC", "RATING");
        if (d.my_travels != null) {
            Log.e("my_travels", String.valueOf(d.my_travels.size()));
            if (d.my_travels.size() > 0) {
                List<MyTravel> up = d.my_travels;
                for (MyTravel u : up) {

                    List<MyTravelDB> list = MyTravelDB.find(MyTravelDB.class, "travel_id=?", u.id);

                    if (list != null) {
                        if (list.size() > 0) {
                            MyTravelDB db = MyTravelDB.findById(MyTravelDB.class, list.get(0).id);
                            db.delete();
                            getMyTravel(u).save();
                            Log.e("MyTravels Updated", String.valueOf(MyTravelDB.count(MyTravelDB.class, null, null)));


                        } else {
                            Log.e("MyTravels Res", "Size > 0");
                            getMyTravel(u).save();
                            Log.e("MyTravels Saved", String.valueOf(MyTravelDB.count(MyTravelDB.class, null, null)));
                        }
                    } else {
                        Log.e("MyTravels Res", "Null");
                        getMyTravel(u).save();
                        Log.e("MyTravels Saved", String.valueOf(MyTravelDB.count(MyTravelDB.class, null, null)));
                    }


                }
            }
        }

    }

    /**
     * Each of the five attachments is copied only when both its name and its URL are non-empty; a
     * name with an empty URL leaves that slot at the row's default.
     */
    private MyTravelDB getMyTravel(MyTravel t) {
        Log.e("MyTravelDB::", "-" + t.id);
        MyTravelDB db = new MyTravelDB(t.id, t.invitee_id, t.event_id, t.comment_box);
        if (!t.attach_file_1_name.isEmpty() && !t.attached_url.isEmpty()) {
            db.attach_file_1_name = t.attach_file_1_name;
            db.attached_url = t.attached_url;
        }
        if (!t.attach_file_2_name.isEmpty() && !t.attached_url_2.isEmpty()) {
            db.attach_file_2_name = t.attach_file_2_name;
            db.attached_url_2 = t.attached_url_2;
        }
        if (!t.attach_file_3_name.isEmpty() && !t.attached_url_3.isEmpty()) {
            db.attach_file_3_name = t.attach_file_3_name;
            db.attached_url_3 = t.attached_url_3;
        }
        if (!t.attach_file_4_name.isEmpty() && !t.attached_url_4.isEmpty()) {
            db.attach_file_4_name = t.attach_file_4_name;
            db.attached_url_4 = t.attached_url_4;
        }
        if (!t.attach_file_5_name.isEmpty() && !t.attached_url_5.isEmpty()) {
            db.attach_file_5_name = t.attach_file_5_name;
            db.attached_url_5 = t.attached_url_5;
        }
        return db;
    }

    /**
     * Polls, matched on poll_id, use the same replacement; this runs first in position 5.
     */
    public void savPolls(Data d) {
        if (d.polls != null) {
            Log.e("polls", String.valueOf(d.polls.size()));
            if (d.polls.size() > 0) {
                List<Polls> up = d.polls;
                for (Polls p : up) {
                    List<PollDB> list = PollDB.find(PollDB.class, "poll_id=?", p.id);

                    if (list != null) {
                        if (list.size() > 0) {
                            PollDB pd = PollDB.findById(PollDB.class, list.get(0).id);
                            pd.delete();
                            getPolls(p).save();
                            Log.e("Updated", String.valueOf(PollDB.count(PollDB.class, null, null)));


                        } else {
                            Log.e("polls Res", "Size > 0");
                            getPolls(p).save();
                            Log.e("Saved", String.valueOf(PollDB.count(PollDB.class, null, null)));
                        }
                    } else {
                        Log.e("polls Res", "Null");
                        getPolls(p).save();
                        Log.e("Saved", String.valueOf(PollDB.count(PollDB.class, null, null)));
                    }

                }
            }
        }

        broadcastSave();
    }

    /**
     * Emergency exits, matched on emergency_exit_id, with the icon downloaded as "EmerExit" plus
     * the id. Runs in position 0.
     */
    public void savEmergency(Data d) {
        if (d.emergency_exits != null) {
            Log.e("savEmergency", String.valueOf(d.emergency_exits.size()));
            if (d.emergency_exits.size() > 0) {
                List<EmergencyExit> up = d.emergency_exits;
                for (EmergencyExit p : up) {
                    List<EmergencyExitsDB> list = EmergencyExitsDB.find(EmergencyExitsDB.class, "emergency_exit_id=?", p.id);

                    if (list != null) {
                        if (list.size() > 0) {
                            EmergencyExitsDB pd = EmergencyExitsDB.findById(EmergencyExitsDB.class, list.get(0).id);
                            pd.delete();
                            getEmergency(p).save();
                            Log.e("emergency Updated", String.valueOf(EmergencyExitsDB.count(EmergencyExitsDB.class, null, null)));


                        } else {
                            Log.e("emergency Res 1", "Size > 0");
                            getEmergency(p).save();
                            Log.e("emergency Saved 1", String.valueOf(EmergencyExitsDB.count(EmergencyExitsDB.class, null, null)));
                        }
                    } else {
                        Log.e("emergency Res 2", "Null");
                        getEmergency(p).save();
                        Log.e("emergency Saved 2", String.valueOf(EmergencyExitsDB.count(EmergencyExitsDB.class, null, null)));
                    }

                }
            }
        }

        broadcastSave();
    }

    private EmergencyExitsDB getEmergency(EmergencyExit p) {
        Log.e("EmergencyExitsDB::", "-" + p.event_id);
        EmergencyExitsDB e = new EmergencyExitsDB(p.id, p.event_name, p.event_id, p.title, p.emergency_exit_url, p.created_at, p.updated_at, saveImage(p.icon_url, "EmerExit" + p.id));
        return e;

    }
    /**
     * Each option_percentage value and the total must be integer strings, since Integer.parseInt
     * has no fallback here.
     */
    private PollDB getPolls(Polls p){
        Log.e("PollDB::", "-" + p.event_id);
        PollDB pd = new PollDB( p.event_id,  p.id,  p.question,  p.option1,  p.option2,  p.option3,  p.option5,  p.option4,  p.option6,  p.status,  p.created_at,  p.updated_at,  p.poll_start_date_time,  p.poll_end_date_time,
                Integer.parseInt( p.option_percentage.option1),
                Integer.parseInt( p.option_percentage.option2),
                Integer.parseInt( p.option_percentage.option3),
                Integer.parseInt( p.option_percentage.option4),
                Integer.parseInt( p.option_percentage.option5),
                Integer.parseInt( p.option_percentage.option6),
                Integer.parseInt( p.option_percentage.total), p.option_visible);

        // For sequence, an empty string gives 0 and an integer string parses directly. A decimal
        // is rounded, so "2.6" gives 3 and "2.4" gives 2. Anything else gives 0.
        if(p.sequence.equals("")){
            pd.sequence=0;
        }else {
            try {
                pd.sequence = Integer.parseInt(p.sequence);
            }catch (Exception e){
                if(p.sequence.contains(".")){
                    Log.e("Polls", "Float found");
                    Float fSeq = Float.parseFloat(p.sequence);
                    pd.sequence = Math.round(fSeq);
                }else {
                    pd.sequence = 0;
                }
            }
        }
        return pd;
    }
    /**
     * Themes, matched on theme_id. Unlike most tables, an existing row is updated in place and
     * keeps its local id, with each color passed through getColor. Runs in position 0.
     */
    public void saveTheme(Data data) {
        if (data.themes != null) {
            Log.e("Themes", "" + data.themes.size());
            if (data.themes.size() > 0) {
                List<ThemesDB> list;
                ThemesDB t;
                for (Theme e : data.themes) {
                    Log.e("THEME_OBJECT", "" + e);
                    list = ThemesDB.find(ThemesDB.class, "theme_id=?", e.id);
                    if (list != null) {
                        if (list.size() > 0) {
                            t = ThemesDB.findById(ThemesDB.class, list.get(0).id);
                            t.button_color = getColor(e.button_color);
                            t.bar_color = getColor(e.bar_color);
                            t.background_color = getColor(e.background_color);
                            t.drawer_menu_back_color = getColor(e.drawer_menu_back_color);
                            t.drawer_menu_font_color = getColor(e.drawer_menu_font_color);
                            t.button_content_color = getColor(e.button_content_color);
                            t.content_font_color = getColor(e.content_font_color);
                            t.updated_at = e.updated_at;
                            t.created_at = e.created_at;
                            //Check if skin image is empty or nothing
                            if (!e.event_background_image_url.contains("missing") && !e.event_background_image_url.equals("")) {
                                t.skin_image = saveImage(e.event_background_image_url, "Theme" + e.id);
                            } else {
                                t.skin_image = "";
                            }
                            t.save();
                            Log.e("Updated", "" + ThemesDB.count(ThemesDB.class, null, null));
                        } else {
                            Log.e("Theme Res", "Size > 0");
                            getTheme(e).save();
                            Log.e("Saved", "" + ThemesDB.count(ThemesDB.class, null, null));
                        }
                    } else {
                        Log.e("Theme Res", "Null");
                        getTheme(e).save();
                        Log.e("Saved", "" + ThemesDB.count(ThemesDB.class, null, null));
                    }
                }
            }
        }
        broadcastSave();
    }
    /**
     * Builds a new ThemesDB. The background image is downloaded as "Theme" plus the id unless its
     * URL is empty or contains "missing", in which case the skin image is an empty string.
     */
    private ThemesDB getTheme(Theme e) {
        random.nextInt();
        ThemesDB theme = null;
        Log.e("ThemesDB::", "-" + e.event_id + "-" + e.name + "-" + e.drawer_menu_back_color);
        if (!e.event_background_image_url.contains("missing") && !e.event_background_image_url.equals("")) {
            theme = new ThemesDB(e.event_id, e.id, e.licensee_id, e.name, getColor(e.background_color), saveImage(e.event_background_image_url, "Theme" + e.id), getColor(e.content_font_color), getColor(e.button_color), getColor(e.button_content_color), getColor(e.drawer_menu_back_color), e.created_at, e.updated_at, getColor(e.bar_color), getColor(e.drawer_menu_font_color));
        } else {
            theme = new ThemesDB(e.event_id, e.id, e.licensee_id, e.name, getColor(e.background_color), "", getColor(e.content_font_color), getColor(e.button_color), getColor(e.button_content_color), getColor(e.drawer_menu_back_color), e.created_at, e.updated_at, getColor(e.bar_color.trim()), getColor(e.drawer_menu_font_color));
        }
        return theme;
    }
    /**
     * Prefixes # when the string lacks one: "1e90ff" gives "#1e90ff", and "#1e90ff" is returned
     * unchanged. A null argument throws inside the try and yields an empty string.
     */
    public String getColor(String str) {
        String color;
        try {
            if (!str.contains("#")) {
                color = "#" + str;
            } else {
                color = str;
            }
            return color;
        } catch (Exception e) {
            Log.e("ERROR", "" + e);
            return "";
        }
    }

    /**
     * Agenda items, matched on agenda_id and updated in place field by field; runs in position 11
     * before savFavorite.
     */
    public void saveAgenda(Data data) {
        if (data.agenda != null) {
            Log.e("Agenda", "" + data.agenda.size());
            if (data.agenda.size() > 0) {
                List<AgendasDB> list;
                AgendasDB a;
                for (Agenda e : data.agenda) {
                    list = AgendasDB.find(AgendasDB.class, "agenda_id=?", e.id);
                    if (list != null) {
                        if (list.size() > 0) {
                            Log.e("NOTES Res::", "" + list.size());
                            a = AgendasDB.findById(AgendasDB.class, list.get(0).id);
                            a.agendaId = e.id;
                            a.event_name = e.event_name;
                            // agendaDate is the part of start_agenda_time before the first T; a
                            // value without a T is taken whole.
                            a.agendaDate = e.start_agenda_time.split("T")[0];
                            a.start_agenda_time = e.start_agenda_time;
                            a.end_agenda_time = e.end_agenda_time;
                            a.title = e.title;
                            a.created_at = e.created_at;
                            a.updated_at = e.updated_at;
                            a.options = e.options;
                            a.speaker_name = e.speaker_name;
                            a.event_time = e.event_time;
                            a.discription = e.discription;
                            a.rating_status = e.rating_status;
                            a.agenda_type = e.agenda_type;
                            // eventId and sequence fall back to 0 for empty strings; any other
                            // value must be an integer string.
                            if (!e.event_id.equals(""))
                                a.eventId = Integer.parseInt(e.event_id);
                            else
                                a.eventId = 0;
                            if (!e.track_sequence.equals(""))
                                a.sequence = Integer.parseInt(e.track_sequence);
                            else
                                a.sequence = 0;
                            a.save();
                            Log.e("NOTES Updated", "" + SpeakerDB.count(SpeakerDB.class, null, null));
                        } else {
                            Log.e("Agenda Res", "Size 0");
                            AgendasDB agenda = getAgendaDB(e);
                            agenda.save();
                            Log.e("Saved", "" + AgendasDB.count(AgendasDB.class, null, null));
                        }
                    } else {
                        Log.e("Agenda Res", "Null");
                        AgendasDB agenda = getAgendaDB(e);
                        agenda.save();
                        Log.e("Saved", "" + AgendasDB.count(AgendasDB.class, null, null));
                    }
                }
            }

        }
        broadcastSave();

    }
    /**
     * Builds a new AgendasDB. Unlike the update branch, an empty event_id leaves eventId at its
     * default instead of writing 0.
     */
    @NonNull
    private AgendasDB getAgendaDB(Agenda e) {
        Log.e("Date start", e.start_agenda_time);
        Log.e("Date end", e.end_agenda_time + "--");
        Log.e("Date", e.start_agenda_time.split("T")[0]);
        System.out.println("STATUS RATING 0 --------- " + e.rating_status);
        AgendasDB agenda = new AgendasDB(e.id, e.event_name, e.start_agenda_time.split("T")[0], e.start_agenda_time, e.end_agenda_time, e.title, e.created_at, e.updated_at, e.options, e.speaker_name, e.event_time, e.discription, e.rating_status, e.agenda_type);
        if (!e.event_id.equals(""))
            agenda.eventId = Integer.parseInt(e.event_id);
        if (!e.track_sequence.equals(""))
            agenda.sequence = Integer.parseInt(e.track_sequence);
        else
            agenda.sequence = 0;
        return agenda;
    }
    /**
     * Favorites from the server, matched on favoritable_type, favoritable_id and invitee_id rather
     * than on the server id. This lets a favorite created locally pick up its server id: the match
     * becomes active and not deleted, with favoriteId set. Runs in position 11.
     */
    public void savFavorite(Data data) {
        if (data.favorites != null) {
            Log.e("Favorites", "" + data.favorites.size());
            if (data.favorites.size() > 0) {
                List<UserFavoritesDB> list;
                UserFavoritesDB userFavoritesDB;
                for (FavoriteResp f : data.favorites) {
                    Log.e("Favorites", "--" + f.id + "--" + f.favoritable_type + "--" + f.favoritable_id);
                    list = UserFavoritesDB.find(UserFavoritesDB.class, "favoritable_type=? AND favoritable_id=? AND invitee_id=?", f.favoritable_type, f.favoritable_id, f.invitee_id);
                    if (list != null) {
                        if (list.size() > 0) {
                            Log.e("UserFavoritesDB Res::", "" + list.size());
                            userFavoritesDB = UserFavoritesDB.findById(UserFavoritesDB.class, list.get(0).id);
                            userFavoritesDB.status = "active";
                            userFavoritesDB.favoriteId = f.id;
                            userFavoritesDB.deleted = "false";
                            userFavoritesDB.save();
                            Log.e("UserFavoritesDB Updated", "" + UserFavoritesDB.count(UserFavoritesDB.class, null, null));
                        } else {
                            Log.e("UserFavoritesDB Res", "Size 0");
                            userFavoritesDB = getFavDB(f);
                            userFavoritesDB.save();
                            Log.e("UserFavoritesDB Saved", "" + UserFavoritesDB.count(UserFavoritesDB.class, null, null));
                        }
                    } else {
                        Log.e("UserFavoritesDB Res", "Null");
                        userFavoritesDB = getFavDB(f);
                        userFavoritesDB.save();
                        Log.e("UserFavoritesDB Saved", "" + UserFavoritesDB.count(UserFavoritesDB.class, null, null));
                    }
                }
            }
        }

        broadcastSave();

    }

    /**
     * New favorites are stored as active and not deleted, with the server id last; deleteData
     * later sends that id if the row is flagged deleted.
     */
    @NonNull
    private UserFavoritesDB getFavDB(FavoriteResp f) {
        Log.e("Faq Seq:: ", "" + f.invitee_id);
        return new UserFavoritesDB(f.invitee_id, f.favoritable_type, f.favoritable_id, f.event_id, "active", "false", f.id);
    }
    /**
     * FAQs, matched on faq_id, use delete-and-save replacement; this runs in position 7.
     */
    public void savFaq(Data data) {

        if (data.faqs != null) {
            Log.e("Faqs", "" + data.faqs.size());
            if (data.faqs.size() > 0) {
                List<FaqsDB> list;
                FaqsDB faqsDB;
                for (Faq f : data.faqs) {
                    list = FaqsDB.find(FaqsDB.class, "faq_id=?", f.id);
                    if (list != null) {
                        if (list.size() > 0) {
                            Log.e("FAQ Res::", "" + list.size());
                            faqsDB = FaqsDB.findById(FaqsDB.class, list.get(0).id);
                            faqsDB.delete();
                            getFaqDB(f).save();
                            Log.e("FAQ Updated", "" + FaqsDB.count(FaqsDB.class, null, null));
                        } else {
                            Log.e("FAQ Res", "Size 0");
                            faqsDB = getFaqDB(f);
                            faqsDB.save();
                            Log.e("Saved", "" + FaqsDB.count(FaqsDB.class, null, null));
                        }
                    } else {
                        Log.e("FAQ Res", "Null");
                        faqsDB = getFaqDB(f);
                        faqsDB.save();
                        Log.e("Saved", "" + FaqsDB.count(FaqsDB.class, null, null));
                    }
                }
            }
        }
        broadcastSave();
    }
    /**
     * sequence is stored as the raw string. event_id and user_id are parsed only when non-empty
     * and otherwise keep their defaults.
     */
    @NonNull
    private FaqsDB getFaqDB(Faq f) {
        Log.e("Faq Seq:: ", "" + f.sequence);
        FaqsDB faqsDB = new FaqsDB(f.id, f.question, f.answer, f.created_at, f.updated_at, f.sequence);
        if (!f.event_id.equals(""))
            faqsDB.eventId = Integer.parseInt(f.event_id);
        if (!f.user_id.equals(""))
            faqsDB.user_id = Integer.parseInt(f.user_id);
        return faqsDB;
    }
    /**
     * Builds a SpeakerDB with the profile picture downloaded as "SpeakerProf" plus the id, and
     * keeps the remote URL as the last argument.
     */
    @NonNull
    private SpeakerDB getSpeakersDB(Speakers e) {
        SpeakerDB speakerDB = new SpeakerDB(e.id, e.event_name, e.speaker_name, e.designation, e.email_address, e.address, e.speaker_info, e.rating, e.feedback, e.phone_no, saveImage(e.profile_pic_url, "SpeakerProf" + e.id), e.company, e.created_at, e.updated_at, e.rating_status, e.profile_pic_url);
        if (!e.event_id.equals(""))
            speakerDB.eventId = Integer.parseInt(e.event_id);
        if (!e.is_answerable.equals(""))
            speakerDB.is_answerable = Integer.parseInt(e.is_answerable);
        // parseBoolean gives true only for "true" in any letter case; any other non-empty string
        // stores false.
        if (!e.is_rated.equals(""))
            speakerDB.is_rated = Boolean.parseBoolean(e.is_rated);
        // A decimal sequence keeps only its integer part, so "4.7" gives 4; an empty one leaves
        // sequence at its default.
        if (!e.sequence.equals("")) {
            Log.e("Recieved seq: ", "" + e.sequence);
            if (e.sequence.contains(".")) {
                speakerDB.sequence = Integer.parseInt(e.sequence.split("\\.")[0]);
            } else
                speakerDB.sequence = Integer.parseInt(e.sequence);
        }
        return speakerDB;
    }
    /**
     * An empty sequence is stored as 0, as for winners; a decimal one makes Integer.parseInt in
     * getAwards throw and stops the rest of the batch.
     */
    private void savAwards(Data data) {
        if (data.awards != null) {
            if (data.awards.size() > 0) {
                List<AwardsDB> list;
                AwardsDB upd;
                List<Awards> awar = data.awards;
                for (Awards a : awar) {
                    list = AwardsDB.find(AwardsDB.class, "award_id=?", a.id);
                    if (list != null) {
                        if (list.size() > 0) {
                            upd = AwardsDB.findById(AwardsDB.class, list.get(0).id);
                            upd.delete();
                            getAwards(a).save();
                            Log.e("Awards Updated", "" + AwardsDB.count(AwardsDB.class, null, null));
                        } else {
                            Log.e("Awards Res", "Size > 0");
                            getAwards(a).save();
                            Log.e("Saved", "" + AwardsDB.count(AwardsDB.class, null, null));
                        }
                    } else {
                        Log.e("Awards Res", "Null");
                        getAwards(a).save();
                        Log.e("Awards Saved", "" + AwardsDB.count(AwardsDB.class, null, null));
                    }
                }
            }
        }

        broadcastSave();

    }
    private AwardsDB getAwards(Awards a) {
        return new AwardsDB(a.id, a.event_id, a.title, a.description, a.created_at, a.updated_at, a.sequence.isEmpty() ? 0 : Integer.parseInt(a.sequence));
    }
    /**
     * Contacts, matched on contact_id, use delete-and-save replacement; this runs in position 9
     * after savAwards.
     */
    private void savContact(Data data) {
        if (data.contacts != null) {
            if (data.contacts.size() > 0) {
                List<ContactsDB> list;
                ContactsDB upd;
                List<Contact> awar = data.contacts;
                for (Contact a : awar) {
                    list = ContactsDB.find(ContactsDB.class, "contact_id=?", a.id);
                    if (list != null) {
                        if (list.size() > 0) {
                            upd = ContactsDB.findById(ContactsDB.class, list.get(0).id);
                            upd.delete();
                            getContact(a).save();
                            Log.e("Contact Updated", "" + ContactsDB.count(ContactsDB.class, null, null));
                        } else {
                            Log.e("Contact Res", "Size > 0");
                            getContact(a).save();
                            Log.e("Contact Saved", "" + ContactsDB.count(ContactsDB.class, null, null));
                        }
                    } else {
                        Log.e("Contact Res", "Null");
                        getContact(a).save();
                        Log.e("Contact Saved", "" + ContactsDB.count(ContactsDB.class, null, null));
                    }
                }
            }
        }

        broadcastSave();

    }
    private ContactsDB getContact(Contact a) {
        return new ContactsDB(a.id, a.event_id, a.email, a.name, a.mobile, a.introduction);
    }
    /**
     * Speakers, matched on speaker_id, run in position 0 after the event icons.
     */
    public void savSpeakers(Data data) {

        if (data.speakers != null) {
            Log.e("Speakers", "" + data.speakers.size());
            if (data.speakers.size() > 0) {
                List<SpeakerDB> list;
                SpeakerDB speakerDB;
                for (Speakers e : data.speakers) {
                    list = SpeakerDB.find(SpeakerDB.class, "speaker_id=?", e.id);
                    if (list != null) {
                        Log.e("Speaker Res::", "" + list.size());

                        if (list.size() > 0) {
                            speakerDB = SpeakerDB.findById(SpeakerDB.class, list.get(0).id);
                            speakerDB.delete();
                            getSpeakersDB(e).save();
                            Log.e("Speaker Updated", "" + SpeakerDB.count(SpeakerDB.class, null, null));
                        } else {
                            Log.e("Speaker Res", "Size 0");
                            speakerDB = getSpeakersDB(e);
                            speakerDB.save();
                            Log.e("Saved", "" + SpeakerDB.count(SpeakerDB.class, null, null));
                        }
                    } else {
                        Log.e("Speaker Res", "Null");
                        speakerDB = getSpeakersDB(e);
                        speakerDB.save();
                        Log.e("Saved", "" + SpeakerDB.count(SpeakerDB.class, null, null));
                    }
                }
            }
        }
        broadcastSave();
    }
    /**
     * Event features, matched on icon_id, run in position 0 after savEvents.
     */
    public void savEventsIcons(Data data) {
        if (data.event_features != null) {
            Log.e("Events_features", "" + data.event_features.size());
            if (data.event_features.size() > 0) {
                List<EventIconsDB> list;
                EventIconsDB ei;
                for (EventIcon e : data.event_features) {
                    list = EventIconsDB.find(EventIconsDB.class, "icon_id=?", e.id);
                    if (list != null) {
                        if (list.size() > 0) {
                            Log.e("Result size:: ", "" + list.size());
                            ei = EventIconsDB.findById(EventIconsDB.class, list.get(0).id);
                            ei.delete();
                            getEventIconDB(e).save();
                            Log.e("Updated", "" + EventIconsDB.count(EventIconsDB.class, null, null));
                        } else {
                            Log.e("Result :: ", "Size 0");
                            EventIconsDB icon = getEventIconDB(e);
                            icon.save();
                            Log.e("Saved", "" + EventIconsDB.count(EventIconsDB.class, null, null));
                        }
                    } else {
                        Log.e("Result :: ", "Null");
                        EventIconsDB icon = getEventIconDB(e);
                        icon.save();
                        Log.e("Saved", "" + EventIconsDB.count(EventIconsDB.class, null, null));
                    }
                }
            }
        }
        broadcastSave();
    }
    /**
     * Two images are downloaded per feature, named "IconMain" and "IconMenu" plus the id; a
     * non-empty sequence must be an integer string.
     */
    @NonNull
    private EventIconsDB getEventIconDB(EventIcon e) {
        random.nextInt();
        // An empty sequence is stored as 0
        EventIconsDB eventIconsDB;
        if (e.sequence.equals("")) {
            eventIconsDB = new EventIconsDB(e.event_id, e.id, e.name, saveImage(e.main_icon_url, "IconMain" + e.id), saveImage(e.menu_icon_url, "IconMenu" + e.id), e.page_title, 0, e.status, e.description, e.menu_visibilty, e.menu_icon_visibility);
        } else
            eventIconsDB = new EventIconsDB(e.event_id, e.id, e.name, saveImage(e.main_icon_url, "IconMain" + e.id), saveImage(e.menu_icon_url, "IconMenu" + e.id), e.page_title, Integer.parseInt(e.sequence), e.status, e.description, e.menu_visibilty, e.menu_icon_visibility);

        return eventIconsDB;
    }

    /**
     * Highlight images, matched on image_id, run in position 0.
     */
    private void savHighlighits_images(Data data) {
        if (data.highlight_images != null) {
            Log.e("highligth", "" + data.highlight_images.size());
            if (data.highlight_images.size() > 0) {
                for (Highlights_Images HI : data.highlight_images) {
                    List<HighlightsImageDB>
                            list =
                            HighlightsImageDB.find(HighlightsImageDB.class, "image_id=?",
                                    HI.id);
                    if (list != null) {
                        if (list.size() > 0) {
                            HighlightsImageDB t = HighlightsImageDB.findById(HighlightsImageDB.class,
                                    list.get(0).id);
                            t.delete();
                            getHighlightsImages(HI).save();
                            Log.e("highligth Updated",
                                    "" + HighlightsImageDB.count(HighlightsImageDB.class, null, null));
                        } else {
                            Log.e("highligth Res", "Size > 0");
                            getHighlightsImages(HI).save();
                            Log.e("Saved",
                                    "" + HighlightsImageDB.count(HighlightsImageDB.class, null, null));
                        }
                    } else {
                        Log.e("highligth Res", "Null");
                        getHighlightsImages(HI).save();
                        Log.e("Saved",
                                "" + HighlightsImageDB.count(HighlightsImageDB.class, null, null));
                    }
                }
            }
        }
        broadcastSave();
    }

    /**
     * A URL containing "missing" is not downloaded and the image name stays empty; otherwise the
     * image is saved as "Highlight" plus the id. eventId is parsed only when non-empty.
     */
    private HighlightsImageDB getHighlightsImages(Highlights_Images HImage) {
        Log.e("HighlightsImageDB::", "-" + HImage.event_id + "-" + HImage.name + "-"
                + HImage.highlight_image_url);
        HighlightsImageDB himg;
        if (HImage.highlight_image_url.contains("missing")) {
            himg = new HighlightsImageDB(HImage.id, HImage.name, "");
            if (!HImage.event_id.equals("")) {
                himg.eventId = Integer.parseInt(HImage.event_id);
            }
        } else {
            random.nextInt();
            himg = new HighlightsImageDB(HImage.id, HImage.name,
                    saveImage(HImage.highlight_image_url, "Highlight" + HImage.id));
            if (!HImage.event_id.equals("")) {
                himg.eventId = Integer.parseInt(HImage.event_id);
            }
        }
        return himg;
    }

    /**
     * Sponsors, matched on sponsor_id, run in position 0.
     */
    private void saveSponsor(Data data) {
        if (data.sponsors != null) {
            Log.e("Sponsors", "" + data.sponsors.size());
            if (data.sponsors.size() > 0) {
                for (Sponsor sp : data.sponsors) {
                    List<SponsorDB> list = SponsorDB.find(SponsorDB.class, "sponsor_id=?", sp.id);
                    if (list != null) {
                        if (list.size() > 0) {
                            SponsorDB t = SponsorDB.findById(SponsorDB.class, list.get(0).id);
                            t.delete();
                            getSponsorDB(sp).save();
                            Log.e("SponsorDB Updated",
                                    "" + SponsorDB.count(SponsorDB.class, null, null));
                        } else {
                            Log.e("SponsorDB Res", "Size > 0");
                            getSponsorDB(sp).save();
                            Log.e("Saved",
                                    "" + SponsorDB.count(SponsorDB.class, null, null));
                        }
                    } else {
                        Log.e("SponsorDB Res", "Null");
                        getSponsorDB(sp).save();
                        Log.e("Saved",
                                "" + SponsorDB.count(SponsorDB.class, null, null));
                    }
                }
            }
        }
        broadcastSave();
    }

    private SponsorDB getSponsorDB(Sponsor sponsor) {
        Log.e("SponsorDB::", "-" + sponsor.id + "-" + sponsor.event_id + "-"
                + sponsor.sponsor_type + "-" + sponsor.image_url);
        SponsorDB db = new SponsorDB(sponsor.id, sponsor.event_id, sponsor.sponsor_type,
                saveImage(sponsor.image_url, "Sponsor" + sponsor.id), sponsor.name,
                sponsor.email, sponsor.description, sponsor.website_url);
        // An empty or unparsable sequence gives 0, so "2.5" is stored as 0.
        if (sponsor.sequence.isEmpty()) {
            db.sequence = 0;
        } else {
            try {
                db.sequence = Integer.parseInt(sponsor.sequence);
            } catch (Exception e) {
                db.sequence = 0;
            }
        }
        return db;
    }

    /**
     * Quizzes, matched on q_id, run in position 10 between savWinners and saveUserQuizes.
     */
    public void saveQuizess(Data data) {
        if (data.quizzes != null) {
            Log.e("quizzes", "" + data.quizzes.size());
            if (data.quizzes.size() > 0) {
                for (Quizess qz : data.quizzes) {
                    List<QuizessDB> list = QuizessDB.find(QuizessDB.class, "q_id=?", qz.id);
                    if (list != null) {
                        if (list.size() > 0) {
                            QuizessDB qzd = QuizessDB.findById(QuizessDB.class, list.get(0).getId());
                            qzd.delete();
                            getQuizessDB(qz).save();
                            Log.e("quiz Updated",
                                    "" + QuizessDB.count(QuizessDB.class, null, null));
                        } else {
                            Log.e("quizzes Res", "Size > 0");
                            getQuizessDB(qz).save();
                            Log.e("Saved",
                                    "" + QuizessDB.count(QuizessDB.class, null, null));
                        }
                    } else {
                        Log.e("userpolls Res", "Null");
                        getQuizessDB(qz).save();
                        Log.e("quizzes Saved",
                                "" + QuizessDB.count(QuizessDB.class, null, null));
                    }
                }
            }
        }
        broadcastSave();
    }

    /**
     * All values pass through unchanged, including sequence and the answer statistics.
     */
    private QuizessDB getQuizessDB(Quizess qz) {
        Log.e("QuizDB::", "-" + qz.id);
        return new QuizessDB(
                qz.id,
                qz.question,
                qz.option1,
                qz.option2,
                qz.option3,
                qz.option4,
                qz.option5,
                qz.option6,
                qz.status,
                qz.sequence,
                qz.event_id,
                qz.created_at,
                qz.updated_at,
                qz.get_correct_answer_percentage,
                qz.correct_answer,
                qz.get_total_answer,
                qz.get_correct_answer_count);
    }

    /**
     * The user's quiz answers, matched on userquiz_id, run in position 10.
     */
    public void saveUserQuizes(Data data) {
        if (data.user_quizzes != null) {
            Log.e("user quizzes", "" + data.user_quizzes.size());
            if (data.user_quizzes.size() > 0) {
                for (UserQuiz uqz : data.user_quizzes) {
                    List<UserQuizDB>
                            list =
                            UserQuizDB.find(UserQuizDB.class, "userquiz_id=?", uqz.id);
                    if (list != null) {
                        if (list.size() > 0) {
                            UserQuizDB
                                    uqzd =
                                    UserQuizDB.findById(UserQuizDB.class, list.get(0).getId());
                            uqzd.delete();
                            getUserQuizDB(uqz).save();
                            Log.e("user quiz Updated",
                                    "" + UserQuizDB.count(UserQuizDB.class, null, null));
                        } else {
                            Log.e("quizzes Res", "Size > 0");
                            getUserQuizDB(uqz).save();
                            Log.e("Saved",
                                    "" + UserQuizDB.count(UserQuizDB.class, null, null));
                        }
                    } else {
                        Log.e("userpolls Res", "Null");
                        getUserQuizDB(uqz).save();
                        Log.e("quizzes Saved",
                                "" + UserQuizDB.count(UserQuizDB.class, null, null));
                    }
                }
            }
        }
        broadcastSave();
    }

    private UserQuizDB getUserQuizDB(UserQuiz uqz) {
        Log.e("UserQuizDB::", "-" + uqz.id);
        return new UserQuizDB(
                uqz.id,
                uqz.user_id,
                uqz.answer,
                uqz.quiz_id,
                uqz.created_at,
                uqz.updated_at,
                uqz.get_event_id);
    }

    /**
     * Exhibitors, matched on exhibitors_id, run in position 0.
     */
    public void saveExhibitors(Data data) {
        if (data.exhibitors != null) {
            Log.e("exhibitors", "" + data.exhibitors.size());
            if (data.exhibitors.size() > 0) {
                for (Exhibitors exb : data.exhibitors) {
                    List<ExhibitorsDB>
                            list =
                            ExhibitorsDB.find(ExhibitorsDB.class, "exhibitors_id=?", exb.id);
                    if (list != null) {
                        if (list.size() > 0) {
                            ExhibitorsDB
                                    exd =
                                    ExhibitorsDB.findById(ExhibitorsDB.class, list.get(0).getId());
                            exd.delete();
                            getExhibitorsDB(exb).save();
                            Log.e("Exhibitors Updated",
                                    "" + ExhibitorsDB.count(ExhibitorsDB.class, null, null));
                        } else {
                            Log.e("Exhibitors Res", "Size > 0");
                            getExhibitorsDB(exb).save();
                            Log.e("Saved",
                                    "" + ExhibitorsDB.count(ExhibitorsDB.class, null, null));
                        }
                    } else {
                        Log.e("Exhibitors Res", "Null");
                        getExhibitorsDB(exb).save();
                        Log.e("Exhibitors Saved",
                                "" + ExhibitorsDB.count(ExhibitorsDB.class, null, null));
                    }
                }
            }
        }
        broadcastSave();
    }

    /**
     * The logo is downloaded as "Exhibitor" plus the id; an empty sequence gives 0, and any other
     * value must be an integer string.
     */
    private ExhibitorsDB getExhibitorsDB(Exhibitors ex) {
        Log.e("ExhibitorsDB::", "-" + ex.id);
        return new ExhibitorsDB(
                ex.id,
                ex.event_id,
                ex.exhibitor_type,
                ex.name,
                ex.email,
                ex.description,
                ex.website_url,
                saveImage(ex.image_url, "Exhibitor" + ex.id),
                ex.sequence.isEmpty() ? 0 : Integer.parseInt(ex.sequence));
    }

    /**
     * E-kit items arrive in groups, each with a type, a tag and a list of items. Every item is
     * matched on ekit_id and replaced, and the group's type and tag go into getEkit. A null data
     * object still triggers broadcastSave. Runs in position 12.
     */
    public void saveEKit(Data data) {
        if (data != null) {
            Log.e("e_kits :-", "--");
            if (data.e_kits != null) {
                if (data.e_kits.size() > 0) {
                    Log.e("e_kits size:-", "--" + data.e_kits.size());
                    for (Ekits ekits : data.e_kits) {
                        // Items inside one group share that group's type and tag.
                        for (Ekitlist ekit : ekits.list) {
                            List<EKitDB>
                                    list =
                                    EKitDB.find(EKitDB.class, "ekit_id=?", ekit.id);
                            if (list != null && list.size() > 0) {
                                EKitDB
                                        eKitDB =
                                        EKitDB.findById(EKitDB.class,
                                                list.get(0).getId());
                                eKitDB.delete();
                                getEkit(ekit, ekits.type, ekits.tag).save();
                            } else {
                                getEkit(ekit, ekits.type, ekits.tag).save();
                            }
                        }
                    }
                }
            }
        }
        broadcastSave();
    }

    /**
     * The tag depends on the group's type: "non_folder" uses the item's own name, "folder" uses
     * the group tag, and any other type gives an empty string.
     */
    public EKitDB getEkit(Ekitlist ekitlist, String type, String tag) {
        EKitDB
                db =
                new EKitDB(ekitlist.id, ekitlist.event_id, ekitlist.name,
                        ekitlist.attachment_url, ekitlist.attachment_type, type);
        if (type.equals("non_folder")) {
            db.tag = ekitlist.name;
        } else if (type.equals("folder")) {
            db.tag = tag;
        } else {
            db.tag = "";
        }

        return db;
    }

    /**
     * Leaderboard entries. When the list has rows, the whole table is emptied first and rebuilt,
     * so entries the server no longer sends disappear; the find below then only sees rows added
     * earlier in the same loop. An empty list keeps the old table. This method sends no broadcast.
     */
    public void saveLEaders(Data data) {
        if (data.leaderboard != null) {
            Log.e("leaders", "" + data.leaderboard.size());
            if (data.leaderboard.size() > 0) {
                LeaderDB.deleteAll(LeaderDB.class);
                for (Leader ldr : data.leaderboard) {
                    List<LeaderDB>
                            list =
                            LeaderDB.find(LeaderDB.class, "leader_id=?", ldr.id);
                    if (list != null) {
                        if (list.size() > 0) {
                            LeaderDB
                                    ld =
                                    LeaderDB.findById(LeaderDB.class, list.get(0).getId());
                            ld.delete();
                            getLeaderDB(ldr).save();
                            Log.e("Leaders Updated",
                                    "" + LeaderDB.count(LeaderDB.class, null, null));
                        } else {
                            Log.e("Leaders Res", "Size > 0");
                            getLeaderDB(ldr).save();
                            Log.e("Saved",
                                    "" + LeaderDB.count(LeaderDB.class, null, null));
                        }
                    } else {
                        Log.e("Leaders Res", "Null");
                        getLeaderDB(ldr).save();
                        Log.e("Leaders Saved",
                                "" + LeaderDB.count(LeaderDB.class, null, null));
                    }
                }
            }
        }
    }

    /**
     * Registration settings, matched on reg_id, use delete-and-save replacement; this runs in
     * position 4 after the feedback questions and sends no broadcast of its own.
     */
    public void savRegistrstions(Data data) {
        String s = "registration_settings";
        if (data.registration_settings != null) {
            Log.e(s, "" + data.registration_settings.size());
            if (data.registration_settings.size() > 0) {
                for (RegSettings p : data.registration_settings) {
                    List<RegistrationDB>
                            list =
                            RegistrationDB.find(RegistrationDB.class, "reg_id=?", p.id);
                    if (list != null) {
                        if (list.size() > 0) {
                            RegistrationDB
                                    pd =
                                    RegistrationDB.findById(RegistrationDB.class, list.get(0).id);
                            pd.delete();
                            getRegistrstions(p).save();
                            Log.e(s,
                                    " Updated:-" + RegistrationDB.count(RegistrationDB.class, null, null));
                        } else {
                            Log.e(s, "Size > 0");
                            getRegistrstions(p).save();
                            Log.e(s + "Saved 1",
                                    "" + RegistrationDB.count(RegistrationDB.class, null, null));
                        }
                    } else {
                        Log.e(s + " Res 2", "Null");
                        getRegistrstions(p).save();
                        Log.e(s + " Saved 2",
                                "" + RegistrationDB.count(RegistrationDB.class, null, null));
                    }
                }
            }
        }
    }

    /**
     * Analytics from the server, matched on viewable_id, invitee_id and event_id together; each
     * item replaces the first row with the same three ids. Runs in position 7 after the FAQs,
     * without a broadcast.
     */
    public void saveAnalytics(Data data) {
        Log.e("RegIntentService_ASYNC", " ANALYTICS");
        if (data.analytics != null) {
            Log.e("uanalytics", "" + data.analytics.size());
            if (data.analytics.size() > 0) {
                for (AnalyticsNew up : data.analytics) {
                    List<AnalyticsDB>
                            list =
                            AnalyticsDB.find(AnalyticsDB.class, "viewable_id = ? AND invitee_id = ? AND event_id = ?",
                                    up.viewable_id, up.invitee_id, up.event_id);
                    if (list != null) {
                        if (list.size() > 0) {
                            AnalyticsDB
                                    upd =
                                    AnalyticsDB.findById(AnalyticsDB.class, list.get(0).id);
                            upd.delete();
                            getAnalytics(up).save();
                            Log.e("analytics Updated",
                                    "" + AnalyticsDB.count(AnalyticsDB.class, null, null));
                        } else {
                            Log.e("analytics Res", "Size > 0");
                            getAnalytics(up).save();
                            Log.e("analytics Saved",
                                    "" + AnalyticsDB.count(AnalyticsDB.class, null, null));
                        }
                    } else {
                        Log.e("analytics Res", "Null");
                        getAnalytics(up).save();
                        Log.e("analytics Saved",
                                "" + AnalyticsDB.count(AnalyticsDB.class, null, null));
                    }
                }
            }
        }
    }

    private AnalyticsDB getAnalytics(AnalyticsNew r) {
        Log.e("AnalyticsDB::", "-" + r.id);
        return new AnalyticsDB(
                r.id,
                r.viewable_type,
                r.viewable_id,
                r.action,
                r.invitee_id,
                r.event_id,
                r.created_at,
                r.updated_at,
                r.platform,
                r.points);

    }

    /**
     * startTime and endTime are filled only when start_date is present. Both are epoch
     * milliseconds from getLongFromDate, which then needs end_date to be non-null as well.
     */
    private RegistrationDB getRegistrstions(RegSettings p) {
        Log.e("RegistrationDB::", "-" + p.event_id);
        RegistrationDB
                reg =
                new RegistrationDB(p.id, p.login_url, p.event_id, p.external_reg,
                        p.reg_url, p.reg_surl, p.external_login, p.login_surl,
                        p.forget_pass_url, p.forget_pass_surl, p.registration, p.login,
                        p.response_type, p.external_reg_url, p.external_reg_surl,
                        p.external_login_url, p.external_login_surl, p.template,
                        p.on_mobile_app, p.start_date, p.end_date);
        if (p.start_date != null) {
            reg.startTime = getLongFromDate(p.start_date);
            reg.endTime = getLongFromDate(p.end_date);
        }
        return reg;
    }

    /**
     * Converts a timestamp in the pattern yyyy-MM-dd'T'HH:mm:ss.SSS'Z' to epoch milliseconds,
     * reading it as UTC. It returns null for an empty string or for one that does not match the
     * pattern. The caller must pass a non-null value, because isEmpty is called before any try.
     */
    public static Long getLongFromDate(String push_datetime) {

        Long timemillis = null;
        String formate = "";
        if (!push_datetime.isEmpty()) {
            // The trailing Z is quoted, so it is matched as a literal character and not read as a
            // zone; the formatter is set to UTC instead.
            formate = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

            Log.e("Before Date:- ", push_datetime);

            SimpleDateFormat sfd = new SimpleDateFormat(formate);
            sfd.setTimeZone(TimeZone.getTimeZone("UTC"));

            Calendar.getInstance();
            try {

                // parse reads only as much of the string as the pattern needs, so text left after
                // a full match does not cause a ParseException.
                Date date = sfd.parse(push_datetime);

                Log.e("zformatted Date:- ", date.toString());
                timemillis = date.getTime();
            } catch (ParseException e) {

                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return timemillis;
    }

    /**
     * Leader rows carry name, company, event and points, plus a profile picture downloaded as
     * "Leader" plus the id.
     */
    private LeaderDB getLeaderDB(Leader leader) {
        Log.e("LeadeDB::", "-" + leader.id);
        return new LeaderDB(leader.id, leader.name_of_the_invitee, leader.company_name,
                leader.event_id, leader.points, saveImage(leader.profile_pic_url,
                "Leader" + leader.id));
    }

    /**
     * Events, matched on p_id. An existing row is updated in place and keeps its local id; a
     * missing one is built by createEvent. Runs first in position 0.
     */
    public void savEvents(Data data) {
        if (data.events != null) {
            Log.e("Events", "" + data.events.size());
            if (data.events.size() > 0) {
                for (Event e : data.events) {

                    List<EventsDB> list = EventsDB.find(EventsDB.class, "p_id=?", e.id);
                    if (list != null) {
                        if (list.size() > 0) {
                            Log.e("Result size:: ", "" + list.size());
                            EventsDB eventsDB1 = list.get(0);
                            EventsDB
                                    ev =
                                    EventsDB.findById(EventsDB.class, eventsDB1.id);

                            // pId is rewritten from the server id as Long.valueOf of the id
                            // string, which must be numeric.
                            ev.pId = Long.valueOf(e.id);
                            ev.client_name = e.client_name;
                            ev.business_unit = e.business_unit;
                            ev.event_code = e.event_code;
                            ev.event_name = e.event_name;
                            ev.event_type = e.event_type;
                            ev.cities = e.cities;
                            ev.start_event_date = e.start_event_date;
                            ev.end_event_date = e.end_event_date;
                            ev.venues = e.venues;
                            ev.event_admin_field = e.event_admin_field;
                            ev.event_manager_field = e.event_manager_field;
                            ev.event_executive_field = e.event_executive_field;
                            ev.created_at = e.created_at;
                            ev.updated_at = e.updated_at;
                            ev.description = e.description;
                            // Both logos are downloaded again on every update and stored under new
                            // timestamped names; a failed download writes an empty name over the
                            // previous one.
                            ev.logo_url = saveImage(e.logo_url, "EventLogo" + e.id);
                            ev.display_type = e.display_type;
                            ev.inside_logo_url = saveImage(e.inside_logo_url, "EventILogo" + e.id);
                            ev.about = e.about;
                            ev.theme_id = e.theme_id;
                            ev.status = e.status;
                            ev.loginAt = e.login_at;
                            ev.rsvp = e.rsvp;
                            ev.end_event_time = e.end_event_time;
                            ev.start_event_time = e.start_event_time;
                            ev.rsvp_message = e.rsvp_message;
                            ev.countdown_ticker = e.countdown_ticker;
                            ev.save();
                            Log.e("Updated",
                                    "" + EventsDB.count(EventsDB.class, null, null));
                        } else {
                            Log.e("Result :: ", "Size 0");
                            EventsDB ev = createEvent(e);
                            ev.save();
                            Log.e("Saved", "" + EventsDB.count(EventsDB.class, null, null));
                        }
                    } else {
                        Log.e("Result :: ", "Null");
                        EventsDB ev = createEvent(e);
                        ev.save();
                        Log.e("Saved", "" + EventsDB.count(EventsDB.class, null, null));
                    }
                }
            }
        }
        broadcastSave();
    }

    /**
     * Builds a new EventsDB with both logos downloaded and the remote inside logo URL kept as the
     * last argument. client_id is parsed only when non-empty; pax is parsed when non-empty, and a
     * NumberFormatException leaves it at its default.
     */
    @NonNull
    private EventsDB createEvent(Event e) {
        Log.e("Id:: ", "" + e.id);
        Log.e("INSIDEDB", "" + e.inside_logo_url);
        Log.e("INSIDEDB", "" + e.logo_url);
        Log.e("event variable login_at", "" + e.login_at);
        EventsDB eventsDB = new EventsDB(Long.valueOf(e.id), e.client_name, e.business_unit, e.event_code, e.event_name, e.event_type, e.cities, e.start_event_date, e.end_event_date, e.venues, e.event_admin_field, e.event_manager_field, e.event_executive_field, e.created_at, e.updated_at, e.description, saveImage(e.logo_url, "EventLogo" + e.id), e.display_type, saveImage(e.inside_logo_url, "EventILogo" + e.id), e.about, e.theme_id, e.status, e.login_at, e.rsvp, e.start_event_time, e.end_event_time, e.rsvp_message, e.countdown_ticker, e.inside_logo_url);
        if (!e.client_id.equals(""))
            eventsDB.client_id = Integer.parseInt(e.client_id);
        if (!e.pax.equals(""))
            try {
                eventsDB.pax = Integer.parseInt(e.pax);
            } catch (NumberFormatException n) {
                n.printStackTrace();
            }
        return eventsDB;
    }

    /**
     * Downloads an image and stores it as a PNG in the folder from getDir, returning only the file
     * name: name, then the current epoch milliseconds, then .png. For example, "Sponsor12" at 1000
     * ms gives "Sponsor121000.png". The folder path goes into the session as PATH, so readers join
     * PATH and the returned name. The result is empty for a null or empty URL, a URL containing
     * missing.png, or any download or write failure.
     */
    public String saveImage(String url, String name) {
        Log.e("Save Image:: Url:- ", url + " -- " + name);
        Log.e("Save Image:: Flag ", "" + (url != null && (!url.equals("") || url.contains("missing.png"))));
        // path is a field shared by every caller. It is reset here and set to null again on each
        // failure, and the check after the download reads it to choose the result.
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
                // decodeStream reads the whole response. When the data cannot be decoded, the
                // compress call below fails inside the inner try, and the result is empty.
                Bitmap bmp = BitmapFactory.decodeStream(input);
                // The folder is created with its parents on first use, before any file is written.
                SDCardRoot = getDir(context);
                if (!SDCardRoot.exists()) {
                    SDCardRoot.mkdirs();
                    System.out.println("In ShoBiz::  Directory Created");
                }
                Calendar c = Calendar.getInstance();
                System.out.println("In ShoBiz:: Current time => " + c.getTime());
                Date date = c.getTime();
                // Putting the time in milliseconds into the name keeps repeated downloads of the
                // same item from overwriting each other.
                formattedDate = date.getTime() + "";
                sessionManager.setPATH(SDCardRoot.getPath() + "/");
                path = new File(SDCardRoot, "/" + name + formattedDate + ".png");
                try {
                    // PNG is lossless, so the quality value of 100 does not change the stored
                    // file.
                    out = new FileOutputStream(path.getPath());
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (Exception e) {
                    e.printStackTrace();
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
     * Decodes an image file, reduced by a whole-number sampling factor, so that it comes near
     * width by height. The first decode only reads the dimensions; the larger of the two ceiling
     * ratios becomes inSampleSize, which the decoder rounds down to a power of two. For example, a
     * 1200 by 900 file with limits of 500 by 500 gives ratios 3 and 2, a sample size of 3 decoded
     * as 2, and a 600 by 450 bitmap.
     */
    Bitmap ShrinkBitmap(String file, int width, int height) {
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, bmpFactoryOptions);
        int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight / (float) height);
        int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth / (float) width);
        // A file already within both limits keeps the default sample size and is decoded at full
        // size.
        if (heightRatio > 1 || widthRatio > 1) {
            if (heightRatio > widthRatio) {
                bmpFactoryOptions.inSampleSize = heightRatio;
            } else {
                bmpFactoryOptions.inSampleSize = widthRatio;
            }
        }
        // The second decode reads the pixels using the chosen sample size.
        bmpFactoryOptions.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file, bmpFactoryOptions);
    }


    /**
     * Picks the image folder: <external storage>/<app name>/.thumbnails/ when external storage is
     * mounted, otherwise the same path under the app's private files directory. Only the path is
     * built here; saveImage creates the folder.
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
     * Tells listeners that one section was saved: DATAPASSED is "STATUS" and Status is "Please try
     * again.", both keyed with the app name like every other broadcast here. Most save methods end
     * with this call, so a full pass sends many of these before the final HI_APP broadcast.
     */
    private void broadcastSave() {
        Intent intent = new Intent();
        intent.setAction("MY_ACTION");
        intent.putExtra("DATAPASSED" + this.getResources().getString(R.string.app_name), "STATUS");
        intent.putExtra("Status" + this.getResources().getString(R.string.app_name), "Please try again.");
        sendBroadcast(intent);
    }


    /**
     * Section task started by getData. position selects which group of save methods runs, all
     * reading the same DataResp, and each section ends with countUp. The section whose countUp
     * returns true finishes the whole pass on its own background thread.
     */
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
            boolean done = false;
            // Position 0 carries the content that other sections refer to: events, event features,
            // speakers, themes, highlights, sponsors, exhibitors, emergency exits, app data and
            // both invitee tables, in that order on one thread.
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
                // App data in the sync reply is saved only when present, this time with the
                // server's application_type; saveAppData's update branch still leaves that type
                // out of the stored row.
                if (dataResp.data.mobile_applications != null && dataResp.data.mobile_applications.size() > 0)
                    saveAppData(dataResp.data.mobile_applications.get(0), dataResp.application_type);
                saveMyInvitee(dataResp.data);
                saveInvitee(dataResp.data);
                done = countUp();
            }
            // The blocks are independent ifs, but a task holds one position, so exactly one block
            // runs per task.
            if (position == 4) {
                Log.e("POS", "FOUR");
                fetchData4(dataResp);
                savRegistrstions(dataResp.data);
                done = countUp();
            }
            if (position == 5) {
                Log.e("POS", "FIVE");
                fetchData3(dataResp);
                done = countUp();
            }
            if (position == 7) {
                Log.e("POS", "SEVEN");
                fetchDatafaq(dataResp);
                saveAnalytics(dataResp.data);
                done = countUp();
            }
            if (position == 8) {
                Log.e("POS", "EIGHT");
                savConversation(dataResp.data);
                saveInvitee_notifications(dataResp.data);
                done = countUp();
            }
            if (position == 9) {
                Log.e("POS", "TWELVE");
                savAwards(dataResp.data);
                savContact(dataResp.data);
                done = countUp();

            }
            if (position == 10) {
                Log.e("POS", "THIRTEEN");
                savWinners(dataResp.data);
                saveQuizess(dataResp.data);
                saveUserQuizes(dataResp.data);
                done = countUp();

            }
            if (position == 11) {
                Log.e("POS", "FOURTEEN");
                saveAgenda(dataResp.data);
                savFavorite(dataResp.data);
                done = countUp();

            }
            if (position == 12) {
                Log.e("Pos", "15");
                fetchData5(dataResp);
                saveEKit(dataResp.data);
                done = countUp();
            }
            if (position == 13) {
                Log.e("Pos", "13");
                saveNotifications(dataResp.data);
                done = countUp();
            }
            if (position == 14) {
                Log.e("Pos", "17");
                savPannel(dataResp.data);
                done = countUp();
            }
            if (position == 15) {
                Log.e("Pos", "18");
                deleteRecord(dataResp.data);
                done = countUp();
            }
            if (position == 16) {
                Log.e("Pos", "19");
                fetchDatasaveLikes(dataResp);
                done = countUp();
            }
            if (position == 17) {
                Log.e("Pos", "20");
                fetchDatasavUserPolls(dataResp);
                done = countUp();
            }
            if (position == 18) {
                Log.e("Pos", "21");
                fetchDataRatings(dataResp);
                done = countUp();
            }
            if (position == 19) {
                Log.e("Pos", "22");
                fetchDatafeedbacks(dataResp);
                done = countUp();
            }
            // All sixteen sync sections have finished; the count is raised and tested under the
            // service lock, so exactly one of the parallel tasks sees 16
            if (done) {

                // This runs once per pass, in whichever task finished last. The sync time from
                // getData becomes prev for the next run, in both the session and the first
                // MobileAppDB row.
                sessionManager.setPrevTime(time);
                List<MobileAppDB> mdbs = MobileAppDB.listAll(MobileAppDB.class);
                if (mdbs.size() > 0) {
                    MobileAppDB dbM = mdbs.get(0);
                    dbM.prev = time;
                    dbM.save();
                }
                Log.e("Status:: ", "From Service: " + sessionManager.getSTATUS());
                // STATUS moves from "Called" to "Finished"; any other value is left as it is, in
                // the same way that the error paths only change "Called".
                if (sessionManager.getSTATUS().equals("Called")) {

                    sessionManager.setSTATUS("Finished");
                }
                Log.e("ALL DONE", "SUCCESS");
                // After a 401, the user's data is wiped by logout, the flag is cleared, and
                // FetchActivity is opened with the extra From set to Service instead of sending
                // the success broadcast.
                if (isLoggedOut) {
                    logout();
                    isLoggedOut = false;
                    Intent i = new Intent(RegistrationIntentService.this, FetchActivity.class);
                    // Starting an activity from a service, which has no task of its own, requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("From", "Service");
                    startActivity(i);
                } else {
                    // Success broadcast: DATAPASSED is "HI_APP" and Status is "success".
                    Intent intent = new Intent();
                    intent.setAction("MY_ACTION");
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

    /**
     * Uploads one conversation post with its image, building the same multipart POST to
     * /conversations.json as sendImages, and uses the service's reqEntity, resEntity and
     * countAsync fields.
     */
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
                if (conversationRequest.image != null) {
                    Log.e("@CON - 5", " ------------------------------------ ");
                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss_SSS");
                    String strDate = sdf.format(c.getTime());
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
                    if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
                        jsonObject.getString("message");
                        Log.e("@CON - uploaded", "uploaded successfully" + jsonObject.getString("message"));
                    } else {
                        Log.e("@CON - ", "not success");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The counter advances for every upload that got a reply, whether or not its
                // status was Success. success becomes true for the upload that raises countAsync
                // to list2's size, so with three posts, the third completed upload sets it.
                Log.e("@CON - 6 ", "countAsync = " + (countAsync + 1) + " list2 " + list2.size());
                if (countAsync + 1 == list2.size()) {
                    success = true;
                } else {
                    success = false;
                }
                Log.e("@CON - 7", " ------------------------------------ ");
                countAsync++;
            } catch (Exception ex) {
                // An exception skips the counter update, so that upload does not set success.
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
