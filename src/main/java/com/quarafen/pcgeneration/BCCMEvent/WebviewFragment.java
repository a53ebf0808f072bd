/*
 * Shows one of an event's five custom pages, picked by the "name" argument, either as a web page
 * or as HTML built from stored text, under the event's theme and logo. onCreateView reads the ids
 * from the activity intent and the title and name from the fragment arguments, then styles the
 * screen, sets up the WebView and calls showData. The activity's refresh icon also calls showData.
 * It reads the first row of the matching table and goes to startWebView for a URL page, to
 * generateData for a built page, or to hide, which swaps the web view for a "No ... available."
 * message.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.quarafen.pcgeneration.BCCMEvent.Adapter.EkitDetailAdapter;
import com.quarafen.pcgeneration.BCCMEvent.Model.FaqData;
import com.quarafen.pcgeneration.CommonUse.MyListView;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.pcgeneration.DataBase.CustomPageDB1;
import com.quarafen.pcgeneration.DataBase.CustomPageDB2;
import com.quarafen.pcgeneration.DataBase.CustomPageDB3;
import com.quarafen.pcgeneration.DataBase.CustomPageDB4;
import com.quarafen.pcgeneration.DataBase.CustomPageDB5;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.R;

import java.util.List;

import retrofit.RestAdapter;

public class WebviewFragment extends Fragment {

    List<FaqData> data;
    WebView webView;
    String theme_id, event_id;
    ProgressBarCircle progress;
    InternetConnectionDetector icd;
    ThemesDB t;
    TextView default_text;
    SessionManager sessionManager;
    TextView title_text;
    /**
     * title is the heading and the noun in hide's message; name selects the custom-page table in
     * showData. Both come from the fragment arguments.
     */
    String name, title;
    MyListView listView;
    EkitDetailAdapter adapter;
    RestAdapter restAdapter;
    ImageView msg;
    TextView faq_text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_web, container, false);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        default_text = (TextView) v.findViewById(R.id.default_text);
        title_text = (TextView) v.findViewById(R.id.title_text);
        sessionManager = new SessionManager(getActivity());
        icd = new InternetConnectionDetector(getActivity());
        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        ImageView bg = (ImageView) v.findViewById(R.id.bg);
        theme_id = intent.getStringExtra("Theme Id");
        Log.e("Id Extra::", event_id);
        // Arguments are required: without them bundle is null and the next line throws. name must
        // be non-null too, because showData switches on it and a null String switch throws
        // NullPointerException.
        Bundle bundle = getArguments();
        title = bundle.getString("title");
        name = bundle.getString("name");
        // The first matching theme row is used; an empty result makes get(0) throw and the view is
        // never built.
        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + lis.size());
        t = lis.get(0);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "font/Helvetica.otf");
        title_text.setTypeface(tf);
        title_text.setText(title);
        default_text.setTextColor(Color.parseColor(t.content_font_color));
        title_text.setTextColor(Color.parseColor(t.content_font_color));
        //Set Background
        if (!t.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse((sessionManager.getPATH() + t.skin_image)), bg, CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }
        ImageView logo = (ImageView) v.findViewById(R.id.logo);
        List<EventsDB> list = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        EventsDB eventsDB = list.get(0);
        if (!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse((sessionManager.getPATH() + eventsDB.inside_logo_url)), logo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo, logo, CommonData.noPlaceholder());
        }
        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
        webView = (WebView) v.findViewById(R.id.webView);
        // JavaScript and DOM storage are enabled for loaded pages. Overview mode with a wide
        // viewport fits a page to the screen width, and built-in zoom lets the user scale it.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A fully transparent background lets the themed bg image or color behind the WebView show
        // through; rendering uses a software layer.
        webView.setBackgroundColor(0x00000000);
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                progress.setVisibility(View.VISIBLE);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(final WebView view, final String url) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the spinner after each finished load, including HTML from
                // loadDataWithBaseURL, which showData starts without showing the spinner.
                progress.setVisibility(View.GONE);
            }

        });

        showData();
        ImageView refresh = (ImageView) getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showData();

            }
        });
        return v;
    }

    /**
     * Resets the web view to visible and the message to hidden on each call, so a refresh after an
     * empty result can show content again. Each case reads only the first row for the event:
     * page_type "url" or "build_new" (case-insensitive) picks the load path, and any other type or
     * no row calls hide. A name outside the five cases loads nothing and leaves the web view
     * blank.
     */
    public void showData() {
        Log.e("Name::", "" + name);
        webView.setVisibility(View.VISIBLE);
        default_text.setVisibility(View.GONE);
        switch (name) {
            case "custom_page1s":
                List<CustomPageDB1> db1List = CustomPageDB1.find(CustomPageDB1.class, "event_id=?", event_id);
                if (db1List.size() > 0) {

                    if (db1List.get(0).page_type.equalsIgnoreCase("url")) {
                        startWebView(db1List.get(0).site_url, db1List.get(0).open_with);
                    } else if (db1List.get(0).page_type.equalsIgnoreCase("build_new")) {

                        // Built pages load with a null base URL, so relative links in the
                        // description have no page address to resolve against.
                        webView.loadDataWithBaseURL(null, generateData(db1List.get(0).description), "text/html", "utf-8", null);
                    } else {
                        hide();
                    }
                } else {
                    hide();
                }
                break;
            case "custom_page2s":
                List<CustomPageDB2> db2List = CustomPageDB2.find(CustomPageDB2.class, "event_id=?", event_id);
                if (db2List.size() > 0) {

                    if (db2List.get(0).page_type.equalsIgnoreCase("url")) {
                        startWebView(db2List.get(0).site_url, db2List.get(0).open_with);
                    } else if (db2List.get(0).page_type.equalsIgnoreCase("build_new")) {

                        webView.loadDataWithBaseURL(null, generateData(db2List.get(0).description), "text/html", "utf-8", null);
                    } else {
                        hide();
                    }
                } else {
                    hide();
                }
                break;
            case "custom_page3s":
                List<CustomPageDB3> db3List = CustomPageDB3.find(CustomPageDB3.class, "event_id=?", event_id);
                if (db3List.size() > 0) {

                    if (db3List.get(0).page_type.equalsIgnoreCase("url")) {
                        startWebView(db3List.get(0).site_url, db3List.get(0).open_with);
                    } else if (db3List.get(0).page_type.equalsIgnoreCase("build_new")) {

                        webView.loadDataWithBaseURL(null, generateData(db3List.get(0).description), "text/html", "utf-8", null);
                    } else {
                        hide();
                    }
                } else {
                    hide();
                }
                break;
            case "custom_page4s":
                List<CustomPageDB4> db4List = CustomPageDB4.find(CustomPageDB4.class, "event_id=?", event_id);
                if (db4List.size() > 0) {

                    if (db4List.get(0).page_type.equalsIgnoreCase("url")) {
                        startWebView(db4List.get(0).site_url, db4List.get(0).open_with);
                    } else if (db4List.get(0).page_type.equalsIgnoreCase("build_new")) {

                        webView.loadDataWithBaseURL(null, generateData(db4List.get(0).description), "text/html", "utf-8", null);
                    } else {
                        hide();
                    }
                } else {
                    hide();
                }
                break;
            case "custom_page5s":
                List<CustomPageDB5> db5List = CustomPageDB5.find(CustomPageDB5.class, "event_id=?", event_id);
                if (db5List.size() > 0) {

                    if (db5List.get(0).page_type.equalsIgnoreCase("url")) {
                        startWebView(db5List.get(0).site_url, db5List.get(0).open_with);
                    } else if (db5List.get(0).page_type.equalsIgnoreCase("build_new")) {

                        webView.loadDataWithBaseURL(null, generateData(db5List.get(0).description), "text/html", "utf-8", null);
                    } else {
                        hide();
                    }
                } else {
                    hide();
                }
                break;
            default:
                break;
        }
    }

    /**
     * With a title of "Speakers", the message reads "No Speakers available."; the web view is
     * hidden so only the message shows.
     */
    private void hide() {
        webView.setVisibility(View.GONE);
        default_text.setVisibility(View.VISIBLE);
        default_text.setText("No " + title + " available.");
    }

    /**
     * open_with must be non-null. An empty value loads without a connection check. "in_app" loads
     * only when online; offline, it shows the offline text and a dialog whose Ok pops the back
     * stack to leave this screen. "mobile_browser" hands the URL to another app through
     * ACTION_VIEW and pops this screen at once. Any other value loads nothing, so the spinner
     * shown above stays visible.
     */
    private void startWebView(String url, final String open_with) {
        progress.setVisibility(View.VISIBLE);
        Log.e("Url In WebFrag::", "" + url);


        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            url = "http://" + url;
        }
        if (open_with.isEmpty()) {
            webView.loadUrl(url);
        } else if (open_with.equals("in_app")) {
            if (icd.isConnectingToInternet()) {
                webView.loadUrl(url);
            } else {
                default_text.setText("Please note that this feature is only available while connected to a WiFi or 3G enabled network.");
                default_text.setVisibility(View.VISIBLE);
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("No Internet Connection")
                        .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                getActivity().getFragmentManager().popBackStack();
                                sDialog.cancel();
                            }
                        })
                        .show();

            }
        } else if (open_with.equals("mobile_browser")) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            getActivity().startActivity(browserIntent);
            getActivity().getFragmentManager().popBackStack();

        }
    }

    /**
     * Wraps the stored description, unescaped, in an HTML document whose viewport meta sets the
     * width to the device width at scale 1.0. The description's markup renders as is; a value of
     * "<p>Hi</p>" lands just before the closing body tag.
     */
    public String generateData(String description) {
        String string = "<![CDATA[\n" +
                "<html>\n" +
                " <head></head>\n" +
                " <body>\n" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">";
        string = string + description;
        string = string + "</body>\n" +
                "</html>\n";
        return string;
    }

}
