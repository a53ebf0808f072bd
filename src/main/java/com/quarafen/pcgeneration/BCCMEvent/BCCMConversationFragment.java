/*
 * Shows an event's approved conversation posts from the local ConversationsDB table in a ListView
 * paged ten at a time, with a themed composer header for text and an optional photo. A Timer posts
 * getData to the main thread every 5 seconds; getData upserts server conversations and comments
 * locally and reveals a New Conversations button that reloads through Showfirsttime. When online,
 * posting runs postConversation's multipart upload on an AsyncTask; offline, it stores a Pending
 * row; either way proceedAfterSaving then reloads. A login popup starts LoginService and
 * LoginReceiver handles its broadcast, while shareData sends a post's image and text to a chosen
 * app.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baoyz.widget.PullRefreshLayout;
import com.clevertap.android.sdk.CleverTapAPI;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.widget.ShareDialog;
import com.quarafen.pcgeneration.APIModel.Comments;
import com.quarafen.pcgeneration.APIModel.Conversation;
import com.quarafen.pcgeneration.APIModel.Data;
import com.quarafen.pcgeneration.APIModel.DataResp;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.ConversationAdapter;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.SocialAdapter11;
import com.quarafen.pcgeneration.BCCMEvent.Model.ModelObj;
import com.quarafen.pcgeneration.CommonUse.EndlessScroll;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.RegistrationIntentService;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.pcgeneration.DataBase.AnalyticDB;
import com.quarafen.pcgeneration.DataBase.CommentDB;
import com.quarafen.pcgeneration.DataBase.ConversationsDB;
import com.quarafen.pcgeneration.DataBase.EventIconsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.LikeDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.DataBase.UserInfoDB;
import com.quarafen.pcgeneration.Login.LoginActivity;
import com.quarafen.pcgeneration.Login.LoginService;
import com.quarafen.pcgeneration.Model.LoginResponse;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

/**
 * The fragment's state lives in package-private fields shared by the lifecycle callbacks, the
 * timer's main-thread runnable, the Retrofit callbacks and the inner AsyncTasks, so the flags
 * below act as the coordination between those paths.
 */
public class BCCMConversationFragment extends Fragment {

    ListView listView;
    TextView conv_text, convdef_text, chr_count;
    TextView txt, default_text;
    ProgressBar progressBar;
    EditText text_note;
    /**
     * Read from the host Activity's intent extra "EventsDB Id" and used as the key for the
     * conversation, event, icon and user-access lookups as well as every server request this class
     * makes.
     */
    String event_id;
    RestAdapter restAdapter;
    HttpEntity resEntity;
    ProgressBarCircle progress;
    /**
     * Request codes handed to startActivityForResult and matched again in onActivityResult to tell
     * a camera capture from a gallery pick.
     */
    int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    private int RESULT_OK=0;
    /**
     * isLeaderBoard gates the "points" toasts; isSubmitted is set after a successful online post
     * so the next poll that finds data does not show the New button; firstTimeLoad must be true
     * for Showfirsttime to rebuild the adapter, and Showfirsttime sets it back to false.
     */
    boolean isLeaderBoard = false, isSubmitted = false, firstTimeLoad = true;
    /**
     * index counts how many rows of list are already in adapterList; totalpage is the number of
     * 10-row pages in list, rounded up; current_open_page records the last page the scroll
     * listener asked for.
     */
    int index = 0, totalpage= 0, current_open_page=1;
    /**
     * called is set by proceedAfterSaving so that a reload finding no rows also hides the progress
     * circle; loggedIn and received make LoginReceiver act on only one broadcast per login
     * attempt.
     */
    boolean success = false, called = false, loggedIn=false, received=false;
    TextView post, logout;
    ImageView camera, logo;
    Uri selectedImageUri;
    /**
     * Set by MyAsynchTask when a logged-in user starts a share; onResume consumes it once to show
     * the leaderboard points toast.
     */
    boolean isShared = false;
    EventsDB eventsDB;
    /**
     * prev is the server sync cursor passed to getConversations: seeded from the session on the
     * first poll, then replaced by conversation_sync_time from each successful response.
     */
    String prev ="", updateTime ="";
    boolean isSharing = false;
    /**
     * isCalling is true while a getConversations request is outstanding so the timer skips
     * overlapping polls; isFirstTime makes the first poll response never show the New button,
     * since that data predates the screen.
     */
    boolean isCalling = false, isFirstTime= true, flagload= false;
    CleverTapAPI ct;
    Data data;
    RelativeLayout logoutLay, textrel;
    CallbackManager callbackManager;
    ShareDialog shareDialog1;
    PullRefreshLayout layout;
    ScrollView scroll;
    Button newButton;
    /**
     * Both are created in onCreateView and the timer is cancelled in onDestroy, which stops
     * further polling.
     */
    TimerTask doAsynchronousTask;
    Timer timer;
    /**
     * selectedImagePath is the local file path of the photo to attach; an empty string means no
     * photo, and it is cleared after each post.
     */
    String selectedImagePath ="", posted ="";
    Bitmap thumbnail;
    InternetConnectionDetector icd;
    MultipartEntity reqEntity;
    /**
     * All approved conversations of the event as loaded by Showfirsttime, sorted newest first;
     * loadMore and AsynchGetData read pages from it.
     */
    List<ConversationsDB> list;
    ConversationAdapter adapter;
    View footerView, headerView;
    ImageView ivImage;
    ThemesDB t;
    /**
     * adapterList holds the rows currently bound to the paged adapter and grows by up to 10 per
     * loadMore; finalList is the full, unpaged list AsynchGetData binds.
     */
    List<ConversationsDB> adapterList, finalList;
    /**
     * The current user's active, non-deleted conversation likes and the conversation ids they
     * point at, used to mark rows as liked and carry the like row id to the adapter.
     */
    List<LikeDB> likeDBs;
    List<String> ids;
    private API api;
    /**
     * Photolist accumulates every gallery path picked on this screen and is published to the
     * ModelObj singleton after each pick.
     */
    String theme_id;ArrayList Photolist = new ArrayList();

    /**
     * title comes from the fragment argument "title" and is used as the heading and in the
     * empty-list message; text is the snapshot of the composer taken when Post is tapped.
     */
    String title, text;
    SessionManager sessionManager;
    /**
     * Created and registered on the Activity the first time the login button is tapped, then
     * unregistered in onDestroy.
     */
    LoginReceiver loginReceiver;

