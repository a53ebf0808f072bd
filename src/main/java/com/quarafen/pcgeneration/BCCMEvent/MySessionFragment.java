/*
 * Shows the agenda sessions a user has favourited for an event, grouped into one SessionItem per
 * agenda date and bound through MySessionAdapter. The arguments supply the colour, event id and
 * user id. showData reads the user's non-deleted "Sessions" favourites and resolves each one to
 * its AgendasDB row. It sorts the rows with AgendaBCCMFragment's comparator and then groups them
 * by date. The list reloads on view creation, on every onResume and from the activity's refresh
 * button, each time with a new adapter. When nothing is found, the list is detached and a message
 * is shown instead.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarafen.pcgeneration.BCCMEvent.Adapter.MySessionAdapter;
import com.quarafen.pcgeneration.BCCMEvent.Model.SessionItem;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.DataBase.AgendasDB;
import com.quarafen.pcgeneration.DataBase.UserFavoritesDB;
import com.quarafen.pcgeneration.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class MySessionFragment extends Fragment {

    RelativeLayout baseLayout;
    ProgressBarCircle progress;
    String response_version2;
    TextView default_text;

    String color, eventId, userId;
    ListView listView;
    SessionManager sessionManager;
    MySessionAdapter adapter;

    /**
     * The framework re-creates fragments through this no-argument constructor, so all input must
     * travel in the arguments bundle.
     */
    public MySessionFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_my_session, container, false);

        default_text = (TextView) v.findViewById(R.id.default_text);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        listView = (ListView) v.findViewById(R.id.list);
        sessionManager = new SessionManager(getActivity());

        Bundle bundle = getArguments();

        // color must be parseable by Color.parseColor, for example "#336699", or the setTextColor
        // call below throws.
        color = bundle.getString("color");
        eventId = bundle.getString("eventId");
        userId = bundle.getString("userId");


        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "font/Helvetica.otf");
        Typeface latoregular = Typeface.createFromAsset(getActivity().getAssets(), "font/HELVETICANEUELTPRO-LT_2.OTF");
        Typeface latobold = Typeface.createFromAsset(getActivity().getAssets(), "font/HELVETICANEUELTPRO-BD_0.OTF");

        Log.e("MyNetwork color:: ", "--" + color);
        Log.e("MyNetwork eventId:: ", "--" + eventId);
        Log.e("MyNetwork userId:: ", "--" + userId);

        default_text.setTextColor(Color.parseColor(color));
        progress.setVisibility(View.VISIBLE);

        showData();

        // This is the activity's shared refresh button. Setting a listener here replaces any
        // listener set earlier by another fragment.
        ImageView refresh = (ImageView) getActivity().findViewById(R.id.refresh);

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("Calling from reload--", "Session");

                showData();

            }
        });

        return v;
    }

    /**
     * Two empty cases are handled separately. No favourites at all gives "No Sessions available".
     * Favourites that all lack an agenda row give "No sessions available".
     */
    private void showData() {
        progress.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        Log.e("Calling from main--", "Speaker");
        // Same filter as the other favourite lists, with "Sessions" as the favoritable type.
        List<UserFavoritesDB> list = UserFavoritesDB.find(UserFavoritesDB.class, "event_id=? AND invitee_id=? AND favoritable_type=? AND deleted=?",
                eventId, userId, "Sessions", "false");

        Log.e("MySessions size :: ", "--" + list.size());

        if (list.size() > 0) {

            List<AgendasDB> agendas = new ArrayList<>();

            for (UserFavoritesDB item : list) {
                // Only the first agenda whose agenda_id matches is kept, and favourites whose
                // agenda row is missing are skipped, so agendas can be shorter than list.
                List<AgendasDB> result = AgendasDB.find(AgendasDB.class, "agenda_id=?", item.favoritableId);
                if (result.size() > 0)
                    agendas.add(result.get(0));
            }

            Log.e("Raw agenda list size:: ", "--" + agendas.size());

            // Sorting before grouping fixes both the order of the groups and the order of sessions
            // inside each group, since a date becomes a group at its first appearance.
            Collections.sort(agendas, new AgendaBCCMFragment.SortListComparator());

            // dates holds every date that already has a SessionItem, in the same order as
            // agendaList.
            List<String> dates = new ArrayList<>();
            List<SessionItem> agendaList = new ArrayList<>();

            // group agendas by date
            for (AgendasDB model : agendas) {
                // Example: sorted rows a1 and a2 on date D1 and b1 on D2 give dates [D1, D2] and
                // agendaList [D1:[a1, a2], D2:[b1]]. The first row always opens a group; each
                // later row either joins the group with its agendaDate or opens a new one.
                if (dates.size() > 0) {

                    boolean found = false;

                    // Each date is in dates once and has one SessionItem, so a matching row is
                    // appended to just that group and found becomes true.
                    for (String date : dates) {
                        if (date.equals(model.agendaDate)) {
                            for (SessionItem i : agendaList) {
                                if (i.date.equals(model.agendaDate)) {
                                    i.agendas.add(model);
                                    found = true;
                                }
                            }
                        }
                    }

                    if (!found) {
                        dates.add(model.agendaDate);
                        List<AgendasDB> agenda = new ArrayList<>();
                        agenda.add(model);
                        agendaList.add(new SessionItem(model.agendaDate, agenda));
                    }
                } else {
                    List<AgendasDB> agenda = new ArrayList<>();
                    agenda.add(model);
                    dates.add(model.agendaDate);
                    agendaList.add(new SessionItem(model.agendaDate, agenda));
                }
            }

            Log.e("Size Session::", "---------" + agendaList.size());

            // Reaching the else branch here means every favourite lacked an agenda row.
            if (agendaList.size() > 0) {
                adapter = new MySessionAdapter(getActivity(), agendaList, color);
                listView.setAdapter(adapter);
                default_text.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
            } else {
                listView.setAdapter(null);
                default_text.setText("No sessions available");
                default_text.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
            }

            // Logs each group and its sessions; the list shown is already set above.
            for (SessionItem i : agendaList) {
                Log.e("----------::", "---------" + i.date);
                Log.e("Session Date::", "" + i.date);
                Log.e("Session List Size::", "" + i.agendas.size());

                if (i.agendas.size() > 0) {
                    for (AgendasDB item : i.agendas)
                        Log.e("Agenda:: ", "-- " + item.discription + " -- " + item.id + " -- " + item.agendaDate);
                }
            }
        } else {
            // Detaching the adapter clears rows left over from an earlier load before the message
            // appears.
            listView.setAdapter(null);
            default_text.setText("No Sessions available");
            default_text.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // Reloading on resume reflects session favourites changed on other screens.
        super.onResume();

        showData();
    }
}
