package com.quarafen.pcgeneration.CommonUse;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import com.quarafen.pcgeneration.APIModel.Data;
import com.quarafen.pcgeneration.APIModel.DataResp;
import com.quarafen.pcgeneration.APIModel.LogChanges;
import com.quarafen.pcgeneration.DataBase.AgendasDB;
import com.quarafen.pcgeneration.DataBase.AwardsDB;
import com.quarafen.pcgeneration.DataBase.CommentDB;
import com.quarafen.pcgeneration.DataBase.ConversationsDB;
import com.quarafen.pcgeneration.DataBase.EKitDB;
import com.quarafen.pcgeneration.DataBase.EventIconsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.ExhibitorsDB;
import com.quarafen.pcgeneration.DataBase.FaqsDB;
import com.quarafen.pcgeneration.DataBase.FeedbacksDB;
import com.quarafen.pcgeneration.DataBase.HighlightsImageDB;
import com.quarafen.pcgeneration.DataBase.InviteeNotificationsDB;
import com.quarafen.pcgeneration.DataBase.MobileAppDB;
import com.quarafen.pcgeneration.DataBase.MyTravelDB;
import com.quarafen.pcgeneration.DataBase.NotificationsDB;
import com.quarafen.pcgeneration.DataBase.PannelsDB;
import com.quarafen.pcgeneration.DataBase.PollDB;
import com.quarafen.pcgeneration.DataBase.QuizessDB;
import com.quarafen.pcgeneration.DataBase.SpeakerDB;
import com.quarafen.pcgeneration.DataBase.SponsorDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.DataBase.UserFavoritesDB;
import com.quarafen.pcgeneration.DataBase.UserInfoDB;
import com.quarafen.pcgeneration.DataBase.WinnersDB;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Pulls the client's data from the API using the stored session credentials, then hands the
 * response to a set of MyAsynchTask workers that write it into the local tables.
 */
public class RegistrationIntentService extends IntentService {

    SessionManager sessionManager;
    List<ConversationsDB> listConvo;
    boolean success = false;
    boolean isLoggedOut = false;
    String prev, time;
    MyAsynchTask asyncTask, asyncTask4, asyncTask5, asyncTask7, asyncTask8, asyncTask9, asyncTask10, asyncTask11, asyncTask12, asyncTask13, asyncTask14, asyncTask15, asyncTask16, asyncTask17, asyncTask18, asyncTask19;
    private API api;

