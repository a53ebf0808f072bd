package com.quarafen.pcgeneration.CommonUse;

import android.app.IntentService;
import android.support.annotation.NonNull;
import android.util.Log;

import com.quarafen.pcgeneration.APIModel.Agenda;
import com.quarafen.pcgeneration.APIModel.Awards;
import com.quarafen.pcgeneration.APIModel.Contact;
import com.quarafen.pcgeneration.APIModel.Data;
import com.quarafen.pcgeneration.APIModel.EventIcon;
import com.quarafen.pcgeneration.APIModel.Faq;
import com.quarafen.pcgeneration.APIModel.FavoriteResp;
import com.quarafen.pcgeneration.APIModel.Polls;
import com.quarafen.pcgeneration.APIModel.Speakers;
import com.quarafen.pcgeneration.APIModel.Theme;
import com.quarafen.pcgeneration.BCCMEvent.Model.EmergencyExit;
import com.quarafen.pcgeneration.DataBase.AgendasDB;
import com.quarafen.pcgeneration.DataBase.AwardsDB;
import com.quarafen.pcgeneration.DataBase.ContactsDB;
import com.quarafen.pcgeneration.DataBase.EmergencyExitsDB;
import com.quarafen.pcgeneration.DataBase.EventIconsDB;
import com.quarafen.pcgeneration.DataBase.FaqsDB;
import com.quarafen.pcgeneration.DataBase.PollDB;
import com.quarafen.pcgeneration.DataBase.SpeakerDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.DataBase.UserFavoritesDB;
import java.util.List;
import java.util.Random;

public class RegistrationIntentService extends IntentService {
    Random random;

