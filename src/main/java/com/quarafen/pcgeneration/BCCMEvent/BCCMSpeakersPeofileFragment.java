/*
 * Shows one speaker's profile inside an event screen, and lets the user favourite, rate and share
 * that speaker, all backed by local ORM tables. onCreateView reads the speaker id and rating
 * status from the arguments and the event and theme ids from the host activity's intent, then
 * styles the views from the theme row. It then calls showData, which loads the speaker and,
 * through checkForRating, any rating this user already stored. When no key and no token are stored
 * and the event asks for login "Before Interaction", favourite, rating and post open showPopUp
 * instead. The login result comes back either as a LOGIN_ACTION broadcast to LoginReceiver or
 * through onActivityResult from the social login screen, and both paths end in checkANdProceed.
 * Sharing runs through the static shareData and MyAsynchTask, which fetch an image off the main
 * thread and hand it to the app the user picks.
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
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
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
import com.facebook.share.widget.ShareDialog;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.SocialAdapter11;
import com.quarafen.pcgeneration.CommonUse.FlexibleRatingBar;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.pcgeneration.DataBase.AnalyticDB;
import com.quarafen.pcgeneration.DataBase.EventIconsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.InviteeNotificationsDB;
import com.quarafen.pcgeneration.DataBase.RatesDB;
import com.quarafen.pcgeneration.DataBase.RegistrationDB;
import com.quarafen.pcgeneration.DataBase.SpeakerDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.DataBase.UserFavoritesDB;
import com.quarafen.pcgeneration.DataBase.UserInfoDB;
import com.quarafen.pcgeneration.Login.LoginActivity;
import com.quarafen.pcgeneration.Login.LoginService;
import com.quarafen.pcgeneration.Login.SocialLoginActivity;
import com.quarafen.pcgeneration.Model.LoginResponse;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;
import com.makeramen.roundedimageview.RoundedImageView;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

/**
 * Each instance shows one speaker; the Fragment must be created with "Id" and "ratingStatus"
 * arguments, and its activity's intent must carry the event and theme ids.
 */
