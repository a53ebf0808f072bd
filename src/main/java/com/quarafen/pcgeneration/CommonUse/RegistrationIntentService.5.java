package com.quarafen.pcgeneration.CommonUse;

import android.app.IntentService;
import android.util.Log;

import com.quarafen.pcgeneration.APIModel.CustomPage;
import com.quarafen.pcgeneration.APIModel.Data;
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
import com.quarafen.pcgeneration.DataBase.FavoriteInviteeDB;
import com.quarafen.pcgeneration.DataBase.MyTravelDB;
import com.quarafen.pcgeneration.DataBase.PollDB;
import com.quarafen.pcgeneration.DataBase.RatesDB;
import com.quarafen.pcgeneration.DataBase.UserInfoDB;
import com.quarafen.pcgeneration.DataBase.UserPollDB;
import com.quarafen.pcgeneration.Model.MyTravel;

import java.util.Iterator;
import java.util.List;

/**
 * IntentService that copies lists from a server Data payload into local tables, one table per list
 * type; every save method except saveMyTravel ends with broadcastSave() so listeners can refresh.
 */
public class RegistrationIntentService extends IntentService {

    /**
     * Event ids joined into the eventIds column of UserInfoDB rows that are newly inserted; rows
     * that already exist keep their stored value, and a null list gives an empty string.
     */
    List<String> evIds;