    /**
     * Builds the screen in this order: views and header/footer, REST client, event and theme
     * lookups, theme colours, the first local render, the paging listener, the 5-second poll, then
     * the click handlers. The theme and event rows must exist locally before this runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bccm_conversation, container, false);
        listView = (ListView) v.findViewById(R.id.listView);
        convdef_text = (TextView) v.findViewById(R.id.convdef_text);
        conv_text = (TextView) v.findViewById(R.id.conv_text);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        scroll = (ScrollView) v.findViewById(R.id.scroll);


        // Replaces the main thread's StrictMode policy with one that permits everything, so disk
        // and network work done on the main thread, such as the ORM queries here, is not reported.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The header is inflated with a null root because the list owns it; it carries the
        // composer (text box, counter, camera, preview, Post button) and the empty-list message.
        headerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.conversation_header, null, false);
        text_note = (EditText) headerView.findViewById(R.id.textView3);
        default_text = (TextView) headerView.findViewById(R.id.default_text);
        // txwatcher is a field initializer, so it already exists when onCreateView runs.
        text_note.addTextChangedListener(txwatcher);

        textrel = (RelativeLayout) headerView.findViewById(R.id.textrel);
        chr_count = (TextView) headerView.findViewById(R.id.textView4);

        camera = (ImageView) headerView.findViewById(R.id.camera);
        post = (Button) headerView.findViewById(R.id.button2);
        newButton = (Button) v.findViewById(R.id.newButton);

        // These two views come from the host Activity's layout, not this fragment's, so the
        // Activity must contain those ids for LoginReceiver to show them.
        logoutLay = (RelativeLayout) getActivity().findViewById(R.id.logoutLay);
        logout = (TextView) getActivity().findViewById(R.id.logout);
        // Header and footer are added before any adapter is set, an order older platform versions
        // require for ListView.
        listView.addHeaderView(headerView);

        icd = new InternetConnectionDetector(getActivity());
        ivImage = (ImageView) headerView.findViewById(R.id.ivImage);
        ivImage.setVisibility(View.GONE);

        // The footer shows a loading text and spinner while more pages remain; code below hides it
        // once everything in list is shown.
        footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loadingview, null, false);
        txt = (TextView) footerView.findViewById(R.id.txt);
        progressBar = (ProgressBar) footerView.findViewById(R.id.progress);
        listView.addFooterView(footerView);

        sessionManager = new SessionManager(getActivity());
        // Retrofit client against base_url with full request logging; the api instance built from
        // it serves getData's polling.
        restAdapter = new RestAdapter.Builder().setEndpoint(getResources().getString(R.string.base_url)).setClient(new OkClient())
                .setLogLevel(RestAdapter.LogLevel.FULL).build();
        api = restAdapter.create(API.class);

        Intent intent = getActivity().getIntent();

        event_id = intent.getStringExtra("EventsDB Id");

        // The Facebook SDK is initialised before its CallbackManager and ShareDialog are created,
        // since both need it; onActivityResult forwards results to the CallbackManager.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog1 = new ShareDialog(getActivity());

        Log.e("event id", "" + event_id);

        // The leaderboard counts as enabled only when an icon named "leaderboard" for this event
        // is marked "active".
        List<EventIconsDB> icones = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "leaderboard", "active");
        if (icones.size() > 0) {
            isLeaderBoard = true;
        }

        ImageView bg = (ImageView) v.findViewById(R.id.bg);
        theme_id = intent.getStringExtra("Theme Id");
        Log.e("Id Extra::", event_id);

        // Needs at least one ThemesDB row for the "Theme Id" extra; with none, get(0) throws
        // IndexOutOfBoundsException and the screen is never built.
        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + lis.size());
        t = lis.get(0);

        // Unlike the leaderboard check, sharing is enabled by any "social_sharings" icon for the
        // event regardless of its visibility value.
        List<EventIconsDB> iconsSharing = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?", "" + event_id, "social_sharings");
        if (iconsSharing.size() > 0) {
            isSharing = true;
        }

        // Color.parseColor throws IllegalArgumentException on strings it cannot parse, so the
        // theme colours must be in a format it accepts such as "#RRGGBB".
        text_note.setTextColor(Color.parseColor(t.content_font_color));
        text_note.setHintTextColor(Color.parseColor(t.content_font_color));
        conv_text.setTextColor(Color.parseColor(t.content_font_color));
        convdef_text.setTextColor(Color.parseColor(t.content_font_color));
        default_text.setTextColor(Color.parseColor(t.content_font_color));
        chr_count.setTextColor(Color.parseColor(t.content_font_color));

        setrelcolor(textrel, t.content_font_color);

        // getArguments() must be non-null here; the caller is expected to supply "title", which
        // feeds both the heading and the "No ... available now." message.
        title = getArguments().getString("title");
        conv_text.setText(title);

        // Only ShapeDrawable and GradientDrawable backgrounds are recoloured; any other background
        // type keeps its layout colour while the text still gets the theme colour.
        Drawable background1 = post.getBackground();
        post.setTextColor(Color.parseColor(t.button_content_color));
        if (background1 instanceof ShapeDrawable) {
            ((ShapeDrawable) background1).getPaint().setColor(Color.parseColor(t.button_color));
        } else if (background1 instanceof GradientDrawable) {
            ((GradientDrawable) background1).setColor(Color.parseColor(t.button_color));
        }

        Drawable background2 = newButton.getBackground();
        newButton.setTextColor(Color.parseColor(t.button_content_color));
        if (background2 instanceof ShapeDrawable) {
            ((ShapeDrawable) background2).getPaint().setColor(Color.parseColor(t.button_color));
        } else if (background2 instanceof GradientDrawable) {
            ((GradientDrawable) background2).setColor(Color.parseColor(t.button_color));
        }
        newButton.setText("New Conversations");
        newButton.setVisibility(View.GONE);


        if (!t.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }

        // By the time the button shows, getData has already written the new rows locally, so
        // forcing firstTimeLoad and calling Showfirsttime is enough to display them.
        newButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newButton.setVisibility(View.GONE);
                firstTimeLoad=true;
                Showfirsttime();
            }
        });
        logo = (ImageView) v.findViewById(R.id.logo);


        // Needs a local EventsDB row whose p_id equals event_id; its logo and insideUrl are used
        // here and later in shareData.
        List<EventsDB> lis1 = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        eventsDB = lis1.get(0);

        if (!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo, logo, CommonData.noPlaceholder());
        }

        BCCMEventActivity.showOptionsScreen(logo,getFragmentManager());


        // Renders from the local table right away; the first poll fires immediately afterwards and
        // only refreshes the data, not the list.
        Showfirsttime();

        // For a requested page within totalpage, loadMore appends the next 10 rows; beyond it the
        // footer is hidden. With 23 rows totalpage is 3, so a request for page 4 only hides the
        // footer.
        listView.setOnScrollListener(new EndlessScroll() {
            @Override
            public void onLoadMore(int current_page) {
                if (current_page <= totalpage) {
                    current_open_page = current_page;
                    Log.e("convdbdata", "Calling loadmore");
                    loadMore();
                }
                else
                {
                    footerView.setVisibility(View.GONE);
                    txt.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }

        });

        // Poll the server for new conversations every 5 seconds
        final Handler handler = new Handler();
        // The Timer runs its task on a background thread; the Handler was created here on the main
        // thread, so posting to it makes getData and its view changes run on the main thread.
        timer = new Timer();
        doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            // Exceptions are swallowed so one failing poll does not crash the main
                            // thread, and the isCalling check keeps a new request from starting
                            // while the previous one is pending.
                            if (icd.isConnectingToInternet()) {
                                Log.e("In timer", "Calling after every 5 sec" + isCalling);
                                if (!isCalling) {
                                    getData();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
        // A delay of 0 fires the first poll immediately, then every 5000 ms with fixed-delay
        // scheduling.
        timer.schedule(doAsynchronousTask, 0, 5000);

        // Stores a local analytics row for this page view with the current user id and event.
        AnalyticDB analyticDB = new AnalyticDB("Conversation", "", "page view", sessionManager.getUserId(), event_id, "Android");
        analyticDB.save();

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });

        // The text is copied into the text field before branching because saveConversation reads
        // the field, not the EditText.
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                text = text_note.getText().toString();
                if (text.length() > 0) {
                    // A user counts as logged out only when both the key and the authentication
                    // token are empty. If the event requires login "Before Interaction", the login
                    // popup opens and nothing is posted; the composer keeps its text, so tapping
                    // Post after logging in sends it.
                    if ((sessionManager.getKEY().isEmpty() && sessionManager.getAuthenticationToken().isEmpty())) {

                        List<EventsDB> list = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", event_id);
                        Log.e("In QNA::", "Not Logged In");
                        Log.e("In QNA::", "Size of Before Interaction" + list.size());
                        if (list.size() > 0) {
                            showPopUp(getActivity(), "Fragment");
                        } else {
                            saveConversation();
                        }
                    } else {
                        saveConversation();
                    }

                } else {
                    Toast.makeText(getActivity(), "Please enter text first", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return v;

    }

    /**
     * The background must be a GradientDrawable or the cast throws ClassCastException; the stroke
     * is drawn 1 pixel wide in the given colour.
     */
    public void setrelcolor(RelativeLayout textrel, String content_font_color) {
        GradientDrawable relDrawable = (GradientDrawable) textrel.getBackground();
        relDrawable.setStroke(1, Color.parseColor(content_font_color)); //stroke width and color

    }

