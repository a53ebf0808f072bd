/*
 * Shows an event's speakers in a grid whose heading comes from a "title" fragment argument and
 * whose text colors follow the event theme. onCreateView gets the event and theme from the
 * activity intent, paints the background and logo, and styles the heading before calling showData.
 * showData sorts the event's SpeakerDB rows by their sequence field. It then hands them to the
 * adapter along with the theme's content color. The activity's refresh button runs showData again,
 * a page-view analytics row is saved each time the view is created, and tapping a speaker opens
 * the profile fragment with the speaker id and rating status.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarafen.pcgeneration.BCCMEvent.Adapter.BCCMSpeakerStaticAdapter;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.AnalyticDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.SpeakerDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.Model.SpeakerData;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class BCCMSpeakersFragmentStatic extends Fragment {
    BCCMSpeakerStaticAdapter adapter;
    GridView speakersGrid;
    List<SpeakerData> data;
    String event_id;
    TextView default_text, speakers_text;
    SessionManager sessionManager;
    ProgressBarCircle progress;
    RestAdapter restAdapter;
    private API api;
    String theme_id;
    /**
     * Holds the theme row loaded in onCreateView; showData reads its content_font_color, so
     * showData depends on this being set first.
     */
    ThemesDB t;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_bccm_speakers_static, container, false);
        speakersGrid = (GridView) v.findViewById(R.id.speakersGrid);
        default_text = (TextView) v.findViewById(R.id.default_text);
        speakers_text = (TextView) v.findViewById(R.id.speakers_text);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);

        sessionManager = new SessionManager(getActivity());
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url))
                .setClient(new OkClient())
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        api = restAdapter.create(API.class);

        Intent i = getActivity().getIntent();
        event_id = i.getStringExtra("EventsDB Id");
        ImageView bg = (ImageView) v.findViewById(R.id.bg);


        theme_id = i.getStringExtra("Theme Id");

        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", lis.size() + "");
        // Expects at least one theme row for theme_id; an empty result makes get(0) throw
        // IndexOutOfBoundsException.
        t = lis.get(0);
        Log.e("Theme id::", t.themeId + "");
        Log.e("Theme BG::", t.skin_image + "");
        Log.e("Theme BC::", t.bar_color + "");
        // A non-empty skin_image is loaded as a file URI under the session's storage path;
        // otherwise background_color must be a color string Color.parseColor accepts, such as
        // "#1A2B3C".
        if (!t.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }

        ImageView logo = (ImageView) v.findViewById(R.id.logo);
        // The event is matched by p_id and expected to exist; an empty inside_logo_url uses the
        // bundled header_logo drawable instead.
        List<EventsDB> list = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        EventsDB eventsDB = list.get(0);
        if (!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo, logo, CommonData.noPlaceholder());
        }
        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "font/Helvetica.otf");
        speakers_text.setTypeface(tf);
        // content_font_color must also parse with Color.parseColor; showData passes the same value
        // to the adapter, so the grid text matches the heading and the empty message.
        speakers_text.setTextColor(Color.parseColor(t.content_font_color));
        default_text.setTextColor(Color.parseColor(t.content_font_color));
        showData();
        // The refresh button belongs to the activity layout; setting its listener here replaces
        // the one from any earlier speakers view.
        ImageView refresh = (ImageView) getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showData();
            }
        });

        /*---Analytic Data Saved when Page Visiting---*/
        AnalyticDB analyticDB = new AnalyticDB("Speaker", "", "page view", sessionManager.getUserId(), event_id, "Android");
        analyticDB.save();

        speakersGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Fragment fragment = new BCCMSpeakersPeofileFragment();

                Bundle bundle = new Bundle();

                // Positions follow the sorted list held by the adapter. Here speakerId, not the id
                // field, goes under "Id", and rating_status goes as a string under "ratingStatus"
                // for the profile fragment.
                SpeakerDB spkr = (SpeakerDB) adapter.getItem(position);
                bundle.putString("Id", "" + spkr.speakerId);
                bundle.putString("ratingStatus", "" + spkr.rating_status);
                Log.e("Spkr Id", "" + spkr.id);
                Log.e("Spkr Name", "" + spkr.speaker_name);
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                // Back pops this transaction and restores the speaker grid in fragmentLayout.
                fragmentManager.beginTransaction().replace(R.id.fragmentLayout, fragment).addToBackStack("BECSpeakerDetail").commit();
            }
        });
        return v;
    }

    private void showData() {
        // Requires the fragment to be created with an arguments Bundle; the title is re-read on
        // every refresh and used both as the heading and in the empty message.
        String title = getArguments().getString("title");
        speakers_text.setText(title);

        // Only the local database is queried, so a refresh reflects rows already stored for this
        // event.
        List<SpeakerDB> lis = SpeakerDB.find(SpeakerDB.class, "event_id=?", event_id);
        if (lis != null) {
            if (lis.size() > 0) {
                // Sorting changes the queried list in place before the adapter receives it, so
                // grid positions, and therefore getItem in the click handler, follow sequence
                // order.
                Collections.sort(lis, new BCCMSpeakersFragmentStatic.SortListComparator());

                // A fresh adapter per call, given the theme's content color so item text matches
                // the heading.
                adapter = new BCCMSpeakerStaticAdapter(getActivity(), lis, t.content_font_color);
                speakersGrid.setAdapter(adapter);
                speakersGrid.setVisibility(View.VISIBLE);
                default_text.setVisibility(View.GONE);

            } else {
                // The message reuses the title: a title of "Speakers" gives "No Speakers
                // available."; null and empty results read the same.
                hideList("No " + title + " available.");
            }
        } else {
            hideList("No " + title + " available.");
        }
    }

    /**
     * Hides the grid and the progress indicator; showData shows the grid again when speakers exist.
     */
    private void hideList(String txt) {
        default_text.setText(txt);
        default_text.setVisibility(View.VISIBLE);
        speakersGrid.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }

    /**
     * Orders speakers by ascending sequence: rows with sequences 3, 1, 2 display as 1, 2, 3. Equal
     * sequences return 0, and because Collections.sort is stable, tied speakers keep the order the
     * query returned them in.
     */
    public static class SortListComparator implements Comparator<SpeakerDB> {
        @Override
        public int compare(SpeakerDB c1, SpeakerDB c2) {
            int returnVal = 0;

            if (c1.sequence < c2.sequence) {
                returnVal = -1;
            } else if (c1.sequence > c2.sequence) {
                returnVal = 1;
            } else if (c1.sequence == c2.sequence) {
                returnVal = 0;
            }
            return returnVal;
        }
    }

}
