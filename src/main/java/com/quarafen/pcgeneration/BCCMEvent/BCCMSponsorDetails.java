/*
 * Shows the detail page for one event sponsor and lets the user mark or unmark that sponsor as a
 * favorite. onCreateView reads the sponsor from the fragment arguments and the event and theme ids
 * from the host activity's intent. It fills the views through showData, styles them from the
 * event's theme row, and sets the favorite icon from the local favorites table. When favoriting
 * needs a login first, showPopUp offers email, social and forgot-password paths. Email login runs
 * in LoginService and its answer comes back to LoginReceiver; social login comes back through
 * onActivityResult. A successful login from either path goes through checkANdProceed, which
 * refreshes the header and checks the user's access to the event.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

import com.clevertap.android.sdk.CleverTapAPI;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.pcgeneration.DataBase.AnalyticDB;
import com.quarafen.pcgeneration.DataBase.EventIconsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.InviteeNotificationsDB;
import com.quarafen.pcgeneration.DataBase.RegistrationDB;
import com.quarafen.pcgeneration.DataBase.SponsorDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.DataBase.UserFavoritesDB;
import com.quarafen.pcgeneration.DataBase.UserInfoDB;
import com.quarafen.pcgeneration.Login.LoginActivity;
import com.quarafen.pcgeneration.Login.LoginService;
import com.quarafen.pcgeneration.Login.SocialLoginActivity;
import com.quarafen.pcgeneration.Model.LoginResponse;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

/**
 * The fragment keeps no saved state: every field is rebuilt in onCreateView or by the login popup,
 * and the flags below link the popup, the broadcast receiver and the activity result.
 */
public class BCCMSponsorDetails extends Fragment {
    TextView faq_text,default_text,txt_companyname,txt_website,txt_about,logout;
    ProgressBarCircle progress,progressPop;
    ImageView companylogo,favorite;
    /**
     * Sponsor values come from the fragment arguments, while event_id and theme_id come from the
     * host activity's intent extras.
     */
    String title,logo,description,email,name,website_url,heading,sponsorid,event_id,theme_id;
    ThemesDB eventTheme;
    SessionManager sessionManager;
    CleverTapAPI cleverTapApi;
    AlertDialog dialog;
    /**
     * Row of the current user's live favorite for this sponsor; set whenever isFavorite becomes
     * true, and it is the row that gets soft-deleted on unfavorite.
     */
    UserFavoritesDB favDB;
    RelativeLayout logoutLay;
    /**
     * Created and registered lazily on the first login tap and unregistered in onDestroy; null
     * means nothing is registered.
     */
    LoginReceiver loginReceiver;
    /**
     * Activity the receiver was registered on, kept so onDestroy unregisters it from that same
     * activity.
     */
    Activity receiverActivity;