    private void getData() {
        Log.e("Prev: ", "::::::" + prev);
        // prev is sent as the previous sync marker. The sync_time from a successful response is
        // kept in time.
        api.getData(sessionManager.getCLIENTID(), prev, sessionManager.getKEY(),sessionManager.getAuthenticationToken(), new Callback<DataResp>() {
            @Override
            public void success(final DataResp dataResp, Response response) {
                // Any status other than "Success" (case ignored) takes the same path as a network
                // failure: a "No Internet Connection" broadcast.
                if (dataResp.status.equalsIgnoreCase("Success")) {
                    sessionManager.setTYPE(dataResp.application_type);

                    // Only the first MobileAppDB row gets the new app type. It is loaded again by
                    // id before the change so that save() writes to that stored row.
                    List<MobileAppDB> mdbs = MobileAppDB.listAll(MobileAppDB.class);
                    if (mdbs.size() > 0) {
                        MobileAppDB dbM = mdbs.get(0);
                        MobileAppDB m = MobileAppDB.findById(MobileAppDB.class, dbM.id);
                        m.appType = dataResp.application_type;
                        m.save();
                    }

                    sessionManager.setLOGIN_AFTER_SPLASH(dataResp.login_at_after_splash);
                    time = dataResp.sync_time;
                    Log.e("Curr: ", "" + time);
                    Log.e("Login AT: ", "" + dataResp.login_at_after_splash);

                    // Builds a comma-separated id list, e.g. ["3","7","9"] becomes "3,7,9". Every
                    // UserInfoDB row receives the same string. When event_ids is null or empty,
                    // the rows keep their earlier eventIds.
                    String strIds = "";

                    if (dataResp.event_ids != null && dataResp.event_ids.size() > 0) {

                        for (String s : dataResp.event_ids) {
                            if (strIds.equals("")) {
                                strIds += s;
                            } else {
                                strIds += "," + s;
                            }
                        }
                        List<UserInfoDB> dbs = UserInfoDB.listAll(UserInfoDB.class);
                        if (dbs.size() > 0) {
                            for (UserInfoDB db : dbs) {
                                // Each row is loaded again by id before assigning eventIds, so
                                // save() updates the existing record and adds none.
                                UserInfoDB item = UserInfoDB.findById(UserInfoDB.class, db.getId());
                                item.eventIds = strIds;
                                item.save();
                            }
                        }
                    }

                    // Task 0 uses plain execute(). Tasks 4 to 19 go through
                    // StartAsyncTaskInParallel onto the thread pool, so they can run at the same
                    // time as task 0 and as each other, in no fixed order. Tasks 1 to 3 and 6 are
                    // not started here.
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
                    // Receivers listen for "MY_ACTION". Both extra keys end with the app_name
                    // string, so a receiver must build the key the same way to read them.
                    Intent intent = new Intent();
                    intent.setAction("MY_ACTION");
                    intent.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), "No Internet Connection");
                    intent.putExtra("Status" + getResources().getString(R.string.app_name), "Please note some features may not work properly without a WiFi or 3G enabled network.");
                    // STATUS changes only from "Called" to "Error". Any other value is left as it
                    // is.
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
                // This matches the exact error message text. Any other message, or a null one,
                // ends in the failure broadcast.
                if (error.getMessage() != null && error.getMessage().equals("401 Unauthorized")) {
                    // Credentials rejected: clear them and fetch again without them
                    sessionManager.setAuthenticationToken("");
                    sessionManager.setKey("");
                    // Records that the stored credentials were dropped before the repeat request
                    // goes out.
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
     * Applies server-side deletions. Each log change names a resource type and a server id. Only
     * the first local row whose id column matches is deleted. Types not listed here are ignored,
     * and a null or empty log_changes does nothing. The id column name is different for each type.
     */
    public void deleteRecord(Data data) {
        if (data.log_changes != null && data.log_changes.size() > 0) {
            for (LogChanges log : data.log_changes) {

                if (log.resourse_type.equals("Event")) {
                    // The match is loaded again by its local id so that delete() acts on the
                    // stored row.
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
                    // InviteeNotificationsDB and NotificationsDB both use a note_id column, but
                    // the two types are deleted from separate tables.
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
     * Returns the current moment in UTC as "dd/MM/yyyy HH:mm:ss", e.g. 14:07:09 UTC on the 5th of
     * March gives "05/03/<year> 14:07:09". Locale.US keeps the digits and layout fixed whatever
     * the device locale. The println lines only log and do not affect the result.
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

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void StartAsyncTaskInParallel(MyAsynchTask task) {
        // executeOnExecutor is only available from Honeycomb onward. On older versions this falls
        // back to execute().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

    /**
     * Each fetch helper passes dataResp.data to one or more savers. The MyAsynchTask index decides
     * which helper runs.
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
     * The polls and the five custom pages are saved one after another on the same worker thread.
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

    private void fetchData4(DataResp dataResp) {
        // Only this helper catches exceptions: a failure while saving feedback is printed and the
        // task carries on. The other helpers let exceptions reach their task.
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
     * Comments are saved before travel entries, on the same thread.
     */
    private void fetchData5(DataResp dataResp) {
        saveComments(dataResp.data);
        saveMyTravel(dataResp.data);
    }

    private void fetchDatasaveLikes(DataResp dataResp) {
        saveLikes(dataResp.data);
    }

}
