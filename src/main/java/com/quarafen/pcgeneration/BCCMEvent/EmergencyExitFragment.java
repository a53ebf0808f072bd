/*
 * Shows the event's emergency exit document in a WebView through the Google Docs embedded viewer.
 * Unlike the e-kit screens, it reads event_id and theme_id from the fragment arguments, and it
 * reuses the e-kit web view layout with the file name and mail icon hidden. onCreateView styles
 * the screen from the theme and event rows once. showData runs at start and from the shared
 * refresh icon, reading the first EmergencyExitsDB row for the event and showing its title and
 * document.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Fragment;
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
import com.quarafen.pcgeneration.BCCMEvent.Model.EmergencyExit;
import com.quarafen.pcgeneration.CommonUse.MyListView;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.AnalyticDB;
import com.quarafen.pcgeneration.DataBase.EmergencyExitsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.R;

import java.util.List;

public class EmergencyExitFragment extends Fragment {
    MyListView listView;
    WebView webView;
    String event_id,theme_id;
    TextView faq_text,pdfname;
    List<EmergencyExit> data;
    SessionManager sessionManager;
    String id;
    /**
     * t holds the emergency exit row last shown by showData. onCreateView declares a local
     * ThemesDB also named t, which hides this field there.
     */
    EmergencyExitsDB t;
    TextView default_text;
    ImageView msg;
    ProgressBarCircle progress;
    CleverTapAPI ct;
    public EmergencyExitFragment() {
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
        default_text = (TextView) v.findViewById(R.id.default_text);
        pdfname = (TextView) v.findViewById(R.id.pdfname);
        progress=(ProgressBarCircle) v.findViewById(R.id.progress);
        msg = (ImageView) v.findViewById(R.id.msg);
        faq_text = (TextView) v.findViewById(R.id.faq_text);
        // Hides the file name and mail icon that the shared layout carries.
        pdfname.setVisibility(View.GONE);
        msg.setVisibility(View.GONE);
        sessionManager = new SessionManager(getActivity());
        Bundle b = getArguments();
        // The caller must supply event_id and theme_id in the arguments; a missing bundle throws
        // NullPointerException.
        event_id = b.getString("event_id");
        theme_id = b.getString("theme_id");
        ImageView logo=(ImageView)v.findViewById(R.id.logo);
        List<ThemesDB> lis2 = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + lis2.size());
        // This is the theme row. The first match must exist, or get(0) throws
        // IndexOutOfBoundsException, and the same applies to the event row below.
        ThemesDB t = lis2.get(0);
        default_text.setTextColor(Color.parseColor(t.content_font_color));
        faq_text.setTextColor(Color.parseColor(t.content_font_color));
        System.out.println("EVENT ID ------------ "+event_id);
        List<EventsDB> list=EventsDB.find(EventsDB.class, "p_id=?",event_id);
        EventsDB eventsDB = list.get(0);
        if(eventsDB.inside_logo_url.equals("")){
                                        CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo, logo, CommonData.noPlaceholder());
        }
        else {
            CommonData.initUiv(getActivity()).displayImage("file://"+ Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        }
        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
        ImageView bg = (ImageView) v.findViewById(R.id.bg);
        if(!t.skin_image.equals(""))
        {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());
        }
        else
        {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }
        // JavaScript, overview mode, wide viewport and zoom match EkitWebviewDetail, but DOM
        // storage is not enabled here.
        webView = (WebView) v.findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        showData();
        // This listener replaces any listener an earlier screen set on the activity's refresh
        // icon.
        ImageView refresh=(ImageView)getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showData();
            }
        });
	// The page view is saved once per view creation, after showData, and is not repeated by
	// refresh.
	AnalyticDB analyticDB = new AnalyticDB("Emergency Exit", "", "page view", sessionManager.getUserId(), event_id, "Android");
        analyticDB.save();
        return v;
    }

                /**
                 * Progress is shown first, then hidden either at once when the event has no exit
                 * row, or by onPageFinished once the viewer page loads. With no row, only the
                 * WebView and progress are hidden; faq_text and default_text are left as they are.
                 */
                private void showData(){
                List<EmergencyExitsDB> lis = EmergencyExitsDB.find(EmergencyExitsDB.class, "event_id=?", event_id);
        Log.e("Theme Size::", "" + lis.size());
        progress.setVisibility(View.VISIBLE);
                                if (lis == null || lis.size() == 0) {
                                        webView.setVisibility(View.GONE);
                                        progress.setVisibility(View.GONE);
                                }
                                else {
                                        // Only the first row is shown when an event has several.
                                        t = lis.get(0);
                                        faq_text.setText(t.title);
                                        webView.setVisibility(View.VISIBLE);

                                        // The stored emergency_exit_url is appended unchanged
                                        // after url=.
                                        startWebView("http://docs.google.com/gview?embedded=true&url=" + t.emergency_exit_url);

                                }
                                }

                /**
                 * Keeps link navigation inside the WebView, hides the progress circle when a page
                 * finishes, then loads the given url. Unlike the e-kit viewer, following a link
                 * does not show the progress circle again.
                 */
                private void startWebView(String url) {

        webView.setWebViewClient(new WebViewClient() {

                                        @Override
                                        public boolean shouldOverrideUrlLoading(WebView view, String url) {

                                            view.loadUrl(url);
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

                                    webView.loadUrl(url);

                                }

}
