/*
 * Shows one agenda session of an event, loaded from the local database by the id in the fragment
 * arguments, and lets the user favourite it, rate and comment on it, share it, and switch between
 * an information tab and a rating tab. onCreateView loads the agenda, event, theme and icon rows,
 * applies the theme colours and wires every button. A guest who taps favourite, post or rating on
 * an event whose login_at is "Before Interaction" gets a login popup instead. That popup logs in
 * by email through LoginService, whose broadcast LoginReceiver handles, or through
 * SocialLoginActivity, whose result onActivityResult handles; both paths end in checkANdProceed.
 * Favourites and ratings are saved locally with a "Pending" status, and each change is followed by
 * an alarm reset.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.clevertap.android.sdk.CleverTapAPI;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.BCCMAgendaAdapter;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.SocialAdapter11;
import com.quarafen.pcgeneration.CommonUse.FlexibleRatingBar;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.pcgeneration.DataBase.AgendasDB;
import com.quarafen.pcgeneration.DataBase.AnalyticDB;
import com.quarafen.pcgeneration.DataBase.EventIconsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.InviteeNotificationsDB;
import com.quarafen.pcgeneration.DataBase.RatesDB;
import com.quarafen.pcgeneration.DataBase.RegistrationDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.DataBase.UserFavoritesDB;
import com.quarafen.pcgeneration.DataBase.UserInfoDB;
import com.quarafen.pcgeneration.Login.LoginActivity;
import com.quarafen.pcgeneration.Login.LoginService;
import com.quarafen.pcgeneration.Login.SocialLoginActivity;
import com.quarafen.pcgeneration.Model.LoginResponse;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

/**
 * Reads "EventsDB Id" and "Theme Id" from the host activity's intent, and finds logoutLay, logout,
 * refresh and unreadCount in the host activity's layout, so the host must provide all of them.
 */
public class AgendaDetailBCCMFragment extends Fragment {
    LinearLayout ratingbar, btn_lay;
    RelativeLayout infomation, rating, logoutLay;
    Button rating_btn, info_btn;
    EventsDB eventsDB;
    Button post;
    FlexibleRatingBar customRatingBar;
    /**
     * True once a RatesDB row exists for this agenda, type "Agenda" and the current user, or once
     * a rating has just been posted; showRating uses it to choose between the read-only view and
     * the input form.
     */
    boolean isRated = false;
    int ratingCount = 1;
    String rated;
    /**
     * Guards used by LoginReceiver. Both are cleared before each email login starts; received lets
     * only the first broadcast through, and loggedIn stops a second success run.
     */
    boolean loggedIn = false, received = false;
    AlertDialog dialog;
    /**
     * The rating row found by checkForRating or created by postRating; it is read only while
     * isRated is true.
     */
    RatesDB rate;
    ProgressBarCircle progress;
    EditText rate_text;
    View divider;
    String ratingStatus;
    /**
     * Tracks whether favDB holds an undeleted favourite for this agenda; performAction toggles on
     * this flag.
     */
    boolean isFavorite = false;
    UserFavoritesDB favDB;
    /**
     * Records which guarded action, "Fav" or "Post", opened the login popup.
     */
    String which = "";
    InternetConnectionDetector icd;
    ShareDialog shareDialog1;
    CallbackManager callbackManager;
    AgendasDB agendaDB;
    String agendaid;
    /**
     * Feature flags taken from the event's icon rows: isLeaderBoard enables the points toasts, and
     * isSharing shows the share icon.
     */
    boolean isLeaderBoard = false, isSharing = false;
    String event_id, theme_id;
    SessionManager sessionManager;
    TextView agenda_date, agenda_title, default_text, chr_count, agenda_time, ageda_discription,
            Commentshow, agenda_text, logout;
    ImageView favorite;
    CleverTapAPI ct;
    LoginReceiver loginReceiver;


    /**
     * Theme row for the event; the colours and background of this screen and of its popups come
     * from it.
     */
    ThemesDB t;
    /**
     * isSocial marks that a social login activity was started with request code 2. isShared marks
     * a share launched from here, so onResume can award points once.
     */
    boolean isSocial = false, isShared = false;
    RestAdapter restAdapter;
    ImageView share;


