/*
 * Shows one event attendee's profile, styled with the event's theme, and lets the signed-in user
 * mark that attendee as a favorite. The event id and theme id come from the host activity's
 * intent, while the attendee id, a scan flag and the page title come from the fragment arguments.
 * showData looks for the profile in three places, in this order: the signed-in user's own
 * UserInfoDB row, the FavoriteInviteeDB cache, and finally the getinvitees API call. Favorites are
 * stored locally in UserFavoritesDB rows, and a removed favorite is only flagged as deleted. If an
 * event needs login before interaction, tapping favorite opens a login dialog instead. That dialog
 * logs in either through LoginService, which reports back by a broadcast to LoginReceiver, or
 * through SocialLoginActivity, whose result comes back to onActivityResult.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.quarafen.pcgeneration.APIModel.FavoriteResp;
import com.quarafen.pcgeneration.APIModel.InviteesModel;
import com.quarafen.pcgeneration.BCCMEvent.Model.MyprofileModel;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.pcgeneration.DataBase.AnalyticDB;
import com.quarafen.pcgeneration.DataBase.EventIconsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.FavoriteInviteeDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.DataBase.UserFavoritesDB;
import com.quarafen.pcgeneration.DataBase.UserInfoDB;
import com.quarafen.pcgeneration.Login.LoginActivity;
import com.quarafen.pcgeneration.Login.LoginService;
import com.quarafen.pcgeneration.Login.SocialLoginActivity;
import com.quarafen.pcgeneration.Model.LoginResponse;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

// ********************* Get data from API when DB returns no data *********************
public class Myetworksdetails_fragment extends Fragment {

    /**
     * Set by saveImage: SDCardRoot is the thumbnail folder from getDir, and path is the last image
     * file written. saveImage clears path to null at the start of every call.
     */
    File SDCardRoot,path;

    /**
     * The login dialog built by the one-argument showPopUp. onActivityResult and LoginReceiver
     * close it once a login succeeds.
     */
    AlertDialog dialog;
    /**
     * Created and registered for the LOGIN_ACTION broadcast on every login attempt. Any earlier
     * instance is unregistered first, so at most one is live; onDestroy unregisters the last one.
     */
    LoginReceiver loginReceiver;
    ImageView user_profile;
    ImageView favorite,msgIcon,callIcon;
    TextView company_name;
    ImageView bg;

    RelativeLayout linkedin_details,google_plus_details;
    TextView description, designation, faq_text, name, email_id, contact, twitter, facebook, txtLinkedIn, txtGooglePLus;
    String userId, scanQR, event_id, title, theme_id;
    SessionManager sessionManager;
    API api;
    RestAdapter restAdapter;
    /**
     * progress starts as the page's spinner, but showPopUp reassigns it to the spinner inside the
     * login dialog. After that, getInvitees shows and hides the dialog's view, not the page's.
     * progress1 always refers to the login dialog's spinner.
     */
    ProgressBarCircle progress,progress1;
    RelativeLayout rel_main;
    TextView default_text;
    UserFavoritesDB favDB;
    UserInfoDB userInfoDB;
    FavoriteInviteeDB favoriteInviteeDB;
    ThemesDB t;

    /**
     * Set to true when the event's leaderboard menu icon is active. It decides whether the points
     * toasts appear after a favorite or a first login.
     */
    public boolean isLeaderBoard=false;
    /**
     * isFavorite tracks whether favDB points at an undeleted favorite row. loggedIn lets
     * LoginReceiver handle a result only once; only a failed login sets it back to false. isSocial
     * is set by callIntent, so onActivityResult only reacts to a social login started from this
     * page.
     */
    boolean isFavorite=false,loggedIn=false,isSocial=false;
    /**
     * Passed to ConversationImageActivity when the profile picture is tapped. type is "uri" when
     * url is a locally saved file name and "url" when it is a remote address. Both stay empty
     * until a profile with a picture has been shown.
     */
    String url = "", type = "";


    /**
     * These views belong to the host activity, not to this fragment's layout. They are shown after
     * a social login succeeds.
     */
    RelativeLayout logoutLay;
    TextView logout;

    /**
     * Builds and themes the page, wires the favorite, picture and refresh taps, and starts loading
     * the profile through showData. It also records a page-view analytics row each time the view
     * is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mynetwork_details, container, false);

        // The event id and theme id come from the activity's intent. The attendee details come
        // from the fragment arguments further down.
        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        sessionManager = new SessionManager(getActivity());
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        bg = (ImageView) v.findViewById(R.id.bg);

        favorite = (ImageView) v.findViewById(R.id.favorite);
        user_profile = (ImageView) v.findViewById(R.id.user_profile);

        logoutLay=(RelativeLayout)getActivity().findViewById(R.id.logoutLay);
        logout=(TextView)getActivity().findViewById(R.id.logout);

        msgIcon=(ImageView)v.findViewById(R.id.msgIcon);
        callIcon=(ImageView)v.findViewById(R.id.callicon);
        rel_main = (RelativeLayout) v.findViewById(R.id.rel_main);

        linkedin_details = (RelativeLayout) v.findViewById(R.id.linkedin_details);
        google_plus_details = (RelativeLayout) v.findViewById(R.id.google_plus_details);

        description = (TextView) v.findViewById(R.id.description);
        company_name = (TextView) v.findViewById(R.id.company_name);
        designation = (TextView) v.findViewById(R.id.designation);
        name = (TextView) v.findViewById(R.id.name);
        default_text = (TextView) v.findViewById(R.id.default_text);
        faq_text = (TextView) v.findViewById(R.id.faq_text);
        email_id = (TextView) v.findViewById(R.id.email_id);
        contact = (TextView) v.findViewById(R.id.contact);
        twitter = (TextView) v.findViewById(R.id.twitter);
        facebook = (TextView) v.findViewById(R.id.facebook);
        txtGooglePLus = (TextView) v.findViewById(R.id.googlePlus);
        txtLinkedIn = (TextView) v.findViewById(R.id.linkedin);

        // Kept hidden until getInfoFromDB, getUserFromDB or a successful API response fills in the
        // details.
        rel_main.setVisibility(View.GONE);

        // If no arguments were set, getArguments returns null and the NullPointerException is
        // swallowed. userId then stays null, and the equals call a few lines below would throw.
        try {
            Bundle bundle = getArguments();
            userId = bundle.getString("userId");
            scanQR = bundle.getString("scanQR");
            title = bundle.getString("title");
            Log.e("userId", "" + userId);
            Log.e("scanQR", "" + scanQR);
        } catch (NullPointerException ex) {
            //Null, do nothing
        }

        // Both fonts are read from the app's assets. The bold face is used only for the name, and
        // the regular face for every other text view.
        Typeface regularFace = Typeface.createFromAsset(getActivity().getAssets(), "font/Helvetica.otf");
        Typeface boldFace = Typeface.createFromAsset(getActivity().getAssets(), "font/HELVETICANEUELTPRO-BD_0.OTF");

        // On the signed-in user's own profile the favorite toggle is hidden, because a user cannot
        // favorite themselves.
        if (userId.equals(sessionManager.getUserId())) {
            favorite.setVisibility(View.GONE);
        }

        // A leaderboard icon row that is active for this event turns on the points messages.
        List<EventIconsDB> icones = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "leaderboard", "active");
        if (icones.size() > 0) {
            isLeaderBoard=true;
        }

        // Allows every disk and network operation on the current (UI) thread without a StrictMode
        // violation for the rest of the process.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        faq_text.setTypeface(regularFace);
        name.setTypeface(boldFace);
        designation.setTypeface(regularFace);
        company_name.setTypeface(regularFace);
        description.setTypeface(regularFace);
        email_id.setTypeface(regularFace);
        contact.setTypeface(regularFace);
        twitter.setTypeface(regularFace);
        facebook.setTypeface(regularFace);
        txtGooglePLus.setTypeface(regularFace);
        txtLinkedIn.setTypeface(regularFace);
        faq_text.setText(title);

        // lis.get(0) needs at least one ThemesDB row for this theme id, otherwise it throws
        // IndexOutOfBoundsException. The theme row t is kept in a field so the notice popups can
        // reuse its colors.
        theme_id = intent.getStringExtra("Theme Id");
        Log.e("Id Extra::", event_id);
        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + lis.size());
        t = lis.get(0);

        if (!t.skin_image.equals("")) {
            CommonData.initUiv(getActivity())
                    .displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }

        // Every text view takes the theme's content font color, so all profile text matches the
        // skin.
        faq_text.setTextColor(Color.parseColor(t.content_font_color));
        description.setTextColor(Color.parseColor(t.content_font_color));
        company_name.setTextColor(Color.parseColor(t.content_font_color));
        designation.setTextColor(Color.parseColor(t.content_font_color));
        name.setTextColor(Color.parseColor(t.content_font_color));
        default_text.setTextColor(Color.parseColor(t.content_font_color));
        email_id.setTextColor(Color.parseColor(t.content_font_color));
        contact.setTextColor(Color.parseColor(t.content_font_color));
        twitter.setTextColor(Color.parseColor(t.content_font_color));
        facebook.setTextColor(Color.parseColor(t.content_font_color));
        txtGooglePLus.setTextColor(Color.parseColor(t.content_font_color));
        txtLinkedIn.setTextColor(Color.parseColor(t.content_font_color));

        // The event row must exist, because get(0) throws on an empty list. A non-empty inside
        // logo is read from local storage; otherwise the bundled header logo is shown.
        List<EventsDB> list=EventsDB.find(EventsDB.class,"p_id=?",event_id);
        EventsDB eventsDB=list.get(0);
        ImageView logo = (ImageView) v.findViewById(R.id.logo);
        if(!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity())
                    .displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity())
                    .displayImage("drawable://" + R.drawable.header_logo, logo, CommonData.noPlaceholder());
        }
        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

        // This adapter, with logging turned off, serves getInvitees. The forgot-password flow
        // builds its own adapter against another endpoint.
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url))
                .setClient(new OkClient())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();
        api = restAdapter.create(API.class);

        // The favorite toggle is shown only when the event's favourites menu icon is active and
        // the profile belongs to someone other than the signed-in user.
        List<EventIconsDB> icons = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "favourites", "active");
        Log.e("Icon Size", "" + icons.size());
        if (icons.size() > 0) {
            if(userId.equals(sessionManager.getUserId())){
                favorite.setVisibility(View.GONE);
            } else {
                favorite.setVisibility(View.VISIBLE);
            }
        } else {
            favorite.setVisibility(View.GONE);
        }

        // Runs before the click listener is attached, so an existing favorite already shows the
        // "on" icon when the page opens.
        checkFav();
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user counts as logged out only when both the session key and the
                // authentication token are empty. Logged-out users get the login dialog only if
                // the event's login_at value is "Before Interaction"; otherwise the favorite
                // toggles anyway.
                if (sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {
                    List<EventsDB> list = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", event_id);
                    Log.e("In Profile::", "Not Logged In");
                    Log.e("In Profile::", "Size of Before Interaction" + list.size());
                    if (list.size() > 0) {
                        showPopUp(getActivity());
                    } else {
                        performAction();
                    }
                } else {
                    performAction();
                }
            }
        });

        // url and type are whatever the last profile display set. If no picture has been shown
        // yet, both are empty strings.
        user_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),ConversationImageActivity.class);
                intent.putExtra("imageUrl",url);
                intent.putExtra("type",type);
                getActivity().startActivity(intent);
            }
        });

        showData();

        // The refresh view belongs to the host activity. It reruns the same source selection, but
        // fields hidden by an earlier pass stay hidden, because the display methods only ever set
        // single fields to GONE.
        ImageView refresh=(ImageView)getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Calling from reload--","Network Details");
                showData();
            }
        });

        // Both rows are shown unconditionally; the text views inside them are hidden one by one
        // when their IDs are empty.
        google_plus_details.setVisibility(View.VISIBLE);
        linkedin_details.setVisibility(View.VISIBLE);
        // One analytics row is saved per view creation. It records that the signed-in user opened
        // this attendee's page in this event from Android.
        AnalyticDB analyticDB=new AnalyticDB("Invitee",userId,"page view",sessionManager.getUserId(),event_id,"Android");
        analyticDB.save();
        return v;
    }

    /**
     * Chooses where the profile comes from. Only the first UserInfoDB row for the event is
     * checked. For example, if that row's userId is "42" and this page shows user "42", the page
     * is the viewer's own profile and is filled from that row. Any other case falls through to
     * checkForOther.
     */
    private void showData() {
        Log.e("Calling from main--","Network Details");
        List<UserInfoDB> dbs=UserInfoDB.find(UserInfoDB.class,"event_id = ?",""+event_id);
        if(dbs.size()>0){
            if(dbs.get(0).userId.equals(userId)){
               getUserFromDB(dbs);
            } else {
                checkForOther();
            }
        } else {
            checkForOther();
        }
    }

    /**
     * A cached FavoriteInviteeDB row for the attendee wins. Otherwise the API is called with
     * scanQR as the status, but only when a connection is present. Offline with no cache, an error
     * dialog appears and the details stay hidden.
     */
    private void checkForOther() {
        List<FavoriteInviteeDB> db = FavoriteInviteeDB.find(FavoriteInviteeDB.class, "user_id=?", userId);
        if (db.size() > 0) {
            getInfoFromDB(db);
        } else {
            Log.e("Invitee called..","Data not found.");
            InternetConnectionDetector icd = new InternetConnectionDetector(getActivity());
            if (icd.isConnectingToInternet())
                getInvitees(scanQR);
            else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("No Internet Connection")
                        .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                        .show();
            }
        }
    }

    /**
     * Looks for an undeleted favorite where the signed-in user favorited this attendee. If found,
     * it keeps the row in favDB and switches the icon on. This method never switches the icon off
     * or clears isFavorite.
     */
    private void checkFav() {
        List<UserFavoritesDB> dbs = UserFavoritesDB.find(UserFavoritesDB.class, "favoritable_type=? AND favoritable_Id=? AND invitee_id=? AND deleted=?", "Invitee", userId, sessionManager.getUserId(), "false");
        Log.e("Size of Fav Query:: ", "-- " + dbs.size());
        if (dbs.size() > 0) {
            isFavorite = true;
            favDB = dbs.get(0);
            CommonData.initUiv(getActivity())
                    .displayImage("drawable://" + R.drawable.favorite_on, favorite, CommonData.noPlaceholder());
        }
    }

    /**
     * Toggles the favorite. Removing it is a soft delete: the row stays with deleted set to
     * "true", so checkFav and later queries skip it. Alarm reset failures are logged and ignored,
     * so the toggle still completes.
     */
    private void performAction() {
        if (!isFavorite) {
            saveFavorite();
        } else {
            favDB.deleted = "true";
            favDB.save();
            isFavorite = false;
            CommonData.initUiv(getActivity())
                    .displayImage("drawable://" + R.drawable.favorite_off, favorite, CommonData.noPlaceholder());
            try {
                AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inserts a favorite row with status "Pending" and deleted "false". It then queries matching
     * pending rows and keeps the first one as favDB, which is the row a later toggle will
     * soft-delete.
     */
    private void saveFavorite() {
        UserFavoritesDB db = new UserFavoritesDB(sessionManager.getUserId(), "Invitee", userId, event_id, "Pending", "false");
        db.save();
        List<UserFavoritesDB> dbs = UserFavoritesDB.find(UserFavoritesDB.class, "favoritable_type=? AND favoritable_Id=? AND invitee_id=? AND status=? AND deleted=?", "Invitee", userId, sessionManager.getUserId(), "Pending", "false");
        favDB = dbs.get(0);
        isFavorite = true;
        CommonData.initUiv(getActivity())
                .displayImage("drawable://" + R.drawable.favorite_on, favorite, CommonData.noPlaceholder());
        // The 5-point toast is only a message; no points are recorded here.
        if(isLeaderBoard) {
            Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();
        }
        try {
            AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the email and password login dialog with optional social buttons and sizes it a
     * moment after showing. It stores the dialog in the dialog field, so later login results can
     * close it.
     */
    public void showPopUp(final Activity activity) {
        LayoutInflater factory = LayoutInflater.from(activity);
        final View v = factory.inflate(R.layout.activity_login_popupscreen, null);
        dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(v);

        EditText edt_email = (EditText) v.findViewById(R.id.edt_email);
        EditText edt_password = (EditText) v.findViewById(R.id.edt_password);
        ImageView img_corner = (ImageView) v.findViewById(R.id.img_corner);
        final InternetConnectionDetector icd = new InternetConnectionDetector(activity);
        progress1 = (ProgressBarCircle) v.findViewById(R.id.progress);

        Button loginGoogle = (Button) v.findViewById(R.id.loginGoogle);
        Button loginLinkedin = (Button) v.findViewById(R.id.loginLinkedin);
        Button loginFacebook = (Button) v.findViewById(R.id.loginFacebook);
        // This replaces the page spinner stored in progress with the dialog's own spinner, the
        // same view as progress1.
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);

        LinearLayout social = (LinearLayout) v.findViewById(R.id.social);

        // The social login buttons appear only when the session's social status is exactly
        // "active".
        if (sessionManager.getSOCIALSTATUS().equals("active")) {
            social.setVisibility(View.VISIBLE);
        } else {
            social.setVisibility(View.GONE);
        }

        // Each social button starts SocialLoginActivity with the network name as the which extra.
        // The result returns to onActivityResult with request code 2. Offline, a warning appears
        // and nothing is launched.
        loginFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {
                    callIntent("facebook");
                } else {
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
                if (icd.isConnectingToInternet()) {
                    callIntent("google+");
                } else {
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
                if (icd.isConnectingToInternet()) {
                    callIntent("linkedin");
                } else {
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("No Internet Connection")
                            .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();
                    progress.setVisibility(View.GONE);
                }
            }
        });

        Button login = (Button) v.findViewById(R.id.login);
        TextView forgotPassword = (TextView) v.findViewById(R.id.forgotPassword);

        // The link is hidden, but its handler stays attached, so showing the view again would
        // enable the flow below.
        forgotPassword.setVisibility(View.GONE);
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {
                    dialog.dismiss();
                    // Closes the login dialog and opens the shared forgot-password popup. That
                    // popup has its own close button, email field, submit button and spinner.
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
                            View view = getActivity().getCurrentFocus();
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                            // The email is checked locally before any request is sent, so an
                            // invalid address never reaches the server.
                            if (!LoginActivity.isValidEmail(email.getText().toString())) {
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Error")
                                        .setContentText("Enter valid Email Id.")
                                        .show();
                            } else {
                                progress.setVisibility(View.VISIBLE);
                                // This adapter targets the forgot-password endpoint with full
                                // logging, separate from the page's adapter. The request carries
                                // the client id, the email and this event's id.
                                RestAdapter restAdapter = new RestAdapter.Builder()
                                        .setEndpoint(getResources().getString(R.string.forgot_pasword_base))
                                        .setClient(new OkClient())
                                        .setLogLevel(RestAdapter.LogLevel.FULL)
                                        .build();
                                API api = restAdapter.create(API.class);
                                Log.e("FORGOT PASSWRD EVENT ID", "CLIENT ID " + sessionManager.getCLIENTID() + "\nEMAIL" + email.getText().toString() + " event_id " + event_id);
                                api.forgotPasswordTestWithEventId(sessionManager.getCLIENTID(), email.getText().toString(), event_id, new Callback<LoginResponse>() {
                                    @Override
                                    public void success(LoginResponse resp, Response response) {
                                        // The server's message is shown in a popup styled with
                                        // this event's theme. The popup title depends on whether
                                        // the status string is exactly "Success".
                                        if (resp.status.equals("Success")) {
                                            BCCMOptionsFragment.showPopUp("Thank You", resp.message, getActivity(), t);
                                        } else {
                                            BCCMOptionsFragment.showPopUp("Error", resp.message, getActivity(), t);
                                        }
                                        progress.setVisibility(View.GONE);
                                        d.dismiss();
                                    }
                                    // On failure the spinner is hidden and a retry message is
                                    // shown, but the forgot-password popup stays open so the user
                                    // can submit again.
                                    @Override
                                    public void failure(RetrofitError error) {
                                        progress.setVisibility(View.GONE);
                                        BCCMOptionsFragment.showPopUp("Error", "Please try again.", getActivity(), t);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("No Internet Connection")
                            .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();
                }
            }
        });

        img_corner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Each tap re-creates the login receiver before validating the input. That means a
        // receiver is registered even when validation then shows an error.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {
                    final String emailS = edt_email.getText().toString();
                    final String pass = edt_password.getText().toString();
                    // Unregistering throws IllegalArgumentException if the receiver is no longer
                    // registered. That exception is caught and logged so the new registration
                    // still happens.
                    if (loginReceiver != null) {
                        try {
                            activity.unregisterReceiver(loginReceiver);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    loginReceiver = new LoginReceiver();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("LOGIN_ACTION");
                    activity.registerReceiver(loginReceiver, intentFilter);

                    Log.e("LOGIN", "" + !LoginActivity.isValidEmail(emailS) + "---" + !LoginActivity.isValidPassword(pass));

                    // The error dialog appears only when both checks fail. If either the email or
                    // the password is valid, the login service is started.
                    if (!LoginActivity.isValidEmail(emailS) && !LoginActivity.isValidPassword(pass)) {
                        new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Error")
                                .setContentText("Enter valid Email Id and password")
                                .show();
                    } else {
                        // The login runs in LoginService, which reports back through the
                        // LOGIN_ACTION broadcast to LoginReceiver. The dialog is dismissed as soon
                        // as the service is started, before any result arrives.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progress1.setVisibility(View.VISIBLE);
                                Log.e("LOGIN SERVICE", " calling .........");
                                Intent intent = new Intent(activity, LoginService.class);
                                intent.putExtra("email", emailS);
                                intent.putExtra("pass", pass);
                                activity.startService(intent);
                                dialog.dismiss();
                            }
                        });
                    }
                } else {
                    new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("No Internet Connection")
                            .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();
                    progress1.setVisibility(View.GONE);
                }
            }
        });

        // Resizing runs 30 ms after show(), because the window's size is applied after the dialog
        // is showing. The dialog gets seven eighths of the screen width, and its height is the
        // screen height minus height / 3.5. For a 1080×1920 screen, the width is 1080 − 135 = 945.
        // For the height, 1920 / 3.5 = 548.57, truncated to 548, giving 1920 − 548 = 1372.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());

                final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                int width = metrics.widthPixels;
                int height = metrics.heightPixels;

                System.out.println("@Size ---- " + width + " * " + height);
                Display d = activity.getWindowManager().getDefaultDisplay();
                Point p = new Point();
                d.getSize(p);
                lp.width = width - (width / 8);

                Double d1 = ((double) height / 3.5);
                Integer i = d1.intValue();
                lp.height = (height - i);
                dialog.getWindow().setAttributes(lp);
            }
        }, 30);

        // A touch outside does not close the dialog; only the corner button, a login or a social
        // result closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Fills the page from the first cached FavoriteInviteeDB row and keeps that row in the
     * favoriteInviteeDB field. Every text field read here must be non-null, because
     * equalsIgnoreCase is called on each one.
     */
    private void getInfoFromDB(List<FavoriteInviteeDB> db) {
        rel_main.setVisibility(View.VISIBLE);
        favoriteInviteeDB = db.get(0);
        default_text.setVisibility(View.GONE);

        Log.e("Invitee Name--",""+favoriteInviteeDB.name_of_the_invitee);
        Log.e("Invitee Desg--",""+favoriteInviteeDB.designation);

        if (!favoriteInviteeDB.profile_pic_url.equalsIgnoreCase("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + favoriteInviteeDB.profile_pic_url), user_profile,
                    CommonData.noPlaceholder());
            url=favoriteInviteeDB.profile_pic_url;
            type="uri";
        } else {
            CommonData.initUiv(getActivity())
                    .displayImage("drawable://" + R.drawable.profile_default, user_profile, CommonData.noPlaceholder());
        }

        // Only the first letter is made upper case, so "john smith" is shown as "John smith". An
        // empty value hides the view instead.
        if (!favoriteInviteeDB.name_of_the_invitee.equalsIgnoreCase("") && favoriteInviteeDB.name_of_the_invitee.length() > 0) {
            name.setText(Character.toUpperCase(favoriteInviteeDB.name_of_the_invitee.charAt(0)) + favoriteInviteeDB.name_of_the_invitee.substring(1));
        } else {
            name.setVisibility(View.GONE);
        }

        if (!favoriteInviteeDB.designation.equalsIgnoreCase("") && favoriteInviteeDB.designation.length() > 0) {
            designation.setText(Character.toUpperCase(favoriteInviteeDB.designation.charAt(0)) + favoriteInviteeDB.designation.substring(1));
        } else {
            designation.setVisibility(View.GONE);
        }

        if (!favoriteInviteeDB.companyName.equalsIgnoreCase("") && favoriteInviteeDB.companyName.length() > 0) {
            company_name.setText(Character.toUpperCase(favoriteInviteeDB.companyName.charAt(0)) + favoriteInviteeDB.companyName.substring(1));
        } else {
            company_name.setVisibility(View.GONE);
        }

        // Free text and contact fields are shown exactly as stored, and an empty value hides its
        // view.
        if (!favoriteInviteeDB.about.equalsIgnoreCase("")) {
            description.setText(favoriteInviteeDB.about);
        } else {
            description.setVisibility(View.GONE);
        }

        if (!favoriteInviteeDB.email.equalsIgnoreCase("")) {
            email_id.setText(favoriteInviteeDB.email);
        } else {
            email_id.setVisibility(View.GONE);
        }

        if (!favoriteInviteeDB.mobileNo.equalsIgnoreCase("")) {
            contact.setText(favoriteInviteeDB.mobileNo);
        } else {
            contact.setVisibility(View.GONE);
        }

        if (!favoriteInviteeDB.twitter_id.equalsIgnoreCase("")) {
            twitter.setText(favoriteInviteeDB.twitter_id);
        } else {
            twitter.setVisibility(View.GONE);
        }

        if (!favoriteInviteeDB.facebook_id.equalsIgnoreCase("")) {
            facebook.setText(favoriteInviteeDB.facebook_id);
        } else {
            facebook.setVisibility(View.GONE);
        }

        if (!favoriteInviteeDB.google_id.equalsIgnoreCase("")) {
            txtGooglePLus.setText(favoriteInviteeDB.google_id);
        } else {
            txtGooglePLus.setVisibility(View.GONE);
        }

        if (!favoriteInviteeDB.linkedin_id.equalsIgnoreCase("")) {
            txtLinkedIn.setText(favoriteInviteeDB.linkedin_id);
        } else {
            txtLinkedIn.setVisibility(View.GONE);
        }

    }

    /**
     * Does the same job as getInfoFromDB, but with UserInfoDB field names such as company_name and
     * mobile_no. The local variable has the same name as the favoriteInviteeDB field and hides it,
     * so the field is not changed here.
     */
    private void getUserFromDB(List<UserInfoDB> db) {
        rel_main.setVisibility(View.VISIBLE);
        UserInfoDB  favoriteInviteeDB = db.get(0);
        default_text.setVisibility(View.GONE);

        Log.e("Invitee Name--",""+favoriteInviteeDB.name_of_the_invitee);
        Log.e("Invitee Desg--",""+favoriteInviteeDB.designation);

        // Same local picture handling as the cached invitee path: a bare file name with type
        // "uri", or the default drawable if the name is empty.
        if (!favoriteInviteeDB.profile_pic_url.equalsIgnoreCase("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + favoriteInviteeDB.profile_pic_url), user_profile,
                    CommonData.noPlaceholder());
            url=favoriteInviteeDB.profile_pic_url;
            type="uri";
        } else {
            CommonData.initUiv(getActivity())
                    .displayImage("drawable://" + R.drawable.profile_default, user_profile, CommonData.noPlaceholder());
        }

        if (!favoriteInviteeDB.name_of_the_invitee.equalsIgnoreCase("") && favoriteInviteeDB.name_of_the_invitee.length() > 0) {
            name.setText(Character.toUpperCase(favoriteInviteeDB.name_of_the_invitee.charAt(0)) + favoriteInviteeDB.name_of_the_invitee.substring(1));
        } else {
            name.setVisibility(View.GONE);
        }

        if (!favoriteInviteeDB.designation.equalsIgnoreCase("") && favoriteInviteeDB.designation.length() > 0) {
            designation.setText(Character.toUpperCase(favoriteInviteeDB.designation.charAt(0)) + favoriteInviteeDB.designation.substring(1));
        } else {
            designation.setVisibility(View.GONE);
        }

        if (!favoriteInviteeDB.company_name.equalsIgnoreCase("") && favoriteInviteeDB.company_name.length() > 0) {
            company_name.setText(Character.toUpperCase(favoriteInviteeDB.company_name.charAt(0)) + favoriteInviteeDB.company_name.substring(1));
        } else {
            company_name.setVisibility(View.GONE);
        }

        if (!favoriteInviteeDB.about.equalsIgnoreCase("")) {
            description.setText(favoriteInviteeDB.about);
        } else {
            description.setVisibility(View.GONE);
        }

        if (!favoriteInviteeDB.email.equalsIgnoreCase("")) {
            email_id.setText(favoriteInviteeDB.email);
        } else {
            email_id.setVisibility(View.GONE);
        }

        if (!favoriteInviteeDB.mobile_no.equalsIgnoreCase("")) {
            contact.setText(favoriteInviteeDB.mobile_no);
        } else {
            contact.setVisibility(View.GONE);
        }

        if (!favoriteInviteeDB.twitter_id.equalsIgnoreCase("")) {
            twitter.setText(favoriteInviteeDB.twitter_id);
        } else {
            twitter.setVisibility(View.GONE);
        }

        if (!favoriteInviteeDB.facebook_id.equalsIgnoreCase("")) {
            facebook.setText(favoriteInviteeDB.facebook_id);
        } else {
            facebook.setVisibility(View.GONE);
        }

        if (!favoriteInviteeDB.google_id.equalsIgnoreCase("")) {
            txtGooglePLus.setText(favoriteInviteeDB.google_id);
        } else {
            txtGooglePLus.setVisibility(View.GONE);
        }

        if (!favoriteInviteeDB.linkedin_id.equalsIgnoreCase("")) {
            txtLinkedIn.setText(favoriteInviteeDB.linkedin_id);
        } else {
            txtLinkedIn.setVisibility(View.GONE);
        }

    }

    /**
     * Fetches the attendee from the server. The status argument is the scanQR value from the
     * fragment arguments, sent to the API and checked again in the callback. The request
     * identifies the signed-in user, this attendee as an "Invitee", the event and the client.
     */
    private void getInvitees(String status) {
        progress.setVisibility(View.VISIBLE);
        Log.e("logged in userid", "" + sessionManager.getUserId());
        Log.e("user id", "" + userId);
        Log.e("event id", "" + event_id);
        api.getinvitees(sessionManager.getKEY(), sessionManager.getAuthenticationToken(), status, sessionManager.getUserId(), "Invitee", userId, event_id, sessionManager.getCLIENTID(), "Android", new Object(), new Callback<InviteesModel>() {
            @Override
            public void success(InviteesModel inviteesModel, Response response) {
                if (inviteesModel != null) {
                    Log.e("Size", "" + inviteesModel);
                    if (inviteesModel.status.equalsIgnoreCase("Success")) {
                        // Only when status is "true" (in any case) is the response stored locally.
                        // The favorite row is saved right away with status "active". The invitee
                        // row is saved on a background thread, because saveImage downloads over
                        // the network.
                        if (status.equalsIgnoreCase("true")) {
                            if (inviteesModel != null) {
                                if (inviteesModel.favorite != null) {
                                    FavoriteResp f = inviteesModel.favorite;
                                    UserFavoritesDB favDB = new UserFavoritesDB(f.invitee_id, f.favoritable_type, f.favoritable_id, f.event_id, "active", "false", f.id);
                                    favDB.save();
                                }
                                if (inviteesModel.invitee != null) {
                                    final MyprofileModel mp = inviteesModel.invitee;
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Both images are downloaded before the row is saved.
                                            // The stored values are bare file names, or empty
                                            // strings when the URL is empty, points at missing.png
                                            // or fails to load. The last two arguments are fixed
                                            // empty strings.
                                            FavoriteInviteeDB userInfoDB = new FavoriteInviteeDB(mp.id, mp.event_name, mp.name_of_the_invitee, mp.email, mp.company_name, mp.event_id, mp.designation, mp.mobile_no, mp.about, mp.interested_topics, mp.twitter_id, mp.facebook_id, saveImage(mp.qr_code_url, "qrcode"), saveImage(mp.profile_pic_url, "profilepic"), "", "");
                                            userInfoDB.save();
                                        }
                                    }).start();
                                }
                            }
                        }
                        // The page is filled from the response straight away, without waiting for
                        // the background save to finish.
                        displayInvitee(inviteesModel);
                        rel_main.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.GONE);
                        default_text.setVisibility(View.GONE);
                    } else {
                        progress.setVisibility(View.GONE);
                        default_text.setVisibility(View.GONE);
                        rel_main.setVisibility(View.GONE);
                        // A non-success response shows the server's message. Pressing OK in that
                        // popup also pops the fragment back stack and leaves this page.
                        showPopUp("Please Note", inviteesModel.message, getActivity(), t);
                        Log.e("inviteeModel Not found", "not success");
                    }
                } else {
                    Log.e("inviteeModel Not found", "inviteeModel null");
                    progress.setVisibility(View.GONE);
                    default_text.setVisibility(View.GONE);
                    rel_main.setVisibility(View.GONE);
                    showPopUp("Please Note", "Please try again.", getActivity(), t);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("invitee Not found", "Retro failure");
                error.printStackTrace();
                progress.setVisibility(View.GONE);
                // On a network or parse failure the fragment is popped without any message, so the
                // user goes back to the previous screen.
                getActivity().getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Shows a themed notice whose OK button both closes it and pops the back stack. It is used for
     * API outcomes on this page.
     */
    public void showPopUp(String pageTitle, String item, final Activity activity, ThemesDB t) {
        LayoutInflater factory = LayoutInflater.from(activity);
        final View v = factory.inflate(R.layout.notes_popup, null);

        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(v);

        TextView desc = (TextView) v.findViewById(R.id.text);
        TextView title = (TextView) v.findViewById(R.id.title);
        desc.setTextColor(Color.parseColor("#000000"));

        Button b = (Button) v.findViewById(R.id.ok);
        Drawable background = b.getBackground();
        // The OK button's background is tinted with the theme's button color, whether it is a
        // ShapeDrawable or a GradientDrawable. Other drawable types keep their own color.
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background).getPaint().setColor(Color.parseColor(t.button_color));
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(Color.parseColor(t.button_color));
        }
        b.setTextColor(Color.parseColor(t.button_content_color));

        RelativeLayout header = (RelativeLayout) v.findViewById(R.id.header);
        header.setBackgroundColor(Color.parseColor(t.bar_color));

        // A "Thank You" title (in any case) is shown as "Please Note". Any other title is shown as
        // given.
        if (pageTitle.equalsIgnoreCase("Thank You")) {
            title.setText("Please Note");
        } else {
            title.setText(pageTitle);
        }

        desc.setText(item);

        v.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.getFragmentManager().popBackStack();
            }
        });

        // Sized 30 ms after showing. The width is the screen width minus 100. The height is half
        // the screen width, plus 50 unless the title is "Thank you" in any case. On a
        // 1080-pixel-wide screen that gives 980×540 for a thank-you notice and 980×590 otherwise.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());

                final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                int width = metrics.widthPixels;
                int height = metrics.heightPixels;

                System.out.println("@Size ---- " + width + " * " + height);
                Display d = activity.getWindowManager().getDefaultDisplay();
                Point p = new Point();
                d.getSize(p);
                lp.width = width - 100;
                if (pageTitle.equalsIgnoreCase("Thank you")) {
                    lp.height = (width / 2);
                } else {
                    lp.height = (width / 2) + 50;
                }
                dialog.getWindow().setAttributes(lp);
            }
        }, 30);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Fills the page from a server response; every invitee field used here must be non-null. The
     * exact path "/profile_pics/small/missing.png" means no picture, so the default drawable is
     * shown and url stays unchanged. Any other value is loaded as a remote address with type
     * "url".
     */
    private void displayInvitee(InviteesModel inviteesModel) {
        Log.e("URL::",""+inviteesModel.invitee.profile_pic_url);
        if (inviteesModel.invitee.profile_pic_url.equalsIgnoreCase("/profile_pics/small/missing.png")) {
            CommonData.initUiv(getActivity())
                    .displayImage("drawable://" + R.drawable.profile_default, user_profile, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage(inviteesModel.invitee.profile_pic_url, user_profile,
                    CommonData.noPlaceholder());
            url=inviteesModel.invitee.profile_pic_url;
            type="url";
        }

        // Same capitalization rule as the local paths: the first character is upper-cased and the
        // rest kept, and an empty value hides the view.
        if (!inviteesModel.invitee.name_of_the_invitee.equalsIgnoreCase("") && inviteesModel.invitee.name_of_the_invitee.length() > 0) {
            name.setText(Character.toUpperCase(inviteesModel.invitee.name_of_the_invitee.charAt(0)) + inviteesModel.invitee.name_of_the_invitee.substring(1));
        } else {
            name.setVisibility(View.GONE);
        }

        if (!inviteesModel.invitee.designation.equalsIgnoreCase("") && inviteesModel.invitee.designation.length() > 0) {
            designation.setText(Character.toUpperCase(inviteesModel.invitee.designation.charAt(0)) + inviteesModel.invitee.designation.substring(1));
        } else {
            designation.setVisibility(View.GONE);
        }

        if (!inviteesModel.invitee.company_name.equalsIgnoreCase("") && inviteesModel.invitee.company_name.length() > 0) {
            company_name.setText(Character.toUpperCase(inviteesModel.invitee.company_name.charAt(0)) + inviteesModel.invitee.company_name.substring(1));
        } else {
            company_name.setVisibility(View.GONE);
        }

        if (!inviteesModel.invitee.about.equalsIgnoreCase("")) {
            description.setText(inviteesModel.invitee.about);
        } else {
            description.setVisibility(View.GONE);
        }

        if (!inviteesModel.invitee.email.equalsIgnoreCase("")) {
            email_id.setText(inviteesModel.invitee.email);
        } else {
            email_id.setVisibility(View.GONE);
        }

        if (!inviteesModel.invitee.mobile_no.equalsIgnoreCase("")) {
            contact.setText(inviteesModel.invitee.mobile_no);
        } else {
            contact.setVisibility(View.GONE);
        }

        if (!inviteesModel.invitee.twitter_id.equalsIgnoreCase("")) {
            twitter.setText(inviteesModel.invitee.twitter_id);
        } else {
            twitter.setVisibility(View.GONE);
        }

        if (!inviteesModel.invitee.facebook_id.equalsIgnoreCase("")) {
            facebook.setText(inviteesModel.invitee.facebook_id);
        } else {
            facebook.setVisibility(View.GONE);
        }

        if (!inviteesModel.invitee.google_id.equalsIgnoreCase("")) {
            txtGooglePLus.setText(inviteesModel.invitee.google_id);
        } else {
            txtGooglePLus.setVisibility(View.GONE);
        }

        if (!inviteesModel.invitee.linkedin_id.equalsIgnoreCase("")) {
            txtLinkedIn.setText(inviteesModel.invitee.linkedin_id);
        } else {
            txtLinkedIn.setVisibility(View.GONE);
        }
        // Runs last so that a favorite row saved from this response is reflected in the icon, as
        // long as its fields match checkFav's query.
        checkFav();
    }

    /**
     * Downloads an image over HTTP on the calling thread, so it must not run on the UI thread. It
     * writes the image as a PNG into the getDir folder and returns only the file name: the name
     * argument, then the current time in milliseconds, then ".png", such as "qrcode" plus the
     * millisecond count. It returns an empty string for a null or empty URL, a URL containing
     * missing.png, or a malformed or unreachable URL.
     */
    public String saveImage(final String url, final String name) {
        Bitmap bmp = null;
        FileOutputStream out = null;

        Log.e("Save Image:: Url:- ",url+" -- "+name);
        Log.e("Save Image:: Flag ",""+(url != null && (!url.equals("") || url.contains("missing.png"))));

        String formattedDate = "";
        path = null;

        // The skip check uses contains, so any URL that includes missing.png anywhere is skipped,
        // not only the exact placeholder path that displayInvitee tests for.
        if (url != null && !url.equals("") && !url.contains("missing.png")) {
            try {
                URL img_value = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) img_value.openConnection();
                conn.setDoInput(true);
                conn.connect();

                InputStream is = conn.getInputStream();

                bmp = BitmapFactory.decodeStream(is);

                // The folder is created on first use, because getDir only builds the File and does
                // not create it.
                SDCardRoot = getDir(getActivity());
                if (!SDCardRoot.exists()) {
                    SDCardRoot.mkdirs();
                    System.out.println("In ShoBiz::  Directory Created");
                }

                // The millisecond timestamp keeps successive downloads with the same name from
                // overwriting each other.
                Calendar c = Calendar.getInstance();
                System.out.println("In ShoBiz:: Current time => " + c.getTime());
                Date date = c.getTime();
                formattedDate = date.getTime() + "";
                path = new File(SDCardRoot, "/" + name + formattedDate + ".png");

                // Write errors are caught here, apart from the outer catches, so the stream is
                // still closed in finally. path stays set after such an error.
                try {
                    out = new FileOutputStream(path.getPath());
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("In ShoBiz::  First Exception " + url);
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        System.out.println("In ShoBiz::  First IO Exception " + url);
                    }
                }

                if (path != null) {
                    Log.e("PATH", "" + path.getPath());
                    if (path.getPath() != null) {
                        return name + formattedDate + ".png";
                    } else {
                        System.out.println("In ShoBiz::  File Saved :: Path:: " + path.getPath());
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
            return path != null ? name + formattedDate + ".png" : "";
        } else {
            return "";
        }
    }

    /**
     * Returns a .thumbnails folder named after the app. It uses external storage when that is
     * mounted, and the app's internal files directory otherwise. It does not create the folder.
     */
    public File getDir(Context context) {
        File cacheDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(Environment.getExternalStorageDirectory(), "/" + getResources().getString(R.string.app_name) + "/.thumbnails/");
        } else {
            File m_applicationDir = new File("" + context.getFilesDir());
            cacheDir = new File(m_applicationDir + "/" + getResources().getString(R.string.app_name) + "/.thumbnails/");
        }
        return cacheDir;
    }

    /**
     * Checks whether the signed-in user's UserInfoDB record lists this event in its
     * comma-separated eventIds. For example, "3,7,12" with event_id "7" gives true. The comparison
     * is exact, so "3, 7" would not match "7". If there is no record, the result is false.
     */
    public boolean hasAccess(){
        boolean available=false;
        List<UserInfoDB> userInfoDBs = UserInfoDB.find(UserInfoDB.class, "user_id=?", sessionManager.getUserId());
        Log.e("In Convo UserId::", "" + sessionManager.getUserId());
        Log.e("In Convo Size res::", "" + userInfoDBs.size());
        if (userInfoDBs.size() > 0) {
            UserInfoDB userInfoDB = userInfoDBs.get(0);
            String eventIds = userInfoDB.eventIds;
            Log.e("In Convo Ids::", "-- " + eventIds);
            Log.e("In Convo Event Id::", "-- " + event_id);
            String listIds[] = eventIds.split(",");
            int size = listIds.length;
            for (int i = 0; i < size; i++) {
                if (event_id.equals(listIds[i])) {
                    Log.e("In Convo::", "Has access");
                    available=true;
                }
            }
        }
        return available;
    }

    /**
     * isSocial is set before launching, so onActivityResult only handles a result started from
     * here, under request code 2.
     */
    public void callIntent(String which) {
        isSocial=true;
        Intent intent = new Intent(getActivity(), SocialLoginActivity.class);
        intent.putExtra("which", which);
        startActivityForResult(intent, 2);
    }

    /**
     * Handles the social login result. It closes the login dialog and shows the activity's logout
     * controls when the session's LinkedIn flag is set or the returned status is "success". A null
     * data intent or a missing status throws inside the try, and that exception is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("In AgendaDetail::", " Inside Result..... ");
        Log.e("In AgendaDetail::", " Inside ResultCode..... " + resultCode);
        Log.e("In AgendaDetail::", " Inside RequestCode::" + requestCode);
        Log.e("In AgendaDetail::", " Inside isSocial::" + isSocial);
        if (isSocial) {
            if (requestCode == 2) {
                try {
                    // A set LinkedIn flag counts as a completed login on its own, without checking
                    // the returned status. The flag is cleared so it is not acted on twice.
                    if (sessionManager.isLINKEDIN()) {
                        sessionManager.setLINKEDIN(false);
                        isSocial = false;
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        logoutLay.setVisibility(View.VISIBLE);
                        logout.setVisibility(View.VISIBLE);

                        sessionManager.setLINKEDIN(false);
                    }
                    // The status extra's key is "status" followed by the app's name, so it must
                    // match the key the social login screen uses.
                    String status = data.getStringExtra("status" + getResources().getString(R.string.app_name));
                    Log.e("In onActivityResult::", " Inside Status::" + status);
                    if (status.equals("success")) {
                        isSocial = false;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        logoutLay.setVisibility(View.VISIBLE);
                        logout.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Unregisters the login receiver before the fragment goes away; an already-unregistered
     * receiver is ignored. The field is cleared so no stale receiver remains.
     */
    @Override
    public void onDestroy() {
        if (loginReceiver != null) {
            try {
                getActivity().unregisterReceiver(loginReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            loginReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Receives the LoginService result broadcast registered by the login button. The status and
     * message extras are keyed by their names followed by the app's name.
     */
    private class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String loginStatus = intent.getStringExtra("loginStatus"+getResources().getString(R.string.app_name));
                String loginMessage = intent.getStringExtra("loginResponse"+getResources().getString(R.string.app_name));
                Log.e("LoginReceiver:: ", "--" + loginStatus + "  " + loginMessage);
                // The service is stopped as soon as any result arrives, whether the login
                // succeeded or failed.
                getActivity().stopService(new Intent(getActivity(), LoginService.class));

                // loggedIn makes only the first result count. After a success it is never reset,
                // so later broadcasts to this fragment are ignored. A failure resets it so the
                // next attempt is handled.
                if (!loggedIn) {
                    loggedIn=true;
                    if (loginStatus.equalsIgnoreCase("Success")) {
                        Toast.makeText(getActivity(), "Logged in successfully.", Toast.LENGTH_SHORT).show();
                        // After a successful login, the session user id is set from the first
                        // UserInfoDB row for this event, if one exists.
                        List<UserInfoDB> dbs=UserInfoDB.find(UserInfoDB.class,"event_id = ?",""+event_id);
                        if(dbs.size()>0){
                            UserInfoDB dbs1=dbs.get(0);
                            sessionManager.setUserId(dbs1.userId);
                        }
                        if (dialog != null) {
                            dialog.cancel();
                        }

                        // The 10-point toast appears only for a user the session marks as new, and
                        // only when the leaderboard is active.
                        if(sessionManager.getNEWUSER().equalsIgnoreCase("true") && isLeaderBoard) {
                            Toast.makeText(getActivity(), "You earned 10 points", Toast.LENGTH_SHORT).show();
                        }

                        // If the logged-in user's event list does not include this event, the host
                        // activity is closed.
                        if(!hasAccess()){
                            getActivity().finish();
                        }
                    } else {
                        // On failure every stored credential is cleared, so the session counts as
                        // logged out again before the error message appears.
                        sessionManager.setAuthenticationToken("");
                        sessionManager.setSecretKey("");
                        sessionManager.setKey("");
                        sessionManager.setUserId("");
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Error")
                                .setContentText(loginMessage)
                                .show();
                        progress1.setVisibility(View.GONE);
                        loggedIn=false;
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
}
