/*
 * Shows the favorited sponsors of one invitee for one event in a grid, or a "No Sponsors
 * available." message when there are none. Colour, event id and user id come from the fragment
 * arguments. showData reads local favorite records, resolves each one to a sponsor row and hands
 * the sponsors to ImageAdapter, while hide switches the view to its empty state. showData runs
 * when the view is created, on every resume and whenever the host activity's refresh icon is
 * tapped.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarafen.pcgeneration.BCCMEvent.Adapter.BCCMSpeakerStaticAdapter;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.ImageAdapter;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.DataBase.SponsorDB;
import com.quarafen.pcgeneration.DataBase.UserFavoritesDB;
import com.quarafen.pcgeneration.R;

import java.util.ArrayList;
import java.util.List;

public class MySponsorFragment extends Fragment {
    TextView default_text;
    ProgressBarCircle progress;
    GridView speakersGrid;
    String eventId, userId, color;
    ImageAdapter imageAdapter;
    RelativeLayout baseLayout;
    BCCMSpeakerStaticAdapter adapter;
    SessionManager sessionManager;
    String response_version2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_sponsors, container, false);
        default_text = (TextView) v.findViewById(R.id.default_text);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        speakersGrid = (GridView) v.findViewById(R.id.speakersGrid);
        sessionManager = new SessionManager(getActivity());
        //parse bundle arguments
        Bundle bundle = getArguments();
        color = bundle.getString("color");
        eventId = bundle.getString("eventId");
        userId = bundle.getString("userId");
        Log.e("MyNetwork color:: ", "--" + color);
        Log.e("MyNetwork eventId:: ", "--" + eventId);
        Log.e("MyNetwork userId:: ", "--" + userId);
        default_text.setTextColor(Color.parseColor(color));
        // The spinner is turned on once here; both outcomes of showData turn it off again.
        progress.setVisibility(View.VISIBLE);
        showData();
        // The refresh icon belongs to the host activity's layout, so this listener replaces
        // whatever click listener was set on that same view before.
        ImageView refresh = (ImageView) getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Calling from Reload--", "Sponsor");
                showData();
            }
        });
        return v;
    }

    private void showData() {
        Log.e("Calling from main--", "Sponsor");
        // The deleted flag is matched as the text "false", and the favorite type as the literal
        // "Sponsor".
        List<UserFavoritesDB> list = UserFavoritesDB.find(UserFavoritesDB.class, "event_id=? AND invitee_id=? AND favoritable_type=? AND deleted=?", eventId, userId, "Sponsor", "false");
        Log.e("MySpeakers size :: ", "--" + list.size());
        if (list.size() > 0) {


            List<SponsorDB> speakers = new ArrayList<SponsorDB>();

            for (UserFavoritesDB u : list) {
                Log.e("Speakers :: ", "--" + u.eventId + "--" + u.favoritableId + "--" + u.favoritableType + "--" + u.inviteeId + "--" + u.status);

                // favoritableId is matched against sponsor_id and only the first hit is kept; a
                // favorite with no local sponsor row is skipped, so 3 favorites with 2 matching
                // rows give a grid of 2.
                List<SponsorDB> speakerDBs = SponsorDB.find(SponsorDB.class, "sponsor_id=?", "" + u.favoritableId);
                if (speakerDBs.size() > 0) {
                    speakers.add(speakerDBs.get(0));
                }


            }
            Log.e("Speakers size :: ", "--" + list.size());
            if (speakers.size() > 0) {

                // A new adapter is built on each call, so a refresh shows the current set of
                // favorites rather than an earlier one.
                imageAdapter = new ImageAdapter(getActivity(), speakers, color, "Sponsor");
                speakersGrid.setAdapter(imageAdapter);
                speakersGrid.setVisibility(View.VISIBLE);

                default_text.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
            } else {
                hide();
            }


        } else {
            hide();
        }

    }

    /**
     * Empty state, used both when there are no favorites and when none of them resolve to a
     * sponsor row.
     */
    private void hide() {

        default_text.setText("No Sponsors available.");
        default_text.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        speakersGrid.setVisibility(View.GONE);
    }

    /**
     * Re-querying here picks up favorites changed on other screens; on first display it runs right
     * after the call in onCreateView, so the query runs twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        showData();
    }
}
