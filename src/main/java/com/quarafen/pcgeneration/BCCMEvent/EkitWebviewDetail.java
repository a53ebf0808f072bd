/*
 * Shows one e-kit attachment in a WebView and lets the user mail its link. onCreateView takes the
 * event and theme ids from the activity intent, and the url, name, id and attachment_type from the
 * arguments that EkitDetail sets. It styles the screen from the theme and event rows and splits
 * the url at the question mark into part1 and part2. showData runs at start and on each refresh:
 * it checks connectivity, loads part1 through startWebView, and records the first view of each
 * item per user and event in AnalyticsDB. isLeaderBoard, set from the event's icon rows, only
 * decides whether a points toast is shown.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.clevertap.android.sdk.CleverTapAPI;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.EkitDetailAdapter;
import com.quarafen.pcgeneration.BCCMEvent.Model.FaqData;
import com.quarafen.pcgeneration.CommonUse.MyListView;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.pcgeneration.DataBase.AnalyticDB;
import com.quarafen.pcgeneration.DataBase.AnalyticsDB;
import com.quarafen.pcgeneration.DataBase.EventIconsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.Global;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;

import java.util.List;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class EkitWebviewDetail extends Fragment {
    WebView webView;
    MyListView listView;
    String event_id,theme_id,name;
    TextView faq_text,pdfname;
    EkitDetailAdapter adapter;
    List<FaqData> data;
    SessionManager sessionManager;
    private API api;
    RestAdapter restAdapter;
    String id;
    ThemesDB t;
    Global glob;
    TextView default_text;
    ImageView msg;
    ProgressBarCircle progress;
    String attach_url;
    int o1=0,o2=0,o3=0,o4=0,o5=0,o6=0;
    /**
     * part1 holds the attachment url before the first '?'. part2 holds the text between the first
     * and second '?', or "" when there is no '?'.
     */
    String attachment_type,part1,part2;
    InternetConnectionDetector icd;

    CleverTapAPI ct;
    /**
     * True only when the event has an active leaderboard menu icon; it gates the points toast in
     * showData.
     */
    public boolean isLeaderBoard=false;

    public EkitWebviewDetail() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_ekitwebview_detail, container, false);
        listView = (MyListView) v.findViewById(R.id.listView);
        msg = (ImageView) v.findViewById(R.id.msg);
        pdfname = (TextView) v.findViewById(R.id.pdfname);
        default_text = (TextView) v.findViewById(R.id.default_text);
        faq_text = (TextView) v.findViewById(R.id.faq_text);
        icd=new InternetConnectionDetector(getActivity());
        progress=(ProgressBarCircle) v.findViewById(R.id.progress);
        glob = (Global) getActivity().getApplicationContext();
        sessionManager = new SessionManager(getActivity());
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url))
                .setClient(new OkClient())
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        api = restAdapter.create(API.class);
        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        Bundle b = getArguments();
        // The key spelling "attah_url" matches what EkitDetail puts in the bundle. A null
        // arguments bundle throws NullPointerException here.
        attach_url = b.getString("attah_url");
        name = b.getString("name");
        id = b.getString("id");
        ImageView bg = (ImageView) v.findViewById(R.id.bg);
        theme_id = intent.getStringExtra("Theme Id");
        attachment_type = b.getString("attachment_type");
        Log.e("Id Extra::", event_id);
        Log.e("attachment_type::",attachment_type);
        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + lis.size());
        // Only the first theme row is used and one must exist, or get(0) throws
        // IndexOutOfBoundsException; the same holds for the event row below.
        t = lis.get(0);
        faq_text.setTextColor(Color.parseColor(t.content_font_color));
        pdfname.setTextColor(Color.parseColor(t.content_font_color));
        default_text.setTextColor(Color.parseColor(t.content_font_color));
        if(!t.skin_image.equals(""))
        {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());
        }
        else
        {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }
        ImageView logo=(ImageView)v.findViewById(R.id.logo);
        List<EventsDB> list=EventsDB.find(EventsDB.class, "p_id=?",event_id);
        EventsDB eventsDB = list.get(0);
        if(eventsDB.inside_logo_url.equals("")) {
                                        CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo, logo, CommonData.noPlaceholder());
        }
        else {
            CommonData.initUiv(getActivity()).displayImage("file://"+ Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        }
        // Any active icon row named "leaderboard" for this event sets the flag; the query spells
        // the column menu_visibilty.
        List<EventIconsDB> icons= EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "leaderboard", "active");
        if(icons.size()>0)
        {
            isLeaderBoard=true;
        }
        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
        pdfname.setText("" + name);
        webView = (WebView) v.findViewById(R.id.webView1);
        // JavaScript and DOM storage let the embedded viewer page run. Wide viewport with overview
        // mode scales the page to the screen width, and built-in zoom lets the user pinch to
        // enlarge it.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
                                webView.getSettings().setDomStorageEnabled(true);

        Log.e("attach", attach_url);
        // split the attachment url from its query string
       String[] parts = ("" + attach_url).split("\\?");
         part1 =""+parts[0];
        Log.e("Alex",""+part1);
        part2 = parts.length > 1 ? ""+parts[1] : "";
        showData();
        // This listener replaces whatever listener an earlier screen set on the activity's refresh
        // icon.
        ImageView refresh=(ImageView)getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showData();
            }
        });
        msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The send intent is aimed at the Gmail compose activity by explicit class name;
                // if that app is not installed, startActivity throws ActivityNotFoundException.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

                shareIntent.setType("application/pdf");
