/*
 * Shows the top five of an event's leaderboard in a themed screen and lets the current user share
 * their place. onCreateView reads the event and theme ids from the host activity's intent and
 * styles the views from the ThemesDB and EventsDB rows. setData then waits half a second, and
 * showData asks the REST API for all invitees, sorts them by points, keeps five and saves the
 * user's own points and rank in UserInfoDB. When the user is not among the five, a separate bar
 * under the list shows their picture, rank and points. showData also fills the field l1 with the
 * user's entry, which every share path reads, so sharing needs a successful load first. Download
 * helpers save leader pictures to a thumbnails folder for the LeaderDB cache, and showFromDB draws
 * the same screen from that cache.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.LeadersAdapter;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.LeadersAdapterDB;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.SocialAdapter11;
import com.quarafen.pcgeneration.BCCMEvent.Model.MyprofileModel;
import com.quarafen.pcgeneration.CommonUse.LeaderBoardService;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.pcgeneration.DataBase.EventIconsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.LeaderDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.DataBase.UserInfoDB;
import com.quarafen.pcgeneration.Global;
import com.quarafen.pcgeneration.Model.LeadersResponse;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class LeadersFragment extends Fragment {

    TextView default_text;
    ProgressBarCircle progress;
    ListView listView;
    TextView new_text;
    TextView notesText;
    TextView your_name;
    TextView rank;
    ImageView share;
    TextView ratings;
    RoundedImageView profile_logo;
    View view1;

    public static String TAG="LeaderBoard";
    /**
     * Theme row for theme_id, loaded once in onCreateView; its colours are parsed again by every
     * later display step.
     */
    ThemesDB t;
    UserInfoDB userInfoDB;
    /**
     * Both ids come from the host activity's intent extras, not from the fragment arguments, and
     * serve as query keys for the local tables and for the API call.
     */
    String event_id, theme_id;
    LeadersAdapter adapter;
    /**
     * Taken from the "title" argument; shown as the heading, used in the empty-list message and
     * handed to the list adapters.
     */
    String titleText;
    InternetConnectionDetector icd;
    SessionManager sessionManager;
    /**
     * Set by saveImage(String, String): SDCardRoot is the thumbnails folder, and path is the
     * written file or null when any step failed.
     */
    File SDCardRoot, path;
    private API api;
    RestAdapter restAdapter;
    /**
     * The current user's entry. showData points it at the user's row in the top five, or builds a
     * fresh one from UserInfoDB; the share handlers read its rank, name and picture URL.
     */
    MyprofileModel l1;
    Global global;
    RelativeLayout rel;
    ShareDialog shareDialog1;
    CallbackManager callbackManager;
    /**
     * isSharing turns on the share icon once data is shown; isShared marks a share started while
     * online so onResume can react when the user comes back.
     */
    boolean isSharing = false, isShared = false;
    EventsDB eventsDB;

    /**
     * Builds the whole screen in one pass. Theme, event and user rows must already exist locally,
     * since each lookup takes element 0 of its query result and throws IndexOutOfBoundsException
     * when the result is empty.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_leaders, container, false);
        default_text = (TextView) v.findViewById(R.id.default_text);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        listView = (ListView) v.findViewById(R.id.listView);
        new_text = (TextView) v.findViewById(R.id.new_text);
        notesText = (TextView) v.findViewById(R.id.notes_text);
        your_name = (TextView) v.findViewById(R.id.your_name);
        rank = (TextView) v.findViewById(R.id.rank);
        share = (ImageView) v.findViewById(R.id.share);
        ratings = (TextView) v.findViewById(R.id.ratings);
        profile_logo = (RoundedImageView) v.findViewById(R.id.profile_logo);
        view1 = v.findViewById(R.id.view1);
        ImageView bg = (ImageView) v.findViewById(R.id.bg);
        global = (Global) getActivity().getApplicationContext();
        rel = (RelativeLayout) v.findViewById(R.id.rel);

        // Retrofit 1 client against the base_url string resource, with logging off; showData makes
        // its one call through the api proxy built here.
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url))
                .setClient(new OkClient())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();
        api = restAdapter.create(API.class);

        // The SDK is initialised before the CallbackManager and ShareDialog are created;
        // onActivityResult hands results to this callbackManager.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog1 = new ShareDialog(getActivity());
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        icd = new InternetConnectionDetector(getActivity());
        sessionManager = new SessionManager(getActivity());
        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        theme_id = intent.getStringExtra("Theme Id");
        Log.e("Id Extra::", event_id);

        // Only the first matching theme row is used, and an unknown theme id ends in
        // IndexOutOfBoundsException.
        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + lis.size());
        t = lis.get(0);

        if (!t.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://"+
                    Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }
        // Sharing is offered only when this event has at least one icon row named
        // "social_sharings".
        List<EventIconsDB> iconsSharing = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?", "" + event_id, "social_sharings");
        if (iconsSharing.size() > 0) {
            isSharing = true;
        }
        // Hidden until showData or showFromDB has drawn a list; they show it again only when
        // isSharing is true.
        share.setVisibility(View.GONE);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Online: builds the message from l1.rank and passes the theme, picture URL and
                // event link to the static shareData of BCCMSpeakersPeofileFragment. l1 and
                // eventsDB must already be set, so a tap before a successful load throws
                // NullPointerException.
                if (icd.isConnectingToInternet()) {
                    String title = "Hey! I’ve just got to rank  #" + l1.rank + " on today’s Leaderboard.";
                    BCCMSpeakersPeofileFragment.shareData(getActivity(), t, title,
                            progress, l1.profile_pic_url, eventsDB.insideUrl, "Leader Board", "",event_id);
                    isShared = true;
                } else {
                    // Offline: the flag is cleared so onResume shows no reward toast, and a
                    // warning dialog that closes on confirm is shown instead.
                    isShared = false;
                    final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                    pDialog.setTitleText("No Internet Connection")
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

        notesText.setTextColor(Color.parseColor(t.content_font_color));
        new_text.setTextColor(Color.parseColor(t.content_font_color));
        default_text.setTextColor(Color.parseColor(t.content_font_color));

        // getArguments() must be non-null and carry "title"; a missing key gives null, which then
        // shows as "null" in the empty message.
        titleText = getArguments().getString("title");
        notesText.setText(titleText);
       
        ImageView logo = (ImageView) v.findViewById(R.id.logo);
        // First event row whose p_id equals event_id; the share handler later reads its insideUrl.
        eventsDB = EventsDB.find(EventsDB.class, "p_id=?", event_id).get(0);
        if (!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://"+
                    Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://" +
                    R.drawable.ic_launcher, logo, CommonData.noPlaceholder());
        }

        Typeface regularFace = Typeface.createFromAsset(getActivity().getAssets(), "font/Helvetica.otf");
        notesText.setTypeface(regularFace);
        default_text.setTypeface(regularFace);
        your_name.setTypeface(regularFace);
        rank.setTypeface(regularFace);
        ratings.setTypeface(regularFace);
        default_text.setTypeface(regularFace);
        new_text.setTypeface(regularFace);
     
        // Progress is shown and the user bar hidden before any data arrives; showData repeats this
        // on every reload.
        progress.setVisibility(View.VISIBLE);
        rel.setVisibility(View.GONE);
        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

        Log.e("Net Connection: ", "--" + icd.isConnectingToInternet());
        setData();

        // The refresh icon belongs to the host activity's layout, not to this fragment, so each
        // new instance of the fragment replaces its click listener. Every tap runs setData again,
        // with the same half-second delay and online check.
        ImageView refresh = (ImageView)getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setData();
            }
        });

        return v;
    }

    /**
     * Forwards every result to the Facebook CallbackManager so results from the Facebook share
     * dialog reach it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("In AgendaDetail::", " Inside Result..... ");
        Log.e("In AgendaDetail::", " Inside ResultCode..... " + resultCode);
        Log.e("In AgendaDetail::", " Inside RequestCode::" + requestCode);

        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only starts a load when online. The Handler is built on the calling thread, the main thread
     * here, so showData later runs there after 500 ms. Offline, hide(String) shows a message but
     * keeps any list already on screen.
     */
    private void setData(){
        if (icd.isConnectingToInternet()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e("data", "not found");
                    showData();

                }
            }, 500);

        } else {

            hide("Please note that this feature is only available while connected to a WiFi or 3G enabled network.");

        }
    }

    /**
     * Bottom sheet that lists every app able to receive an image/jpeg ACTION_SEND, with entries of
     * the same label merged by getResolveInfos. A tap either opens the Facebook link dialog or
     * downloads the picture and sends it to the chosen app. It reads l1, so a load must have
     * succeeded first.
     */
    private void shareData() {
        final Dialog shareDialog = new Dialog(getActivity(),
                R.style.MaterialDialogSheet);

        View view = getActivity().getLayoutInflater().inflate(R.layout.share_popup, null);

        GridView gridShare = (GridView) view.findViewById(R.id.show_all_grid);
        TextView title = (TextView)view.findViewById(R.id.title);
        title.setTextColor(Color.parseColor(t.content_font_color));
        title.setBackgroundColor(Color.parseColor(t.bar_color));

        // Stops the parent from taking the touch so the grid can scroll inside a scrolling parent;
        // returning false leaves the event to the grid itself.
        gridShare.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                //Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);

                return false;
            }
        });

        shareDialog.setContentView(view);
        shareDialog.setCancelable(true);
        shareDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();

        final Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendIntent.setType("image/jpeg");

        // queryIntentActivities returns every activity that accepts an image send, which can list
        // one app several times.
        final List<ResolveInfo> activitiesList = getActivity().getPackageManager()
                .queryIntentActivities(sendIntent, 0);

        List<ResolveInfo> finaList = getResolveInfos(activitiesList, getActivity());
        Log.e(TAG, "Size of final list:" + finaList);

        final SocialAdapter11 adapter = new SocialAdapter11(getActivity(), finaList);
        gridShare.setAdapter(adapter);
        gridShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ResolveInfo info = (ResolveInfo) adapter.getItem(position);
                String name = info.activityInfo.applicationInfo
                        .loadLabel(getActivity().getPackageManager()).toString();
                // Lower-cased so the "facebook" check below matches any capitalisation of the
                // label.
                name = name.toLowerCase();

                shareDialog.dismiss();

                Log.e("Info:- ", "--" + l1.profile_pic_url + "--" + l1.name_of_the_invitee + "--" + l1.rank);
                String url;
                // Falls back to the session's logo URL when the user has no picture or the URL
                // contains "missng.png".
                if (l1.profile_pic_url.isEmpty() || l1.profile_pic_url.contains("missng.png")) {
                    url = sessionManager.getLOGOURL();
                } else {
                    url = l1.profile_pic_url;
                }

                // Picked by label: a name like "Facebook Lite" also matches. The link post uses
                // the user's name as title and the rank as description; when ShareDialog.canShow
                // is false the tap does nothing beyond closing the sheet.
                if (name.contains("facebook")) {
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                .setContentTitle(l1.name_of_the_invitee)
                                .setContentDescription(
                                        "" + l1.rank)
                                .setContentUrl(Uri.parse("https://developers.facebook.com"))
                                .setImageUrl(Uri.parse(url))

                                .build();

                        shareDialog1.show(linkContent);
                    }
                } else {
                    // Any other app gets the image through MyAsynchTask, which downloads it off
                    // the main thread and starts that app's activity directly.
                    MyAsynchTask task = new MyAsynchTask(url, info);
                    task.execute();
                    shareDialog.dismiss();
                }
            }
        });
    }

    /**
     * Drops share targets whose app label was already taken, and keeps the original order. Seen
     * labels build up in one comma-joined string. The first target is always kept and the second
     * is kept without a check; from the third on, a target is skipped if its label matches a
     * stored one. Example with labels Mail, Mail, Mail: the first two are kept, names becomes
     * "Mail,Mail", and the third is dropped.
     */
    @NonNull
    public static List<ResolveInfo> getResolveInfos(List activitiesList, Activity activity) {
        Object activitiesObj[] = activitiesList.toArray();
        List<ResolveInfo> finaList = new ArrayList<ResolveInfo>();
        String names = "";

        Log.e(TAG, "Size of list:" + activitiesObj.length);

        for (Object obj : activitiesObj) {
            ResolveInfo ri = (ResolveInfo) obj;
            String name = ri.activityInfo.applicationInfo
                    .loadLabel(activity.getPackageManager()).toString();

            Log.e(TAG, "Name:" + name);
            Log.e(TAG, "Names:" + names + "--");

            if (names.isEmpty()) {
                names = "" + name;
                finaList.add(ri);

            } else {

                // Splitting on commas means a label that itself contains a comma is stored as two
                // parts and compared part by part.
                String lisString[] = names.split(",");
                Log.e(TAG, "Size of split list:" + lisString.length);
                if (lisString.length == 1) {

                    names = names + "," + name;
                    finaList.add(ri);

                } else {
                    boolean flags = false;
                    for (String names1 : lisString) {
                        if (names1.equals(name)) {
                            flags = true;
                        }
                    }
                    if (!flags) {
                        names = names + "," + name;
                        finaList.add(ri);

                    }
                }
            }

        }
        return finaList;

    }


    /**
     * Downloads a picture and decodes it into a Bitmap without writing a file. It returns null for
     * an empty URL, one containing "missing.png", a malformed URL, an IO error, or a stream
     * BitmapFactory cannot decode. It makes a blocking network call, so it runs from
     * MyAsynchTask.doInBackground.
     */
    public Bitmap saveImage(String url) {

        Bitmap bmp = null;
        Log.e("Save Image:: Flag ", "" + (!url.equals("") || url.contains("missing.png")));
        if (url != null) {

            if (!url.equals("") && !url.contains("missing.png")) {

                try {
                    URL newurl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection)
                            newurl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();

                    bmp = BitmapFactory.decodeStream(is);


                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    System.out.println("In ShoBiz::  Malformed Exception");

                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("In ShoBiz::  2nd IO Exception " + url);

                }
                if (bmp != null) {


                    Log.e("Saved Image:: Url:- ", " -- " + bmp);

                } else {

                    Log.e("Saved Image:: Url:- ", " --  Empty");

                }
            } else {
                bmp = null;
                Log.e("Saved Image:: Url:- ", " --  Empty");

            }
        } else {
            bmp = null;

            Log.e("Saved Image:: Url:- ", " --  Empty");

        }


        return bmp;

    }

    /**
     * Fetches the leaderboard, which arrives on the main thread as Retrofit 1 does on Android. The
     * first UserInfoDB row for the event is taken as the current user, and its userId is sent with
     * the session key, token and client id. A non-"success" status or an empty invitee list ends
     * in hide(); any RetrofitError ends in the connection message.
     */
    private void showData() {
        List<UserInfoDB> userInfoDBList = UserInfoDB.find(UserInfoDB.class, "event_id=?", "" + event_id);

        Log.e("Leader size api:: ", "--" + userInfoDBList.size() + "--" + event_id);

        userInfoDB = userInfoDBList.get(0);
        progress.setVisibility(View.VISIBLE);
        rel.setVisibility(View.GONE);
        api.getLeadersData(sessionManager.getKEY(), sessionManager.getAuthenticationToken(),
                sessionManager.getCLIENTID(),
                event_id, userInfoDB.userId,
                new Callback<LeadersResponse>() {
                    @Override
                    public void success(LeadersResponse leadersResponse, Response response) {

                        if (leadersResponse.status.equalsIgnoreCase("success")) {
                            if (leadersResponse.invitees.size() > 0) {
                                List<MyprofileModel> list= new ArrayList<>();
                                List<MyprofileModel> list1 = leadersResponse.invitees;
                                Log.e("Leader size :: ", "--" + list1.size());
                                if (list1.size() > 0) {

                                    // First pass over the full API list saves the user's points
                                    // and rank even when they fall outside the top five.
                                    for (MyprofileModel l : list1) {
                                        if (l.id.equals(userInfoDB.userId)) {
                                            userInfoDB.points = l.points;
                                            userInfoDB.rank = l.rank;
                                            userInfoDB.save();
                                        }

                                        Log.e("Leader:", "--" + l.id + "--" + "--" + l.profile_pic_url + "--" + l.points + "--" + l.company_name + "--" + l.name_of_the_invitee);
                                    }
                                    
                                    // Descending by numeric points; a points value that is not an
                                    // integer makes Integer.parseInt throw NumberFormatException
                                    // inside this callback.
                                    Collections.sort(list1, new SortListComparatorM());
                                    Log.e("Leader size :: ", "--" + list.size());
                                    boolean flag = false;
                                    // The loop variable l1 hides the field of the same name, so
                                    // this loop leaves the field unchanged. It walks the whole
                                    // list but only adds while fewer than five are held: with
                                    // eight invitees, the first five are kept.
                                    for (MyprofileModel l1 : list1) {
                                        if (list.size() < 5) {
                                            list.add(l1);
                                            
                                        }
                                    }
                                    // The top five are stored on the application object, then
                                    // LeaderBoardService is started with the event id.
                                    // getActivity() is null once the fragment is detached, and the
                                    // catch covers that case.
                                    global.response = list;

                                    try{
                                        Intent intent = new Intent(getActivity(),LeaderBoardService.class);
                                        intent.putExtra("event_id", event_id);
                                        getActivity().startService(intent);
                                    }catch (NullPointerException e){
                                        e.printStackTrace();
                                        Log.e("In LeaderBoard::","Activity Null");
                                    }

                                    // Second pass over the top five: when the user is among them,
                                    // their picture URL is saved too and the field l1 points at
                                    // their row.
                                    for (MyprofileModel l : list) {
                                        if (l.id.equals(userInfoDB.userId)) {
                                            flag = true;
                                            userInfoDB.points = l.points;
                                            userInfoDB.rank = l.rank;
                                            userInfoDB.url = l.profile_pic_url;
                                            userInfoDB.save();
                                            l1=l;
                                        }

                                        Log.e("Leader:", "--" + l.id + "--" + "--" + l.profile_pic_url + "--" + l.points + "--" + l.company_name + "--" + l.name_of_the_invitee);
                                    }



                                    // User outside the top five: l1 is rebuilt from UserInfoDB and
                                    // the separate bar is shown in the theme's bar colour. The
                                    // shared picture comes from the url field saved when the user
                                    // was last in the top five, while the displayed picture is the
                                    // local file named by profile_pic_url.
                                    if (!flag) {

                                        l1 = new MyprofileModel();
                                        rel.setVisibility(View.VISIBLE);
                                        rel.setBackgroundColor(Color.parseColor(t.bar_color));

                                        Log.e("profile pic", "" + userInfoDB.profile_pic_url);
                                        if (!userInfoDB.profile_pic_url.equalsIgnoreCase("")) {
                                            l1.profile_pic_url=userInfoDB.url;
                                            CommonData.initUiv(getActivity()).displayImage("file://"+
                                                    Uri.parse(sessionManager.getPATH() + userInfoDB.profile_pic_url), profile_logo, CommonData.noPlaceholder());
                                        } else {
                                            l1.profile_pic_url="";
                                            CommonData.initUiv(getActivity()).displayImage("drawable://" +
                                                    R.drawable.default_account_img, profile_logo, CommonData.noPlaceholder());
                                        }

                                        // A stored name only switches the label to "YOU"; the name
                                        // itself goes into l1 for sharing. INVISIBLE still keeps
                                        // the view's space.
                                        if (!userInfoDB.name_of_the_invitee.equals("")) {
                                            l1.name_of_the_invitee = userInfoDB.name_of_the_invitee;
                                            your_name.setText("YOU");
                                        } else {
                                            l1.name_of_the_invitee = "";
                                            your_name.setVisibility(View.INVISIBLE);
                                        }

                                        // rank and points are Strings, compared with equals(""); a
                                        // null value here throws NullPointerException.
                                        if (!userInfoDB.rank.equals("")) {
                                            l1.rank = "" + userInfoDB.rank;
                                            rank.setText("Rank " + userInfoDB.rank + "");
                                        } else {
                                            l1.rank = "";
                                            rank.setVisibility(View.INVISIBLE);
                                        }

                                        if (!userInfoDB.points.equals("")) {
                                            ratings.setText(userInfoDB.points);
                                        } else {

                                            ratings.setVisibility(View.INVISIBLE);
                                        }
                                    } else {
                                        rel.setVisibility(View.GONE);
                                        view1.setVisibility(View.GONE);
                                    }


                                    Log.e("List b4 adapter:", "" + list.size());
                                    Log.e("UID b4 adapter:", "" + userInfoDB.userId);

                                    // A new adapter on each load replaces the old list; the user
                                    // id, theme colours and title go with it.
                                    adapter = new LeadersAdapter(getActivity(), userInfoDB.userId, list,
                                            t.content_font_color, titleText, t.bar_color);
                                    listView.setAdapter(adapter);
                                    default_text.setVisibility(View.GONE);
                                    progress.setVisibility(View.GONE);
                                    if (isSharing) {
                                        share.setVisibility(View.VISIBLE);
                                    } else {
                                        share.setVisibility(View.GONE);
                                    }
                                } else {
                                    hide();
                                }

                            } else {
                                hide();
                            }


                        } else {
                            hide();

                        }
                    }

                    // Any Retrofit failure, whether network, HTTP status or parsing, shows the
                    // same connection message.
                    @Override
                    public void failure(RetrofitError error) {
                        hide("Please note that this feature is only available while connected to a WiFi or 3G enabled network.");
                    }
                });
    }

    /**
     * Draws the same screen from the LeaderDB cache with no network. It sorts, keeps five, and
     * compares leaderId to the user's id. It never sets the field l1, so share handlers still
     * depend on an earlier showData.
     */
    private void showFromDB() {
        List<LeaderDB> list1 = LeaderDB.find(LeaderDB.class, "event_id=?", event_id);
        List<LeaderDB> list = new ArrayList<>();
        Log.e("Leader size DB:: ", "--" + list1.size());
        if (list1.size() > 0) {

            // Same descending order by points as the API path, using the LeaderDB comparator.
            Collections.sort(list1, new SortListComparator());
            for (LeaderDB l1 : list1) {
                if (list.size() < 5) {
                    list.add(l1);
                }
            }


            Log.e("Leader size :: ", "--" + list.size());
            boolean flag = false;

            List<UserInfoDB> userInfoDBList = UserInfoDB.find(UserInfoDB.class, "event_id=?", "" + event_id);
            userInfoDB = userInfoDBList.get(0);

            for (LeaderDB l : list) {
                if (l.leaderId.equals(userInfoDB.userId)) {
                    flag = true;
                }

                Log.e("Leader:", "--" + l.leaderId + "--" + l.eventId + "--" + l.profile_pic_url + "--" + l.points + "--" + l.company_name + "--" + l.name_of_the_invitee);
            }
            if (!flag) {
                rel.setVisibility(View.VISIBLE);
                rel.setBackgroundColor(Color.parseColor(t.bar_color));

                Log.e("profile pic", "" + userInfoDB.profile_pic_url);
                if (!userInfoDB.profile_pic_url.equalsIgnoreCase("")) {
                    CommonData.initUiv(getActivity()).displayImage("file://"+
                            Uri.parse(sessionManager.getPATH() + userInfoDB.profile_pic_url), profile_logo, CommonData.noPlaceholder());
                } else {
                    CommonData.initUiv(getActivity()).displayImage("drawable://" +
                            R.drawable.default_account_img, profile_logo, CommonData.noPlaceholder());
                }

                if (!userInfoDB.name_of_the_invitee.equals("")) {
                    your_name.setText("YOU");
                } else {
                    your_name.setVisibility(View.INVISIBLE);
                }

                if (!userInfoDB.rank .equals("")) {
                    rank.setText("Rank " + userInfoDB.rank + "");
                } else {
                    rank.setVisibility(View.INVISIBLE);
                }

                if (!userInfoDB.points.equals("")) {
                    ratings.setText(userInfoDB.points);
                } else {
                    ratings.setVisibility(View.INVISIBLE);
                }
            } else {
                rel.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
            }
            Log.e("List b4 adapter:", "" + list.size());
            Log.e("UID b4 adapter:", "" + userInfoDB.userId);
            LeadersAdapterDB adapter = new LeadersAdapterDB(getActivity(), userInfoDB.userId, list,
                    t.content_font_color, titleText, t.bar_color);
            listView.setAdapter(adapter);
            default_text.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            if (isSharing) {
                share.setVisibility(View.VISIBLE);
            } else {
                share.setVisibility(View.GONE);
            }
        } else {
            hide();
        }
    }

    /**
     * isShared is set only by a share started from this screen. On return, if the session manager
     * also reports a share, both flags are cleared and the "5 points" toast is shown once. The
     * field sessionManager is null until onCreateView has run, hence the check.
     */
    @Override
    public void onResume() {
        if (isShared) {
            isShared = false;
            if (sessionManager != null) {
                if (sessionManager.isShared()) {
                    sessionManager.setShared(false);
                    Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();
                }
            }
        }
        super.onResume();
    }

    /**
     * Empty-result view: clears the list and shows "No <title> available.", for example "No
     * Leaders available." when the title argument is "Leaders".
     */
    private void hide() {
        listView.setAdapter(null);
        default_text.setText("No "+titleText+" available.");
        default_text.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    /**
     * Message-only variant: unlike hide(), it leaves the current adapter in place, so an earlier
     * list stays on screen under the message.
     */
    private void hide(String str) {
        default_text.setText(str);
        default_text.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }


    /**
     * Downloads a picture and saves it as PNG in the thumbnails folder. It returns only the file
     * name, built from name plus the current time in milliseconds: name "Leader42" at time 12345
     * gives "Leader4212345.png". On any failure it returns "" and leaves path null. A stream that
     * cannot be decoded gives a null bitmap, and compress then throws NullPointerException, which
     * the inner catch turns into path = null.
     */
    public String saveImage(String url, String name) {

        FileOutputStream out = null;
        String image_name="";
        String image_name1 = "";
        Log.e("Save Image:: Url:- ", url + " -- " + name);
        Log.e("Save Image:: Flag ", "" + (!url.equals("") || url.contains("missing.png")));
        path = null;
        if (url != null) {

            if (!url.equals("") && !url.contains("missing.png")) {

                try {
                    URL newurl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) newurl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();

                    Bitmap bmp = BitmapFactory.decodeStream(is);

                    // The folder is created on first use; mkdirs also creates the app-name parent.
                    SDCardRoot = getDir(getActivity());
                    if (!SDCardRoot.exists()) {
                        SDCardRoot.mkdirs();
                        System.out.println("In ShoBiz::  Directory Created");
                    }

                    Calendar c = Calendar.getInstance();
                    System.out.println("In ShoBiz:: Current time => " + c.getTime());
                    Date date = c.getTime();
                    image_name1 = "" + date.getTime();

                    path = new File(SDCardRoot, "/" + name + image_name1 + ".png");

                    // The stream is closed in finally, so a failed compress still releases the
                    // file; a failing close also clears path.
                    try {
                        out = new FileOutputStream(path.getPath());
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } catch (Exception e) {
                        e.printStackTrace();
                        path = null;
                        System.out.println("In ShoBiz::  First Exception " + url);
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                System.out.println("In ShoBiz::  First IO Exception " + url);
                                path = null;
                            }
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
                    image_name = name+image_name1 + ".png";


                } else {

                    Log.e("Saved Image:: Url:- ", " --  Empty" + name);
                    image_name = "";
                }
            } else {
                path = null;
                Log.e("Saved Image:: Url:- ", " --  Empty" + name);
                image_name = "";
            }
        } else {
            path = null;

            Log.e("Saved Image:: Url:- ", " --  Empty" + name);
            image_name = "";
        }
        return image_name;

    }


    /**
     * Picks <external storage>/<app_name>/.thumbnails/ when external storage is mounted, otherwise
     * the same subfolder under the app's private files dir. An IllegalStateException from the
     * storage check gives null, which the caller then dereferences.
     */
    public File getDir(Context context) {
        File file = null;
        try {
            if (Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED)) {
                file = new File(Environment.getExternalStorageDirectory(),
                        "/" + getResources().getString(R.string.app_name) + "/.thumbnails/");
            } else {
                try {
                    File m_applicationDir = new File(context.getFilesDir() + "");

                    file = new File(m_applicationDir + "/" + getResources().getString(R.string.app_name) + "/.thumbnails/");
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            file = null;
        }

        return file;
    }

    /**
     * Replaces the LeaderDB cache for this event: deletes every row for event_id, then saves one
     * row per leader with the local picture file name from saveImage. The downloads run one after
     * another on the background thread, and a failed download stores "" as the file name.
     */
    public class AsynchApp extends AsyncTask<Void, Void, Void> {

        List<MyprofileModel> list;

        public AsynchApp(List<MyprofileModel> list) {
            this.list = list;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            LeaderDB.deleteAll(LeaderDB.class, "event_id=?", event_id);
            for (MyprofileModel l1 : list) {
                if (5 > 0) {
                    LeaderDB l = new LeaderDB(l1.id, l1.name_of_the_invitee, l1.company_name, l1.event_id, l1.points, saveImage(l1.profile_pic_url, "Leader" + l1.id));
                    l.save();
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
     * Orders by points, highest first, parsed as integers: "120" comes before "30", unlike a text
     * comparison. Equal points give 0, and Collections.sort is stable, so ties keep their incoming
     * order.
     */
    public static class SortListComparatorM implements Comparator<MyprofileModel> {

        //Override the compare() method
        public int compare(MyprofileModel c1, MyprofileModel c2) {
            int returnVal = 0;
            if (Integer.parseInt(c2.points) < Integer.parseInt(c1.points)) {
                returnVal = -1;
            } else if (Integer.parseInt(c2.points) > Integer.parseInt(c1.points)) {
                returnVal = 1;
            } else if (Integer.parseInt(c2.points) == Integer.parseInt(c1.points)) {
                returnVal = 0;
            }
            return returnVal;
        }
    }
    /**
     * Same descending order by integer points, for cached LeaderDB rows; empty or non-numeric
     * points throw NumberFormatException.
     */
    public static class SortListComparator implements Comparator<LeaderDB> {

        //Override the compare() method
        public int compare(LeaderDB l1, LeaderDB l2) {
            int returnVal = 0;
            if (Integer.parseInt(l2.points) < Integer.parseInt(l1.points)) {
                returnVal = -1;
            } else if (Integer.parseInt(l2.points) > Integer.parseInt(l1.points)) {
                returnVal = 1;
            } else if (Integer.parseInt(l2.points) == Integer.parseInt(l1.points)) {
                returnVal = 0;
            }
            return returnVal;
        }
    }

    /**
     * Shares the leader picture with one chosen app. onPreExecute shows progress on the main
     * thread, and doInBackground downloads the bitmap. It adds the bitmap to the MediaStore to get
     * a content URI, then starts an explicit ACTION_SEND to the picked activity with "name\nrank"
     * as text. flag records whether that intent was sent, and onPostExecute hides progress and
     * shows a toast when it was not.
     */
    public class MyAsynchTask extends AsyncTask<Void, Void, Void> {
        boolean flag = false;
        String image_url;
        ResolveInfo info;

        public MyAsynchTask(String image_url, ResolveInfo info) {
            this.image_url = image_url;
            this.info = info;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {

            Bitmap bitmap = saveImage(image_url);
            if (bitmap!=null){
                Log.e("Calling Intent", "Url::- " + bitmap + "--");

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                String text = l1.name_of_the_invitee + "\n" + l1.rank;


                shareIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);

                // insertImage returns the new image's URI as a string, or null when the insert
                // fails; both title and description are left empty.
                String path1 = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                        bitmap, "", "");
                if (path1!=null) {
                    flag = true;
                    Uri screenshotUri = Uri.parse(path1);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                    shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, screenshotUri);
                    shareIntent.setType("image/jpeg");
                    getActivity().startActivity(shareIntent);
                }else{
                    flag = false;
                }

            }else {
                flag = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progress.setVisibility(View.GONE);
            if (!flag) {
                Toast.makeText(getActivity(), "This image can not be shared.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