    /**
     * Re-reads the event's approved conversations into list each call, but rebuilds the adapter
     * only when firstTimeLoad is true. With firstTimeLoad false the shown rows stay as they are
     * while later loadMore calls page through the newly read list.
     */
    private void Showfirsttime()
    {
        // Puts the loading indicator back in view while the table is read; the footer is re-added
        // only if it is no longer attached.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }
        txt.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        list = new ArrayList<>();

        // Pending rows saved offline have status "Pending", so this filter keeps them out of the
        // list until a server copy with status "approved" arrives.
        Select<ConversationsDB> query = Select.from(ConversationsDB.class)
                .where(
                        Condition.prop("event_id").eq(""+event_id),Condition.prop("status").eq("approved")
                ).orderBy("update_time");

        list = query.list();

        // An empty result shows the empty message; when the reload came from proceedAfterSaving,
        // called also makes it hide the progress circle.
        if (list.isEmpty())
        {
            hideList("No " + title + " available now.");

            if (called) {
                called = false;
                progress.setVisibility(View.GONE);
            }
        } else
        {
            if (firstTimeLoad)
            {
                // Pages are 10 rows and totalpage is the count rounded up: 23 rows gives 23 / 10 =
                // 2 with remainder 3, so totalpage becomes 3; 20 rows gives exactly 2.
                int size = list.size();
                totalpage = size / 10;

                //an incomplete last page still counts as a page
                int small = size % 10;
                if (small > 0) {
                    totalpage++;
                }

                firstTimeLoad=false;

                // Any exception while building the first page is printed and swallowed, leaving
                // whatever adapter was bound before.
                try {

                    Log.e("firsttime", "true");
                    adapterList = new ArrayList<>();

                    Log.e("step1", "step1");

                    // The current user's active, non-deleted likes of type "Conversation"; their
                    // likeId values are the conversation ids used to mark rows liked.
                    Select<LikeDB> likeDBSelect = Select.from(LikeDB.class)
                            .where(Condition.prop("like_type").eq("Conversation"), Condition.prop("deleted").eq("false"), Condition.prop("status").eq("active"),
                                    Condition.prop("user_id").eq(sessionManager.getUserId()));
                    Log.e("step2", "step2");

                    likeDBs = likeDBSelect.list();
                    ids = new ArrayList<>();
                    for (LikeDB db : likeDBs) {
                        ids.add(db.likeId);
                        Log.e("step3", "step3");
                    }


                    Log.e("step4", "step4");

                    // Re-sorted newest first with SortListComparator, since the query ordered by
                    // update_time ascending.
                    Collections.sort(list, new SortListComparator());

                    int currentIndex = 0;
                    // Fewer than 10 rows fit on one page, so the footer is hidden at once. With
                    // exactly 10 the footer stays, and the next loadMore finds index equal to the
                    // size and hides it.
                    if (list.size() < 10) {

                        currentIndex = list.size();
                        footerView.setVisibility(View.GONE);
                        txt.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);

                    } else {

                        if (listView.getFooterViewsCount() == 0) {
                            listView.addFooterView(footerView);
                        }

                        currentIndex = 10;

                    }
                    // For each row, a matching like sets liked and copies that like row's id into
                    // likeId; if several likes match, the last one wins.
                    for (int i = 0; i < currentIndex; i++) {
                        ConversationsDB conv = list.get(i);
                        if (ids.contains(conv.ConvId)) {
                            conv.liked = true;
                            for (LikeDB likeDB : likeDBs) {
                                if (likeDB.likeId.equals(conv.ConvId)) {
                                    Log.e("Like Id:: ", "" + likeDB.id);
                                    conv.likeId = likeDB.id;
                                }
                            }

                        }
                        Log.e("step5", "step5");
                        adapterList.add(conv);
                        Log.e("convdbdataarray","" + conv.decription);
                    }
                    // index now equals the number of rows shown, which is where loadMore starts.
                    index = currentIndex;

                    // The adapter receives this fragment, the theme and the leaderboard and
                    // sharing flags, alongside the shared progress circle.
                    adapter = new ConversationAdapter(getActivity(), adapterList, sessionManager.getUserId(), progress, this, t, event_id,isLeaderBoard, isSharing);

                    Log.e("step6", "step6");
                    listView.setAdapter(adapter);
                    // A cache colour hint of 0 is transparent, so the themed background stays
                    // visible while the list scrolls.
                    listView.setCacheColorHint(0);
                    Animation animationFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
                    listView.startAnimation(animationFadeIn);
                    listView.setVisibility(View.VISIBLE);
                    default_text.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Appends up to 10 rows from list starting at index, marks liked rows the same way as the
     * first page, then notifies the existing adapter. Past the end of list each list.get throws
     * and is caught per row, so index stops at the size: with 23 rows and index 20, rows 20 to 22
     * are added and index becomes 23.
     */
    public void loadMore() {
        Log.e("SIze of list in ldmore", "--" + list.size());
        Log.e("Index in load more", "--" + index);
        try {
            // Once every row is shown, only the footer's loading indicator is hidden.
            if (index >= list.size()) {

                footerView.setVisibility(View.GONE);
                txt.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

            } else {
                int currentIndex = index;
                for (int i = currentIndex; i < (currentIndex + 10); i++) {
                    try {
                        ConversationsDB conv = list.get(i);
                        if (ids.contains(conv.ConvId)) {
                            conv.liked = true;

                            for (LikeDB likeDB : likeDBs) {

                                if (likeDB.likeId.equals(conv.ConvId)) {
                                    Log.e("Like Id:: ", "" + likeDB.id);
                                    conv.likeId = likeDB.id;
                                }
                            }
                        }
                        adapterList.add(conv);
                        index++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The same adapter is notified instead of replaced, so the list keeps its scroll
                // position.
                adapter.notifyDataSetChanged();
                Log.e("Index After load more", "--" + index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Online, the upload runs off the main thread and reports success to onPostExecute; offline, a
     * local Pending row is saved with the photo path if one was picked. Both successful paths end
     * in proceedAfterSaving.
     */
    private void saveConversation() {
        if (icd.isConnectingToInternet()) {

            progress.setVisibility(View.VISIBLE);

            // The text, image path and user id are copied into finals so later edits to the fields
            // cannot change what the background upload sends.
            final String postText = text;
            final String postImage = selectedImagePath;
            final String postUserId = sessionManager.getUserId();
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    return postConversation(postText, postImage, postUserId);
                }

                @Override
                protected void onPostExecute(Boolean flag) {
                    // The fragment may have been detached while the upload ran; then nothing on
                    // screen is touched.
                    if (getActivity() == null) {
                        return;
                    }
                    if (flag) {

                        // Marks a pending submission so the next poll that finds data, which will
                        // include this post, does not show the New button.
                        isSubmitted = true;

                        proceedAfterSaving();
                    } else {
                        Toast.makeText(getActivity(), "Please try again.", Toast.LENGTH_SHORT).show();
                        View view = getActivity().getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        logo.requestFocus();
                    }
                    progress.setVisibility(View.GONE);
                }
            }.execute();
        } else {
            // Offline rows are saved as "Pending" and are filtered out by Showfirsttime's
            // approved-only query, so they do not appear in the list.
            ConversationsDB db;
            if (selectedImagePath.equals("")) {
                db = new ConversationsDB(text, event_id, sessionManager.getUserId(), "", "Pending");
                db.save();
            } else {
                db = new ConversationsDB(text, event_id, sessionManager.getUserId(), selectedImagePath, "Pending");
                db.save();
                selectedImagePath = "";
            }
            proceedAfterSaving();

        }

    }

    /**
     * Shows the thank-you popup, forces a full reload through Showfirsttime, shows the points
     * toast for leaderboard events, then clears the composer and photo and hides the keyboard.
     */
    private void proceedAfterSaving() {

        BCCMOptionsFragment.showPopUp("Thank You", "Your post has been received.", getActivity(), t);

        // called makes a reload that finds nothing also hide the progress circle; firstTimeLoad
        // makes Showfirsttime rebuild the adapter instead of only re-reading.
        called=true;
        firstTimeLoad=true;
        Showfirsttime();

        if(isLeaderBoard)
        {
            Toast.makeText(getActivity(),"You earned 5 points",Toast.LENGTH_SHORT).show();
        }
        selectedImagePath="";
        text_note.setText("");
        ivImage.setVisibility(View.GONE);
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        logo.requestFocus();
        text_note.clearFocus();

        // resetAlarm is wrapped so a failure there cannot undo the completed post's screen
        // updates.
        try {
            AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The click handler compares the tapped label against the same strings, so labels and branches
     * must change together. Camera goes through the permission check; Gallery opens a picker for
     * images whose result comes back as SELECT_FILE.
     */
    private void selectImage() {
        final CharSequence[] items = {"Camera", "Gallery","Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener()

        {
            public void onClick(DialogInterface dialog, int item)
            {
                if (items[item].equals("Camera")) {
                    askCameraPermission();
                } else if (items[item].equals("Gallery")) {
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(
                            Intent.createChooser(intent, "Select File"),
                            SELECT_FILE);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Every result is forwarded to the Facebook CallbackManager first, so share results are
     * handled even when neither request code matches. getActivity().RESULT_OK resolves to the
     * static Activity.RESULT_OK, not this class's own RESULT_OK field.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("In AgendaDetail::"," Inside Result..... ");
        Log.e("In AgendaDetail::"," Inside ResultCode..... "+resultCode);
        Log.e("In AgendaDetail::"," Inside RequestCode::"+requestCode);

        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (resultCode ==getActivity().RESULT_OK)
        {
            if (requestCode == SELECT_FILE)
            {
                onSelectFromGalleryResult(data);
            }
            else if (requestCode == REQUEST_CAMERA)
            {
                onCaptureImageResult(data);

            }

        }

    }
    /**
     * Without an output URI the camera returns only a small thumbnail Bitmap in the "data" extra;
     * it is compressed to JPEG at quality 90 and written to the external storage root under a
     * millisecond timestamp name.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The written file's path becomes the attachment for the next post, and the thumbnail is
        // shown as the preview.
        selectedImagePath = destination.getPath();
        ivImage.setImageBitmap(thumbnail);
        ivImage.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the points toast once after a share, then either reloads fully when the session says a
     * comment was made elsewhere, or rebinds a fresh adapter over the rows already loaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (isShared && isLeaderBoard) {
                isShared = false;
                Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();
            }

            // adapterList is only assigned once Showfirsttime has found rows, so with an empty
            // table it is still null here and the resulting NullPointerException lands in the
            // catch below.
            if (sessionManager != null) {

                if (sessionManager.getCOMMENTED()) {
                    Log.e("Calling", " From Resume");
                    firstTimeLoad=true;
                    Showfirsttime();

                    sessionManager.setCOMMENTED(false);

                } else {
                    Log.e("Calling", " From Resume not commented");
                    if (adapterList.size() > 0) {
                        adapter = new ConversationAdapter(getActivity(), adapterList, sessionManager.getUserId(), progress, this, t,event_id,isLeaderBoard,isSharing);
                        listView.setAdapter(adapter);
                    } else {
                        hideList("No " + title + " available now.");
                    }
                }

            }
        } catch (NullPointerException e) {
            Log.e("Error"," From Resume");
            e.printStackTrace();
        }
    }

    /**
     * Binds the first 10 rows of list with like marks and sets index to 10. With fewer than 10
     * rows list.get throws, the exception is printed, and the previous adapter stays.
     */
    private void showalldata() {
        try {

            adapterList = new ArrayList<>();

            Select<LikeDB> likeDBSelect = Select.from(LikeDB.class)
                    .where(Condition.prop("like_type").eq("Conversation"), Condition.prop("deleted").eq("false"), Condition.prop("status").eq("active"),
                            Condition.prop("user_id").eq(sessionManager.getUserId()));

            likeDBs = likeDBSelect.list();
            ids = new ArrayList<>();
            for (LikeDB db : likeDBs) {
                ids.add(db.likeId);
            }

            int currentIndex = 10;
            for (int i = 0; i < currentIndex; i++) {
                ConversationsDB conv = list.get(i);
                if (ids.contains(conv.ConvId)) {
                    conv.liked = true;
                    Log.e("Like Id:: ", "" + likeDBs.get(0).id);
                    conv.likeId = likeDBs.get(i).id;
                }
                adapterList.add(conv);
            }

            index = currentIndex;

            adapter = new ConversationAdapter(getActivity(), adapterList, sessionManager.getUserId(), progress, this, t, event_id, isLeaderBoard,isSharing);
            listView.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the picked content URI into a file path by querying its DATA column, records it for
     * upload and in Photolist, then decodes a reduced preview.
     */
    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        selectedImageUri=data.getData();
        String[] projection = { MediaStore.MediaColumns.DATA };
        Cursor cursor = getActivity().getContentResolver().query(selectedImageUri, projection, null, null,null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.moveToFirst();
        selectedImagePath = cursor.getString(column_index);
        Photolist.add(selectedImagePath.toString());
        ModelObj.getInstance().setEvent_photos(Photolist);

        // The first decode only reads the image bounds. The scale doubles while half the scaled
        // size is still at least 200 in both directions: a 1600x1200 image reaches scale 4,
        // because at 4 the height test gives 1200 / 4 / 2 = 150, and the preview decodes at
        // 400x300.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(selectedImagePath, options);
        int scale = 1;
        while (options.outWidth / scale / 2 >= 200
                && options.outHeight / scale / 2 >= 200) {
            scale *= 2;
        }
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        Bitmap bm=BitmapFactory.decodeFile(selectedImagePath, options);
        ivImage.setImageBitmap(bm);
        ivImage.setVisibility(View.VISIBLE);
    }



    /**
     * Shows the progress circle for post-save reloads, then starts AsynchGetData from the main
     * thread, where AsyncTask expects to be executed.
     */
    private void showData()
    {
        if (called) {
            progress.setVisibility(View.VISIBLE);
        }

        Long size=ConversationsDB.count(ConversationsDB.class,null,null);
        Log.e("Size Of Conversation"," Table::"+size);

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    AsynchGetData asynchGetData = new AsynchGetData();
                    asynchGetData.execute();
                }
            });
        }

    }



    /**
     * Shows the message in the header's text view and drops the adapter. The list stays visible
     * because the composer and message live in its header, which ListView keeps showing without an
     * adapter; the footer and both progress indicators are hidden.
     */
    private void hideList(String msg) {
        Log.e("In hide list","data not found");
        default_text.setText(msg);
        default_text.setVisibility(View.VISIBLE);
        default_text.setPadding(0, 15, 0, 0);
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(null);
        footerView.setVisibility(View.GONE);
        txt.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        progress.setVisibility(View.GONE);
    }


    /**
     * Builds the login dialog. The posted argument is only stored in the posted field. Tapping
     * login starts LoginService and closes the dialog at once; the outcome arrives later as a
     * broadcast handled by LoginReceiver.
     */
    public void showPopUp(final Activity activity, String postedText) {
        posted=postedText;
        View v = LayoutInflater.from(activity).inflate(R.layout.activity_login_popupscreen, null);

        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(v);

        final EditText edt_email = (EditText) v.findViewById(R.id.edt_email);
        final EditText edt_password = (EditText) v.findViewById(R.id.edt_password);
        ImageView img_corner = (ImageView) v.findViewById(R.id.img_corner);
        final ProgressBarCircle progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        Button login = (Button) v.findViewById(R.id.login);

        img_corner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final  TextView forgotPassword = (TextView) v.findViewById(R.id.forgotPassword);
        forgotPassword.setVisibility(View.GONE);
        // The forgot-password link is hidden here, so this handler only runs if the view is made
        // visible elsewhere.
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (icd.isConnectingToInternet()) {
                    dialog.dismiss();
                    final AlertDialog d = CommonData.showForgotPasswordPopup(getActivity());

                    ImageView close = (ImageView) d.findViewById(R.id.img_corner);
                    Button login = (Button) d.findViewById(R.id.login);
                    final EditText email = (EditText) d.findViewById(R.id.edt_email);
                    final ProgressBarCircle progress = (ProgressBarCircle) d.findViewById(R.id.progress);

                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            d.dismiss();
                        }
                    });

                    login.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            View view1 = getActivity().getCurrentFocus();

                            if (view1 != null) {
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                            }
                            if (!LoginActivity.isValidEmail(email.getText().toString())) {
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Error")
                                        .setContentText("Enter valid Email Id.")
                                        .show();

                            } else {
                                progress.setVisibility(View.VISIBLE);
                                // Password reset uses its own REST client against the
                                // forgot_pasword_base endpoint rather than the fragment's shared
                                // api.
                                RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(getResources().getString(R.string.forgot_pasword_base)).setClient(new OkClient())
                                        .setLogLevel(RestAdapter.LogLevel.FULL).build();

                                API api = restAdapter.create(API.class);
                                Log.e("FORGOT PASSWRD EVENT ID","CLIENT ID " + sessionManager.getCLIENTID() + "\nEMAIL" + email.getText().toString() + " event_id " + event_id);
                                api.forgotPasswordTestWithEventId(sessionManager.getCLIENTID(), email.getText().toString(),event_id, new Callback<LoginResponse>() {
                                    @Override
                                    public void success(LoginResponse resp, Response response) {
                                        // The reset response counts as successful only on an
                                        // exact, case-sensitive "Success"; either way the server's
                                        // message is shown.
                                        if (resp.status.equals("Success"))
                                            BCCMOptionsFragment.showPopUp("Thank You", resp.message, getActivity(), t);
                                        else
                                            BCCMOptionsFragment.showPopUp("Error", resp.message, getActivity(), t);

                                        progress.setVisibility(View.GONE);
                                        d.dismiss();
                                    }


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

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (icd.isConnectingToInternet()) {

                    final String emailS = edt_email.getText().toString();
                    final String pass = edt_password.getText().toString();

                    // The receiver is registered once, on the Activity passed in, for the
                    // "LOGIN_ACTION" broadcast; onDestroy unregisters it through getActivity().
                    if (loginReceiver == null) {
                        loginReceiver = new LoginReceiver();
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("LOGIN_ACTION");
                        activity.registerReceiver(loginReceiver, intentFilter);
                    }

                    Log.e("LOGIN", "" + !LoginActivity.isValidEmail(emailS) + "---" + !LoginActivity.isValidPassword(pass));
                    // The error shows only when both the email and the password fail validation;
                    // if either passes, LoginService is started.
                    if (!LoginActivity.isValidEmail(emailS) && !LoginActivity.isValidPassword(pass)) {
                        new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Error")
                                .setContentText("Enter valid Email Id and password")
                                .show();
                    } else {

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                    progress.setVisibility(View.VISIBLE);
                                    // loggedIn and received are reset before the service starts,
                                    // so LoginReceiver will act on this attempt's broadcast.
                                    loggedIn=false;
                                    received=false;
                                    Log.e("LOGIN SERVICE"," calling .........");
                                    Intent intent = new Intent(activity,LoginService.class);
                                    intent.putExtra("email", emailS);
                                    intent.putExtra("pass", pass);
                                    activity.startService(intent);
                                    dialog.dismiss();
                            }

                        });

                    }
                } else {
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("No Internet Connection")
                            .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();
                }
            }
        });
        // The size is applied after a 30 ms delay, once the dialog window exists: width is the
        // screen width minus an eighth, height the screen height minus height / 3.5. On a
        // 1080x1920 screen that gives 1080 - 135 = 945 wide and 1920 - 548 = 1372 tall.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());

// now set the popup size
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                int screenWidth = metrics.widthPixels;
                int screenHeight = metrics.heightPixels;
                System.out.println("@Size ---- " + screenWidth + " * " + screenHeight);
                Display display = activity.getWindowManager().getDefaultDisplay();
                Point outSize = new Point();
                display.getSize(outSize);
                lp.width = screenWidth - (screenWidth / 8);
                Double d = screenHeight / 3.5d;
                Integer i = d.intValue();
                lp.height = screenHeight - i;
                dialog.getWindow().setAttributes(lp);
            }
        }, 30);

        // Touching outside the popup does not close it; only the corner image or a login dismisses
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Receives LoginService's result broadcast. The extras are keyed by a prefix plus the app
     * name, and any exception, such as a missing status extra, is printed and ignored.
     */
    private class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                String loginStatus =intent. getStringExtra("loginStatus" + getResources().getString(R.string.app_name));
                String loginMessage =intent. getStringExtra("loginResponse" + getResources().getString(R.string.app_name));

                Log.e("LoginReceiver:: ", "--" + loginStatus+"  "+loginMessage);
                Log.e("LoginReceir received:: ", "--" + received + "--");

                // Only the first broadcast after received was reset is handled; the service is
                // then stopped so it sends no more.
                if(!received) {
                    received = true;

                    getActivity().stopService(new Intent(getActivity(),LoginService.class));

                    if (!loggedIn) {
                        loggedIn=true;
                        if(loginStatus.equalsIgnoreCase("Success")) {

                            // On success the user id is replaced with the one stored for this
                            // event, if any, and the logout controls in the Activity are shown.
                            List<UserInfoDB> dbs=UserInfoDB.find(UserInfoDB.class,"event_id = ?",""+event_id);
                            if(dbs.size() > 0)
                            {
                                sessionManager.setUserId(dbs.get(0).userId);
                            }

                            logoutLay.setVisibility(View.VISIBLE);
                            logout.setVisibility(View.VISIBLE);
                            // A user whose event list does not include this event gets the
                            // Activity finished instead of the success toast.
                            if(hasAccess()) {
                                Toast.makeText(getActivity(), "Logged in successfully.", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                getActivity().finish();
                            }

                            // The 10-point toast appears only for new users and only when the
                            // leaderboard is enabled.
                            if(sessionManager.getNEWUSER().equalsIgnoreCase("true")) {
                                if(isLeaderBoard)
                                Toast.makeText(getActivity(), "You earned 10 points", Toast.LENGTH_SHORT).show();
                            }

                        }else
                        {
                            // On failure all stored credentials are cleared so the user counts as
                            // logged out again; received is reset only when the error dialog is
                            // confirmed, so the next attempt's broadcast is handled.
                            loggedIn=false;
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
                                            received=false;
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    }).show();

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
     * onTextChanged writes the length, but afterTextChanged runs after it and overwrites the
     * counter with 140 minus the length, so the remaining count is what stays shown: 25 characters
     * show 115, and past 140 the value goes negative.
     */
    final TextWatcher txwatcher= new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            chr_count.setText(String.valueOf(s.length()));
        }

        public void afterTextChanged(Editable s) {

            int remainingchar=140- s.length();
            chr_count.setText(String.valueOf(remainingchar));
        }
    };

    /**
     * Orders conversations newest first by updateTime: a smaller updateTime sorts after a larger
     * one, and equal times compare as 0.
     */
    static class SortListComparator implements Comparator<ConversationsDB> {
        @Override
        public int compare(ConversationsDB c1, ConversationsDB c2) {
            int returnVal = 0;
            if (c1.updateTime < c2.updateTime) {
                returnVal = 1;
            } else if (c1.updateTime > c2.updateTime) {
                returnVal = -1;
            } else if (c1.updateTime == c2.updateTime) {
                returnVal = 0;
            }
            return returnVal;
        }
    }

    /**
     * Looks up the current user's UserInfoDB row and checks whether its comma-separated eventIds
     * contains this event id exactly. Entries are not trimmed, so "12, 15" grants 12 but not 15,
     * because the second entry is " 15".
     */
    public boolean hasAccess() {
        boolean available=false;
        List<UserInfoDB> userInfoDBs = UserInfoDB.find(UserInfoDB.class, "user_id=?",sessionManager.getUserId());
        Log.e("In Convo UserId::",""+sessionManager.getUserId());
        Log.e("In Convo Size res::",""+userInfoDBs.size());
        if (userInfoDBs.size() > 0) {
            UserInfoDB userInfoDB = userInfoDBs.get(0);
            String eventIds = userInfoDB.eventIds;
            Log.e("In Convo Ids::","-- " + eventIds);
            Log.e("In Convo Event Id::","-- " + event_id);
            String[] listIds=eventIds.split(",");
            for(int i=0;i<listIds.length;i++)
            {
                    if(event_id.equals(listIds[i]))
                    {
                        Log.e("In Convo::","Has access");
                        available=true;
                    }
            }
        }
        return available;
    }

        /**
         * From API 23, runtime permissions apply: when CommonData.checkPermission returns true the
         * CAMERA permission is requested with code 103 and capture waits for
         * onRequestPermissionsResult; otherwise capture starts at once. Below 23, capture always
         * starts directly.
         */
        private void askCameraPermission() {
            if (Build.VERSION.SDK_INT >= 23)
            {
                if (CommonData.checkPermission(getActivity(), Manifest.permission.CAMERA))
                {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 103);
                } else
                {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    startActivityForResult(intent, REQUEST_CAMERA);
                }
            } else {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                startActivityForResult(intent, REQUEST_CAMERA);
            }
        }

    /**
     * Code 103 must match the value passed to requestPermissions; when the first permission is
     * granted, capture starts, and otherwise the denied-permission dialog is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 103: {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else
                    CommonData.showPermissionDeniedDialog(getActivity(),getResources().getString(R.string.cameraPermissionDenied));
                return;
            }
        }
    }
        /**
         * Shows a bottom-sheet dialog listing apps that accept an ACTION_SEND of "image/jpeg",
         * filtered through LeadersFragment.getResolveInfos, and starts MyAsynchTask for the chosen
         * app with the image URL picked below.
         */
        public void shareData(final ConversationsDB cnvs)
    {
            final Dialog shareDialog=new Dialog(getActivity(), R.style.MaterialDialogSheet);

            View view = getActivity().getLayoutInflater().inflate(R.layout.share_popup, null);
            final GridView gridShare = (GridView) view.findViewById(R.id.show_all_grid);

            TextView title = (TextView) view.findViewById(R.id.title);
            title.setTextColor(Color.parseColor(t.content_font_color));
            title.setBackgroundColor(Color.parseColor(t.bar_color));

            // Asking the parent not to intercept touches lets the grid scroll inside the sheet;
            // returning false leaves normal handling to the grid.
            gridShare.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

            shareDialog.setContentView(view);
            shareDialog.setCancelable(true);
            shareDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            shareDialog.getWindow().setGravity(Gravity.BOTTOM);
            shareDialog.setCanceledOnTouchOutside(true);
            shareDialog.show();

            Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
            sendIntent.setType("image/jpeg");

            PackageManager pm = getActivity().getPackageManager();
            final List<ResolveInfo> appsList = pm.queryIntentActivities(sendIntent, 0);

            List<ResolveInfo> ltemp = LeadersFragment.getResolveInfos(appsList, getActivity());
            Log.e("Conversation","Size of final list:"+ltemp);

            final SocialAdapter11 adapter=new SocialAdapter11(getActivity(),ltemp);
            gridShare.setAdapter(adapter);




            gridShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    ResolveInfo info = (ResolveInfo) adapter.getItem(i);
                    String label = info.activityInfo.applicationInfo.loadLabel(getActivity().getPackageManager()).toString();
                    label.toLowerCase();

                    String url="";
                    shareDialog.dismiss();
                    // Image choice: the post's own image_url when set; otherwise the event's
                    // insideUrl, unless that contains "missing.png", in which case the logo URL
                    // stored in the session is used.
                    if(cnvs.image_url.isEmpty())
                    {
                        if (eventsDB.insideUrl.contains("missing.png"))
                        {
                            url = sessionManager.getLOGOURL();
                        }else{
                            url = eventsDB.insideUrl;
                        }
                    }
                    else
                    {
                        url = cnvs.image_url;
                    }
                    MyAsynchTask task=new MyAsynchTask(url,info,cnvs);
                    task.execute();
                    shareDialog.dismiss();


                }
            });

        }



