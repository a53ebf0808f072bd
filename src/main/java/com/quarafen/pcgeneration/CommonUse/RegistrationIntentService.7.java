package com.quarafen.pcgeneration.CommonUse;

import android.app.IntentService;
import android.util.Log;
import com.quarafen.pcgeneration.APIModel.AnalyticsNew;
import com.quarafen.pcgeneration.APIModel.ConversationRequest;
import com.quarafen.pcgeneration.APIModel.Data;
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
import com.quarafen.pcgeneration.DataBase.EKitDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.ExhibitorsDB;
import com.quarafen.pcgeneration.DataBase.HighlightsImageDB;
import com.quarafen.pcgeneration.DataBase.LeaderDB;
import com.quarafen.pcgeneration.DataBase.QuizessDB;
import com.quarafen.pcgeneration.DataBase.RegistrationDB;
import com.quarafen.pcgeneration.DataBase.SponsorDB;
import com.quarafen.pcgeneration.DataBase.UserQuizDB;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

// Saves each kind of downloaded record (highlights, sponsors, quizzes, exhibitors,
// e-kits, leaders, registration settings, analytics and events) into the local database.
public class RegistrationIntentService extends IntentService {
    List<ConversationRequest> list1;
    Random random;

    /**
     * Upserts each highlight image by image_id: an existing row is deleted and a fresh one is
     * saved. Because of this, the local id of a replaced row changes. A broadcast is sent even
     * when the list is null or empty.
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
                            // The row is fetched again by its local id before deletion, so
                            // delete() acts on that record alone.
                            HighlightsImageDB t = HighlightsImageDB.findById(HighlightsImageDB.class,
                                    list.get(0).id);
                            // The old row is deleted before the new one is saved, so there is
                            // never more than one row per image_id from this path.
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

    private HighlightsImageDB getHighlightsImages(Highlights_Images HImage) {
        Log.e("HighlightsImageDB::", "-" + HImage.event_id + "-" + HImage.name + "-"
                + HImage.highlight_image_url);
        HighlightsImageDB himg;
        // A URL containing "missing" means the server has no image for this highlight. Nothing is
        // downloaded and the stored path is an empty string.
        if (HImage.highlight_image_url.contains("missing")) {
            himg = new HighlightsImageDB(HImage.id, HImage.name, "");
            // An empty event_id leaves eventId at its default. Any other value must be a valid
            // integer, or parseInt throws and the save for this record stops.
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
     * Upserts sponsors by sponsor_id using the same delete-then-save pattern, then broadcasts.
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

    /**
     * Maps one downloaded sponsor to its database row. The image field holds the local path
     * returned by saveImage, not the remote URL.
     */
    private SponsorDB getSponsorDB(Sponsor sponsor) {
        Log.e("SponsorDB::", "-" + sponsor.id + "-" + sponsor.event_id + "-"
                + sponsor.sponsor_type + "-" + sponsor.image_url);
        SponsorDB db = new SponsorDB(sponsor.id, sponsor.event_id, sponsor.sponsor_type,
                saveImage(sponsor.image_url, "Sponsor" + sponsor.id), sponsor.name,
                sponsor.email, sponsor.description, sponsor.website_url);
        // An empty or non-numeric sequence falls back to 0, so a bad value sorts first rather than
        // failing the save. For example, "3" becomes 3, while "" or "abc" becomes 0.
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
     * Upserts quizzes by q_id using delete-then-save, then broadcasts whether or not anything was
     * saved.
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
     * The fields are passed in the order the QuizessDB constructor expects. Reordering them would
     * silently store values in the wrong columns.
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
     * Upserts user quiz answers by userquiz_id using the same delete-then-save pattern, then
     * broadcasts.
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

    /**
     * The event id comes from get_event_id on the answer, in the last constructor position.
     */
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
     * Upserts exhibitors by exhibitors_id using the same delete-then-save pattern, then
     * broadcasts.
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
     * The image is downloaded with a name keyed by exhibitor id, for example "Exhibitor5".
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
                Integer.parseInt(ex.sequence));
    }

    public void saveEKit(Data data) {
        // This is the only saver that checks data itself for null. It still broadcasts when data
        // is null.
        if (data != null) {
            Log.e("e_kits :-", "--");
            if (data.e_kits != null) {
                if (data.e_kits.size() > 0) {
                    Log.e("e_kits size:-", "--" + data.e_kits.size());
                    for (Ekits ekits : data.e_kits) {
                        // Each Ekits group holds a list of items. Every item is stored as its own
                        // row, and it carries the type and tag of its group.
                        for (Ekitlist ekit : ekits.list) {
                            List<EKitDB>
                                    list =
                                    EKitDB.find(EKitDB.class, "ekit_id=?", ekit.id);
                            // Upsert by ekit_id: an existing row is removed before the new one is
                            // saved, so each ekit_id keeps a single row.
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
     * Builds one e-kit row. The type is also passed to the constructor, and the tag is set below
     * from that type.
     */
    public EKitDB getEkit(Ekitlist ekitlist, String type, String tag) {
        EKitDB
                db =
                new EKitDB(ekitlist.id, ekitlist.event_id, ekitlist.name,
                        ekitlist.attachment_url, ekitlist.attachment_type, type);
        // A "non_folder" item uses its own name as its tag. A "folder" item takes the group tag.
        // Any other type gets an empty tag, so it matches no named tag.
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
     * Unlike most savers, this one sends no broadcast after saving.
     */
    public void saveLEaders(Data data) {
        if (data.leaderboard != null) {
            Log.e("leaders", "" + data.leaderboard.size());
            if (data.leaderboard.size() > 0) {
                // Every stored leader is cleared before the new board is saved. The stored
                // leaderboard then holds exactly this response. An empty or null list leaves the
                // old board in place.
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
     * Upserts registration settings by reg_id. No broadcast is sent afterwards.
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
     * Analytics rows are matched on the combination of viewable_id, invitee_id and event_id, not
     * on the record id. A new record for the same viewer, item and event takes the place of the
     * old one, even if its id differs. No broadcast is sent.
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

    /**
     * The points from the server are stored unchanged with each analytics action.
     */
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
     * Builds a RegistrationDB row from one setting. The raw date strings are stored as they are,
     * and their millisecond forms are stored next to them for comparisons.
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
        // Only start_date is checked for null. end_date is converted whenever start_date is
        // present, so end_date must then be non-null as well. If start_date is null, both times
        // keep whatever default RegistrationDB gives them.
        if (p.start_date != null) {
            reg.startTime = getLongFromDate(p.start_date);
            reg.endTime = getLongFromDate(p.end_date);
        }
        return reg;
    }

    /**
     * Converts an ISO-style timestamp such as "2024-01-05T10:30:00.000Z" to epoch milliseconds. It
     * returns null for an empty string or any text that fails to parse. The argument must not be
     * null, because isEmpty() is called before the try block.
     */
    public static Long getLongFromDate(String push_datetime) {

        Long timemillis = null;
        String formate = "";
        if (!push_datetime.isEmpty()) {
            // The trailing Z is quoted, so it is matched as a literal character and not read as a
            // zone. The result therefore depends on the default time zone of the SimpleDateFormat.
            formate = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

            Log.e("Before Date:- ", push_datetime);

            SimpleDateFormat sfd = new SimpleDateFormat(formate);

            Calendar.getInstance();
            try {

                // parse() needs the whole pattern, including the milliseconds and the literal Z. A
                // string without ".SSS" throws ParseException, and timemillis stays null.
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
     * The profile picture is stored under "Leader" plus the leader id, and the local path is kept
     * in the row.
     */
    private LeaderDB getLeaderDB(Leader leader) {
        Log.e("LeadeDB::", "-" + leader.id);
        return new LeaderDB(leader.id, leader.name_of_the_invitee, leader.company_name,
                leader.event_id, leader.points, saveImage(leader.profile_pic_url,
                "Leader" + leader.id));
    }

    /**
     * Events are updated in place rather than deleted and re-inserted. This keeps the local row id
     * stable, while every other record type here gets a new row.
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
                            // When several rows share the same p_id, only the first is updated.
                            // Any others stay as they are.
                            EventsDB eventsDB1 = list.get(0);
                            EventsDB
                                    ev =
                                    EventsDB.findById(EventsDB.class, eventsDB1.id);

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
                            // Both logos are downloaded again on every update. The names are keyed
                            // by event id, for example "EventLogo12" and "EventILogo12", so a
                            // later copy takes the place of an earlier one under the same name.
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
                            // No event with this p_id is stored yet, so a new row is built from
                            // scratch.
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
}
