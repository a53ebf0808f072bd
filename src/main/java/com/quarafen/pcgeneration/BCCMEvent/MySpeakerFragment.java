/*
 * Shows the speakers a user has favourited for an event in a grid and opens a speaker profile on
 * tap. showData reads the user's non-deleted "Speakers" favourites and resolves each one to its
 * SpeakerDB row. It sorts them with BCCMSpeakersFragmentStatic's comparator and binds a new
 * BCCMSpeakerStaticAdapter. hide covers both the no-favourites case and the no-matching-speaker
 * case. The grid reloads on view creation, on every onResume and from the activity's refresh
 * button, and the adapter field links the latest load to the click listener.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarafen.pcgeneration.BCCMEvent.Adapter.BCCMSpeakerStaticAdapter;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.DataBase.SpeakerDB;
import com.quarafen.pcgeneration.DataBase.UserFavoritesDB;
import com.quarafen.pcgeneration.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MySpeakerFragment extends Fragment {

    RelativeLayout baseLayout;
    ProgressBarCircle progress;
    String response_version2;
    TextView default_text;

    String color, eventId, userId;
    SessionManager sessionManager;

    GridView speakersGrid;
    BCCMSpeakerStaticAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_speakers, container, false);

        default_text = (TextView) v.findViewById(R.id.default_text);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        speakersGrid = (GridView) v.findViewById(R.id.speakersGrid);
        sessionManager = new SessionManager(getActivity());

        Bundle bundle = getArguments();

        // color must be a string Color.parseColor accepts, such as "#AA0000", or the setTextColor
        // call below throws.
        color = bundle.getString("color");
        eventId = bundle.getString("eventId");
        userId = bundle.getString("userId");

        Log.e("MyNetwork color:: ", "--" + color);
        Log.e("MyNetwork eventId:: ", "--" + eventId);
        Log.e("MyNetwork userId:: ", "--" + userId);

        default_text.setTextColor(Color.parseColor(color));
        progress.setVisibility(View.VISIBLE);
        showData();

        // This is the activity's refresh button, so this listener replaces one set by any other
        // fragment on that button.
        ImageView refresh = (ImageView) getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("Calling from reload--", "Speaker");

                showData();

            }
        });

        speakersGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The profile screen is a framework fragment, so it goes through the activity's
                // framework FragmentManager, replacing fragmentLayout, with "BECSpeakerDetail" as
                // the back stack entry.
                android.app.Fragment pro_fragment = new BCCMSpeakersPeofileFragment();
                Bundle bundle = new Bundle();

                // Position i indexes the adapter from the most recent successful load. After hide
                // the grid is GONE, so it receives no taps.
                SpeakerDB speakerDB = (SpeakerDB) adapter.getItem(i);

                // Concatenating with "" sends both values as strings, so the profile receives, for
                // example, "42" and not a number.
                bundle.putString("Id", speakerDB.speakerId + "");
                bundle.putString("ratingStatus", speakerDB.rating_status + "");

                Log.e("Spkr Id", "" + speakerDB.speakerId);
                Log.e("Spkr Name", "" + speakerDB.speaker_name);

                pro_fragment.setArguments(bundle);
                FragmentManager fragmentManager = getActivity()
                        .getFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.fragmentLayout, pro_fragment)
                        .addToBackStack("BECSpeakerDetail").commit();
            }
        });
        return v;
    }

    /**
     * Tries two lookups in turn, first favourites and then speaker rows, and falls back to hide
     * when either one comes up empty.
     */
    private void showData() {
        Log.e("Calling from main--", "Speaker");
        List<UserFavoritesDB> list = UserFavoritesDB.find(UserFavoritesDB.class, "event_id=? AND invitee_id=? AND favoritable_type=? AND deleted=?",
                eventId, userId, "Speakers", "false");

        Log.e("MySpeakers size :: ", "--" + list.size());

        if (list.size() > 0) {
            List<SpeakerDB> speakers = new ArrayList<>();

            for (UserFavoritesDB u : list) {
                Log.e("Speakers :: ", "--" + u.eventId + "--" + u.favoritableId + "--" + u.favoritableType + "--" + u.inviteeId + "--" + u.status);
                // favoritableId is turned into a string for the speaker_id placeholder. The first
                // matching speaker is kept, and favourites with no speaker row are skipped.
                List<SpeakerDB> speakerDBs = SpeakerDB.find(SpeakerDB.class, "speaker_id=?", "" + u.favoritableId);
                if (speakerDBs.size() > 0)
                    speakers.add(speakerDBs.get(0));
            }

            Log.e("Speakers size :: ", "--" + list.size());
            if (speakers.size() > 0) {
                // Sorting before the adapter is built makes the grid order follow the comparator
                // rather than the order in which favourites were stored.
                Collections.sort(speakers, new BCCMSpeakersFragmentStatic.SortListComparator());
                adapter = new BCCMSpeakerStaticAdapter(getActivity(), speakers, color);
                speakersGrid.setAdapter(adapter);
                // hide sets the grid GONE, so a successful load after an empty one must make it
                // visible again here.
                speakersGrid.setVisibility(View.VISIBLE);
                default_text.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
            } else
                hide();
        } else
            hide();
    }

    /**
     * The previous adapter stays attached, but the whole grid is hidden until the next successful
     * load, so old tiles are neither shown nor tappable.
     */
    private void hide() {
        default_text.setText("No Speakers available.");
        default_text.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);

        speakersGrid.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        // Reloading on resume reflects speaker favourites changed on other screens.
        super.onResume();

        showData();
    }
}
