/*
 * Shows the speakers of one event in a grid, styled from records kept in the local database.
 * onCreateView reads the event id and theme id from the host activity's intent. It then loads the
 * theme background and the event logo, fills the grid through showData, and saves a page-view
 * analytics row. showData queries SpeakerDB by event id and either sets a fresh adapter or falls
 * back to hideList's message, and the activity's refresh button runs it again. Tapping a speaker
 * puts the profile fragment in place of this one, with that speaker's id, on the back stack.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.BCCMSpeakerAdapter;
import com.quarafen.pcgeneration.CommonUse.MyGridView;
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

import java.util.List;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class BCCMSpeakersFragment extends Fragment {
    /**
     * Replaced on every successful showData; the item click handler reads from it, so it is always
     * the adapter currently set on the grid.
     */
    BCCMSpeakerAdapter adapter;
    MyGridView speakersGrid;
    List<SpeakerData> data;
    String event_id;
    CleverTapAPI ct;
    TextView default_text, speakers_text;
    SessionManager sessionManager;
    ProgressBarCircle progress;
    RestAdapter restAdapter;
    private API api;
    String theme_id;
    ThemesDB t;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_bccm_speakers, container, false);
        speakersGrid = (MyGridView) v.findViewById(R.id.speakersGrid);
        default_text = (TextView) v.findViewById(R.id.default_text);
        speakers_text = (TextView) v.findViewById(R.id.speakers_text);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);

        sessionManager = new SessionManager(getActivity());
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "font/Helvetica.otf");
        Typeface tf2 = Typeface.createFromAsset(getActivity().getAssets(), "font/HELVETICANEUELTPRO-LT_2.OTF");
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

        // Expects at least one theme row with this id; with none, get(0) throws
        // IndexOutOfBoundsException before any view is returned.
        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", lis.size() + "");
        t = lis.get(0);
        // A non-empty skin_image is a path relative to the session's storage path, loaded as a
        // file URI; otherwise background_color must be a string Color.parseColor accepts, such as
        // "#1A2B3C", or it throws IllegalArgumentException.
        if (!t.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }

        ImageView logo = (ImageView) v.findViewById(R.id.logo);
        // The event is expected to have exactly one matching row by p_id as well; an empty
        // inside_logo_url falls back to the bundled header_logo drawable.
        List<EventsDB> list = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        EventsDB eventsDB = list.get(0);
        if (!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo, logo, CommonData.noPlaceholder());
        }
        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
        showData();
        // The refresh button lives in the activity layout, not in this fragment's view;
        // setOnClickListener replaces any earlier listener, so the most recently created speakers
        // view owns it.
        ImageView refresh = (ImageView) getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showData();
            }
        });

        /*---Analytic Data Saved when Page Visiting---*/
        AnalyticDB analyticDB = new AnalyticDB("Speaker", "", "'page view", sessionManager.getUserId(), event_id, "Android");
        analyticDB.save();

        speakersGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Fragment fragment = new BCCMSpeakersPeofileFragment();

                Bundle bundle = new Bundle();

                // The cast holds because showData builds the adapter only from SpeakerDB rows; the
                // record's id field is passed as a string under "Id".
                SpeakerDB spkr = (SpeakerDB) adapter.getItem(position);
                bundle.putString("Id", "" + spkr.id);
                Log.e("Spkr Id", "" + spkr.id);
                Log.e("Spkr Name", "" + spkr.speaker_name);
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                // replace removes this fragment from fragmentLayout, and addToBackStack lets Back
                // restore the speaker grid.
                fragmentManager.beginTransaction().replace(R.id.fragmentLayout, fragment).addToBackStack("BECSpeakerDetail").commit();
            }
        });
        return v;
    }

    private void showData() {
        // Reads only the local database, so a refresh shows whatever rows are stored for this
        // event at that moment.
        List<SpeakerDB> lis = SpeakerDB.find(SpeakerDB.class, "event_id=?", event_id);
        if (lis != null) {
            if (lis.size() > 0) {
                // A new adapter on each call keeps the grid positions in step with the freshly
                // queried list.
                adapter = new BCCMSpeakerAdapter(getActivity(), lis);
                speakersGrid.setAdapter(adapter);
                speakersGrid.setVisibility(View.VISIBLE);
                default_text.setVisibility(View.GONE);

            } else {
                // A null result and an empty result both show the same message.
                hideList("No speakers available.");
            }
        } else {
            hideList("No speakers available.");
        }
    }

    /**
     * Hides the grid and shows the given message in its place until a later showData finds speakers.
     */
    private void hideList(String txt) {
        default_text.setText(txt);
        default_text.setVisibility(View.VISIBLE);
        speakersGrid.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }

}
