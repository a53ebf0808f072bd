/*
 * Shows one travel attachment, given as a link, inside a WebView through an embedded document
 * viewer, with an offline notice when there is no connection. The event id and theme id come from
 * the host activity's intent; title, link, comment text and name come from the fragment arguments.
 * onCreateView applies the theme's colours, background and event logo, sets up the share button,
 * configures the WebView, builds a Retrofit client and then calls showData. showData needs
 * attach_url to be set already, and it stores the link parts that startWebView later loads. The
 * activity's refresh icon runs showData again.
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

import com.clevertap.android.sdk.CleverTapAPI;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.EkitDetailAdapter;
import com.quarafen.pcgeneration.BCCMEvent.Model.FaqData;
import com.quarafen.pcgeneration.CommonUse.MyListView;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.Global;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;

import java.util.List;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class MyTravelDetailFragment extends Fragment {

    String event_id;
    String id;
    String title;
    String attach_url;
    String comment_box;
    String name;
    MyListView listView;
    TextView faq_text, nameT;
    SessionManager sessionManager;
    com.quarafen.pcgeneration.CommonUse.ProgressBarCircle progress;
    InternetConnectionDetector icd;
    TextView default_text;
    WebView webView;
    private API api;
    RestAdapter restAdapter;
    int o1 = 0;
    int o2 = 0;
    int o3 = 0;
    int o4 = 0;
    int o5 = 0;
    int o6 = 0;
    public boolean isLeaderBoard = false;
    Global glob;
    String theme_id;
    ThemesDB t;
    EkitDetailAdapter adapter;
    CleverTapAPI ct;
    List<FaqData> data;
    TextView pdfname;
    ImageView msg;
    String attachment_type;

    /**
     * part1 holds attach_url up to its first '?', and part2 holds the query after it or "". Both
     * are set by showData.
     */
    String part1, part2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_travelwebview_detail, container, false);
        icd = new InternetConnectionDetector(getActivity());
        listView = (MyListView) v.findViewById(R.id.listView);
        msg = (ImageView) v.findViewById(R.id.msg);
        pdfname = (TextView) v.findViewById(R.id.pdfname);
        nameT = (TextView) v.findViewById(R.id.name);

        faq_text = (TextView) v.findViewById(R.id.faq_text);
        default_text = (TextView) v.findViewById(R.id.default_text);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        glob = (Global) getActivity().getApplicationContext();

        sessionManager = new SessionManager(getActivity());


        ImageView bg = null;
        // Any exception in this block, such as missing arguments, leaves the heading as "My
        // Travel". Fields that would have been assigned after the failing line stay null.
        try {
            Intent intent = getActivity().getIntent();
            event_id = intent.getStringExtra("EventsDB Id");

            Bundle b = getArguments();
            title = b.getString("title");
            attach_url = b.getString("attach_url");
            comment_box = b.getString("comment_box");
            name = b.getString("name");

            faq_text.setText(title);
            bg = (ImageView) v.findViewById(R.id.bg);
            theme_id = intent.getStringExtra("Theme Id");


        } catch (Exception e) {
            faq_text.setText("My Travel");
            e.printStackTrace();
        }
        Log.e("Id Extra::", event_id);

        // The theme row is looked up by the intent's theme id and the first row is used, so at
        // least one row must exist or get(0) throws.
        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + lis.size());
        t = lis.get(0);
        // content_font_color must be a colour string Color.parseColor accepts; the same value
        // colours all four text views.
        faq_text.setTextColor(Color.parseColor(t.content_font_color));
        pdfname.setTextColor(Color.parseColor(t.content_font_color));
        default_text.setTextColor(Color.parseColor(t.content_font_color));
        nameT.setTextColor(Color.parseColor(t.content_font_color));
        pdfname.setText("" + comment_box);
        // comment_box is written into pdfname but the view is hidden; the same text is still used
        // as the share subject.
        pdfname.setVisibility(View.GONE);
        nameT.setText(name);
        msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_SEND with a PDF MIME type is sent straight to one mail app's compose
                // activity by package and class name. It has an empty recipient list, comment_box
                // as the subject and the attachment link as the body text.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("application/pdf");
                shareIntent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
                shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[0]);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, " " + comment_box);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "" + attach_url);
                startActivity(shareIntent);
            }
        });

        if (!t.skin_image.equals("")) {
            String path = Uri.parse(sessionManager.getPATH() + t.skin_image).toString();
            com.quarafen.pcgeneration.CommonUse.Utils.CommonData.initUiv(getActivity()).displayImage("file://" + path, bg, com.quarafen.pcgeneration.CommonUse.Utils.CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }

        ImageView logo = (ImageView) v.findViewById(R.id.logo);
        // The event row is found by p_id from the intent and the first match is used; its
        // inside_logo_url is also relative to the session storage path.
        EventsDB eventsDB = EventsDB.find(EventsDB.class, "p_id=?", event_id).get(0);
        if (!eventsDB.inside_logo_url.equals("")) {
            String path = Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url).toString();
            com.quarafen.pcgeneration.CommonUse.Utils.CommonData.initUiv(getActivity()).displayImage("file://" + path, logo, com.quarafen.pcgeneration.CommonUse.Utils.CommonData.noPlaceholder());
        } else {
            // With no event logo, the bundled header_logo drawable is shown through the same image
            // loader.
            com.quarafen.pcgeneration.CommonUse.Utils.CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo, logo, com.quarafen.pcgeneration.CommonUse.Utils.CommonData.noPlaceholder());
        }
        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

        webView = (WebView) v.findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        // Overview mode with a wide viewport makes the viewer page fit the screen width at first,
        // and the built-in zoom controls let the user zoom in.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDomStorageEnabled(true);

        // Retrofit 1 client built on the base_url string resource with an OkHttp client;
        // LogLevel.FULL logs each request and response in full.
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url))
                .setClient(new OkClient())
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        api = restAdapter.create(API.class);

        showData();

        ImageView refresh = (ImageView) getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showData();
            }
        });


        return v;
    }


    private void showData() {

        // The connectivity check decides between loading the viewer and showing the offline
        // notice; the refresh icon reruns this same decision.
        if (icd.isConnectingToInternet()) {
            webView.setVisibility(View.VISIBLE);
            nameT.setVisibility(View.VISIBLE);
            msg.setVisibility(View.VISIBLE);
            default_text.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);

            // Appending "" turns a null attach_url into the text "null" instead of throwing at
            // split.
            String link = attach_url + "";
            // The '?' is escaped because split takes a regex; "trip/ticket.pdf?v=2" gives part1
            // "trip/ticket.pdf" and part2 "v=2".
            String[] parts = link.split("\\?");
            part1 = parts[0];
            Log.e("Amol", part1 + "");
            part2 = parts.length > 1 ? parts[1] : "";

            progress.setVisibility(View.VISIBLE);
            // Only part1 goes into the viewer's url parameter, so the attachment's own query
            // string is left out of the request.
            startWebView("http://docs.google.com/gview?embedded=true&url=" + part1);

        } else {
            webView.setVisibility(View.GONE);
            nameT.setVisibility(View.GONE);
            msg.setVisibility(View.GONE);
            // The offline branch hides the content views but leaves the spinner's visibility
            // unchanged.
            default_text.setText("Please note that this feature is only available while connected to a WiFi or 3G enabled network.");
            default_text.setVisibility(View.VISIBLE);
        }


    }

    private void startWebView(String url) {

        //Create new webview Client to show progress
        //When opening a url or click on link
        webView.setWebViewClient(new WebViewClient() {


            // Returning true after loading the URL here keeps followed links inside this WebView
            // instead of handing them to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                progress.setVisibility(View.VISIBLE);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {

            }

            // Hides the spinner each time a page finishes loading, including pages opened from
            // links.
            @Override
            public void onPageFinished(WebView view, String url) {
                try {


                    progress.setVisibility(View.GONE);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });

        // Javascript enabled on webview
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // The page is built from the part1 field set by showData, so startWebView must run after
        // showData has split the link.
        webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + part1);

        // loadUrl returns before the page has loaded, so the spinner is hidden at once here;
        // onPageFinished hides it again when loading ends.
        progress.setVisibility(View.GONE);
    }

}
