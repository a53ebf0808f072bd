/*
 * Shows the full text and date of one saved note over the current event's theme background and
 * logo. The event and theme ids come from the host activity's launching Intent, so each fragment
 * on this screen sees the same ones. The note's row id and display date come from the fragment
 * arguments. The theme row and the event row are looked up first to style the page, and the note
 * row is loaded last to fill in its text.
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
import android.widget.TextView;

import com.quarafen.pcgeneration.BCCMEvent.Adapter.NotesAdapter;
import com.quarafen.pcgeneration.BCCMEvent.Model.NotesData;
import com.quarafen.pcgeneration.CommonUse.MyListView;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.DataBase.UserNotesDB;
import com.quarafen.pcgeneration.R;

import java.util.List;

public class BCCMNotesDetailFragment extends Fragment {

    MyListView listView;
    NotesAdapter adapter;
    ThemesDB t;
    String event_id, theme_id;
    List<NotesData> list;
    TextView dateText, new_text;
    private SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bccm_note_detail, container, false);
        sessionManager = new SessionManager(getActivity());
        TextView notes = (TextView) v.findViewById(R.id.notes);
        TextView view = (TextView) v.findViewById(R.id.notes_header);
        dateText = (TextView) v.findViewById(R.id.date);
        // Shared screen-wide ids are read from the activity's Intent, while per-note data arrives
        // through getArguments() further down.
        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        ImageView bg = (ImageView) v.findViewById(R.id.bg);
        theme_id = intent.getStringExtra("Theme Id");
        Log.e("Id Extra::", event_id);
        // Looks up theme rows whose theme_id column matches, and only the first one is used; an
        // empty result makes get(0) throw, so the Intent must carry an existing theme id.
        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + lis.size());
        ThemesDB t = lis.get(0);

        // A non-empty skin image takes priority and is loaded from the session's base path plus
        // the stored file name; otherwise background_color must be a string Color.parseColor
        // accepts, such as "#RRGGBB".
        if (!t.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }
        ImageView logo = (ImageView) v.findViewById(R.id.logo);
        List<EventsDB> lis1 = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        EventsDB eventsDB = lis1.get(0);
        // An event with no inside logo falls back to the bundled default button drawable, so the
        // logo view is never left without an image request.
        if (!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.button_default, logo, CommonData.noPlaceholder());
        }
        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
        Bundle bundle = getArguments();
        // The caller must put both "id" and "date"; the date shown is the passed string, not a
        // value read from the note row.
        Long id = bundle.getLong("id");
        String date = bundle.getString("date");
        dateText.setText(date);
        // Loads the note by primary key, and only its description is displayed.
        UserNotesDB db = UserNotesDB.findById(UserNotesDB.class, id);
        notes.setText(db.description);
        return v;
    }
}