public class BCCMSpeakersPeofileFragment extends Fragment {
    TextView name,designation, speaker_discription, chr_count,logout,default_text,Commentshow;
    RoundedImageView speakerI;
    Button info_btn,rating_btn,post;
    RelativeLayout rating,infomation,logo_image,mainLay,logoutLay;
    LinearLayout btn_lay,ratingbar;
    ImageView favorite,share;
    InternetConnectionDetector icd;
    /**
     * Becomes true once checkForRating finds a stored rating for this speaker and user, or once
     * sendRating saves one; doRating reads it to choose between showing the saved rating and
     * showing the input form. The matching row is kept in rate.
     */
    boolean isRated =false;
    CallbackManager callbackManager;
    ShareDialog shareDialog1;
    View divider;
    RatesDB rate;
    /**
     * Guards used by LoginReceiver so that only the first broadcast after a login attempt is
     * handled; the login tap resets both to false just before LoginService is started.
     */
    boolean loggedIn=false,received=false;
    /**
     * Stays null until the first login tap registers it, and onDestroy unregisters it and sets it
     * back to null.
     */
    LoginReceiver loginReceiver;
    FlexibleRatingBar customRatingBar;
    EditText rate_text;
    RestAdapter restAdapter;
    private API api;
    SpeakerDB speaker;
     /**
      * id is the speaker id from the arguments and drives the query in showData; speakerid is a
      * string copy of the loaded speaker's id, refreshed on every showData call.
      */
     String speakerid;
    String id,ratingStatus;
    /**
     * The login popup built by showPopUp; checkANdProceed cancels it after a successful login.
     */
    AlertDialog dialog;
    /**
     * progress belongs to the login popup and progress1 to the forgot-password popup, and both are
     * reassigned each time their popup is built; progressFrag is this fragment's own spinner,
     * passed to shareData.
     */
    ProgressBarCircle progress,progress1,progressFrag;
    SessionManager sessionManager;
    /**
     * isFavorite tracks whether favDB is a live favourite row. isLeaderBoard and isSharing come
     * from the event's icon rows. isSocial marks that a social login screen was launched, so
     * onActivityResult acts only then. isShared marks that a share was started online and is read
     * in onResume.
     */
    boolean isFavorite = false,isLeaderBoard = false,isSharing =false,isSocial =false,isShared=false;
    /**
     * The first theme row whose theme_id matches the intent's "Theme Id"; every themed colour in
     * this file is parsed from its fields.
     */
    ThemesDB t;
    String event_id,theme_id;
    EventsDB eventsDB;
    /**
     * The favourite row that performAction marks as deleted; it is set either from the query in
     * onCreateView or by saveFavorite.
     */
    UserFavoritesDB favDB;
    CleverTapAPI ct;
    /**
     * Builds the whole screen, and the order of steps matters. Views are bound first, then
     * arguments and intent extras are read, the theme and event rows are loaded, showData fills
     * the speaker before the page-view row and the favourite query use speaker, and listeners are
     * attached last. A null arguments Bundle makes bundle.getString throw a NullPointerException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v1=inflater.inflate(R.layout.fragment_bccm_speakers_profile, container, false);
        Bundle bundle=getArguments();
        id=bundle.getString("Id");
        // showData compares this value with "active"; any other value, after trimming and ignoring
        // case, hides the rating controls.
        ratingStatus = bundle.getString("ratingStatus");
        speakerI = (RoundedImageView) v1.findViewById(R.id.speaker);
        designation = (TextView) v1.findViewById(R.id.designation);
        speaker_discription = (TextView) v1.findViewById(R.id.speaker_discription);
        name = (TextView) v1.findViewById(R.id.name);
        info_btn = (Button) v1.findViewById(R.id.info_btn);
        rating_btn = (Button) v1.findViewById(R.id.rating_btn);
        favorite = (ImageView) v1.findViewById(R.id.favorite);
        share = (ImageView) v1.findViewById(R.id.share);
        rating = (RelativeLayout) v1.findViewById(R.id.rating);
        infomation = (RelativeLayout) v1.findViewById(R.id.infomation);
        btn_lay = (LinearLayout) v1.findViewById(R.id.btn_lay);
        logo_image = (RelativeLayout) v1.findViewById(R.id.logo_image);
        mainLay = (RelativeLayout) v1.findViewById(R.id.mainLay);
        post = (Button) v1.findViewById(R.id.post);
        divider =v1.findViewById(R.id.divider);
        icd =new InternetConnectionDetector(getActivity());
        // The SDK is initialised before the CallbackManager and ShareDialog are created from it.
        // onActivityResult later forwards every result to this CallbackManager.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog1=new ShareDialog(getActivity());
        // Replaces the current thread's StrictMode policy with one that permits everything, so
        // StrictMode reports no thread-policy violations for later work on this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        customRatingBar = (FlexibleRatingBar) v1.findViewById(R.id.customRatingBar);
        chr_count = (TextView) v1.findViewById(R.id.textView2);
        rate_text = (EditText) v1.findViewById(R.id.rate_text);
        // txwatcher rewrites the remaining-character counter on every edit of the comment box.
        rate_text.addTextChangedListener(txwatcher);

        default_text = (TextView) v1.findViewById(R.id.default_text);
        progressFrag = (ProgressBarCircle)v1.findViewById(R.id.progress);
        ratingbar = (LinearLayout) v1.findViewById(R.id.ratingBar);
        Commentshow = (TextView) v1.findViewById(R.id.commentshow);
        // These two views are looked up in the activity's layout, not in this fragment's view, so
        // they belong to the host screen; checkANdProceed makes them visible after login.
        logoutLay = (RelativeLayout) getActivity().findViewById(R.id.logoutLay);
        logout = (TextView) getActivity().findViewById(R.id.logout);
        sessionManager = new SessionManager(getActivity());
        // Retrofit 1 adapter against the base_url resource, using OkHttp and logging full requests
        // and responses.
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url))
                .setClient(new OkClient())
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();

        api =restAdapter.create(API.class);
        ImageView bg = (ImageView) v1.findViewById(R.id.bg);
        // The divider colour is fixed here rather than taken from the theme.
        divider.setBackgroundColor(Color.parseColor("#404040"));
        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        theme_id = intent.getStringExtra("Theme Id");
        // get(0) throws IndexOutOfBoundsException when no theme row matches, so a theme row for
        // this id must exist locally.
        List<ThemesDB> lis =ThemesDB.find(ThemesDB.class,"theme_id=?",theme_id);
        Log.e("Theme Size::",""+lis.size());
        t = lis.get(0);
        // Only ShapeDrawable and GradientDrawable backgrounds are recoloured with the theme's
        // button_color; any other drawable type keeps its own colour while the text still takes
        // button_content_color.
        Drawable background1 = post.getBackground();
        post.setTextColor(Color.parseColor(t.button_content_color));
        if (background1 instanceof ShapeDrawable) {
            ((ShapeDrawable)background1).getPaint().setColor(Color.parseColor(t.button_color));
        } else if (background1 instanceof GradientDrawable) {
            ((GradientDrawable)background1).setColor(Color.parseColor(t.button_color));
        }


        // Leaderboard counts only when its icon row is "active" for this event; isLeaderBoard
        // gates every "You earned ... points" toast in this class.
        List<EventIconsDB > icones = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id,"leaderboard","active");
        if (icones.size() > 0) {
            isLeaderBoard = true;
        }
        // Unlike the leaderboard and favourites queries, this one has no visibility filter, so any
        // "social_sharings" row for the event turns sharing on; showData applies the flag to the
        // share icon.
        List<EventIconsDB > iconsSharing = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?", "" + event_id,"social_sharings");
        if (iconsSharing.size() > 0) {
            isSharing = true;
        }
        name.setTextColor(Color.parseColor(t.content_font_color));
        designation.setTextColor(Color.parseColor(t.content_font_color));
        speaker_discription.setTextColor(Color.parseColor(t.content_font_color));
        chr_count.setTextColor(Color.parseColor(t.content_font_color));
        default_text.setTextColor(Color.parseColor(t.content_font_color));
        Commentshow.setTextColor(Color.parseColor(t.content_font_color));
        rate_text.setTextColor(Color.parseColor(t.content_font_color));
        rate_text.setHintTextColor(Color.parseColor(t.content_font_color));
        EditProfileFragment.setedtcolor(rate_text,t.content_font_color);

        // A non-empty skin_image is loaded as a local file under the session's storage path; an
        // empty name falls back to the theme's flat background colour.
        if (!t.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), bg,CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));

        }
        ImageView logo = (ImageView)v1.findViewById(R.id.logo);
        // The event row must exist, because get(0) throws otherwise; its insideUrl is also used
        // later as the fallback share image.
        List<EventsDB> lis1 = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        eventsDB = lis1.get(0);
        if(!eventsDB.inside_logo_url.equals("")){
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo,CommonData.noPlaceholder());
        }
        else{

            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo, logo,CommonData.noPlaceholder());
        }
        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

        // speaker is null until showData runs, and the analytics row below reads
        // speaker.speakerId. Each view creation saves one "page view" row.
        showData();
        AnalyticDB analyticDB = new AnalyticDB("Speaker",speaker.speakerId,"page view",sessionManager.getUserId(),event_id,"Android");
        analyticDB.save();

        // The heart icon is shown only when the event's "favourites" menu icon is active.
        List<EventIconsDB> icons = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id,"favourites","active");
        Log.e("Icon Size",""+icons.size());
        if(icons.size()>0){
            favorite.setVisibility(View.VISIBLE);
        }
        else{
            favorite.setVisibility(View.GONE);
        }
        rating_btn.setTextColor(Color.parseColor("#FFFFFF"));
        info_btn.setTextColor(Color.parseColor("#FFFFFF"));
        // The refresh icon sits in the activity's layout; tapping it re-runs showData, which
        // reloads the speaker row and re-checks the stored rating.
        ImageView refresh = (ImageView)getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showData();
            }
        });



        // Tapping the photo opens ConversationImageActivity with the stored picture path and type
        // "uri".
        speakerI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ConversationImageActivity.class);
                i.putExtra("imageUrl", speaker.profile_pic_file_url);
                i.putExtra("type", "uri");
                getActivity().startActivity(i);
            }
        });
        // When online, builds the share text from name, designation and company, so "Sam", "Host"
        // and "Org" become "Excited to hear Sam, Host, Org". It sets isShared so onResume can
        // award points when the user comes back. When offline it clears isShared and only shows a
        // warning.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(icd.isConnectingToInternet()){
                    String string = "Excited to hear "+speaker.speaker_name +", "+speaker.designation +", "+speaker.company;
                    shareData(getActivity(),t,string,progressFrag,speaker.url,eventsDB.insideUrl,"Speaker",speaker.speakerId,event_id);
                    isShared =true;
                }
                else{
                    isShared =false;
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("No Internet Connection")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();
                }

            }
        });
        Typeface regularFace = Typeface.createFromAsset(getActivity().getAssets(),"font/Helvetica.otf");
        designation.setTypeface(regularFace);


        // Switches back to the info tab: it swaps the tab-strip background and hides the rating
        // form, the read-only rating bar and the shown comment.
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

//Favorite Button
        List<UserFavoritesDB> dbs = UserFavoritesDB.find(UserFavoritesDB.class,"favoritable_type=? AND favoritable_Id=? AND invitee_id=?  AND deleted=?", "Speakers",speaker.speakerId,sessionManager.getUserId(),"false");
        Log.e("Size of Fav Query:: ",""+"-- "+dbs.size());
        // Only favourite rows with deleted "false" count. The first match becomes favDB, so the
        // next tap on the heart marks that row deleted.
        if(dbs.size()>0){
            isFavorite=true;
            favDB = dbs.get(0);
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.favorite_on, favorite,CommonData.noPlaceholder());
        }
        // Favourite toggle behind the login gate used by all three interactive buttons. An
        // anonymous user must log in first when the event's login_at is "Before Interaction";
        // otherwise, or when logged in, the favourite toggles at once.
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user counts as logged out only when both the key and the authentication
                // token are empty; if either is stored, the action goes through.
                if(sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
                    List<EventsDB> list = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", event_id);
                    Log.e("In Speaker::","Not Logged In");
                    Log.e("In Speaker::","Size of Before Interaction"+list.size());
                    if(list.size()>0){
                            showPopUp(getActivity());
                    }
                    else{
                            performAction();
                    }
                } else {
                    performAction();
                }

            }
        });
        // Same login gate as the favourite button, leading to doRating, which opens either the
        // saved rating or the rating form.
        rating_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
                    List<EventsDB> list = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", event_id);
                    Log.e("In Speaker::","Not Logged In");
                    Log.e("In Speaker::","Size of Before Interaction"+list.size());
                    if(list.size()>0){
                        showPopUp(getActivity());
                    }
                    else {
                            doRating();
                    }
                }
                else {
                    doRating();
                }

            }
        });
        // A post needs a comment with at least one non-space character or a star rating above
        // zero. For example, 0 stars with "  " only shows the toast, while 3 stars with no text
        // goes on to the login gate and sendRating.
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean commented = false,ratingDone = false;
                if(rate_text.getText().toString().trim().length()>0){
                    commented = true;
                }
                else {
                    commented = false;
                }
                if(customRatingBar.getRating()>0){
                    ratingDone =true;
                }
                else{
                    ratingDone =false;
                }

                // The login gate is checked only after the input check passes, so an empty form
                // never opens the login popup.
                if(commented || ratingDone) {
                    if(sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
                        List<EventsDB> list = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", event_id);
                        Log.e("In Speaker::","Not Logged In");
                        Log.e("In Speaker::","Size of Before Interaction"+list.size());
                        if(list.size()>0){
                            showPopUp(getActivity());
                        }
                        else {
                            sendRating();
                        }
                    }
                    else {
                        sendRating();
                    }

                }
                else{
                    Toast.makeText(getActivity(),"Please provide your rating",Toast.LENGTH_SHORT).show();
                }

            }
        });
        return v1;
    }

    /**
     * Loads the speaker whose speaker_id equals id, and get(0) throws when there is none. It fills
     * name, designation, info and photo, applies isSharing to the share icon, and hides the rating
     * controls unless ratingStatus is active. It finishes with checkForRating, so it is safe to
     * re-run from the refresh icon.
     */
    private void showData() {
       List<SpeakerDB> speakerDBs = SpeakerDB.find(SpeakerDB.class, "speaker_id=?", id);
        Log.e("Speakers Size","--"+speakerDBs.size());
        speaker = speakerDBs.get(0);

        name.setText(speaker.speaker_name);
        speakerid = speaker.speakerId+"";
        // The photo loads only when a path is stored; otherwise the view keeps whatever image the
        // layout gave it.
        if(!speaker.profile_pic_file_url.equals("")){
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH()+speaker.profile_pic_file_url), speakerI,CommonData.noPlaceholder());
        }
        if(isSharing){
            share.setVisibility(View.VISIBLE);
        }
        else {
            share.setVisibility(View.GONE);
        }

        designation.setText(speaker.designation);
        speaker_discription.setText(speaker.speaker_info);
        // This branch only hides the rating controls and never shows them again. Calling toString
        // on a null ratingStatus throws a NullPointerException.
        if(!ratingStatus.toString().trim().equalsIgnoreCase("active")) {
            btn_lay.setVisibility(View.INVISIBLE);
            ratingbar.setVisibility(View.GONE);
            Commentshow.setVisibility(View.GONE);
            speaker_discription.setVisibility(View.VISIBLE);
        }
        // Re-checks the stored rating each time, so isRated and rate match the current user id
        // after a refresh or a login.
        checkForRating();
    }

    /**
     * Looks up this user's rating of this speaker by rate_id, rate_type "Speaker" and user_id. It
     * sets isRated and rate only when a row exists and never clears them, so a true value from
     * earlier survives a lookup that finds nothing.
     */
    private void checkForRating() {
        Select query = Select.from(RatesDB.class).where(Condition.prop("rate_id").eq(speaker.speakerId), Condition.prop("rate_type").eq("Speaker"),Condition.prop("user_id").eq(sessionManager.getUserId()));
        List<RatesDB> list = query.list();
        if(list.size()>0) {
            isRated = true;
            rate = list.get(0);
        }
    }

    /**
     * Static so other screens can reuse it. It opens a bottom-sheet dialog listing apps that
     * accept an image/jpeg send, filtered through LeadersFragment.getResolveInfos. When the user
     * picks an app it chooses an image URL and starts MyAsynchTask, which sends the image with the
     * given text and records analytics under type, idObj and event_id.
     */
    public static void shareData(final Activity activity, final ThemesDB t, final String string, final ProgressBarCircle progressFrag, final String profile_pic_file_url, final String insideUrl, final String type, final String idObj, final String event_id){
        final Dialog shareDialog = new Dialog(activity,R.style.MaterialDialogSheet);
        View view = activity.getLayoutInflater().inflate(R.layout.share_popup, null);
        GridView gridShare = (GridView)view.findViewById(R.id.show_all_grid);
        TextView title = (TextView)view.findViewById(R.id.title);
        title.setTextColor(Color.parseColor(t.content_font_color));
        title.setBackgroundColor(Color.parseColor(t.bar_color));

        // Asks the parent views not to intercept touches, so the grid can scroll inside the
        // dialog; returning false lets the grid still handle the touch itself.
        gridShare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        shareDialog.setContentView(view);
        shareDialog.setCancelable(true);
        // The dialog spans the full width at its content's height and is pinned to the bottom of
        // the screen like a sheet.
        shareDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();

        // The probe intent carries only a MIME type, so every activity that can receive a JPEG
        // send is listed.
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/jpeg");
        final PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> list2 = packageManager.queryIntentActivities(sendIntent, 0);
        List<ResolveInfo> freqList = LeadersFragment.getResolveInfos(list2, activity);

        Log.e("shareData", "Size of final list:" + (freqList));
        Log.e("shareData", "profile_pic_file_url:"+profile_pic_file_url);
        Log.e("shareData","insideUrl:"+insideUrl);

        final SocialAdapter11 adapter = new SocialAdapter11(activity, freqList);
        gridShare.setAdapter(adapter);
        final SessionManager sessionManager = new SessionManager(activity);

        Log.e("shareData","logo url:"+sessionManager.getLOGOURL());
        // The dialog is dismissed before the background task starts, so the task's spinner and
        // toast show on the fragment screen.
        gridShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {
                final ResolveInfo info = (ResolveInfo) adapter.getItem(position);
                info.activityInfo.applicationInfo.loadLabel(activity.getPackageManager()).toString();
                shareDialog.dismiss();

                String url ="";
                boolean isMissing =false;
                if(profile_pic_file_url.contains("missing.png")){
                    isMissing =true;
                }
                // Image choice runs in order: the given picture URL, unless it is empty or
                // contains "missing.png"; then insideUrl, unless it contains "missing.png"; then
                // the session's logo URL. For example, "" and "b/logo.png" give "b/logo.png",
                // while "a/missing.png" and "b/missing.png" give the logo URL.
                if(profile_pic_file_url.isEmpty() || isMissing) {
                    if(insideUrl.contains("missing.png")){
                        url = sessionManager.getLOGOURL();
                    }
                    else{
                        url =insideUrl;
                    }

                }
                else {
                    url =profile_pic_file_url;

                }
                // The download happens in doInBackground; the chosen ResolveInfo goes along so the
                // send can target that exact app.
                MyAsynchTask myAsynchTask = new MyAsynchTask(url,info,activity,string,progressFrag,type,idObj,event_id);
                myAsynchTask.execute();

                shareDialog.dismiss();
            }
        });
    }
    /**
     * Fetches the share image off the main thread and sends it to one chosen activity. flag
     * records whether the send was actually started, so onPostExecute can warn the user when it
     * was not.
     */
    public static class MyAsynchTask extends AsyncTask<Void,Void,Void>{

        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs only after
         * doInBackground returns.
         */
        boolean flag =false;
        String image_url;
        ResolveInfo info;
        Activity activity;
        String string;
        ProgressBarCircle progressFrag;
        String type,id,event_id;
        SessionManager sm;
        public MyAsynchTask(String image_url,ResolveInfo info,Activity activity,String string,ProgressBarCircle progressFrag,String type,String id,String event_id) {
            this.image_url =image_url;
            this.info =info;
            this.activity =activity;
            this.string =string;
            this.progressFrag =progressFrag;
            this.type =type;
            this.id =id;
            this.event_id =event_id;
            sm = new SessionManager(activity);

        }

        /**
         * Runs on the main thread before the download; progressFrag may be null when a caller has
         * no spinner.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(progressFrag!=null) {
                progressFrag.setVisibility(View.VISIBLE);
            }
        }

        /**
         * An empty URL uses the bundled default_icon; any other URL goes through saveImage, which
         * returns null on any failure, and a null bitmap leaves flag false.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            Bitmap bmp = null;

            // The empty check needs image_url to be non-null, because isEmpty on null throws.
            if(image_url.isEmpty()){
                bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_icon);
            }
            else {
                bmp = saveImage(image_url,"Speaker");

            }

            if(bmp!=null){
                Log.e("Calling Intent","Url::- "+bmp+"--");
                // The intent names the chosen activity's package and class directly, so no chooser
                // appears.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);

                // insertImage stores the bitmap in the shared MediaStore images table and returns
                // its content URI as a string, or null when the insert fails; only a non-null URI
                // leads to the send.
                String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bmp, "", "");
                if (path != null) {
                    flag =true;
                    Uri screenshotUri = Uri.parse(path);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, string);
                    sendIntent.setType("image/jpeg");
                    activity.startActivity(sendIntent);
                    Log.e("In Share", "--"+type+id+"share"+sm.getUserId()+event_id+"Android");
                    // Only a logged-in user, with both key and token present, gets a "share"
                    // analytics row and the session's shared flag; onResume reads that flag to
                    // show the points toast.
                    if (!sm.getKEY().isEmpty() && !sm.getAuthenticationToken().isEmpty()) {
                        Log.e("In Share", "Size Before--" + AnalyticDB.count(AnalyticDB.class, null, null));
                        AnalyticDB analyticDB = new AnalyticDB(type, id, "share", sm.getUserId(), event_id, "Android");
                        analyticDB.save();
                        Log.e("In Share", "Size After--" + AnalyticDB.count(AnalyticDB.class, null, null));
                        sm.setShared(true);
                    }
                }
                else {
                    flag =false;
                }
            }
            else{
                flag =false;
            }
            return null;
        }

        /**
         * Runs on the main thread: it hides the spinner, and when no send was started it clears
         * the shared flag so onResume awards nothing, then tells the user.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(progressFrag!=null) {
                progressFrag.setVisibility(View.GONE);
            }
            if(!flag){
                sm.setShared(false);
                Toast.makeText(activity,"This image can not be shared.",Toast.LENGTH_SHORT).show();
            }

        }
    }
    /**
     * Opens the rating tab in one of two modes. When already rated, the stored stars are shown
     * read-only with the saved comment. Otherwise the rating form is shown. Both modes swap the
     * tab-strip background and hide the info panel.
     */
    private void doRating() {

        if(isRated){
            ratingbar.setVisibility(View.VISIBLE);
            customRatingBar.setIsIndicator(true);
            System.out.println("@Rating ------ " + rate.rating);
            // The stored rating was written by sendRating with String.valueOf(float), so 4 stars
            // is stored as "4.0" and parses back to 4.0f; a non-numeric value throws
            // NumberFormatException.
            customRatingBar.setRating(Float.parseFloat(rate.rating));
            Commentshow.setVisibility(View.VISIBLE);
            Commentshow.setText(rate.comments);
            infomation.setVisibility(View.GONE);
            btn_lay.setBackgroundResource(R.drawable.rating_bg);
            rating_btn.setTextColor(Color.parseColor("#FFFFFF"));
            info_btn.setTextColor(Color.parseColor("#FFFFFF"));
        }
        else {
            ratingbar.setVisibility(View.VISIBLE);
            btn_lay.setBackgroundResource(R.drawable.rating_bg);
            rating_btn.setTextColor(Color.parseColor("#FFFFFF"));
            info_btn.setTextColor(Color.parseColor("#FFFFFF"));
            infomation.setVisibility(View.GONE);
            rating.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles the favourite. A new one goes through saveFavorite; an existing one is soft-deleted
     * by setting deleted to "true" on the same row, which stays in the table and is skipped by the
     * deleted="false" queries.
     */
    private void performAction(){
        if(!isFavorite){
            saveFavorite();
        }
        else{
            // favDB must be set whenever isFavorite is true; both places that set isFavorite to
            // true also set favDB.
            favDB.deleted = "true";
            favDB.save();
            isFavorite = false;
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.favorite_off, favorite,CommonData.noPlaceholder());
            // The alarm reset runs after each favourite change; any exception it throws is printed
            // and otherwise ignored.
            try {
                AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("removed favorite", "speaker");
        }


    }

    /**
     * Inserts a new favourite row with status "Pending" and deleted "false", then reads it back
     * into favDB so a later tap can remove it.
     */
    private void saveFavorite() {
        UserFavoritesDB db = new UserFavoritesDB(sessionManager.getUserId(),"Speakers",speaker.speakerId,event_id,"Pending","false");
        db.save();
        // The read-back adds the "Pending" status to the filter used in onCreateView and takes the
        // first matching row.
        List<UserFavoritesDB> dbs = UserFavoritesDB.find(UserFavoritesDB.class, "favoritable_type=? AND favoritable_Id=? AND invitee_id=? AND status=? AND deleted=?", "Speakers",speaker.speakerId,sessionManager.getUserId(),"Pending","false");
        favDB =dbs.get(0);
        isFavorite = true;
        CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.favorite_on, favorite,CommonData.noPlaceholder());
        Log.e("added to favorite", "speaker");
        // Only a toast is shown here; this method itself stores no points.
        if(isLeaderBoard) {
            Toast.makeText(getActivity(),"You earned 5 points",Toast.LENGTH_SHORT).show();
        }
        try {
            AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the rating locally with status "Pending". The rating is the float as text (3.5 stars
     * becomes "3.5"), next to the fixed value "5", the raw comment and the user id. It then sets
     * rate, so doRating later shows this entry, and switches the tab to read-only mode.
     */
    private void sendRating() {
        final RatesDB db = new RatesDB(speaker.speakerId,"Speaker",sessionManager.getUserId(),String.valueOf(customRatingBar.getRating()),"5",rate_text.getText().toString(),"Pending");
        db.save();
        isRated = true;
        rate = db;
        Toast.makeText(getActivity(),"Thank You for your Rating.",Toast.LENGTH_SHORT).show();
        if(isLeaderBoard) {
            Toast.makeText(getActivity(),"You earned 5 points",Toast.LENGTH_SHORT).show();
        }
        // Once the bar is in indicator mode it can no longer be changed; the same value is set
        // again so the read-only bar shows it.
        customRatingBar.setIsIndicator(true);
        customRatingBar.setRating(customRatingBar.getRating());
        rating.setVisibility(View.GONE);
        ratingbar.setVisibility(View.VISIBLE);
        Commentshow.setVisibility(View.VISIBLE);
        Commentshow.setText(rate_text.getText().toString());
        infomation.setVisibility(View.GONE);
        isRated = true;
        try {
            AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Puts the speaker's info text, as given, inside a minimal HTML page with justified black body
     * text; the string starts with a CDATA opener. A null speaker_info becomes the text "null"
     * through string concatenation.
     */
    public static String generateData(SpeakerDB hilightResp) {
        String str = "<![CDATA[\n" +
                "<html>\n" +
                " <head></head>\n" +
                " <body style=\"text-align:justify;color:black;\">" + hilightResp.speaker_info + "</body>\n" +
                "</html>\n";
        return str;
    }

    /**
     * Shows how many of 140 characters remain, so 25 typed characters show "115". This watcher
     * does not clamp the value, so 150 characters would show "-10".
     */
    final TextWatcher txwatcher =new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both callbacks compute the same value from the current text length.
            chr_count.setText(String.valueOf(140 - s.length()));
        }

        @Override
        public void afterTextChanged(Editable s) {
            chr_count.setText(String.valueOf(140 - s.length()));
        }
    };

    /**
     * Builds and shows the login dialog. It holds email and password fields, social buttons when
     * the session's social status is "active", a registration row when the event has one, and a
     * forgot-password flow. The result is handled later by LoginReceiver or onActivityResult, not
     * by this method.
     */
    public void showPopUp(final Activity activity) {
        final View v = LayoutInflater.from(activity).inflate(R.layout.activity_login_popupscreen, null);
        dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(v);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        final EditText edt_email = (EditText) v.findViewById(R.id.edt_email);
        final EditText edt_password = (EditText) v.findViewById(R.id.edt_password);
        final ImageView img_corner = (ImageView) v.findViewById(R.id.img_corner);
        final InternetConnectionDetector icd = new InternetConnectionDetector(activity);
        // Reassigned on every call, so the receiver and the offline branches always control the
        // spinner of the newest popup.
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);


        Button loginGoogle = (Button) v.findViewById(R.id.loginGoogle);
        Button loginLinkedin = (Button) v.findViewById(R.id.loginLinkedin);
        Button loginFacebook = (Button) v.findViewById(R.id.loginFacebook);
        LinearLayout social = (LinearLayout)v.findViewById(R.id.social);

        // Social login buttons appear only when the stored social status is exactly "active".
        if(sessionManager.getSOCIALSTATUS().equals("active")){
            social.setVisibility(View.VISIBLE);
        }
        else{
            social.setVisibility(View.GONE);
        }
        LinearLayout linearlayout1 = (LinearLayout) v.findViewById(R.id.linearlayout1);
        Button register = (Button) v.findViewById(R.id.register);

        // The registration row shows only when the event has registration rows, and the first row
        // configures the register button.
        List<RegistrationDB> regDbs = BCCMHilightFragment.getRegistrationDBs(event_id);
        Log.e("In hilight checkRegi:-",""+regDbs.size());
        if(regDbs.size()==0) {
            linearlayout1.setVisibility(View.GONE);
        }
        else{
            linearlayout1.setVisibility(View.VISIBLE);
            BCCMHilightFragment.setButton(register,regDbs.get(0),getActivity(),t);
        }
        final Button login = (Button) v.findViewById(R.id.login);
        login.setTextColor(Color.WHITE);
        // Each social button passes its provider key to callIntent when online; offline it only
        // warns and hides the spinner.
        loginFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(icd.isConnectingToInternet()){
                    callIntent("facebook");
                }
                else{
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("No Internet Connection")
                            .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();
                    progress.setVisibility(View.GONE);
                }
            }
        });
        loginGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(icd.isConnectingToInternet()){
                    callIntent("google+");
                }
                else{
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("No Internet Connection")
                            .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();
                    progress.setVisibility(View.GONE);
                }
            }
        });
        loginLinkedin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(icd.isConnectingToInternet()){
                    callIntent("linkedin");
                }
                else{
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("No Internet Connection")
                            .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();
                    progress.setVisibility(View.GONE);
                }
            }
        });

        TextView forgotPassword = (TextView) v.findViewById(R.id.forgotPassword);
        forgotPassword.setVisibility(View.VISIBLE);
        // The login dialog is closed before the forgot-password popup opens, so only one popup
        // shows at a time.
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                final AlertDialog d = CommonData.showForgotPasswordPopup(getActivity());
                final ImageView close = (ImageView) d.findViewById(R.id.img_corner);
                Button login = (Button) d.findViewById(R.id.login);
                final EditText email = (EditText) d.findViewById(R.id.edt_email);
                progress1 = (ProgressBarCircle) d.findViewById(R.id.progress);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();

                    }
                });

                login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Hides the keyboard through whichever activity view currently has focus;
                        // when nothing has focus this step is skipped.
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

                            // The email is validated before connectivity is checked, so an invalid
                            // address shows an error even when offline.
                            if (icd.isConnectingToInternet()) {

                                progress1.setVisibility(View.VISIBLE);
                                RestAdapter restAdapter = new RestAdapter.Builder()
                                        .setEndpoint(getResources().getString(R.string.base_url))
                                        .setClient(new OkClient())
                                        .setLogLevel(RestAdapter.LogLevel.FULL)
                                        .build();
                                API api = restAdapter.create(API.class);

                                Log.e("FORGOT PASSWRD EVENT ID", "CLIENT ID "
                                        + sessionManager.getCLIENTID() + "\n"
                                        + "EMAIL" + email.getText().toString() +
                                        " event_id " + event_id);
                                api.forgotPasswordTestWithEventId(sessionManager.getCLIENTID(), email.getText().toString(),event_id, new Callback<LoginResponse>() {
                                    @Override
                                    public void success(LoginResponse resp, Response response) {
                                        // Any server reply closes the popup and shows the server's
                                        // message titled by its status; a transport failure keeps
                                        // the popup open so the user can try again.
                                        if (resp.status.equals("Success")) {

                                            BCCMOptionsFragment.showPopUp("Thank You", resp.message, getActivity(),t);

                                        }
                                        else{
                                            BCCMOptionsFragment.showPopUp("Error", resp.message, getActivity(),t);
                                        }

                                        progress1.setVisibility(View.GONE);

                                        d.dismiss();

                                    }

                                    @Override
                                    public void failure(RetrofitError error) {

                                        // Retrofit 1 runs these callbacks on the main thread on
                                        // Android, so views can be changed here directly.
                                        progress1.setVisibility(View.GONE);

                                        BCCMOptionsFragment.showPopUp("Error", "Please try again.", getActivity(),t);
                                    }
                                });
                            } else {
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText("No Internet Connection")
                                        .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                                        .show();

                            }
                        }
                    }
                });
            }
        });


        img_corner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Login tap: registers the receiver, validates the input, checks the device token, then
        // starts LoginService with the credentials. The outcome arrives later as a broadcast, not
        // as a return value.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (icd.isConnectingToInternet()) {
                    final String emailS = edt_email.getText().toString();
                    final String pass = edt_password.getText().toString();
                    if (loginReceiver == null) {
                        loginReceiver = new LoginReceiver();
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("LOGIN_ACTION");
                        // One receiver is registered on the first tap of the login button and
                        // unregistered when the fragment is destroyed.
                        activity.registerReceiver(loginReceiver, intentFilter);
                    }

                    Log.e("LOGIN",""+!LoginActivity.isValidEmail(emailS)+"---"+!LoginActivity.isValidPassword(pass));
                    if (!LoginActivity.isValidEmail(emailS) && !LoginActivity.isValidPassword(pass))
                    {
                        new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Error")
                                .setContentText("Enter valid Email Id and password")
                                .show();
                    } else {
                        // Without a device token the login is not attempted; confirming the dialog
                        // calls finishAffinity, which finishes this activity and those below it in
                        // the same task.
                        if (sessionManager.getDeviceToken().isEmpty()) {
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

                        }
                        else{
                            // The guards are reset just before the service starts, so
                            // LoginReceiver treats the next broadcast as the answer to this
                            // attempt.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progress.setVisibility(View.VISIBLE);
                                    Log.e("LOGIN SERVICE", " calling .........");
                                    loggedIn = false;
                                    received = false;

                                    Intent intent = new Intent(activity, LoginService.class);
                                    intent.putExtra("email", emailS);
                                    intent.putExtra("pass", pass);
                                    activity.startService(intent);
                                }
                            });

                        }
                    }

                } else {
                    new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("No Internet Connection")
                            .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();
                    progress.setVisibility(View.GONE);
                }
            }
        });

        // Resizes the dialog window 30 ms after it is shown, to seven eighths of the screen width
        // and three quarters of its height. For a 1080 by 1920 screen: 1080 - 135 = 945 wide, and
        // 1920 - 480 = 1440 high.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                int width = metrics.widthPixels;
                int height = metrics.heightPixels;
                System.out.println("@Size ---- " + width + " * " + height);

                Display display = activity.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                // Integer division: for a width of 1000, 1000 / 8 is 125, giving 875.
                lp.width = width - (width / 8);
                Integer hh = (int) (height / 4);
                lp.height = height - hh;
                dialog.getWindow().setAttributes(lp);
            }
        }, 30);

        // Outside taps do not close the login dialog; the corner image or a successful login does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    /**
     * Handles the LOGIN_ACTION broadcast that follows a login attempt. Only the first broadcast
     * after the guards were reset is acted on, and it stops LoginService. Success goes to
     * checkANdProceed. Failure clears the stored token, secret key, key and user id, then shows
     * the server message.
     */
    private class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            try {
                // Both extras are keyed with the app name appended. A missing status makes
                // equalsIgnoreCase throw; the catch below prints the exception and the broadcast
                // is ignored.
                String loginStatus = arg1.getStringExtra("loginStatus"+getResources().getString(R.string.app_name));
                final String loginMessage = arg1.getStringExtra("loginResponse"+getResources().getString(R.string.app_name));
                Log.e("LoginReceiver:: ", "--" + loginStatus + "  " + loginMessage);
                Log.e("LoginReceir received:: ", "--" + received + "--");
                // Once received is true, later broadcasts are ignored until the next login tap
                // resets it, or until the user confirms the failure dialog.
                if (!received) {
                    received = true;
                    getActivity().stopService(new Intent(getActivity(), LoginService.class));

                    if (!loggedIn) {
                        loggedIn = true;
                        if (loginStatus.equalsIgnoreCase("Success")) {
                            Toast.makeText(getActivity(), "Logged in successfully.", Toast.LENGTH_SHORT).show();
                            checkANdProceed();
                        } else {
                            // loggedIn goes back to false so a later attempt can succeed. Because
                            // the session fields are cleared, the login gate treats the user as
                            // anonymous again.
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
                                            // Resetting received only when the dialog is confirmed
                                            // means broadcasts that arrive while the error is on
                                            // screen are dropped.
                                            received = false;
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();
                            progress.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared follow-up to a successful login, whether by password or social login. It shows the
     * logout controls, adopts the event's user id, reloads the rating state, refreshes the unread
     * badge, closes the popup, and finishes the activity when the user has no access to this
     * event.
     */
    private void checkANdProceed() {
        logoutLay.setVisibility(View.VISIBLE);
        logout.setVisibility(View.VISIBLE);
        // The first user-info row for this event replaces the session's user id; with no row, the
        // id set by the login flow stays.
        List<UserInfoDB> dbs = UserInfoDB.find(UserInfoDB.class,"event_id = ?", ""+event_id);
        if(dbs.size()>0){
            sessionManager.setUserId(dbs.get(0).userId);
        }
        // Re-run because the user id may have changed, so isRated and rate follow the logged-in
        // user.
        checkForRating();
        if(sessionManager.getNEWUSER().equalsIgnoreCase("true")) {
            if(isLeaderBoard) {
                Toast.makeText(getActivity(),"You earned 10 points",Toast.LENGTH_SHORT).show();
            }
        }

        TextView unreadCount = (TextView)getActivity().findViewById(R.id.unreadCount);
        List<InviteeNotificationsDB> lists = InviteeNotificationsDB.find(InviteeNotificationsDB.class,"event_id=? AND open=?",event_id, "false");
        unreadCount.setText("");
        int size = lists.size();
        if(size>0){
            // The badge counts unopened notifications for this event and caps the text at "99+".
            // For example, 150 shows "99+", 7 shows "7", and 0 hides the badge.
            if(size>99){
                unreadCount.setText("99+");
                unreadCount.setVisibility(View.VISIBLE);
            }
            else {
                unreadCount.setText(""+size);
                unreadCount.setVisibility(View.VISIBLE);
            }
        }
        else{
            unreadCount.setText("");
            unreadCount.setVisibility(View.GONE);
        }
        // The popup may already be closed, for example after the forgot-password flow dismissed
        // it; cancelling a dialog that is not showing has no effect.
        if (dialog!=null){
            dialog.cancel();
        }
        // A logged-in user who is not linked to this event is sent out of the event screen
        // entirely.
        if(!hasAccess()){
            getActivity().finish();
        }

    }

    /**
     * True only when the first user-info row for the session's user id lists this event among its
     * comma-separated eventIds; with no row it returns false.
     */
    public boolean hasAccess() {
        boolean res =false;
        List<UserInfoDB> userInfoDBs = UserInfoDB.find(UserInfoDB.class,"user_id=?",sessionManager.getUserId());
        Log.e("In Convo UserId::",""+sessionManager.getUserId());
        Log.e("In Convo Size res::",""+userInfoDBs.size());
        if(userInfoDBs.size()>0){
            UserInfoDB userInfoDB =userInfoDBs.get(0);
            String allIds = userInfoDB.eventIds;
            Log.e("In Convo Ids::","-- "+allIds);
            Log.e("In Convo Event Id::","-- "+event_id);
            // The split does not trim, so "12, 15" yields "12" and " 15", and an event id of "15"
            // does not match the second entry; a null eventIds would throw.
            String[] ids = allIds.split(",");
            for(String id:ids){
                if(event_id.equals(id)){
                    Log.e("In Convo::","Has access");
                    res =true;
                }
            }

        }
        return res;
    }
    /**
     * Marks that a social login is in progress and starts SocialLoginActivity with the provider
     * key under "which" and request code 2, which onActivityResult checks.
     */
    public  void callIntent(String who) {
        isSocial =true;
        Intent i = new Intent(getActivity(), SocialLoginActivity.class);
        i.putExtra("which",who);
        startActivityForResult(i, 2);

    }

    /**
     * Shows the share points toast only when a share was started online here, the leaderboard is
     * on, and MyAsynchTask set the session's shared flag, which needs a logged-in user. Both flags
     * are cleared so the toast shows once per share.
     */
    @Override
    public void onResume() {
        if(isShared) {
            if(isLeaderBoard){
                isShared = false;
                if (sessionManager != null && sessionManager.isShared()) {
                    sessionManager.setShared(false);
                    Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();
                }
            }
        }
        super.onResume();
    }

    /**
     * Every result is first forwarded to the Facebook CallbackManager. Request 2 is handled only
     * while isSocial is set by callIntent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Log.e("In AgendaDetail::"," Inside Result..... ");
        Log.e("In AgendaDetail::"," Inside ResultCode..... "+resultCode);
        Log.e("In AgendaDetail::"," Inside RequestCode::"+requestCode);
        Log.e("In AgendaDetail::"," Inside isSocial::"+isSocial);

        // The CallbackManager receives every result, whatever the request code.
        callbackManager.onActivityResult(requestCode, resultCode,data);
        if (isSocial) {
            if (requestCode == 2) {
                try {
                    // A LinkedIn login is signalled through a session flag rather than the result
                    // data; the flag is cleared as soon as it is consumed.
                    if (sessionManager.isLINKEDIN()) {
                        sessionManager.setLINKEDIN(false);

                        isSocial =false;
                        checkANdProceed();
                    }
                    // The status extra is keyed with the app name and compared case-sensitively
                    // with "success". Null data or a missing status throws, and the catch below
                    // only prints it.
                    String status = data.getStringExtra("status" + getResources().getString(R.string.app_name));
                    Log.e("In onActivityResult::"," Inside Status::"+status);
                    if (status.equals("success") ) {
                        isSocial =false;
                        checkANdProceed();
                    }

                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Static download helper shared with MyAsynchTask. It opens the URL with HttpURLConnection and
     * decodes the stream into a Bitmap. It returns null for an empty URL, one containing
     * "missing.png", a malformed URL, an I/O error, or content that BitmapFactory cannot decode.
     * name is used only in log messages.
     */
    public static Bitmap saveImage(String image_url,String name) {
        Bitmap bmp = null;
        Log.e("Save Image:: Url:- ", image_url +" -- "+name);
        Log.e("Save Image:: Flag ", ""+(!image_url.equals("") || image_url.contains("missing.png")));
        if ((image_url != null)) {
            // Empty URLs and "missing.png" placeholders are never fetched, so callers get null and
            // choose their own fallback.
            if (!image_url.equals("") && !image_url.contains("missing.png")) {
                try {
                    URL url = new URL(image_url);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    bmp = BitmapFactory.decodeStream(input);

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    System.out.println("In ShoBiz::  Malformed Exception");
                    bmp = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("In ShoBiz::  2nd IO Exception " + image_url);
                    bmp = null;
                }
                if (bmp != null) {
                    Log.e("Saved Image:: Url:- ", " -- "+bmp);
                } else {
                    Log.e("Saved Image:: Url:- ", " --  Empty" +name);
                    bmp = null;
                }
            } else {
                Log.e("Saved Image:: Url:- ", " --  Empty" + name);
                bmp = null;
            }
        } else {
            Log.e("Saved Image:: Url:- ", " --  Empty" + name);
            bmp = null;
        }


        return bmp;
    }

    /**
     * The receiver was registered on the activity, so it is unregistered there, and nulling the
     * field guards against unregistering it twice.
     */
    @Override
    public void onDestroy() {
        if (loginReceiver != null) {
            getActivity().unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        super.onDestroy();
    }
}
