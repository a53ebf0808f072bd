/*
 * Shows an event's exhibitors in a grid, styled by the theme and event rows stored locally.
 * onCreateView reads the event and theme ids from the hosting activity's intent and the title from
 * the fragment arguments, then paints the background, logo and text colours. It then calls
 * showData, which loads the event's exhibitor rows, orders them by sequence and binds them to the
 * grid, or shows an empty message through hideList. The activity's refresh icon re-runs showData,
 * and tapping a grid cell swaps in the details fragment for that exhibitor. Fields t, title and
 * event_id are set in onCreateView before showData reads them.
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

import com.clevertap.android.sdk.CleverTapAPI;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.BCCMExhibitors_Adapter;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.AnalyticDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.ExhibitorsDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class BCCMExhibitorsFragment extends Fragment {

    private API api;
    RestAdapter restAdapter;
    GridView speakersGrid;
    BCCMExhibitors_Adapter adapter;
    ProgressBarCircle progress;
    TextView default_text, speakers_text;
    List<ExhibitorsDB> data;
    String event_id, title;
    CleverTapAPI ct;

    //Database
    SessionManager sessionManager;
    /**
     * Theme row for this screen, set in onCreateView and read again by showData for the adapter's
     * font colour.
     */
    ThemesDB t;
    String theme_id;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bccm_exhibitors, container, false);

        speakersGrid = (GridView) v.findViewById(R.id.speakersGrid);
        default_text = (TextView) v.findViewById(R.id.default_text);
        speakers_text = (TextView) v.findViewById(R.id.speakers_text);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);

        //Session Manage
        sessionManager = new SessionManager(getActivity());

        //Font
        Typeface regularFace = Typeface.createFromAsset(getActivity().getAssets(), "font/Helvetica.otf");
        Typeface lightFace = Typeface.createFromAsset(getActivity().getAssets(), "font/HELVETICANEUELTPRO-LT_2.OTF");
        Typeface boldFace = Typeface.createFromAsset(getActivity().getAssets(), "font/HELVETICANEUELTPRO-BD_0.OTF");

        restAdapter = new RestAdapter.Builder().setEndpoint(getResources().getString(R.string.base_url)).setClient(new OkClient()).setLogLevel(RestAdapter.LogLevel.FULL).build();
        api = restAdapter.create(API.class);

        final Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");

        ImageView bg = (ImageView) v.findViewById(R.id.bg);
        theme_id = intent.getStringExtra("Theme Id");

        // The theme must already be stored: lis.get(0) below throws on an empty result, and only
        // the first match is used if several rows share the id.
        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + lis.size());

        t = lis.get(0);

        if (!t.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }

        // The title feeds the heading, the empty message, the adapter and the details fragment, so
        // the arguments must carry a "title" string.
        title = getArguments().getString("title");
        speakers_text.setText(title);
        speakers_text.setTypeface(regularFace);
        speakers_text.setTextColor(Color.parseColor(t.content_font_color));
        default_text.setTextColor(Color.parseColor(t.content_font_color));

        //Image Loading
        ImageView logo = (ImageView) v.findViewById(R.id.logo);

        // Same precondition as the theme lookup: the event row with this p_id must already be
        // stored, or get(0) throws.
        List<EventsDB> lis1 = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        EventsDB eventsDB = lis1.get(0);

        if (!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo, logo, CommonData.noPlaceholder());
        }

        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

        showData();

        // The refresh icon lives in the activity's layout, not in this fragment's view, so setting
        // a listener here replaces whatever listener another screen, such as the FAQ fragment, put
        // on it.
        ImageView refresh = (ImageView) getActivity().findViewById(R.id.refresh);

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showData();
            }
        });

        //Analytic
        AnalyticDB analyticDB = new AnalyticDB("Exhibitor", "", "page view", sessionManager.getUserId(), event_id, "Android");
        analyticDB.save();

        speakersGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Fragment fragment = new BCCMExhibitorsDetailsFragment();
                Bundle bundle = new Bundle();
                // The adapter built by the latest showData call supplies the tapped row, so the
                // item matches what the grid currently shows.
                ExhibitorsDB item = (ExhibitorsDB) adapter.getItem(position);
                // The id travels as a string; a null id would arrive as "null" because of the "" +
                // concatenation.
                bundle.putString("exhibitorsId", "" + item.exhibitorsId);
                bundle.putString("title", "" + title);
                Log.e("eventId", "" + item.eventId);
                Log.e("Name", "" + item.name);
                Log.e("website_url", "" + item.website_url);
                Log.e("email", "" + item.email);
                Log.e("image_url", "" + item.image_url);
                Log.e("description", "" + item.description);
                Log.e("title", "" + title);
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                // Because the transaction is added to the back stack, Back returns to this screen,
                // and its view is rebuilt through onCreateView, reloading the data.
                fragmentManager.beginTransaction().replace(R.id.fragmentLayout, fragment).addToBackStack("BCCExhibitorsDetail").commit();
            }
        });

        return v;
    }

    private void showData() {
        // A fresh query and adapter on every call let the refresh button pick up rows saved since
        // the last load.
        List<ExhibitorsDB> exhibitors = ExhibitorsDB.find(ExhibitorsDB.class, "event_id=?", event_id);
        // A null result and an empty list both lead to the same message, e.g. "No Exhibitors
        // available." when title is "Exhibitors".
        if (exhibitors != null) {
            if (exhibitors.size() > 0) {
                Collections.sort(exhibitors, new SortListComparator());
                adapter = new BCCMExhibitors_Adapter(getActivity(), exhibitors, t.content_font_color, title);
                speakersGrid.setAdapter(adapter);
                speakersGrid.setVisibility(View.VISIBLE);
                default_text.setVisibility(View.GONE);
            } else {
                hideList("No "+title+" available.");
            }
        } else {
            hideList("No "+title+" available.");
        }
    }

    /**
     * Swaps the grid for the message and hides the spinner, so the empty state never shows both.
     */
    private void hideList(String msg) {
        default_text.setText(msg);
        default_text.setVisibility(View.VISIBLE);
        speakersGrid.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }

    /**
     * Orders exhibitors by ascending sequence. Collections.sort is stable, so rows with equal
     * sequence keep their query order; e.g. sequences 3, 1, 2 become 1, 2, 3.
     */
    public static class SortListComparator implements Comparator<ExhibitorsDB> {

        @Override
        public int compare(ExhibitorsDB c1, ExhibitorsDB c2) {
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
