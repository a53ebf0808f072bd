package com.quarafen.pcgeneration.CommonUse;
import android.app.IntentService;
import android.util.Log;
import com.quarafen.pcgeneration.APIModel.Comments;
import com.quarafen.pcgeneration.APIModel.Conversation;
import com.quarafen.pcgeneration.APIModel.Data;
import com.quarafen.pcgeneration.APIModel.Feedback;
import com.quarafen.pcgeneration.APIModel.FeedbackItem;
import com.quarafen.pcgeneration.APIModel.InviteeNotifications;
import com.quarafen.pcgeneration.APIModel.Likes;
import com.quarafen.pcgeneration.APIModel.Notifications;
import com.quarafen.pcgeneration.APIModel.Pannel;
import com.quarafen.pcgeneration.APIModel.Users;
import com.quarafen.pcgeneration.APIModel.Winners;
import com.quarafen.pcgeneration.DataBase.AwardsDB;
import com.quarafen.pcgeneration.DataBase.CommentDB;
import com.quarafen.pcgeneration.DataBase.ConversationsDB;
import com.quarafen.pcgeneration.DataBase.FeedbacksDB;
import com.quarafen.pcgeneration.DataBase.InviteeNotificationsDB;
import com.quarafen.pcgeneration.DataBase.LikeDB;
import com.quarafen.pcgeneration.DataBase.NotificationsDB;
import com.quarafen.pcgeneration.DataBase.PannelsDB;
import com.quarafen.pcgeneration.DataBase.UserFeedbacksDB;
import com.quarafen.pcgeneration.DataBase.UserTabDB;
import com.quarafen.pcgeneration.DataBase.WinnersDB;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class RegistrationIntentService extends IntentService {

    /**
     * For each incoming item, a row with the same feedback_id is deleted and rebuilt from the
     * payload, so the server copy always wins. Items that are not yet stored are inserted. When
     * there is nothing to save, broadcastSave still runs.
     */
    public void saveFeedback(Data dta) {
        if (dta.user_feedbacks != null) {
            Log.e("user_feedbacks", dta.user_feedbacks.size() + "");
            if (dta.user_feedbacks.size() > 0) {
                List<FeedbackItem> fbs = dta.user_feedbacks;
                for (FeedbackItem fb : fbs) {
                    // Only the first match is replaced. If earlier runs left duplicate rows with
                    // this id, the extra rows stay in place.
                    List<UserFeedbacksDB> temp = UserFeedbacksDB.find(UserFeedbacksDB.class, "feedback_id=?", fb.id);
                    if (temp != null) {
                        if (temp.size() > 0) {
                            // The delete and the save are separate statements with no transaction
                            // around them. If the save fails after the delete, the old row is
                            // lost.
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

    private UserFeedbacksDB getFeedback(FeedbackItem p) {
        Log.e("FeedbacksDB::", "-" + p.id);
        return new UserFeedbacksDB(p.id, p.feedback_id, p.user_id, p.answer, p.description,
                p.get_event_id);
    }

    /**
     * Each winner is upserted by winner_id using delete then insert. broadcastSave runs even when
     * the list is null or empty.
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
                            // This count is taken over AwardsDB, not WinnersDB, so the logged
                            // number reflects the awards table.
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

    private WinnersDB getWinnwr(Winners p) {
        WinnersDB winDbn = new WinnersDB(p.id, p.award_id, p.name, p.created_at, p.updated_at);
        // An empty sequence maps to 0. A non-numeric value makes parseInt throw, which stops the
        // loop for the remaining winners. A null sequence throws on equals.
        if (!p.sequence.equals(""))
            winDbn.sequence = Integer.parseInt(p.sequence);

        else winDbn.sequence = 0;

        return winDbn;
    }

    /**
     * Conversations are upserted by Conv_id. Only the replace branch catches exceptions, so a
     * failure while inserting a new row ends the whole loop.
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

    private ConversationsDB getConversation(Conversation p) {
        ConversationsDB convDB = new ConversationsDB(p.id, p.description,
                p.event_id, p.user_id, p.created_at, p.updated_at, p.status, p.image_url, p.like_count,
                p.company_name, p.user_name, p.comment_count, getLongFromDate(p.updated_at));
        return convDB;
    }

    /**
     * No broadcastSave is sent from this method, unlike most other saves.
     */
    private void saveInvitee_notifications(Data notf) {
        if (notf.invitee_notifications != null) {
            Log.e("InviteeNtfcatns Size", "--" + notf.invitee_notifications.size() + "--");
            if (notf.invitee_notifications.size() > 0) {
                List<InviteeNotifications> notList = notf.invitee_notifications;
                for (InviteeNotifications c : notList) {
                    // Identity here is the triple of notification_id, event_id and invitee_id, not
                    // the payload's own id. This way one notification is tracked once per event
                    // and invitee pair.
                    List<InviteeNotificationsDB> eventDB = InviteeNotificationsDB.find(InviteeNotificationsDB.class, "notification_id=? AND event_id=? AND invitee_id=?", c.notification_id, c.event_id, c.invitee_id);
                    if (eventDB != null) {
                        if (eventDB.size() > 0) {
                            // Existing rows are updated in place rather than replaced
                            InviteeNotificationsDB edb = InviteeNotificationsDB.findById(InviteeNotificationsDB.class, eventDB.get(0).id);
                            edb.open = c.open;
                            edb.unread = c.unread;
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
     * Likes are upserted by lik_id. Whatever the payload carries, each rebuilt row gets the fixed
     * values "active" and "false".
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

    private LikeDB getLikes(Likes s) {
        Log.e("Likes::", "-" + s.id);
        // The last two columns are hard-coded. Any local status held on a row is lost whenever the
        // server resends that like.
        return new LikeDB(s.id, s.likable_id, s.likable_type, s.user_id,
                s.created_at, s.updated_at, "active", "false");
    }

    /**
     * Comments are upserted by com_id using delete then insert. comment_count is logged but never
     * stored.
     */
    private void saveComments(Data dta) {
        if (dta.comments != null) {
            if (dta.comments.size() > 0) {
                List<Comments> comList = dta.comments;
                for (Comments coms : comList) {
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

    private CommentDB getComments(Comments s) {
        Log.e("CommentDB::", "-" + s.id + "-" + s.comment_count);
        return new CommentDB(s.id, s.commentable_id, s.commentable_type,
                s.user_id, s.description, s.created_at, s.updated_at, s.user_name);
    }

    /**
     * Users are upserted by user_id. No broadcastSave follows.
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

    private UserTabDB getUsers(Users p) {
        Log.e("UserTabDB::", "-" + p.id);
        return new UserTabDB(p.id, p.first_name, p.last_name, p.pin_code, p.username, p.mobile,
                p.email, p.device_token, p.authentication_token, p.key, p.secret_key,
                p.device_type, p.license, p.licensee_id, p.status, p.company, p.package_type,
                p.licensee_start_date, p.licensee_end_date, p.badge_count,
                p.created_at, p.updated_at);
    }

    /**
     * Feedback questions are upserted by feedback_id. Only the branch for a non-null find result
     * catches exceptions, so a bad sequence there is logged and skipped, and the loop goes on.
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
                        // No try block covers this branch, so a non-numeric sequence here stops
                        // the loop.
                        FeedbacksDB eDb = getFeedbackDB(p);
                        eDb.save();
                        Log.e("Saved", "" + FeedbacksDB.count(FeedbacksDB.class, null, null));
                    }
                }
            }
        }
        broadcastSave();
    }

    private FeedbacksDB getFeedbackDB(Feedback p) {
        Log.e("feedbacks DB::", "-" + p.event_id);
        FeedbacksDB tempn = new FeedbacksDB(p.event_id, p.id, p.question, p.option1, p.option2, p.option3, p.option4, p.option5,
                p.option6, p.option7, p.option8, p.option9, p.option10, p.option_type, p.description, p.created_at,
                p.updated_at, p.poll_start_date_time, p.poll_end_date_time, "", "", getLongFromDate(p.created_at));
        // An empty sequence maps to 0. Otherwise the value must be an integer string, such as "3"
        // giving 3, or parseInt throws. A null sequence throws on isEmpty.
        if (p.sequence.isEmpty())
            tempn.sequence = 0;
        else
            tempn.sequence = Integer.parseInt(p.sequence);
        return tempn;
    }

    /**
     * Panels are upserted by pan_id using delete then insert.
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

    private PannelsDB getpannels(Pannel p) {
        PannelsDB panel = new PannelsDB(p.id, p.name, p.event_id, p.panel_id, p.panel_type, p.created_at, p.updated_at);
        // Panels tolerate a malformed sequence. A value such as "2a" falls back to 0 instead of
        // aborting the save.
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
     * Notifications are keyed by note_id. Existing rows are patched field by field, and new ones
     * are built by getnotification.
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

                            Calendar mCalendar = Calendar.getInstance();
                            // Setting the device's default zone on the formatter matches what
                            // SimpleDateFormat already uses by default, so the parse result does
                            // not change.
                            sdf.setTimeZone(mCalendar.getTimeZone());

                            // The pattern's quoted 'Z' is matched as a literal letter, not as a
                            // UTC marker, so the timestamp is read in the device's own zone. A UTC
                            // value of 10:00:00.000Z becomes 10:00 local time, which sits hours
                            // off from the true instant anywhere outside UTC.
                            try {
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

                            // The value "All" must match exactly, case included. Any other value,
                            // such as "all" or a list of ids, is stored as "Group". If
                            // get_invitee_ids is null, equals throws here and the rest of the list
                            // is not processed.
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

    private NotificationsDB getnotification(Notifications p) {
        NotificationsDB notDb = new NotificationsDB(p.id, p.description, p.page, p.page_id, p.push_datetime, p.created_at,
                p.updated_at, p.unread, p.open);
        notDb.eventId = p.event_id;
        String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        Calendar mCalendar = Calendar.getInstance();
        sdf.setTimeZone(mCalendar.getTimeZone());

        // If the parse throws, pushTime keeps the value the constructor gave it, and the record is
        // still saved.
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

        // The value "All" must match exactly, case included. Every other value maps to "Group". A
        // null get_invitee_ids throws here, before the record is returned.
        if (p.get_invitee_ids.equals("All")) {
            notDb.type = "All";
        } else {
            notDb.type = "Group";
        }

        return notDb;
    }

}