    /**
     * Upserts each my_network_invitee entry into FavoriteInviteeDB, keyed on user_id. An existing
     * row is edited in place, so its local id is kept; broadcastSave() runs even when the list is
     * null or empty.
     */
    private void saveMyInvitee(Data data) {
        if (data.my_network_invitee != null) {
            Log.e("my_network_invitee", "-- " + data.my_network_invitee.size());
            if (data.my_network_invitee.size() > 0) {
                // A duplicate id within one payload updates the same row twice, and the later
                // entry wins.
                for (MyprofileModel mp : data.my_network_invitee
                ) {
                    // Only the first match is updated; any further rows with the same user_id stay
                    // as they are.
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
                        // Image file names carry the invitee id, so one invitee's pictures do not
                        // overwrite another's.
                        fdb.qr_code_url = saveImage(mp.qr_code_url, "qrcode" + mp.id);
                        fdb.profile_pic_url = saveImage(mp.profile_pic_url, "profilepic" + mp.id);
                        fdb.google_id = mp.google_id;
                        fdb.save();
                        Log.e("RegIntentService ASYNC", "My network Updated-- " + FavoriteInviteeDB.count(FavoriteInviteeDB.class, null, null));

                    } else {
                        // Unlike the update branch, a new row also receives linkedin_id.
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
     * Upserts each invitee into UserInfoDB, keyed on user_id. The existing row is reloaded by its
     * local id and then overwritten field by field.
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
                        // Reloading by id returns a fresh copy of the row, so save() writes back
                        // to that same row.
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
                        // These file names have no invitee id, so the saved image names are shared
                        // by every invitee.
                        udb.qr_code_url = saveImage(mp.qr_code_url, "qrcode");
                        udb.profile_pic_url = saveImage(mp.profile_pic_url, "profilepic");
                        udb.inviteeStatus = mp.invitee_status;
                        udb.points = mp.points;
                        udb.first_name = mp.first_name;
                        udb.last_name = mp.last_name;
                        udb.google_id = mp.google_id;
                        udb.linkedin_id = mp.linkedin_id;
                        // url is set to the server's profile picture URL only when saveImage
                        // returned a non-empty path; otherwise it is cleared. This requires
                        // saveImage never to return null.
                        if (!udb.profile_pic_url.isEmpty()) {
                            udb.url = mp.profile_pic_url;
                        } else {
                            udb.url = "";
                        }
                        // An empty timestamp is stored as 0; feedback_last_updated_at must not be
                        // null here.
                        if (mp.feedback_last_updated_at.isEmpty()) {
                            udb.feedbackTime = Long.parseLong("0");

                        } else {
                            udb.feedbackTime = getLongFromDate(mp.feedback_last_updated_at);

                        }

                        // Clears the local status on every update from the server.
                        udb.status = "";
                        Log.e("RegIntentService ASYNC", "UserInfoDB Updated-- " + UserInfoDB.count(UserInfoDB.class, null, null));
                        udb.save();
                    } else {
                        // Comma-separated list of the known event ids
                        String eventIds = "";
                        if (evIds != null) {
                            for (String eid : evIds
                            ) {
                                // Joins the ids with commas and no leading comma, e.g. ["4","7"]
                                // gives "4,7".
                                if (eventIds.equals(""))
                                    eventIds += eid;
                                else
                                    eventIds += "," + eid;
                            }
                        }


                        Log.e("Size of Users be4 save:", "--" + UserInfoDB.count(UserInfoDB.class, null, null));
                        // New rows also store mp.rank, which the update branch leaves untouched.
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
                        // Same rule as the update branch: the remote URL is kept only if an image
                        // path was stored.
                        if (!udb.profile_pic_url.isEmpty()) {
                            udb.url = mp.profile_pic_url;
                        } else {
                            udb.url = "";
                        }
                        // An empty timestamp is stored as 0, the same as in the update branch.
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
     * Replaces each user poll by user_poll_id: the first existing row is deleted and a new one is
     * inserted, so the local id changes.
     */
    public void savUserPolls(Data d) {

        if (d.user_polls != null) {
            Log.e("userpolls", String.valueOf(d.user_polls.size()));
            if (d.user_polls.size() > 0) {
                List<UserPolls> up = d.user_polls;
                for (UserPolls u : up) {
                    List<UserPollDB> list = UserPollDB.find(UserPollDB.class, "user_poll_id=?", u.id);

                    // Both the null branch and the empty branch just insert the record.
                    if (list != null) {
                        if (list.size() > 0) {
                            // Only the first match is deleted; any duplicates with the same id are
                            // left behind.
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

    /**
     * Builds an unsaved UserPollDB row from the server fields; the caller saves it.
     */
    private UserPollDB getUserPolls(UserPolls u) {
        Log.e("PollDB::", "-" + u.id);
        UserPollDB db = new UserPollDB(u.id, u.user_id, u.poll_id, u.answer, u.created_at, u.updated_at);
        return db;
    }


    /**
     * Replaces each rating by rat_id, deleting the first match before inserting the fresh copy.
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
     * Builds an unsaved RatesDB row; the caller is responsible for saving it.
     */
    private RatesDB getRating(Rating r) {
        Log.e("RatesDB::", "-" + r.id);
        RatesDB db = new RatesDB(r.id, r.ratable_id, r.ratable_type, r.rated_by, r.rating, r.out_of, r.comments, r.created_at, r.updated_at);
        return db;
    }

    /**
     * Replaces custom page 1 entries by page_id using delete followed by insert. The query result
     * is used without a null check.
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
     * Unsaved row; the mapping is the same for all five custom page tables.
     */
    public CustomPageDB1 getCustomPage1(CustomPage cp) {
        CustomPageDB1 cp1 = new CustomPageDB1(cp.id, cp.event_id, cp.page_type, cp.site_url, cp.description, cp.open_with);
        return cp1;
    }

    /**
     * Same replace-by-page_id logic as saveCustomPage1, applied to table 2.
     */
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

    /**
     * Same replace-by-page_id logic as saveCustomPage1, applied to table 3.
     */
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

    /**
     * Same replace-by-page_id logic as saveCustomPage1, applied to table 4.
     */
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

    /**
     * Same replace-by-page_id logic as saveCustomPage1, applied to table 5.
     */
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
     * Replaces each travel entry by travel_id. Unlike the other save methods, this one never calls
     * broadcastSave().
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
     * Builds an unsaved MyTravelDB row. Each of the five attachments is copied only when both its
     * name and its URL are non-empty; all ten strings must be non-null.
     */
    private MyTravelDB getMyTravel(MyTravel t) {
        Log.e("MyTravelDB::", "-" + t.id);
        MyTravelDB db = new MyTravelDB(t.id, t.invitee_id, t.event_id, t.comment_box);
        // If only one of the pair is set, the whole attachment slot is left at its default.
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
     * Replaces each poll by poll_id, deleting the first match and then inserting the new row.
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
     * Replaces each emergency exit by emergency_exit_id, deleting the first match and then
     * inserting the new row.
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
}