// package name for gmail
                shareIntent.setClassName("com.google.android.gm",
                        "com.google.android.gm.ComposeActivityGmail");
                // The recipient list is empty so the user fills it in. The subject is the item
                // name after a space, and the body is the full attach_url with its query string.
                shareIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{});
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, " "+name);
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, ""+attach_url);
                startActivity(shareIntent);
            }
        });
        return v;
    }

    private void showData(){

        // When offline, the WebView and file name are hidden and a fixed message is shown in their
        // place, and no analytics are written.
        if(icd.isConnectingToInternet()){
            progress.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            pdfname.setVisibility(View.VISIBLE);
            default_text.setVisibility(View.GONE);
            startWebView("http://docs.google.com/gview?embedded=true&url=" + part1);
            // One AnalyticsDB row per item id, user and event marks that the item was already
            // counted. On first open the query returns 0 rows, so an AnalyticDB page view and the
            // marker are saved and the toast may show. A later refresh or reopening finds 1 row
            // and only logs.
            List<AnalyticsDB> analytics = AnalyticsDB.find(AnalyticsDB.class, "viewable_id = ? AND invitee_id = ? AND event_id = ?", id, sessionManager.getUserId(), event_id);
            Log.e("Size of analytic qry:-","--"+analytics.size());
                                    if (analytics.size() >0) {
                                            Log.e("Analytics Found:-","--"+analytics.size());
                                    } else {
                                        AnalyticDB analyticDB = new AnalyticDB("E-Kit", id, "page view", sessionManager.getUserId(), event_id, "Android");
                                        analyticDB.save();

                                        if (isLeaderBoard) {
                                                // The toast only displays text; nothing here stores
                                                // the points.
                                                Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();
                                        }
                                        AnalyticsDB analyticsDB = new AnalyticsDB(id, sessionManager.getUserId(), event_id);
                                        analyticsDB.save();
                                    }
                                }
                                else {
                                    webView.setVisibility(View.GONE);
                                    pdfname.setVisibility(View.GONE);
                                    default_text.setVisibility(View.VISIBLE);
                                    default_text.setText("Please note that this feature is only available while connected to a WiFi or 3G enabled network.");
                                }
    }

                /**
                 * Installs a client that keeps link navigation inside this WebView and shows the
                 * progress circle while a followed link loads, hiding it in onPageFinished. It
                 * then loads part1 according to attachment_type.
                 */
                private void startWebView(String url) {

        webView.setWebViewClient(new WebViewClient() {

                                        @Override
                                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                            progress.setVisibility(View.VISIBLE);
                                            view.loadUrl(url);

                                            // Returning true tells the WebView the host has
                                            // handled the url, so it is loaded here by loadUrl
                                            // rather than handed to another app.
                                            return true;

                                        }

                                        @Override
                                        public void onLoadResource(WebView view, String url) {

                                        }

                                        @Override
                                        public void onPageFinished(WebView view, String url) {
                                            try {
                                                progress.setVisibility(View.GONE);
                                            } catch (Exception exception) {
                                                exception.printStackTrace();
                                            }
                                        }

                                    });
                                    webView.getSettings().setJavaScriptEnabled(true);
                                    webView.getSettings().setDomStorageEnabled(true);
                                    Log.e("attachment_type::-","--"+attachment_type+"--");
                                    Log.e("part1::-","--"+part1+"--");
        // pdf, doc, docx, xlsx, ppt, pptx and xls, compared case-insensitively, go through the
        // Google Docs embedded viewer. Anything else loads part1 directly. Only part1
        // is used, so the query string is dropped in both cases.
        if (attachment_type.equalsIgnoreCase("pdf")) {
                                        webView.loadUrl("https://docs.google.com/gview?embedded=true&url="+part1);
        }else if (attachment_type.equalsIgnoreCase("docx") || attachment_type.equalsIgnoreCase("doc")) {
                                        webView.loadUrl("https://docs.google.com/gview?embedded=true&url="+part1);
                                    }
        else if (attachment_type.equalsIgnoreCase("xlsx")) {
                                        webView.loadUrl( "https://docs.google.com/gview?embedded=true&url="+part1);
                                    }
        else if (attachment_type.equalsIgnoreCase("ppt") || attachment_type.equalsIgnoreCase("pptx")) {
                                        webView.loadUrl("https://docs.google.com/gview?embedded=true&url="+part1);
                                    }
        else if (attachment_type.equalsIgnoreCase("xls")) {
                                        webView.loadUrl("https://docs.google.com/gview?embedded=true&url="+part1);
                                    }
                                   else {
                                        // Types outside the list above, including an empty
                                        // attachment_type, load part1 directly.
                                        webView.loadUrl(part1);
                                    }

                                }

}