    private EmergencyExitsDB getEmergency(EmergencyExit p) {
        Log.e("EmergencyExitsDB::", "-" + p.event_id);
        EmergencyExitsDB e = new EmergencyExitsDB(p.id, p.event_name, p.event_id, p.title, p.emergency_exit_url, p.created_at, p.updated_at, saveImage(p.icon_url, "EmerExit" + p.id));
        return e;

    }
    /**
     * Builds a PollDB from a server poll. The percentage strings go through Integer.parseInt, so
     * an empty or non-integer percentage throws NumberFormatException and nothing is built for
     * that poll.
     */
    private PollDB getPolls(Polls p){
        Log.e("PollDB::", "-" + p.event_id);
        // option5 is passed before option4 here; the argument order has to match the PollDB
        // constructor's parameter order.
        PollDB pd = new PollDB( p.event_id,  p.id,  p.question,  p.option1,  p.option2,  p.option3,  p.option5,  p.option4,  p.option6,  p.status,  p.created_at,  p.updated_at,  p.poll_start_date_time,  p.poll_end_date_time,
                Integer.parseInt( p.option_percentage.option1),
                Integer.parseInt( p.option_percentage.option2),
                Integer.parseInt( p.option_percentage.option3),
                Integer.parseInt( p.option_percentage.option4),
                Integer.parseInt( p.option_percentage.option5),
                Integer.parseInt( p.option_percentage.option6),
                Integer.parseInt( p.option_percentage.total), p.option_visible);

        // Sequence rules: "" becomes 0, an integer string is used as is, a decimal string is
        // rounded (for example "2.5" becomes 3 and "2.4" becomes 2), and any other text becomes 0.
        // A null sequence throws here before any of these branches run.
        if(p.sequence.equals("")){
            pd.sequence=0;
        }else {
            try {
                pd.sequence = Integer.parseInt(p.sequence);
            }catch (Exception e){
                // Only strings with a dot get the float fallback. If one of those still fails
                // Float.parseFloat, the exception leaves this method.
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
     * Upserts themes by theme_id. An existing row keeps its local id and has its colours,
     * timestamps and skin image overwritten in place. Theme names and licensee ids are set only
     * when the row is first created.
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
                    // Both the null result and the empty result lead to a new insert. If several
                    // rows share a theme_id, only the first one is updated.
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
     * Builds a new ThemesDB with every colour normalised by getColor. The random.nextInt() result
     * is discarded. If random has not been assigned, that call throws NullPointerException.
     */
    private ThemesDB getTheme(Theme e) {
        random.nextInt();
        ThemesDB theme = null;
        Log.e("ThemesDB::", "-" + e.event_id + "-" + e.name + "-" + e.drawer_menu_back_color);
        if (!e.event_background_image_url.contains("missing") && !e.event_background_image_url.equals("")) {
            theme = new ThemesDB(e.event_id, e.id, e.licensee_id, e.name, getColor(e.background_color), saveImage(e.event_background_image_url, "Theme" + e.id), getColor(e.content_font_color), getColor(e.button_color), getColor(e.button_content_color), getColor(e.drawer_menu_back_color), e.created_at, e.updated_at, getColor(e.bar_color), getColor(e.drawer_menu_font_color));
        } else {
            // Only this branch trims bar_color. A bar colour with spaces around it keeps them when
            // a skin image is present.
            theme = new ThemesDB(e.event_id, e.id, e.licensee_id, e.name, getColor(e.background_color), "", getColor(e.content_font_color), getColor(e.button_color), getColor(e.button_content_color), getColor(e.drawer_menu_back_color), e.created_at, e.updated_at, getColor(e.bar_color.trim()), getColor(e.drawer_menu_font_color));
        }
        return theme;
    }
    /**
     * Adds a leading "#" when none is present, for example "ff0000" becomes "#ff0000" and
     * "#ff0000" stays as it is. A null input is caught and gives "" rather than throwing.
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
     * Upserts agenda items by agenda_id, updating an existing row in place and keeping its local
     * id. agendaDate is the part of start_agenda_time before "T", for example "2020-01-05T09:00"
     * gives "2020-01-05".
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
                            // Empty event_id and track_sequence both become 0. Other text must be
                            // an integer, or parseInt throws and the rest of the batch is not
                            // saved.
                            if (!e.event_id.equals(""))
                                a.eventId = Integer.parseInt(e.event_id);
                            else
                                a.eventId = 0;
                            if (!e.track_sequence.equals(""))
                                a.sequence = Integer.parseInt(e.track_sequence);
                            else
                                a.sequence = 0;
                            a.save();
                            // This log reports the SpeakerDB count, not the AgendasDB count.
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
     * Favourites are matched on type, target and invitee together rather than on the favourite id.
     * A match is re-activated with status "active" and deleted "false", and takes the server's
     * favourite id.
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

    @NonNull
    private UserFavoritesDB getFavDB(FavoriteResp f) {
        Log.e("Faq Seq:: ", "" + f.invitee_id);
        return new UserFavoritesDB(f.invitee_id, f.favoritable_type, f.favoritable_id, f.event_id, "active", "false", f.id);
    }
    /**
     * FAQs, speakers, awards, contacts and icons are replaced rather than updated: the first
     * matching row is deleted and a new one inserted. The new row gets a fresh local id, and any
     * local-only columns go back to the values the constructor sets.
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
    @NonNull
    private SpeakerDB getSpeakersDB(Speakers e) {
        SpeakerDB speakerDB = new SpeakerDB(e.id, e.event_name, e.speaker_name, e.designation, e.email_address, e.address, e.speaker_info, e.rating, e.feedback, e.phone_no, saveImage(e.profile_pic_url, "SpeakerProf" + e.id), e.company, e.created_at, e.updated_at, e.rating_status, e.profile_pic_url);
        if (!e.event_id.equals(""))
            speakerDB.eventId = Integer.parseInt(e.event_id);
        if (!e.is_answerable.equals(""))
            speakerDB.is_answerable = Integer.parseInt(e.is_answerable);
        if (!e.is_rated.equals(""))
            speakerDB.is_rated = Boolean.parseBoolean(e.is_rated);
        if (!e.sequence.equals("")) {
            Log.e("Recieved seq: ", "" + e.sequence);
            // A decimal sequence is cut at the dot, not rounded, for example "3.9" gives 3. Polls
            // round the same kind of value instead.
            if (e.sequence.contains(".")) {
                speakerDB.sequence = Integer.parseInt(e.sequence.split("\\.")[0]);
            } else
                speakerDB.sequence = Integer.parseInt(e.sequence);
        }
        return speakerDB;
    }
    /**
     * sequence goes straight into Integer.parseInt in getAwards, so an empty or decimal sequence
     * throws and stops the rest of the batch.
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
        return new AwardsDB(a.id, a.event_id, a.title, a.description, a.created_at, a.updated_at, Integer.parseInt(a.sequence));
    }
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
    @NonNull
    private EventIconsDB getEventIconDB(EventIcon e) {
        random.nextInt();
        // An empty sequence is stored as 0
        EventIconsDB eventIconsDB;
        // A null sequence throws here, because equals is called on the string itself.
        if (e.sequence.equals("")) {
            eventIconsDB = new EventIconsDB(e.event_id, e.id, e.name, saveImage(e.main_icon_url, "IconMain" + e.id), saveImage(e.menu_icon_url, "IconMenu" + e.id), e.page_title, 0, e.status, e.description, e.menu_visibilty, e.menu_icon_visibility);
        } else
            eventIconsDB = new EventIconsDB(e.event_id, e.id, e.name, saveImage(e.main_icon_url, "IconMain" + e.id), saveImage(e.menu_icon_url, "IconMenu" + e.id), e.page_title, Integer.parseInt(e.sequence), e.status, e.description, e.menu_visibilty, e.menu_icon_visibility);

        return eventIconsDB;
    }
}
