/*
 * Lists the saved notes of the current event, newest first, styled with the event's theme. Notes
 * are queried by event_id, sorted by their stored timestamp, wrapped in a NotesAdapter and shown
 * in the ListView, or replaced by a message when there are none. The activity's refresh button
 * reruns the same load. The "new" text opens BCCMNotesNewFragment on the back stack, and tapping a
 * row shows the note's full description in a popup. Each time the view is created, a page-view
 * analytic row is saved.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarafen.pcgeneration.BCCMEvent.Adapter.NotesAdapter;
import com.quarafen.pcgeneration.BCCMEvent.Model.NotesData;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.AnalyticDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.DataBase.UserNotesDB;
import com.quarafen.pcgeneration.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class BCCMNotesFragment extends Fragment {

    ListView listView;
    NotesAdapter adapter;
    /**
     * Theme row kept as a field because the adapter and the row-click popup still need its colors
     * after onCreateView returns.
     */
    ThemesDB t;
    TextView default_text;
    /**
     * Header text from the "title" argument, forwarded to the new-note screen and to the popup so
     * both show the same heading.
     */
    String event_id, theme_id, titleText;
    List<NotesData> list;
    ProgressBarCircle progress;
    TextView notesText, new_text;
    SessionManager sessionManager;

    @Override

    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_bccm_notes, container, false);
        default_text = (TextView) v.findViewById(R.id.default_text);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        listView = (ListView) v.findViewById(R.id.listView);
        new_text = (TextView) v.findViewById(R.id.new_text);
        notesText = (TextView) v.findViewById(R.id.notes_text);
        ImageView bg = (ImageView) v.findViewById(R.id.bg);
        sessionManager = new SessionManager(getActivity());
        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        theme_id = intent.getStringExtra("Theme Id");
        Log.e("Id Extra::", event_id);
        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + lis.size());
        t = lis.get(0);
        if (!t.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }
        // Header, "new" link and empty-list message all take the theme's content font color, so it
        // must parse as a color.
        notesText.setTextColor(Color.parseColor(t.content_font_color));
        new_text.setTextColor(Color.parseColor(t.content_font_color));
        default_text.setTextColor(Color.parseColor(t.content_font_color));
        Bundle bundle = getArguments();
        titleText = bundle.getString("title");
        notesText.setText(titleText);

        ImageView logo = (ImageView) v.findViewById(R.id.logo);
        List<EventsDB> lis1 = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        EventsDB eventsDB = lis1.get(0);
        if (!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.button_default, logo, CommonData.noPlaceholder());
        }

        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
        // First load happens before the refresh hook is attached, so the list is filled as soon as
        // the view is built.
        showData();
        // The refresh button is looked up in the activity's layout, not in this fragment's view,
        // so the host layout must contain it; each view creation replaces its click listener with
        // one bound to this instance.
        ImageView refresh = (ImageView) getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showData();
            }
        });
        // Saved on every onCreateView, so returning to this list from the back stack records
        // another page view.
        AnalyticDB analyticDB = new AnalyticDB("Note", "", "page view", sessionManager.getUserId(), event_id, "Android");
        analyticDB.save();

        new_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The title is passed on so the form can rebuild this list with the same heading
                // after saving, and the back stack lets Back return here.
                Fragment fragment = new BCCMNotesNewFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putString("title", titleText);
                fragment.setArguments(bundle1);
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                fragmentTransaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMNotesNews").commit();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is only set when showData finds notes, and its items are the
                // UserNotesDB rows it was built from, which is why the cast holds.
                UserNotesDB data = (UserNotesDB) adapter.getItem(position);
                BCCMOptionsFragment.showPopUp(titleText, data.description, getActivity(), t);
            }
        });
        return v;
    }

    private void showData() {
        progress.setVisibility(View.VISIBLE);
        // Counts the whole notes table, not just this event's notes, and is used only for logging.
        Long size = UserNotesDB.count(UserNotesDB.class, null, null);
        Log.e("Size Of Table::", "" + size);
        // Activity.runOnUiThread runs the Runnable at once when called on the main thread, as it
        // is from onCreateView and the click listener, so the query and view updates happen
        // synchronously.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<UserNotesDB> list = UserNotesDB.find(UserNotesDB.class, "event_id=?", "" + event_id);
                // With no notes the list is swapped for a message and the progress is hidden.
                if (list != null && list.size() > 0) {
                    Log.e("Size Of List::", "" + list.size());
                    // Sorts in place with the comparator below so the newest note is at position
                    // 0.
                    Collections.sort(list, new SortListComparator());
                    // A fresh adapter is built on each load, so a refresh picks up notes saved
                    // since the last one.
                    adapter = new NotesAdapter(getActivity(), list, t.content_font_color);
                    listView.setAdapter(adapter);
                    listView.setVisibility(View.VISIBLE);
                    default_text.setVisibility(View.GONE);
                    progress.setVisibility(View.GONE);
                    for (UserNotesDB note : list) {
                        Log.e("Element::", "--" + note.id + "--" + note.description + "--" + note.eventId + "--" + note.date + "--" + note.updated_at + "--" + note.created_at);
                    }
                } else {
                    hideList("No notes found");
                }
            }
        });
    }

    /**
     * Shows the message in place of the list and hides the progress indicator, leaving no spinner
     * running when nothing is found.
     */
    private void hideList(String msg) {
        default_text.setText(msg);
        default_text.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }

    // Orders notes by their date, newest first.
    static class SortListComparator implements Comparator<UserNotesDB> {

        /**
         * Parses both timestamps on every comparison and returns date2.compareTo(date1), which
         * reverses the order. For example, if lhs is one hour later than rhs, the result is
         * negative, so lhs sorts first.
         */
        @Override
        public int compare(UserNotesDB lhs, UserNotesDB rhs) {
            UserNotesDB c1 = lhs;
            UserNotesDB c2 = rhs;
            // Must match the pattern BCCMNotesNewFragment uses when it saves a note, or parse
            // fails; HH is 24-hour, so 3:05 PM is stored as 15:05:00.
            String pattern = "dd/MM/yyyy HH:mm:ss";
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            Calendar cal = Calendar.getInstance();
            // Uses the device's default time zone, the same zone the saving side formats in, so
            // both timestamps are read on one clock.
            format.setTimeZone(cal.getTimeZone());
            Date date1 = null;
            Date date2 = null;
            try {
                date1 = format.parse(c1.date);
                date2 = format.parse(c2.date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return date2.compareTo(date1);
        }
    }
}