        /**
         * Downloads or loads the share image, stores it in the MediaStore and launches the chosen
         * app with it; flag tells onPostExecute whether that worked.
         */
        public class MyAsynchTask extends AsyncTask<Void,Void,Void>
    {
        boolean flag = false;
        String image_url;
        ResolveInfo info;
        ConversationsDB cnvs;
        public MyAsynchTask(String image_url, ResolveInfo info, ConversationsDB cnvs)
        {
            this.image_url = image_url;
            this.info = info;
            this.cnvs = cnvs;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            Bitmap bmp = null;
            // An empty URL falls back to the bundled default icon; any other URL goes through
            // saveImage, which can return null.
            if (image_url.isEmpty())
            {
                bmp = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.default_icon);
            } else
            {
                bmp = saveImage(image_url);
            }

            if (bmp != null)
            {
                Log.e("Calling Intent","Url::- " + bmp+"--");
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);

                String link = cnvs.decription;

                shareIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);

                // insertImage writes the bitmap into the device's image store and returns its
                // content URI as a string, or null when it cannot.
                String path = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bmp, "", "");

                if (path != null)
                    {
                        flag = true;
                        Uri screenshotUri = Uri.parse(path);

                        shareIntent.putExtra(Intent.EXTRA_TEXT, link);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                        shareIntent.setType("image/jpeg");
                        getActivity().startActivity(shareIntent);

                    // The share analytics row and isShared are recorded only for logged-in users,
                    // who are the only ones onResume then shows the points toast for.
                    if(!sessionManager.getKEY().isEmpty() && !sessionManager.getAuthenticationToken().isEmpty())
                    {
                        AnalyticDB analyticDB = new AnalyticDB("Conversation", "" + cnvs.ConvId, "share", sessionManager.getUserId(), event_id, "Android");
                        analyticDB.save();

                        isShared = true;
                    }

                } else
                {
                    flag = false;
                }
            } else
            {
                flag = false;
            }
            return null;
        }

        /**
         * The progress circle shown in onPreExecute is hidden, and a toast reports when no image
         * could be prepared or stored.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progress.setVisibility(View.GONE);
            if (!flag)
            {
                Toast.makeText(getActivity(), "This image can not be shared.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Downloads and decodes an image over HTTP. Empty URLs and URLs containing "missing.png"
     * return null without a request; a malformed URL, an I/O error or data the decoder cannot read
     * also yields null.
     */
    public Bitmap saveImage(String url) {
        Bitmap bmp;

        Log.e("Save Image:: Flag ", "" + ((!url.equals("")) || (url.contains("missing.png"))));
        if ((url == null) || ((url.equals("")) || (url.contains("missing.png"))))
        {
            Log.e("Saved Image:: Url:- ", " --  Empty");
            bmp = null;
        } else
            {
            try
                {
                URL imageUrl = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) imageUrl
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                bmp = BitmapFactory.decodeStream(input);

            } catch (MalformedURLException e1)
                {
                e1.printStackTrace();
                System.out.println("In ShoBiz::  Malformed Exception");
                bmp = null;

            } catch (IOException e1)
                {
                e1.printStackTrace();
                System.out.println("In ShoBiz::  2nd IO Exception "+url);
                bmp = null;
            }


            if (bmp != null)
            {
                Log.e("Saved Image:: Url:- ", " -- " + bmp);
            } else
            {
                bmp = null;
                Log.e("Saved Image:: Url:- ", " --  Empty");

            }

        }
        return bmp;
    }



    /**
     * Sends the post as a multipart POST to "/conversations.json" with the session key, token,
     * event, UTF-8 description and user id, plus a shrunken JPEG when an image path is given. A
     * JSON reply with status "Success" (any case) is saved locally as a ConversationsDB row; any
     * other reply or exception returns false.
     */
    public boolean postConversation(String  description, String image, String user_id)
    {
        try
        {
            boolean flag = false;
            Log.e("@CON - 4", " ------------------------------------ ");
            HttpClient client = new DefaultHttpClient();
            Log.e("Sends Image", "Step 3..2");
            HttpPost post = new HttpPost(getResources().getString(R.string.base_url) + "/conversations.json");
            Log.e("@CON - event_id", " " + event_id);
            Log.e("@CON - description", " " + description);
            Log.e("@CON - userid", "" + sessionManager.getUserId());
            Log.e("@CON - images", "" + image);

            Log.e("Sends Image", "Step 3..3");
            reqEntity = new MultipartEntity();

            reqEntity.addPart("key", new StringBody(sessionManager.getKEY()));
            reqEntity.addPart("authentication_token", new StringBody(sessionManager.getAuthenticationToken()));
            reqEntity.addPart("event_id", new StringBody(event_id));
            reqEntity.addPart("description", new StringBody(description, Charset.forName("UTF-8")));
            reqEntity.addPart("user_id", new StringBody(user_id));
            Log.e("Sends Image", "Step 3..4");

            if (!image.isEmpty())
            {
                Log.e("@CON - 5", " ------------------------------------ ");
                Calendar c1 = Calendar.getInstance();
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss_SSS");
                String strDate = sdf1.format(c1.getTime());

                // The image is decoded at a reduced size to fit roughly within 500x500, then sent
                // as a quality-90 JPEG under a timestamped name in the "image[]" part.
                Bitmap bmp = ShrinkBitmap(image, 500, 500);

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                InputStream in = new ByteArrayInputStream(bos.toByteArray());
                ContentBody foto = new InputStreamBody(in, "image/jpeg", "Showbiz"+strDate);
                Log.e("Sends Image", "Step 3..5");

                reqEntity.addPart("image[]", foto);

                Log.e("@CON - photo", "" + foto);

            }
            Log.e("Sends Image", "Step 3..6");
            post.setEntity(reqEntity);
            HttpResponse response = client.execute(post);
            resEntity = response.getEntity();
            final String response_str = EntityUtils.toString(resEntity);
            Log.e("Sends Image", "Step 3..7" + response_str);
            try
            {
                JSONObject jsonObject = new JSONObject(response_str);
                // On success the server's id, timestamps, visible status, image URL, company and
                // user name are stored, with like and comment counts starting at "0" and
                // updated_at also converted to a long for sorting.
                if (jsonObject.getString("status").equalsIgnoreCase("Success"))
                {

                    jsonObject.getString("message");
                    Log.e("@CON - uploaded", "uploaded successfully" + jsonObject.getString("message"));
                    String id = jsonObject.getString("id");
                    String update_at = jsonObject.getString("updated_at");
                    String status = jsonObject.getString("visible_status");
                    String image_url =jsonObject.getString("image_url");
                    String company_name =jsonObject.getString("company_name");
                    String user_name =jsonObject.getString("user_name");
                    ConversationsDB db=new ConversationsDB(id,description,event_id,user_id,"",update_at,status,image_url,"0",company_name,user_name,"0",RegistrationIntentService.getLongFromDate(update_at));
                    db.save();
                    Log.e("Sends Image", "Step 3..8");
                    flag = true;

                } else
                {
                Log.e("Sends Image", "Step 3..9");
                    Log.e("@CON - ", "not success");

                flag = false;

                    Log.e("@CON -not uploaded", "uploaded unsuccessfully" + jsonObject.getString("message"));
                }
            } catch (JSONException jsonException)
            {
                Log.e("Sends Image", "Step 3..10");
                jsonException.printStackTrace();
                flag = false;
            }
            return flag;
        } catch (Exception exception)
        {
            Log.e("Sends Image", "Step 3..11");
            exception.printStackTrace();
            return false;
        }

    }


    /**
     * Decodes the file with a sample size equal to the larger of the two rounded-up ratios of its
     * size to the bounds. A 2000x1500 image against 500x500 gives widthRatio 4 and heightRatio 3,
     * so it decodes at 500x375; images already within the bounds decode at full size.
     */
    Bitmap ShrinkBitmap(String file, int width, int height)
    {

        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, bmpFactoryOptions);

        int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight / (float) height);
        int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth / (float) width);

        if (heightRatio > 1 || widthRatio > 1)
        {
            if (heightRatio > widthRatio)
            {
                bmpFactoryOptions.inSampleSize = heightRatio;
            } else
                {
                bmpFactoryOptions.inSampleSize = widthRatio;
            }
        }
        // The first decode only filled in the bounds; switching inJustDecodeBounds off makes the
        // second decode produce pixels.
        bmpFactoryOptions.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file, bmpFactoryOptions);
        return bitmap;
    }

    /**
     * Fetches conversations and comments changed since prev and upserts them into the local
     * tables; the list itself is not redrawn, only the New button is shown. isCalling is set
     * before the request and cleared in both callbacks so the timer does not overlap polls.
     */
    public void getData()
    {
        if(prev.isEmpty())
        {
            prev= sessionManager.getPrevTime();
        }
        isCalling = true;
        api.getConversations(event_id,prev, new Callback<DataResp>() {
            @Override
            public void success(DataResp dataResp, Response response)
            {
                boolean dataFound=false;
                if(dataResp != null)
                {
                    // The new sync time is stored before processing, so the next poll asks only
                    // for changes after this response.
                    prev = dataResp.conversation_sync_time;
                    if(dataResp.data.conversations != null && dataResp.data.conversations.size()>0)
                    {

                        for (final Conversation c : dataResp.data.conversations) {
                            // An upsert is done by deleting any row with the same server id and
                            // saving a freshly built one, so an updated conversation gets a new
                            // local row id.
                            List<ConversationsDB> list = ConversationsDB.find(ConversationsDB.class, "Conv_id=?", c.id);
                            if (list != null) {
                                if (list.size() > 0)
                                {
                                    ConversationsDB upd=ConversationsDB.findById(ConversationsDB.class, list.get(0).id);
                                    upd.delete();
                                    getConversation(c).save();
                                    Log.e("Conversation Updated",""+ConversationsDB.count(ConversationsDB.class,null,null));
                                }
                                else {
                                    Log.e("Conversation Res", "Size > 0");
                                    getConversation(c).save();
                                    Log.e("Saved",""+ConversationsDB.count(ConversationsDB.class,null,null));
                                }
                            } else {
                                Log.e("Conversation Res", "Null");
                                getConversation(c).save();
                                Log.e("Conversation Saved",""+ConversationsDB.count(ConversationsDB.class,null,null));
                            }
                        }

                        dataFound=true;
                    }

                    // Comments are upserted the same way; a row that cannot be found by its local
                    // id is skipped when deleting, and the new one is still saved.
                    if(dataResp.data.comments != null && dataResp.data.comments.size() > 0)
                    {
                        for (final Comments c : dataResp.data.comments) {
                            List<CommentDB> list = CommentDB.find(CommentDB.class, "com_id=?", c.id);
                            if (list != null) {
                                if (list.size() > 0)
                                {
                                    CommentDB upd=CommentDB.findById(CommentDB.class, list.get(0).id);

                                    if(upd != null)
                                    {
                                        upd.delete();

                                    }
                                    getComments(c).save();
                                    Log.e("Comments Updated",""+ CommentDB.count(CommentDB.class,null,null));
                                }
                                else {
                                    Log.e("Comments Res", "Size > 0");
                                    getComments(c).save();
                                    Log.e("Saved",""+ CommentDB.count(CommentDB.class,null,null));
                                }
                            } else {
                                Log.e("Comments Res", "Null");
                                getComments(c).save();
                                Log.e("Comments Saved",""+ CommentDB.count(CommentDB.class,null,null));
                            }
                        }

                        dataFound=true;
                    }


                }
                Log.e("In getData","dataStatus--"+dataFound+"--"+isFirstTime+"--"+isSubmitted);
                // The first response after the screen opens only clears isFirstTime. Later, found
                // data shows the New button, unless a post was just submitted, in which case that
                // one response clears isSubmitted instead.
                if(isFirstTime)
                {
                    isFirstTime=false;
                }
                else
                {
                    if(dataFound)
                    {
                        if(!isSubmitted)
                        {
                            Log.e("In getData","Enbling button");
                            newButton.setVisibility(View.VISIBLE);

                        }else
                        {
                            isSubmitted=false;
                        }
                    }
                }
                isCalling = false;

            }

            @Override
            public void failure(RetrofitError error) {
                isCalling = false;

            }
        });

    }

    /**
     * Maps a server comment onto a new, unsaved CommentDB row.
     */
    private CommentDB getComments(Comments c) {
        Log.e("CommentDB::", "-" +c.id+"-"+c.comment_count);
        return (new CommentDB(c.id, c.commentable_id, c.commentable_type, c.user_id, c.description,c.created_at,c.updated_at,c.user_name));
    }

    /**
     * Maps a server conversation onto a new, unsaved ConversationsDB row, converting updated_at to
     * the long value SortListComparator sorts on.
     */
    private ConversationsDB getConversation(Conversation c) {
       return(new ConversationsDB(c.id,c.description,c.event_id,c.user_id,c.created_at,c.updated_at,c.status,c.image_url,c.like_count,c.company_name,c.user_name,c.comment_count,RegistrationIntentService.getLongFromDate(c.updated_at)));
    }

    /**
     * Cancelling the timer stops further polls; the login receiver is unregistered from the
     * Activity it was registered on and cleared so it is not unregistered twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(timer != null)
        {
            timer.cancel();
        }
        if (loginReceiver != null) {
            getActivity().unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
    }

    /**
     * Builds finalList from every row of list with like marks in the background, then sorts it
     * newest first and binds all of it at once, without paging, or shows the empty message when
     * there is nothing to show.
     */
    public class AsynchGetData extends AsyncTask<Void,Void,Void>
    {
        boolean flag=false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            finalList = new ArrayList<>();
            if(list != null) {
                if (list.size() > 0) {
                    Select<LikeDB> likeDBSelect = Select.from(LikeDB.class)
                            .where(Condition.prop("like_type").eq("Conversation"), Condition.prop("deleted").eq("false"), Condition.prop("status").eq("active"),
                                    Condition.prop("user_id").eq(sessionManager.getUserId()));
                    List<LikeDB> likeDBs = likeDBSelect.list();
                    List<String> ids = new ArrayList<>();
                    for (LikeDB db : likeDBs) {
                        ids.add(db.likeId);
                    }


                    int i = 0;
                    for (ConversationsDB conv : list) {

                        if (ids.contains(conv.ConvId)) {
                            conv.liked = true;
                            Log.e("Like Id:: ", "" + likeDBs.get(0).id);
                            conv.likeId = likeDBs.get(i).id;
                        }
                        finalList.add(conv);
                    }

                    if (finalList.size() > 0) {
                        flag = true;
                    } else {
                        flag = false;
                    }
                }
                else
                {
                    flag=false;
                }
            }
            else
            {
                flag=false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // No rows, or a null list, shows the empty message; called additionally hides the
            // progress circle for post-save reloads.
            if(!flag)
            {
                hideList("No "+title+" available now.");

                if(called)
                {
                    called = false;
                    progress.setVisibility(View.GONE);
                }
            }
            else
            {
                Log.e("Size Of List::",""+finalList.size());
                Collections.sort(finalList, new SortListComparator());
                // A new adapter over the full finalList replaces the paged one, and called is
                // cleared so later empty reloads do not touch the progress circle.
                adapter = new ConversationAdapter(getActivity(), finalList, sessionManager.getUserId(), progress, BCCMConversationFragment.this,t, event_id,isLeaderBoard,isSharing);
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
                if(called)
                {
                    called = false;
                }
                progress.setVisibility(View.GONE);
            }

        }
    }

}