    /**
     * Keeps the counter under the comment box in step with the text.
     */
    final TextWatcher txwatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // afterTextChanged overwrites this value. Android calls it after this method for the
            // same edit, so the counter ends up showing the remaining characters rather than the
            // length.
            chr_count.setText(String.valueOf(s.length()));

        }

        // For example, after 40 characters have been typed the counter reads 100.
        @Override
        public void afterTextChanged(Editable s) {
            // remaining characters out of 140
            chr_count.setText(String.valueOf(140 - s.length()));
        }
    };


    /**
     * Builds the view in a fixed order: agenda from the arguments, views, rating lookup, icon
     * flags, favourite state, click handlers, then the theme and event rows, colours,
     * rating-status visibility, an analytics row and the favourite icon. The arguments must hold
     * "Id" as a numeric string, plus "ratingStatus" and "title"; Long.valueOf throws on a null or
     * non-numeric id.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.fragment_agenda_detail_bccm, container, false);
        Bundle b = getArguments();
        String id = b.getString("Id");
        String id2 = b.getString("ratingStatus");
        ratingStatus = id2;
        String id3 = b.getString("title");
        // Loaded first because checkForRating, the favourite query and the analytics row all read
        // agendaDB.agendaId.
        agendaDB = AgendasDB.findById(AgendasDB.class, Long.valueOf(id));

        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        sessionManager = new SessionManager(getActivity());
        final ImageView bg = (ImageView) v.findViewById(R.id.bg);
        favorite = (ImageView) v.findViewById(R.id.favorite);
        chr_count = (TextView) v.findViewById(R.id.textView2);
        share = (ImageView) v.findViewById(R.id.share);
        rate_text = (EditText) v.findViewById(R.id.rate_text);
        rate_text.addTextChangedListener(txwatcher);

        default_text = (TextView) v.findViewById(R.id.default_text);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        post = (Button) v.findViewById(R.id.post);
        divider = (View) v.findViewById(R.id.divider);
        agenda_date = (TextView) v.findViewById(R.id.agenda_date);
        agenda_time = (TextView) v.findViewById(R.id.agenda_time);
        agenda_title = (TextView) v.findViewById(R.id.agenda_title);
        ageda_discription = (TextView) v.findViewById(R.id.ageda_discription);
        agenda_text = (TextView) v.findViewById(R.id.agenda_text);

        agenda_text.setText(id3);

        customRatingBar = (FlexibleRatingBar) v.findViewById(R.id.customRatingBar);


        info_btn = (Button) v.findViewById(R.id.info_btn);
        rating_btn = (Button) v.findViewById(R.id.rating_btn);
        ratingbar = (LinearLayout) v.findViewById(R.id.ratingBar);
        Commentshow = (TextView) v.findViewById(R.id.commentshow);
        rating = (RelativeLayout) v.findViewById(R.id.rating);
        infomation = (RelativeLayout) v.findViewById(R.id.infomation);
        btn_lay = (LinearLayout) v.findViewById(R.id.btn_lay);


        // Found in the host activity, not in this fragment's layout, so checkANdProceed can reveal
        // the activity's logout bar after a login.
        logoutLay = (RelativeLayout) getActivity().findViewById(R.id.logoutLay);
        logout = (TextView) getActivity().findViewById(R.id.logout);

        divider.setBackgroundColor(Color.parseColor("#404040"));

        icd = new InternetConnectionDetector(getActivity());

        // The Facebook SDK is initialised before CallbackManager and ShareDialog are created;
        // callbackManager later receives every onActivityResult call.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog1 = new ShareDialog(getActivity());


        // Uses the user id stored in the session at this moment; checkANdProceed repeats the
        // lookup after a login, because the id can change then.
        checkForRating();
        rating_btn.setTextColor(Color.parseColor("#FFFFFF"));
        info_btn.setTextColor(Color.parseColor("#FFFFFF"));


        // An active "leaderboard" icon row for this event turns on the points toasts for
        // favouriting, rating, sharing and new-user login.
        List<EventIconsDB> icones = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "leaderboard", "active");
        if (icones.size() > 0) {
            isLeaderBoard = true;
        }

        // Unlike the leaderboard query, this one ignores menu_visibilty, so any "social_sharings"
        // row shows the share icon.
        List<EventIconsDB> iconsSharing = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?", "" + event_id, "social_sharings");
        if (iconsSharing.size() > 0) {
            isSharing = true;
        }


        System.out.println("STATUS RATING final --------- " + agendaDB.rating_status);


        // Only rows with status "active" and deleted "false" count here. A favourite saved by
        // saveFavorite has status "Pending", so on reopening it marks the icon only once its
        // status has become "active".
        List<UserFavoritesDB> dbs = UserFavoritesDB.find(UserFavoritesDB.class, "favoritable_type=? AND favoritable_Id=? AND invitee_id=? AND status=? AND deleted=?",
                "Sessions", agendaDB.agendaId, sessionManager.getUserId(), "active", "false");
        Log.e("Size of Fav Query:: ", "-- " + dbs.size());
        if (dbs.size() > 0) {
            isFavorite = true;
            favDB = dbs.get(0);
            // The icon starts in its off state from the layout and is switched on only when a
            // matching row exists.
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.favorite_on, favorite, CommonData.noPlaceholder());
        }


        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest is a session with both an empty key and an empty authentication token. A
                // guest on an event whose login_at is "Before Interaction" gets the login popup;
                // any other user toggles the favourite directly.
                if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
                    List<EventsDB> list = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", event_id);
                    Log.e("In Polls::", "Not Logged In");
                    Log.e("In Polls::", "Size of Before Interaction" + list.size());
                    if (list.size() > 0) {
                        which = "Fav";
                        showPopUp(getActivity());
                    } else {
                        performAction();
                    }
                } else {
                    performAction();
                }
            }
        });

        if (isSharing) {
            share.setVisibility(View.VISIBLE);
        } else {
            share.setVisibility(View.GONE);
        }

        // Builds the message "Excited to attend <title> On <formatted date>" and passes it to the
        // speaker fragment's static share helper, together with the theme, the event inside URL,
        // the type "Agenda" and both ids. When offline nothing is shared and a warning dialog
        // appears.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {
                    // If the agenda date cannot be parsed, getDateEndString returns an empty
                    // string and the message ends with "On ".
                    String date = getDateEndString(agendaDB.agendaDate);
                    String data = "Excited to attend ";
                    data = data + agendaDB.title;
                    data = data + " On " + date;


                    Log.e("Data To share: ", " " + data);
                    BCCMSpeakersPeofileFragment.shareData(getActivity(), t, data, null, "", eventsDB.insideUrl, "Agenda", agendaDB.agendaId, event_id);
                    // onResume reads this when the user returns from the share target, to award
                    // leaderboard points once.
                    isShared = true;
                } else {
                    isShared = false;
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("No Internet Connection")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            })

                            .setContentText(
                                    "Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();

                }
            }
        });

        // A post needs either a non-blank comment or a rating above zero. A comment alone is
        // accepted and saved with a rating of 0.0. Guests on "Before Interaction" events get the
        // login popup instead of posting.
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean commented, ratingDone;

                // trim makes a comment made only of spaces count as empty.
                if (rate_text.getText().toString().trim().length() > 0) {
                    commented = true;
                } else {
                    commented = false;
                }

                if (customRatingBar.getRating() > 0) {
                    ratingDone = true;
                } else {
                    ratingDone = false;
                }
                Log.e("POST 1 ", commented + " - " + customRatingBar.getRating());
                if (commented || ratingDone) {
                    if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
                        List<EventsDB> list = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", event_id);
                        Log.e("In Polls::", "Not Logged In");
                        Log.e("In Polls::", "Size of Before Interaction" + list.size());
                        if (list.size() > 0) {
                            which = "Post";
                            showPopUp(getActivity());
                        } else {
                            postRating();
                        }
                    } else {
                        postRating();
                    }
                } else {
                    // Shown when both the comment is blank and no stars are set.
                    Toast.makeText(getActivity(), "Please provide your rating", Toast.LENGTH_SHORT).show();
                }

            }
        });


        // Switches to the information tab, hiding the rating form, the rated stars and the saved
        // comment.
        info_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btn_lay.setBackgroundResource(R.drawable.info_bg);
                info_btn.setTextColor(Color.parseColor("#FFFFFF"));
                rating_btn.setTextColor(Color.parseColor("#FFFFFF"));
                rating.setVisibility(View.GONE);
                infomation.setVisibility(View.VISIBLE);
                ratingbar.setVisibility(View.GONE);
                Commentshow.setVisibility(View.GONE);
            }
        });

        // The rating tab has the same guest check as favourite and post; for any other user,
        // showRating picks read-only or input mode.
        rating_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
                    List<EventsDB> list = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", event_id);
                    Log.e("In Polls::", "Not Logged In");
                    Log.e("In Polls::", "Size of Before Interaction" + list.size());
                    if (list.size() > 0) {
                        which = "Post";
                        showPopUp(getActivity());
                    } else {
                        showRating();
                    }
                } else {
                    showRating();
                }


            }
        });


        theme_id = intent.getStringExtra("Theme Id");
        Log.e("Id Extra::", event_id);

        // A theme row with the intent's theme id must exist, because get(0) throws on an empty
        // result. eventsDB below has the same requirement for the event row.
        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + lis.size());
        t = lis.get(0);

        // An empty skin_image falls back to the theme's flat background colour; otherwise the
        // image is loaded from the session's local file path.
        if (!t.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }


        final ImageView logo = (ImageView) v.findViewById(R.id.logo);
        List<EventsDB> lis1 = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        eventsDB = lis1.get(0);

        // The logo follows the same rule: the stored inside logo file if there is one, else the
        // bundled header logo drawable.
        if (!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo, logo, CommonData.noPlaceholder());
        }
        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());


        // Both font files must exist in the app assets, because createFromAsset throws if they are
        // missing.
        Typeface boldFace = Typeface.createFromAsset(getActivity().getAssets(), "font/HELVETICANEUELTPRO-BD_0.OTF");
        Typeface regularFace = Typeface.createFromAsset(getActivity().getAssets(), "font/Helvetica.otf");

        ageda_discription.setTypeface(regularFace);
        agenda_time.setTypeface(boldFace);
        agenda_date.setTypeface(boldFace);


        // Fills the text views. The host's refresh button below calls this again, which re-renders
        // the same agendaDB object without reloading it from the database.
        showData();

        ImageView refresh = (ImageView) getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showData();
            }
        });


        // The post button's background is recoloured in place. Only ShapeDrawable and
        // GradientDrawable backgrounds are handled; any other type keeps its own colour.
        Drawable background1 = post.getBackground();

        post.setTextColor(Color.parseColor(t.button_content_color));


        if (background1 instanceof ShapeDrawable) {
            // cast to 'ShapeDrawable'
            ShapeDrawable shapeDrawable = (ShapeDrawable) background1;
            shapeDrawable.getPaint().setColor(Color.parseColor(t.button_color));
        } else if (background1 instanceof GradientDrawable) {
            // cast to 'GradientDrawable'
            GradientDrawable gradientDrawable = (GradientDrawable) background1;
            gradientDrawable.setColor(Color.parseColor(t.button_color));
        }


        agenda_date.setTextColor(Color.parseColor(t.content_font_color));
        agenda_time.setTextColor(Color.parseColor(t.content_font_color));
        agenda_text.setTextColor(Color.parseColor(t.content_font_color));
        agenda_title.setTextColor(Color.parseColor(t.content_font_color));
        Commentshow.setTextColor(Color.parseColor(t.content_font_color));

        chr_count.setTextColor(Color.parseColor(t.content_font_color));
        rate_text.setTextColor(Color.parseColor(t.content_font_color));
        ageda_discription.setTextColor(Color.parseColor(t.content_font_color));

        rate_text.setHintTextColor(Color.parseColor(t.content_font_color));
        // Hands the comment box and the theme font colour to the profile fragment's static helper.
        EditProfileFragment.setedtcolor(rate_text, t.content_font_color);


        // Any rating status other than "active" (case and surrounding spaces are ignored) hides
        // the tab bar and leaves only the description, so rating is not possible.
        if (!ratingStatus.toString().trim().equalsIgnoreCase("active")) {
            btn_lay.setVisibility(View.INVISIBLE);
            ratingbar.setVisibility(View.GONE);
            Commentshow.setVisibility(View.GONE);
            ageda_discription.setVisibility(View.VISIBLE);
        }


        // A "page view" analytics row is saved each time the view is created, including when it is
        // recreated.
        AnalyticDB analyticDB = new AnalyticDB("Agenda", agendaDB.agendaId, "page view",
                sessionManager.getUserId(), event_id, "Android");
        analyticDB.save();

        // Favourite icon visibility follows whether the event has an active "favourites" icon row.
        List<EventIconsDB> icons = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "favourites", "active");
        Log.e("Icon Size", "" + icons.size());
        if (icons.size() > 0) {
            favorite.setVisibility(View.VISIBLE);
        } else {
            favorite.setVisibility(View.GONE);
        }

        return v;
    }


    /**
     * An empty end time gives "<start> Onwards"; otherwise the text is "<start> - <end>". Both
     * times are formatted by the agenda adapter's getTime.
     */
    private void showData() {
        String date = getDateEndString(agendaDB.agendaDate);
        agenda_date.setText(Html.fromHtml(date));
        if (agendaDB.end_agenda_time.isEmpty()) {
            agenda_time.setText(BCCMAgendaAdapter.getTime(agendaDB.start_agenda_time) + " Onwards");
        } else {
            agenda_time.setText(BCCMAgendaAdapter.getTime(agendaDB.start_agenda_time) + " - " + BCCMAgendaAdapter.getTime(agendaDB.end_agenda_time));
        }
        agenda_title.setText(agendaDB.title);
        agendaid = "" + agendaDB.agendaId;
        ageda_discription.setText(agendaDB.discription);

    }

    /**
     * Looks up the current user's "Agenda" rating for this agenda, using the first row if there
     * are several. It never clears isRated or rate, so a miss keeps any earlier result.
     */
    private void checkForRating() {
        Select query = Select.from(RatesDB.class)
                .where(Condition.prop("rate_id").eq(agendaDB.agendaId),
                        Condition.prop("rate_type").eq("Agenda"),
                        Condition.prop("user_id").eq(sessionManager.getUserId()));
        List<RatesDB> list = query.list();
        if (list.size() > 0) {
            isRated = true;
            rate = list.get(0);
        }
    }

    /**
     * Opens a bottom sheet listing text/plain share targets. A Facebook entry gets a link share
     * through shareDialog1 when the SDK allows it; every other entry gets an explicit ACTION_SEND
     * intent carrying the title, date and description.
     */
    private void shareData() {
        final Dialog shareDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
        LayoutInflater inflater1 = getActivity().getLayoutInflater();
        View view = inflater1.inflate(R.layout.share_popup, null);

        final GridView gridShare = (GridView) view.findViewById(R.id.show_all_grid);
        final TextView title = (TextView) view.findViewById(R.id.title);
        title.setTextColor(Color.parseColor(t.content_font_color));
        title.setBackgroundColor(Color.parseColor(t.bar_color));
        // Stops the parent from intercepting touch events so the grid can scroll inside the
        // dialog. Returning false lets the grid still handle the touch itself.
        gridShare.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        shareDialog.setContentView(view);
        shareDialog.setCancelable(true);
        shareDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
        // The query lists every activity that accepts a plain-text send;
        // LeadersFragment.getResolveInfos then decides which of them the grid shows.
        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        List<ResolveInfo> activities = getActivity().getPackageManager()
                .queryIntentActivities(sendIntent, 0);
        List<ResolveInfo> infos = LeadersFragment.getResolveInfos(activities, getActivity());
        Log.e("Speaker", "Size of final list:" + infos);
        final SocialAdapter11 adapter = new SocialAdapter11(getActivity(), infos);
        gridShare.setAdapter(adapter);
        gridShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The app label, lowercased, decides the branch: any label containing "facebook"
                // goes through the SDK dialog.
                final ResolveInfo info = (ResolveInfo) adapter.getItem(position);
                String name = info.activityInfo.applicationInfo.loadLabel(getActivity().getPackageManager())
                        .toString();
                name = name.toLowerCase();
                String date = getDateEndString(agendaDB.agendaDate);
                String data = "";
                data = agendaDB.title;
                data = data + "\n " + date;
                data = data + "\n " + agendaDB.discription;


                Log.e("Data To share: ", " " + data);


                shareDialog.dismiss();
                if (name.contains("facebook")) {
                    // When the SDK cannot show link content, the tap only closes the sheet.
                    if (ShareDialog.canShow(ShareLinkContent.class)) {


                        String url = sessionManager.getLOGOURL();
                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                .setContentTitle(agendaDB.title)
                                .setContentDescription(" " + agendaDB.discription)
                                .setContentUrl(Uri.parse("https://developers.facebook.com"))
                                .setImageUrl(Uri.parse(url))
                                .build();


                        shareDialog1.show(linkContent);
                    }
                } else {

                    // setClassName targets the chosen app directly, so no chooser appears.
                    final Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Agenda");
                    intent.putExtra(Intent.EXTRA_TEXT, data);
                    getActivity().startActivity(intent);


                }

            }
        });
    }

    /**
     * A rated user sees the saved stars as a read-only indicator plus the saved comment; any other
     * user sees the input form. In both cases the information tab is hidden and the rating tab
     * background is shown.
     */
    private void showRating() {
        if (isRated) {
            ratingbar.setVisibility(View.VISIBLE);
            customRatingBar.setIsIndicator(true);
            System.out.println("@Rating ------ " + rate.rating);
            // rate.rating holds the String.valueOf of a float, for example "4.0", so parseFloat
            // reads it back; a non-numeric value throws.
            customRatingBar.setRating(Float.parseFloat(rate.rating));
            Commentshow.setVisibility(View.VISIBLE);
            Commentshow.setText(rate.comments);

            infomation.setVisibility(View.GONE);
            btn_lay.setBackgroundResource(R.drawable.rating_bg);
            rating_btn.setTextColor(Color.parseColor("#FFFFFF"));
            info_btn.setTextColor(Color.parseColor("#FFFFFF"));

        } else {
            // The read-only rating bar stays visible alongside the input form.
            ratingbar.setVisibility(View.VISIBLE);
            btn_lay.setBackgroundResource(R.drawable.rating_bg);
            rating_btn.setTextColor(Color.parseColor("#FFFFFF"));
            info_btn.setTextColor(Color.parseColor("#FFFFFF"));
            infomation.setVisibility(View.GONE);
            rating.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Toggles the favourite. With none held it adds a new row; otherwise it soft-deletes favDB by
     * setting deleted to "true" rather than removing the row. Either way the alarms are reset
     * afterwards.
     */
    private void performAction() {
        if (!isFavorite) {
            saveFavorite();
        } else {
            // favDB is always set whenever isFavorite is true, by the query in onCreateView or by
            // saveFavorite.
            favDB.deleted = "true";
            favDB.save();
            isFavorite = false;
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.favorite_off, favorite, CommonData.noPlaceholder());
            try {
                // Exceptions from the alarm reset are only logged, so the favourite change stays
                // saved.
                AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("Agenda removed::", "removed from favorite");
        }
    }


    /**
     * Saves a new favourite with status "Pending" and deleted "false", then queries it back so
     * favDB holds a saved instance that can be removed later.
     */
    private void saveFavorite() {
        UserFavoritesDB db = new UserFavoritesDB(sessionManager.getUserId(), "Sessions", agendaDB.agendaId, event_id, "Pending", "false");
        db.save();

        List<UserFavoritesDB> dbs = UserFavoritesDB.find(UserFavoritesDB.class, "favoritable_type=? AND favoritable_Id=? AND invitee_id=? AND status=? AND deleted=?",
                "Sessions", agendaDB.agendaId, sessionManager.getUserId(), "Pending", "false");
        // If there are several pending rows for the same user and agenda, the first one returned
        // is kept.
        favDB = dbs.get(0);

        isFavorite = true;
        CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.favorite_on, favorite, CommonData.noPlaceholder());
        // Points toasts appear only when the event has an active leaderboard icon.
        if (isLeaderBoard) {
            Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();
        }
        Log.e("Agenda added::", "added to favorite");

        try {
            AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Saves the rating as a "Pending" RatesDB row, then switches the screen to read-only: the bar
     * becomes an indicator showing the posted value, and the comment text is copied into
     * Commentshow.
     */
    private void postRating() {
        System.out.println("POST 2 " + rated);

        // The rating is stored as text, so 3.5 stars becomes "3.5". The comment is stored
        // untrimmed.
        RatesDB db = new RatesDB(agendaDB.agendaId, "Agenda", sessionManager.getUserId(),
                String.valueOf(customRatingBar.getRating()), "5", rate_text.getText().toString(),
                "Pending");

        db.save();
        // Setting rate and isRated here lets showRating show the read-only view without another
        // query.
        isRated = true;
        rate = db;
        Toast.makeText(getActivity(), "Thank You for your Rating", Toast.LENGTH_SHORT).show();
        if (isLeaderBoard) {
            Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();
        }

        // setIsIndicator locks the bar, so the user cannot change a posted rating.
        customRatingBar.setIsIndicator(true);
        customRatingBar.setRating(customRatingBar.getRating());
        rating.setVisibility(View.GONE);
        ratingbar.setVisibility(View.VISIBLE);
        Commentshow.setVisibility(View.VISIBLE);
        Commentshow.setText(rate_text.getText().toString());
        infomation.setVisibility(View.GONE);
        // The alarm reset runs after the UI update, and any failure in it is only logged.
        try {
            AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    // Static Methods

    private static String getSuffix(String date) {
        // Only the last character counts, so "21" and "11" both give "st", "12" gives "nd" and
        // "15" gives "th".
        String st = date;
        if (st.endsWith("1")) {
            return "st";
        } else if (st.endsWith("2")) {
            return "nd";
        } else if (st.endsWith("3")) {
            return "rd";
        } else {
            return "th";
        }
    }

    /**
     * Converts a "yyyy-MM-dd" string to "dd MMMM yyyy" with English month names, so day 5 of the
     * third month reads "05 March" followed by the year. An unparseable string is logged and an
     * empty string is returned.
     */
    public static String getDateEndString(String date_string) {

        String pattern = "yyyy-MM-dd";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Parsing and formatting both in UTC keep the calendar day unchanged whatever the device
        // time zone is.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        Calendar c = Calendar.getInstance();
        String format2 = "";

        Date date1;
        try {
            date1 = format.parse(date_string);
            // Locale.ENGLISH fixes the month names regardless of the device language.
            SimpleDateFormat outFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
            outFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            format2 = outFormat.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format2;
    }


    /**
     * Builds the login popup used for guests: email and password login, optional social buttons,
     * an optional registration button and a forgot-password flow. The dialog is kept in the dialog
     * field so checkANdProceed can cancel it after a successful login.
     */
    public void showPopUp(Activity activity) {

        View v = LayoutInflater.from(activity)
                .inflate(R.layout.activity_login_popupscreen, null);

        dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(v);

        // A transparent window background lets the inflated layout's own shape show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final EditText edt_email = (EditText) v.findViewById(R.id.edt_email);
        final EditText edt_password = (EditText) v.findViewById(R.id.edt_password);
        final ImageView img_corner = (ImageView) v.findViewById(R.id.img_corner);


        final InternetConnectionDetector icd = new InternetConnectionDetector(activity);
        // The fragment's progress field is pointed at the popup's spinner, so later progress
        // changes from LoginReceiver show on the popup.
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);

        Button loginGoogle = (Button) v.findViewById(R.id.loginGoogle);
        Button loginLinkedin = (Button) v.findViewById(R.id.loginLinkedin);
        Button loginFacebook = (Button) v.findViewById(R.id.loginFacebook);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        LinearLayout social = (LinearLayout) v.findViewById(R.id.social);
        // The social buttons appear only when the session's social status is "active".
        if (sessionManager.getSOCIALSTATUS().equals("active")) {
            social.setVisibility(View.VISIBLE);
        } else {
            social.setVisibility(View.GONE);
        }

        LinearLayout linearlayout1 = (LinearLayout) v.findViewById(R.id.linearlayout1);
        Button register = (Button) v.findViewById(R.id.register);
        // The registration row shows only when the event has registration rows; the first row
        // configures the button.
        List<RegistrationDB> regDbs = BCCMHilightFragment.getRegistrationDBs(event_id);
        Log.e("In hilight checkRegi:-", "" + regDbs.size());
        if (regDbs.size() == 0) {
            linearlayout1.setVisibility(View.GONE);
        } else {
            linearlayout1.setVisibility(View.VISIBLE);
            BCCMHilightFragment.setButton(register, regDbs.get(0), getActivity(), t);
        }


        Button login = (Button) v.findViewById(R.id.login);
        login.setTextColor(Color.WHITE);


        // Each social button starts SocialLoginActivity for its provider when online; when offline
        // it shows a warning and hides the spinner.
        loginFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {
                    callIntent("facebook");
                } else {
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("No Internet Connection")
                            .setContentText(
                                    "Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();
                    progress.setVisibility(View.GONE);
                }
            }
        });


        loginGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {
                    callIntent("google+");
                } else {
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("No Internet Connection")
                            .setContentText(
                                    "Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();
                    progress.setVisibility(View.GONE);
                }
            }
        });

        loginLinkedin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {
                    callIntent("linkedin");
                } else {
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("No Internet Connection")
                            .setContentText(
                                    "Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();
                    progress.setVisibility(View.GONE);
                }
            }
        });


        // The close icon only dismisses; any receiver already registered stays registered until
        // onDestroy.
        img_corner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        TextView forgotPassword = (TextView) v.findViewById(R.id.forgotPassword);
        forgotPassword.setVisibility(View.VISIBLE);
        // Closes the login popup and opens the forgot-password popup, whose button validates the
        // email and calls the forgot-password API with the client id, the email and the event id.
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                final AlertDialog d = CommonData.showForgotPasswordPopup(getActivity());

                ImageView close = (ImageView) d.findViewById(R.id.img_corner);
                Button login = (Button) d.findViewById(R.id.login);
                final EditText email = (EditText) d.findViewById(R.id.edt_email);

                final ProgressBarCircle progress = (ProgressBarCircle) d.findViewById(R.id.progress);

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });

                login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the keyboard before any result dialog is shown.
                        View view = getActivity().getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        if (!LoginActivity.isValidEmail(email.getText().toString())) {
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Error")
                                    .setContentText("Enter valid Email Id.")
                                    .show();
                        } else {
                            if (icd.isConnectingToInternet()) {
                                progress.setVisibility(View.VISIBLE);
                                // A separate RestAdapter is built for each request from the
                                // base_url resource; the restAdapter field is not involved.
                                RestAdapter restAdapter = new RestAdapter.Builder()
                                        .setEndpoint(getResources().getString(R.string.base_url))
                                        .setClient(new OkClient())
                                        .setLogLevel(RestAdapter.LogLevel.FULL)
                                        .build();

                                API api = restAdapter.create(API.class);
                                Log.e("FORGOT PASSWRD EVENT ID",
                                        "CLIENT ID " + sessionManager.getCLIENTID() + "\nEMAIL" + email.getText().toString() + " event_id " + event_id);

                                api.forgotPasswordTestWithEventId(sessionManager.getCLIENTID(), email.getText().toString(), event_id,
                                        new Callback<LoginResponse>() {
                                            @Override
                                            public void success(LoginResponse resp,
                                                                Response response) {
                                                // The server's message is shown as it is, titled
                                                // "Thank You" for a "Success" status and "Error" for
                                                // anything else. The forgot-password popup is
                                                // dismissed in both cases.
                                                if (resp.status.equals("Success")) {
                                                    BCCMOptionsFragment.showPopUp("Thank You", resp.message, getActivity(), t);
                                                } else {
                                                    BCCMOptionsFragment.showPopUp("Error", resp.message, getActivity(), t);
                                                }
                                                progress.setVisibility(View.GONE);
                                                d.dismiss();
                                            }

                                            @Override
                                            public void failure(RetrofitError error) {
                                                progress.setVisibility(View.GONE);
                                                BCCMOptionsFragment.showPopUp("Error", "Please try again.", getActivity(), t);
                                            }
                                        });
                            } else {
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText("No Internet Connection")
                                        .setContentText(
                                                "Please note some features may not work properly without a WiFi or 3G enabled network.")
                                        .show();
                            }
                        }
                    }
                });
            }
        });


        // Email login registers LoginReceiver once, validates the input, then starts LoginService
        // with the credentials. The outcome arrives later as a "LOGIN_ACTION" broadcast.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {
                    final String emailS = edt_email.getText().toString(), pass = edt_password.getText().toString();
                    // Registered on the activity and only once per fragment; onDestroy unregisters
                    // it.
                    if (loginReceiver == null) {
                        loginReceiver = new LoginReceiver();

                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("LOGIN_ACTION");
                        activity.registerReceiver(loginReceiver, intentFilter);
                    }

                    Log.e("LOGIN", !LoginActivity.isValidEmail(emailS) + "---" + !LoginActivity
                            .isValidPassword(pass));

                    // The error appears only when both the email and the password fail validation;
                    // if either one passes, the flow continues.
                    if (!LoginActivity.isValidEmail(emailS) && !LoginActivity
                            .isValidPassword(pass)) {
                        new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Error")
                                .setContentText("Enter valid Email Id and password")
                                .show();
                    } else if (sessionManager.getDeviceToken().isEmpty()) {
                        // Login cannot proceed without a device token, so the user is told to
                        // restart, and confirming closes every activity in the task.
                        new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Retry")
                                .setContentText("We are sorry, there seems to be a technical issue. Please close the application and try again.")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        activity.finishAffinity();
                                    }
                                })
                                .show();
                    } else {
                        // Runs on the UI thread because it changes the spinner's visibility.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                progress.setVisibility(View.VISIBLE);
                                Log.e("LOGIN SERVICE", " calling .........");

                                // Reset before each login attempt, so LoginReceiver treats the
                                // next broadcast as new.
                                loggedIn = false;
                                received = false;

                                Intent intent = new Intent(activity, LoginService.class);
                                intent.putExtra("email", emailS);
                                intent.putExtra("pass", pass);
                                activity.startService(intent);

                            }
                        });
                    }
                } else {
                    new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("No Internet Connection")
                            .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();
                }
            }
        });

        // Resizes the dialog 30 ms later, after dialog.show() below has created its window. On a
        // 1080 by 1920 screen the width becomes 1080 - 135 = 945 and the height 1920 - 480 = 1440.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();

                int width1 = metrics.widthPixels;
                int height1 = metrics.heightPixels;


                System.out.println("@Size ---- " + width1 + " * " + height1);


                Display display = activity.getWindowManager().getDefaultDisplay();
                Point size = new Point();

                // display.getSize fills size, but the dimensions actually used come from the
                // display metrics.
                display.getSize(size);
                int width = width1;
                int height = height1;
                lp.width = width - (width / 8);

                Double d = height / 4.0;
                Integer i = d.intValue();
                lp.height = height - i;

                dialog.getWindow().setAttributes(lp);
            }
        }, 30);

        // Touching outside does not close the popup; it closes only through the close icon, the
        // forgot-password link or a successful login.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * Runs after any successful login. It shows the host's logout controls, closes the popup,
     * reloads this user's rating, may award new-user points and refreshes the unread badge.
     * Finally it closes the activity if the user is not registered for this event.
     */
    private void checkANdProceed() {
        logoutLay.setVisibility(View.VISIBLE);


        logout.setVisibility(View.VISIBLE);

        // The null check covers a social login that was started without the popup having been
        // created.
        if (dialog != null) {
            dialog.cancel();
        }


        // The user id may have changed at login, so the rating lookup is repeated; isRated is not
        // cleared first.
        checkForRating();
        // The new-user points toast needs both the session's new-user flag set to "true" and an
        // active leaderboard icon.
        if (sessionManager.getNEWUSER().equalsIgnoreCase("true") && isLeaderBoard) {
            Toast.makeText(getActivity(), "You earned 10 points", Toast.LENGTH_SHORT).show();
        }


        TextView unreadCount = (TextView) getActivity().findViewById(R.id.unreadCount);
        // Counts the unopened notifications for the event. For example, 7 shows "7", 150 shows
        // "99+", and 0 hides the badge.
        List<InviteeNotificationsDB> lists =
                InviteeNotificationsDB.find(InviteeNotificationsDB.class,
                        "event_id=? AND open=?", event_id, "false");
        unreadCount.setText("");
        int size = lists.size();
        if (size > 0) {
            if (size > 99) {
                unreadCount.setText("99+");
                unreadCount.setVisibility(View.VISIBLE);
            } else {
                unreadCount.setText("" + size);
                unreadCount.setVisibility(View.VISIBLE);
            }

        } else {
            unreadCount.setText("");
            unreadCount.setVisibility(View.GONE);
        }
        // Access is checked last, so the badge and controls are updated before the activity can be
        // finished.
        if (!hasAccess()) {
            getActivity().finish();
        }
    }


    /**
     * True when the user's UserInfoDB row lists this event id in its comma-separated eventIds;
     * false when no such row exists.
     */
    public boolean hasAccess() {
        boolean available = false;

        List<UserInfoDB> userInfoDBs = UserInfoDB.find(UserInfoDB.class, "user_id=?",
                sessionManager.getUserId());

        Log.e("In Convo UserId::", "" + sessionManager.getUserId());
        Log.e("In Convo Size res::", "" + userInfoDBs.size());

        if (userInfoDBs.size() > 0) {
            UserInfoDB userInfoDB = userInfoDBs.get(0);
            String eventIds = userInfoDB.eventIds;
            Log.e("In Convo Ids::", "-- " + eventIds);
            Log.e("In Convo Event Id::", "-- " + event_id);

            // Entries are compared exactly, so for eventIds "12,34" the event "34" matches while
            // "3" does not. A space around a comma stays part of the entry.
            String[] listIds = eventIds.split(",");
            for (int i = 0; i < listIds.length; i++) {
                if (event_id.equals(listIds[i])) {
                    Log.e("In Convo::", "Has access");
                    available = true;
                }
            }
        }

        return available;
    }

    /**
     * Awards share points only once. isShared is cleared before the check, and the session's
     * shared flag must also be set.
     */
    @Override
    public void onResume() {
        if (isShared && isLeaderBoard) {
            isShared = false;
            if (sessionManager != null && sessionManager.isShared()) {
                sessionManager.setShared(false);
                Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();
            }
        }
        super.onResume();
    }

    /**
     * Unregisters the login receiver that showPopUp registered, so the activity stops delivering
     * broadcasts to this fragment once it is destroyed.
     */
    @Override
    public void onDestroy() {
        if (loginReceiver != null) {
            getActivity().unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * onActivityResult checks for request code 2 to recognise a social login result.
     */
    public void callIntent(String provider) {
        isSocial = true;
        Intent intent = new Intent(getActivity(), SocialLoginActivity.class);
        intent.putExtra("which", provider);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("In AgendaDetail::", " Inside Result..... ");
        Log.e("In AgendaDetail::", " Inside ResultCode..... " + resultCode);
        Log.e("In AgendaDetail::", " Inside RequestCode::" + requestCode);
        Log.e("In AgendaDetail::", " Inside isSocial::" + isSocial);
        // Forwarded first, so the Facebook SDK sees every result, including share results.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (isSocial && requestCode == 2) {
            try {
                // A LinkedIn flag in the session counts as success on its own. The status extra is
                // still read afterwards, so both checks can lead to checkANdProceed for the same
                // result.
                if (sessionManager.isLINKEDIN()) {
                    sessionManager.setLINKEDIN(false);
                    isSocial = false;
                    checkANdProceed();
                }
                // The extra's key is "status" followed by the app name resource. A missing data
                // intent or missing extra throws, and the exception is caught below.
                String status = data.getStringExtra("status" + getResources().getString(R.string.app_name));
                Log.e("In onActivityResult::", " Inside Status::" + status);
                if (status.equals("success")) {
                    isSocial = false;
                    checkANdProceed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Handles the LoginService broadcast. On success it stores the user id from the event's
     * UserInfoDB row and calls checkANdProceed; on failure it clears all session credentials and
     * shows the server's message.
     */
    private class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent i) {
            try {
                // The keys carry the app name resource as a suffix, and the extras are read with
                // these suffixed keys.
                String loginStatus = i.getStringExtra("loginStatus"
                        + getResources().getString(R.string.app_name));
                String loginMessage = i.getStringExtra("loginResponse"
                        + getResources().getString(R.string.app_name));
                Log.e("LoginReceiver:: ", "--" + loginStatus + "  " + loginMessage);
                Log.e("LoginReceir received:: ", "--" + received + "--");
                // Only the first broadcast after a login attempt is handled, and the service is
                // stopped at once.
                if (!received) {
                    received = true;
                    getActivity().stopService(new Intent(getActivity(), LoginService.class));

                    if (!loggedIn) {
                        loggedIn = true;
                        // The comparison ignores case; a null status throws and is caught below.
                        if (loginStatus.equalsIgnoreCase("Success")) {
                            // The session user id is replaced by the first UserInfoDB row for this
                            // event, if there is one.
                            List<UserInfoDB> dbs = UserInfoDB.find(UserInfoDB.class, "event_id = ?", "" + event_id);
                            if (dbs.size() > 0) {
                                sessionManager.setUserId(dbs.get(0).userId);
                            }
                            Toast.makeText(getActivity(), "Logged in successfully.", Toast.LENGTH_SHORT).show();
                            checkANdProceed();
                        } else {
                            // Clearing loggedIn and the credentials returns the session to guest
                            // state, so the popup can be used again.
                            loggedIn = false;
                            sessionManager.setAuthenticationToken("");
                            sessionManager.setSecretKey("");
                            sessionManager.setKey("");
                            sessionManager.setUserId("");
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Error")
                                    .setContentText(loginMessage)
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            // The receiver is reopened for the next attempt only
                                            // after the user dismisses the error.
                                            received = false;
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();


                            // Only the failure branch hides the spinner here; on success
                            // checkANdProceed cancels the whole popup.
                            progress.setVisibility(View.GONE);
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
