/*
 * Lists an event's FAQs in the same way as the exhibitors screen. onCreateView pulls the event and
 * theme ids from the activity intent and the title from the arguments, then applies the theme's
 * colours, background and logo. showData reads the FAQ rows for the event, sorts them by sequence
 * and binds them to the list, or shows an empty message via hideList. The activity's refresh icon
 * re-runs showData. t, title and event_id must be set before showData runs, which the order of
 * steps in onCreateView ensures.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.FaqAdapter;
import com.quarafen.pcgeneration.BCCMEvent.Model.FaqData;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.AnalyticDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.FaqsDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class BCCMFaqsFragment extends Fragment{

    private API api;
    RestAdapter restAdapter;
    ListView listView;
    FaqAdapter adapter;
    List<FaqData> data;
    TextView default_text, faq_text;
    ProgressBarCircle progress;
    String event_id, title;
    CleverTapAPI ct;
    //Database
    SessionManager sessionManager;
    ThemesDB t;
    String theme_id;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bccm_faqs, container, false);

        listView = (ListView) v.findViewById(R.id.listView);
        default_text = (TextView) v.findViewById(R.id.default_text);
        faq_text = (TextView) v.findViewById(R.id.faq_text);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);

        //Session Manage
        sessionManager = new SessionManager(getActivity());

        restAdapter = new RestAdapter.Builder().setEndpoint(getResources().getString(R.string.base_url)).setClient(new OkClient()).setLogLevel(RestAdapter.LogLevel.FULL).build();
        api = restAdapter.create(API.class);

        final Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");

        ImageView bg = (ImageView) v.findViewById(R.id.bg);
        theme_id = intent.getStringExtra("Theme Id");

        // Log.e throws NullPointerException on a null message, so the intent must carry an
        // "EventsDB Id" extra for this screen to open.
        Log.e("Id Extra::", event_id);

        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + lis.size());

        // Only the first matching theme is used, and an empty result throws here.
        t = lis.get(0);

        // content_font_color colours the heading, the empty message and, through the adapter, each
        // row.
        faq_text.setTextColor(Color.parseColor(t.content_font_color));
        default_text.setTextColor(Color.parseColor(t.content_font_color));
        title = getArguments().getString("title");
        faq_text.setText(title);

        if (!t.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }

        //Image Loading
        ImageView logo = (ImageView) v.findViewById(R.id.logo);
        List<EventsDB> lis1 = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        // The event row must already be stored locally, or get(0) throws.
        EventsDB eventsDB = lis1.get(0);
        if (!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo, logo, CommonData.noPlaceholder());
        }

        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

        showData();

        ImageView refresh = (ImageView) getActivity().findViewById(R.id.refresh);
        // This is the activity's shared refresh icon, so whichever fragment ran onCreateView last
        // owns its click.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showData();
            }
        });

        //Analytic
        AnalyticDB analyticDB = new AnalyticDB("FAQ", "", "page view", sessionManager.getUserId(), event_id, "Android");
        analyticDB.save();
        return v;
    }

    private void showData() {
        // The spinner is shown first and hidden again on both the filled path and the empty path
        // through hideList.
        progress.setVisibility(View.VISIBLE);
        // Counts FAQ rows across all events; the count is used only for logging.
        Long size = FaqsDB.count(FaqsDB.class, null, null);
        Log.e("Size Of Table::", "" + size);
        // showData is only called on the UI thread, from onCreateView and the click listener, so
        // runOnUiThread runs the block at once rather than posting it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // "" + event_id turns a null id into the text "null", which matches no row and
                // leads to the empty message.
                List<FaqsDB> list = FaqsDB.find(FaqsDB.class, "event_id=?", "" + event_id);

                if (list != null) {
                    if (list.size() > 0) {
                        Collections.sort(list, new SortListComparator());
                        Log.e("Size Of List::", "" + list.size());
                        adapter = new FaqAdapter(getActivity(), list, t.content_font_color);
                        listView.setAdapter(adapter);
                        listView.setVisibility(View.VISIBLE);
                        default_text.setVisibility(View.GONE);
                        progress.setVisibility(View.GONE);
                        for (FaqsDB faq : list) {
                            Log.e("Element::", "--" + faq.id + "--" + faq.user_id + "--" + faq.eventId + "--" + faq.question + "--" + faq.answer + "--" + faq.created_at);
                        }
                    } else {
                        // With title "FAQs" this shows "No FAQs available now."
                        hideList("No "+title+" available now.");
                    }

                } else {
                    hideList("No "+title+" available now.");
                }
            }
        });
    }

    private void hideList(String msg) {
        default_text.setText(msg);
        default_text.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }

    /**
     * Orders FAQs by ascending sequence. The sort is stable, so ties keep their query order; e.g.
     * sequences 2, 2, 1 give 1 and then both 2s in their original order.
     */
    static class SortListComparator implements Comparator<FaqsDB> {

        @Override
        public int compare(FaqsDB c1, FaqsDB c2) {
            int returnVal = 0;

            if(c1.sequence<c2.sequence){
                returnVal =  -1;
            }else if(c1.sequence>c2.sequence){
                returnVal =  1;
            }else if(c1.sequence==c2.sequence){
                returnVal =  0;
            }
            return returnVal;
        }

    }
}
