/*
 * Shows the current user's favourite exhibitors for one event in a grid. onCreateView reads color,
 * eventId and userId from the fragment arguments. showData then finds the non-deleted favourite
 * rows of type "Exhibitor" for that event and user, resolves each one to its exhibitor record,
 * sorts the records by sequence and hands them to ExhibitorsAdapter. When there are no favourites,
 * or none of them matches an exhibitor record, the grid is cleared and a "No Exhibitors
 * available." message is shown instead. The list is rebuilt on every resume and whenever the
 * activity's refresh icon is tapped.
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

import com.quarafen.pcgeneration.BCCMEvent.Adapter.ExhibitorsAdapter;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.DataBase.ExhibitorsDB;
import com.quarafen.pcgeneration.DataBase.UserFavoritesDB;
import com.quarafen.pcgeneration.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ExhibitorsFragment extends Fragment {

    ExhibitorsAdapter adapter;
    TextView default_text;
    RelativeLayout baseLayout;
    GridView gridView;
    String color, event_id, title, theme_id;
    String eventId, userId, response_version2;
    SessionManager sessionManager;
    ProgressBarCircle progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_exhibitors, container, false);



        default_text = (TextView) v.findViewById(R.id.default_text);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        gridView = (GridView) v.findViewById(R.id.gridview);

        // The arguments must carry "color" as a string that Color.parseColor accepts, such as
        // "#FF0000". Otherwise the call below throws IllegalArgumentException before any data is
        // shown.
        Bundle bundle = getArguments();
        color = bundle.getString("color");
        eventId = bundle.getString("eventId");
        userId = bundle.getString("userId");
        Log.e("MyNetwork color:: ", "--" + color);
        Log.e("MyNetwork eventId:: ", "--" + eventId);
        Log.e("MyNetwork userId:: ", "--" + userId);

        default_text.setTextColor(Color.parseColor(color));
        progress.setVisibility(View.VISIBLE);
        showData();

        // The refresh icon is looked up in the host activity's layout, not in this fragment's
        // view. setOnClickListener replaces any earlier listener, so the fragment that bound it
        // last handles the tap.
        ImageView refresh = (ImageView) getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Calling from reload--","Sponsor");
                showData();
            }
        });

        return v;
    }

    public void showData() {
        progress.setVisibility(View.VISIBLE);
        Log.e("Calling from main--","Exhibitor");
        // The deleted flag is matched as the text "false", so rows have to store it in that form
        // to count as live favourites.
        List<UserFavoritesDB> list = UserFavoritesDB.find(UserFavoritesDB.class,"event_id=? AND invitee_id=? AND favoritable_type=? AND deleted=?",eventId,userId,"Exhibitor","false");

        Log.e("MySessions size :: ", "--" + list.size());

        if (list.size() > 0) {
            List<ExhibitorsDB> exhibitors = new ArrayList<>();
            for (UserFavoritesDB db : list) {
                // Favourites whose exhibitor record is missing are skipped, and only the first
                // match per id is used.
                List<ExhibitorsDB> result = ExhibitorsDB.find(ExhibitorsDB.class, "exhibitors_id=?", db.favoritableId);

                if (result.size() > 0) {
                    exhibitors.add(result.get(0));
                }
            }

            // This list can still be empty when favourites exist but none resolves to an
            // exhibitor, so the empty message is needed here as well as below.
            if (exhibitors.size() > 0) {
                Collections.sort(exhibitors, new SortListComparator());
                adapter = new ExhibitorsAdapter(getContext(), exhibitors, color,title);
                gridView.setAdapter(adapter);

                default_text.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
            } else {
                // Removing the adapter clears exhibitors left over from an earlier call, for
                // example when the last favourite was removed before a refresh.
                gridView.setAdapter(null);
                default_text.setText("No Exhibitors available.");
                default_text.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
            }
        } else {
            gridView.setAdapter(null);
            default_text.setText("No Exhibitors available.");
            default_text.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // This also runs right after onCreateView on first display, so the query repeats.
        // Favourites changed on other screens show up when the user returns.
        showData();
    }

    /**
     * Orders exhibitors by ascending sequence: sequences 3, 1, 2 come out as 1, 2, 3. Equal
     * sequences return 0, and because Collections.sort is stable, tied exhibitors keep the order
     * of the favourites query.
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