    /**
     * Set once a login broadcast has been acted on; reset before each new LoginService start and
     * after a failed login.
     */
    boolean loggedIn=false;
    /**
     * Guards the receiver against acting on more than one broadcast per login attempt; cleared
     * when a new attempt starts or the error dialog is confirmed.
     */
    boolean received=false;
    boolean isFavorite=false;
    /**
     * True when the event's leaderboard menu icon is active; gates the points toasts.
     */
    boolean isLeaderBoard=false;
    /**
     * Marks that a social login activity was started, so onActivityResult only reacts to results
     * that this fragment asked for.
     */
    boolean isSocial=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sponsor_details, container, false);
        faq_text=(TextView)v.findViewById(R.id.faq_text);
        default_text=(TextView)v.findViewById(R.id.default_text);
        progress=(ProgressBarCircle)v.findViewById(R.id.progress);
        companylogo=(ImageView)v.findViewById(R.id.companylogo);
        txt_companyname=(TextView)v.findViewById(R.id.txt_companyname);
        txt_website=(TextView)v.findViewById(R.id.txt_website);
        txt_about=(TextView)v.findViewById(R.id.txt_about);
        favorite=(ImageView)v.findViewById(R.id.favorite);

        // event_id is needed by almost every query below, so the host activity must pass the
        // "EventsDB Id" extra.
        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        // logoutLay and logout live in the host activity's layout, not in this fragment's view;
        // checkANdProceed shows them after login.
        logoutLay=(RelativeLayout)getActivity().findViewById(R.id.logoutLay);
        logout=(TextView)getActivity().findViewById(R.id.logout);
        sessionManager = new SessionManager(getActivity());

        Bundle bundle = this.getArguments();
        // getArguments must not be null here, or this line throws before the try block below is
        // reached.
        title = bundle.getString("title");
        Log.e("Title::",""+title);
        try {
            sponsorid = bundle.getString("sponsorid");
            logo = bundle.getString("logo");
            description = bundle.getString("description");
            email = bundle.getString("email");
            name=bundle.getString("name");
            website_url=bundle.getString("website_url");
            heading=bundle.getString("heading");

            Log.e("sponsorid",""+sponsorid);
            Log.e("Logo",""+logo);
            Log.e("Desc",""+description);
            Log.e("Email",""+email);
            Log.e("Name",""+name);
            Log.e("website_url",""+website_url);
            Log.e("heading",""+heading);
        } catch (NullPointerException e) { }
        // Runs before theming, so the text is set first and coloured afterwards; showData needs
        // logo and name to be non-null.
        showData();

        /** call ReloadedData on refresh ImageClick. */
        ImageView refresh = (ImageView) getActivity().findViewById(R.id.refresh);
        // The refresh icon is part of the activity layout; tapping it reloads the sponsor from the
        // database instead of using the arguments.
        refresh.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View v) { reloadedData(); }});

        ImageView bg=(ImageView) v.findViewById(R.id.bg);

        //font design typeface changes
        Typeface regularFace = Typeface.createFromAsset(getActivity().getAssets(), "font/Helvetica.otf");
        Typeface mediumFace = Typeface.createFromAsset(getActivity().getAssets(), "font/HELVETICANEUELTPRO-LT_2.OTF");
        Typeface boldFace = Typeface.createFromAsset(getActivity().getAssets(), "font/HELVETICANEUELTPRO-BD_0.OTF");


        theme_id = intent.getStringExtra("Theme Id");
        Log.e("Id Extra::",event_id);

        // Exactly one theme row is expected for theme_id; get(0) throws IndexOutOfBoundsException
        // when the query returns nothing.
        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::",""+lis.size());
        eventTheme = lis.get(0);

        faq_text.setTypeface(regularFace);
        txt_companyname.setTypeface(regularFace);
        txt_website.setTypeface(regularFace);
        txt_about.setTypeface(regularFace);
        // The theme stores colours as strings; Color.parseColor accepts forms such as "#RRGGBB"
        // and throws IllegalArgumentException for anything it cannot parse.
        faq_text.setTextColor(Color.parseColor(eventTheme.content_font_color));
        txt_companyname.setTextColor(Color.parseColor(eventTheme.content_font_color));
        default_text.setTextColor(Color.parseColor(eventTheme.content_font_color));
        txt_website.setTextColor(Color.parseColor(eventTheme.content_font_color));
        txt_about.setTextColor(Color.parseColor(eventTheme.content_font_color));

        if (!eventTheme.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventTheme.skin_image), (ImageView) bg, CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(eventTheme.background_color));
        }

        // The favorite icon is shown only when this event has an active "favourites" menu icon;
        // otherwise the feature is hidden from this page.
        List<EventIconsDB> icons = EventIconsDB.find(EventIconsDB.class,"event_id=? AND name=? AND menu_visibilty=?",""+event_id,"favourites","active");
        Log.e("Icon Size",""+icons.size());

        if(icons.size()>0) {
            favorite.setVisibility(View.VISIBLE);
        }
        else{
            favorite.setVisibility(View.GONE);
        }

        // Only rows with deleted "false" count, so a favorite that was removed earlier
        // (soft-deleted) leaves the icon off. If several rows match, the first one becomes favDB.
        List<UserFavoritesDB> dbs = UserFavoritesDB.find(UserFavoritesDB.class,"favoritable_type=? AND favoritable_Id=? AND invitee_id=?  AND deleted=?","Sponsor",sponsorid,sessionManager.getUserId(),"false");
        Log.e("Size of Fav Query:: ", "-- " + dbs.size());
        if(dbs.size()>0){
            isFavorite=true;
            favDB=dbs.get(0);
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.favorite_on, favorite, CommonData.noPlaceholder());
        }

        // The event row must exist for event_id; get(0) throws when the list is empty.
        List<EventsDB> list1 = EventsDB.find(EventsDB.class,"p_id=?",event_id);
        EventsDB eventsDB=list1.get(0);

        ImageView img_menu=(ImageView)v.findViewById(R.id.logo);
        // An empty inside_logo_url falls back to the bundled header logo.
        if (!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), img_menu, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo, img_menu, CommonData.noPlaceholder());
        }


        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user counts as logged out only when both the session key and the auth token
                // are empty. In that case an event whose login_at is "Before Interaction" asks for
                // login first; any other event lets the toggle happen without login.
                if(sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty()) {//Not logged in
                    List<EventsDB> list = EventsDB.find(EventsDB.class,"login_at=? AND p_id=?","Before Interaction",event_id);
                    Log.e("In Sponsor::","Not Logged In");
                    Log.e("In Sponsor::","Size of Before Interaction"+list.size());
                    if(list.size() > 0){
                        showPopUp(getActivity());
                    }
                    else{
                        performAction();
                    }
                } else { performAction(); }}});

        // Hands the header logo view and this fragment manager to
        // BCCMEventActivity.showOptionsScreen.
        BCCMEventActivity.showOptionsScreen(img_menu,getFragmentManager());

        // Records one "page view" row for this sponsor each time the view is created, tagged with
        // user, event and platform.
        AnalyticDB analyticDB = new AnalyticDB("Sponsor",sponsorid,"page view",sessionManager.getUserId(),event_id,"Android");
        analyticDB.save();

        return v;
    }


    /**
     * Reads the sponsor again from SponsorDB by event and sponsor id and refreshes logo, name,
     * website and description. If no row matches, the views keep what they show. The heading still
     * comes from the fragment arguments.
     */
    public void reloadedData() {
        Log.e("Reloaded called--", "Called...");
        List<SponsorDB> sponsor = SponsorDB.find(SponsorDB.class, "event_id=? AND sponsor_id=?", "" + event_id, "" + sponsorid);
        if (sponsor.size() > 0) {
            SponsorDB sponsorDB = sponsor.get(0);
            Log.e("Sponsor Size--", "" + sponsor.size());
            Log.e("image url--", "" + sponsorDB.image_url);
            Log.e("Sponsor name--", "" + sponsorDB.sponsor_name);
            Log.e("website url--", "" + sponsorDB.website_url);
            Log.e("Sponsor desc--", "" + sponsorDB.sponsor_description);
            if (!sponsorDB.image_url.equals("")) {
                CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + sponsorDB.image_url), companylogo, CommonData.noPlaceholder());
            } else {
                CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.icon_default, companylogo, CommonData.noPlaceholder());
            }
            // Capitalises only the first letter, e.g. "acme labs" becomes "Acme labs"; an empty
            // name hides the view instead.
            if (!sponsorDB.sponsor_name.equals("") && sponsorDB.sponsor_name.length()>0) {
                txt_companyname.setText(  Character.toUpperCase(sponsorDB.sponsor_name.charAt(0)) + sponsorDB.sponsor_name.substring(1));
            } else {
                txt_companyname.setVisibility(View.GONE);
            }
            txt_website.setText(sponsorDB.website_url);
            txt_about.setText(sponsorDB.sponsor_description);
            faq_text.setText(heading);
        }
    }
    /**
     * Fills the views from the argument values and sets isLeaderBoard from the event's active
     * "leaderboard" icon, which saveFavorite and checkANdProceed later read.
     */
    private void showData(){
        List<EventIconsDB> icones=EventIconsDB.find(EventIconsDB.class,"event_id=? AND name=? AND menu_visibilty=?",""+event_id,"leaderboard","active");
        if(icones.size()>0){
            isLeaderBoard=true;
        }
        // logo is a file name under the session storage path; an empty value shows the default
        // icon.
        if (!logo.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + logo), companylogo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.icon_default, companylogo, CommonData.noPlaceholder());
        }


        // Same first-letter capitalisation as reloadedData; an empty name hides the company name
        // view.
        if (!name.equals("") && name.length()>0) {
            txt_companyname.setText(  Character.toUpperCase(name.charAt(0)) + name.substring(1));
        } else {
            txt_companyname.setVisibility(View.GONE);
        }
        txt_website.setText(website_url);
        txt_about.setText(description);
        faq_text.setText(heading);
    }

    /**
     * Toggles the favorite. Adding goes through saveFavorite; removing marks favDB deleted "true"
     * and saves it, so the row stays in the table but no longer matches the live-favorite query in
     * onCreateView.
     */
    private void performAction(){
        if(!isFavorite){
            saveFavorite();
        }
        else{
            favDB.deleted="true";
            favDB.save();
            isFavorite=false;
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.favorite_off, favorite, CommonData.noPlaceholder());
            // The alarm is reset after each toggle; any exception from it is printed and does not
            // undo the change.
            try { AlarmManagerBroadcastReceiver.resetAlarm(getActivity()); } catch (Exception e) { e.printStackTrace(); }
        }
    }

    /**
     * Inserts a favorite row with status "Pending" and deleted "false", then queries it back so
     * favDB holds the stored row. That row is what a later unfavorite marks as deleted.
     */
    private void saveFavorite(){
        UserFavoritesDB db = new UserFavoritesDB(sessionManager.getUserId(),"Sponsor", sponsorid, event_id, "Pending", "false");
        db.save();
        // The query filters on the same values just saved, so it returns at least the new row; if
        // older pending rows exist for this user and sponsor, get(0) may return one of those.
        List<UserFavoritesDB> dbs = UserFavoritesDB.find(UserFavoritesDB.class,"favoritable_type=? AND favoritable_Id=? AND invitee_id=? AND status=? AND deleted=?","Sponsor",sponsorid,sessionManager.getUserId(),"Pending","false");
        favDB=dbs.get(0);
        isFavorite=true;
        CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.favorite_on, favorite, CommonData.noPlaceholder());
        // The points message appears only when the leaderboard is active for this event.
        if(isLeaderBoard){
            Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();
        }
        try { AlarmManagerBroadcastReceiver.resetAlarm(getActivity()); } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Builds and shows the login dialog used when the event requires login before favoriting. It
     * wires the social, forgot-password, close and email-login actions, then resizes the dialog
     * window shortly after showing it.
     */
    public void showPopUp(Activity activity) {
        View v = LayoutInflater.from(activity).inflate(R.layout.activity_login_popupscreen, null);
        dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(v);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        EditText edt_email = (EditText) v.findViewById(R.id.edt_email);
        EditText edt_password = (EditText) v.findViewById(R.id.edt_password);
        ImageView img_corner = (ImageView) v.findViewById(R.id.img_corner);

        InternetConnectionDetector icd = new InternetConnectionDetector(activity);
        // progressPop and the progress field both point at the popup's progress bar; after this
        // call the progress field no longer refers to the fragment's own bar.
        progressPop = (ProgressBarCircle)v.findViewById(R.id.progress);

        //Social login buttons
        final Button loginGoogle = (Button)v.findViewById(R.id.loginGoogle);
        final Button loginLinkedin = (Button)v.findViewById(R.id.loginLinkedin);
        final Button loginFacebook = (Button)v.findViewById(R.id.loginFacebook);
        progress=(ProgressBarCircle)v.findViewById(R.id.progress);
        LinearLayout social=(LinearLayout)v.findViewById(R.id.social);

        // Social login buttons appear only when the session's social status is "active".
        if(sessionManager.getSOCIALSTATUS().equals("active")){
            social.setVisibility(View.VISIBLE);
        }
        else{
            social.setVisibility(View.GONE);
        }

        LinearLayout linearlayout1=(LinearLayout)v.findViewById(R.id.linearlayout1);

        Button register=(Button)v.findViewById(R.id.register);
        // With no registration rows for the event the register section is hidden; otherwise
        // BCCMHilightFragment.setButton styles the register button from the first row and the
        // theme.
        List<RegistrationDB> regDbs=BCCMHilightFragment.getRegistrationDBs(event_id);
        Log.e("In hilight checkRegi:-",""+regDbs.size());
        if(regDbs.size() == 0){
            linearlayout1.setVisibility(View.GONE);
        }else{
            linearlayout1.setVisibility(View.VISIBLE);
            BCCMHilightFragment.setButton(register,regDbs.get(0),getActivity(),eventTheme);
        }

        final Button login = (Button) v.findViewById(R.id.login);
        login.setTextColor(Color.WHITE);

        loginFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each social button needs a connection; the provider string passed to callIntent
                // tells SocialLoginActivity which login to run.
                if(icd.isConnectingToInternet()) {
                    callIntent("facebook");

                }
                else {
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("No Internet Connection")
                            .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();
                    progress.setVisibility(View.GONE);
                }}});

        loginGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(icd.isConnectingToInternet()) {
                    callIntent("google+");
                }
                else {
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("No Internet Connection")
                            .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();
                    progress.setVisibility(View.GONE);
                }}});

        loginLinkedin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(icd.isConnectingToInternet()) {
                    callIntent("linkedin");
                }
                else {
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("No Internet Connection")
                            .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();
                    progress.setVisibility(View.GONE);
                }}});


        //Forgot password
        final TextView forgotPassword = (TextView) v.findViewById(R.id.forgotPassword);
        forgotPassword.setVisibility(View.VISIBLE);
        // Replaces the login dialog with the forgot-password popup, which has its own email field,
        // close icon, send button and progress bar.
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //show forgot password popup
                dialog.dismiss();
                final AlertDialog d= CommonData.showForgotPasswordPopup(getActivity());
                ImageView close= (ImageView) d.findViewById(R.id.img_corner);
                Button login= (Button) d.findViewById(R.id.login);
                final EditText email= (EditText) d.findViewById(R.id.edt_email);
                final ProgressBarCircle progress= (ProgressBarCircle) d.findViewById(R.id.progress);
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
                        if (view != null) { // hide the keyboard
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        // The email is checked locally before any request, so an invalid address
                        // never reaches the server.
                        if (!LoginActivity.isValidEmail(email.getText().toString())) {
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Error")
                                    .setContentText("Enter valid Email Id.")
                                    .show();
                        }
                        else {
                            if (icd.isConnectingToInternet()) {
                                progress.setVisibility(View.VISIBLE);
                                //Send request to server
                                RestAdapter restAdapter = new RestAdapter.Builder()
                                        .setEndpoint(getResources().getString(R.string.forgot_pasword_base))
                                        .setClient(new OkClient())
                                        .setLogLevel(RestAdapter.LogLevel.FULL)
                                        .build();
                                API api = restAdapter.create(API.class);
                                Log.e("FORGOT PASSWRD EVENT ID", "CLIENT ID " + sessionManager.getCLIENTID() + "\nEMAIL" + email.getText().toString() + " event_id " + event_id);
                                api.forgotPasswordTestWithEventId(sessionManager.getCLIENTID(), email.getText().toString(),event_id, new Callback<LoginResponse>() {
                                    @Override
                                    public void success(LoginResponse resp, Response response) {
                                        // Only an exact "Success" status shows the thank-you
                                        // message; any other status shows the server's message as
                                        // an error. In both cases the popup closes.
                                        if (resp.status.equals("Success")) {
                                            BCCMOptionsFragment.showPopUp("Thank You",resp.message, getActivity(),eventTheme);
                                        }
                                        else{
                                            BCCMOptionsFragment.showPopUp("Error",resp.message, getActivity(),eventTheme);
                                        }
                                        progress.setVisibility(View.GONE);
                                        d.dismiss();
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        progress.setVisibility(View.GONE);
                                        BCCMOptionsFragment.showPopUp("Error","Please try again.", getActivity(),eventTheme);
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
                // The close icon is the only way out of the dialog, since outside taps are
                // disabled below.
                dialog.dismiss();
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The connection check comes first; offline taps show a warning and start nothing.
                if(icd.isConnectingToInternet()) {
                    final String emailS = edt_email.getText().toString();
                    final String pass = edt_password.getText().toString();
                    if (loginReceiver == null) {
                        loginReceiver = new LoginReceiver();
                        IntentFilter intentFilter =  new IntentFilter();
                        intentFilter.addAction("LOGIN_ACTION");
                        // RECEIVER_NOT_EXPORTED exists from API 33 on. It limits the receiver to
                        // broadcasts sent from inside this app. The receiver is registered once, on
                        // the first login tap, even before the input is checked.
                        if (Build.VERSION.SDK_INT >= 33) {
                            activity.registerReceiver(loginReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                        } else {
                            activity.registerReceiver(loginReceiver, intentFilter);
                        }
                        receiverActivity = activity;
                    }
                    Log.e("LOGIN", !LoginActivity.isValidEmail(emailS) + "---" + !LoginActivity.isValidPassword(pass));
                    // A login starts only with a valid email and password and a stored device
                    // token; a missing token offers to close the whole app through finishAffinity.
                    if (!LoginActivity.isValidEmail(emailS) || (!LoginActivity.isValidPassword(pass))) {
                        new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Error")
                                .setContentText("Enter valid Email Id and password")
                                .show();
                    }
                    else if (sessionManager.getDeviceToken().isEmpty()) {
                        new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Retry")
                                .setContentText("We are sorry, there seems to be a technical issue. Please close the application and try again.")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() { // finishAffinity closes the application
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        activity.finishAffinity();
                                    }
                                })
                                .show();
                    }
                    else {
                        activity.runOnUiThread( new Runnable() {
                            @Override
                            public void run() {
                                progressPop.setVisibility(View.VISIBLE);
                                Log.e("LOGIN SERVICE", " calling .........");
                                // Both flags are reset before the service starts, so LoginReceiver
                                // will act on the answer to this attempt.
                                loggedIn=false;
                                received=false;
                                Intent intent = new Intent(activity, LoginService.class);
                                // LoginService gets the typed email and password as extras; its
                                // result comes back as a "LOGIN_ACTION" broadcast.
                                intent.putExtra("email", emailS); intent.putExtra("pass", pass);
                                activity.startService(intent);
                            }
                        });
                    }
                } else {
                    new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("No Internet Connection")
                            .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();
                    progressPop.setVisibility(View.GONE);
                }
            }
        });
        // The resize runs 30 ms after the post, by which time dialog.show() below has run and the
        // dialog window exists.
        final Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                float width = 0;
                float height = 0;
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                int width1 = metrics.widthPixels;
                int height1 = metrics.heightPixels;
                System.out.println("@Size ---- " + width1 + " * " + height1);
                Display display = activity.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                {
                    // Makes the dialog 7/8 of the screen width and 3/4 of its height; for
                    // 1080x1920 pixels that is 1080 - 135 = 945 wide and 1920 - 480 = 1440 high.
                    width = width1 - (width1 / 8);
                    Double d=height1/4.0; Integer i=d.intValue();
                    height = height1 - i;
                }
                lp.width = (int) width; lp.height = (int) height;
                dialog.getWindow().setAttributes(lp);
            }
        }, 30);

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * Runs after a successful email or social login. It shows the logout controls, takes the user
     * id from the event's UserInfoDB row, updates the unread badge, closes the login dialog and
     * leaves the screen if the user has no access to this event.
     */
    private void checkANdProceed() {
        logoutLay.setVisibility(View.VISIBLE);
        logout.setVisibility(View.VISIBLE);
        List<UserInfoDB> dbs = UserInfoDB.find(UserInfoDB.class, "event_id = ?", "" + event_id);
        if (dbs.size() > 0) {
            sessionManager.setUserId(dbs.get(0).userId);
        }
        // A new user gets the 10-points message, but only when the leaderboard is active for this
        // event.
        if (sessionManager.getNEWUSER().equalsIgnoreCase("true") && isLeaderBoard) {
            Toast.makeText(getActivity(), "You earned 10 points", Toast.LENGTH_SHORT).show();
        }
        TextView unreadCount = (TextView) getActivity().findViewById(R.id.unreadCount);
        List<InviteeNotificationsDB> lists = InviteeNotificationsDB.find(InviteeNotificationsDB.class, "event_id=? AND open=?", event_id, "false");
        unreadCount.setText("");
        int size = lists.size();
        // The badge counts unopened notifications for this event and caps at "99+": 150 shows
        // "99+", 7 shows "7", 0 hides the badge.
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

        // dialog is null when login did not start from this popup.
        if (dialog != null)
            dialog.cancel();
        if(!hasAccess()){
            getActivity().finish();
        }
    }

    /**
     * Looks up the current user's UserInfoDB row and checks whether event_id appears in its
     * comma-separated eventIds. For "12,34,56" and event "34" the result is true; the match is
     * exact, so " 34" with a space would not match. No row gives false.
     */
    public boolean hasAccess() {
        boolean available=false;
        List<UserInfoDB> userInfoDBs=UserInfoDB.find(UserInfoDB.class,"user_id=?",sessionManager.getUserId());
        Log.e("In Convo UserId::",""+sessionManager.getUserId());
        Log.e("In Convo Size res::",""+userInfoDBs.size());
        if(userInfoDBs.size() > 0) {
            UserInfoDB userInfoDB = userInfoDBs.get(0);
            String ids=userInfoDB.eventIds;
            Log.e("In Convo Ids::", "-- " + ids);
            Log.e("In Convo Event Id::", "-- "+event_id);
            String[] listIds=ids.split(",");
            int size = listIds.length;
            for (int i = 0; i < size; i++) {
                if(event_id.equals(listIds[i])){
                    Log.e("In Convo::","Has access");
                    available=true;
                }
            }
        }
        return available;
    }
    /**
     * Handles the "LOGIN_ACTION" broadcast from LoginService. The extra keys carry the app name as
     * a suffix, so status and message are read under "loginStatus" and "loginResponse" plus that
     * name.
     */
    private class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String loginStatus = intent.getStringExtra("loginStatus" + getResources().getString(R.string.app_name));
                String loginMessage = intent.getStringExtra("loginResponse" + getResources().getString(R.string.app_name));
                Log.e("LoginReceiver:: ", "--" + loginStatus + "  " + loginMessage);
                Log.e("LoginReceir received:: ", "--" + received + "--");
                // received drops any further broadcasts for the same attempt; the service is
                // stopped on the first one.
                if(!received) {
                    received=true;
                    getActivity().stopService(new Intent(getActivity(), LoginService.class));
                    if(!loggedIn) {
                        loggedIn=true;
                        // Success is matched without regard to case and leads to checkANdProceed.
                        if (loginStatus.equalsIgnoreCase("Success")) {
                            Toast.makeText(getActivity(), "Logged in successfully.", Toast.LENGTH_SHORT).show();
                            checkANdProceed();
                        } else {
                            // A failed login clears the token, secret key, key and user id, so the
                            // session counts as logged out again.
                            loggedIn=false;
                            sessionManager.setAuthenticationToken("");
                            sessionManager.setSecretKey("");
                            sessionManager.setKey("");
                            sessionManager.setUserId("");
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Error").setContentText(loginMessage)
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            // Confirming the error lets the receiver handle the
                                            // next broadcast even before a new login tap.
                                            received=false;
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    }) .show();
                            progressPop.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) { e.printStackTrace(); } }}



    @Override
    public void onDestroy() {
        // Unregisters from the activity that registered the receiver and drops the reference, so
        // the receiver is not unregistered a second time.
        if (loginReceiver != null) {
            receiverActivity.unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Starts SocialLoginActivity with the provider under "which" and request code 2; isSocial
     * marks that a result is expected.
     */
    public void callIntent(String provider) {
        isSocial=true;
        Intent intent = new Intent(getActivity(), SocialLoginActivity.class);
        intent.putExtra("which", provider);
        startActivityForResult(intent,2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("In AgendaDetail::", " Inside Result..... ");
        Log.e("In AgendaDetail::", " Inside ResultCode..... " + resultCode);
        Log.e("In AgendaDetail::", " Inside RequestCode::" + requestCode);
        Log.e("In AgendaDetail::", " Inside isSocial::" + isSocial);
        // Only request code 2 after a social login start is handled. A LinkedIn flag in the
        // session proceeds at once and clears the flag; otherwise the result's "status" extra,
        // keyed with the app name suffix, must equal "success" exactly.
        if(isSocial && requestCode==2) {
            try {
                if (sessionManager.isLINKEDIN()) {
                    sessionManager.setLINKEDIN(false);
                    isSocial=false;
                    checkANdProceed();
                }
                String status=data.getStringExtra("status"+getResources().getString(R.string.app_name));
                Log.e("In onActivityResult::", " Inside Status::" + status);
                if (status.equals("success")) {
                    isSocial=false;
                    checkANdProceed();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
