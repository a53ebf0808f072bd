/*
 * Lets the user write a new note for the current event on a form colored by the event's theme.
 * Saving non-empty text stores a UserNotesDB row stamped with the current time, in the pattern the
 * notes list sorts by. It then pops this form and pushes a fresh BCCMNotesFragment with the same
 * title, so the list reloads and includes the new note. Event and theme ids come from the
 * activity's Intent, and the heading comes from the "title" argument.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.NotesAdapter;
import com.quarafen.pcgeneration.BCCMEvent.Model.NotesData;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.DataBase.UserNotesDB;
import com.quarafen.pcgeneration.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class BCCMNotesNewFragment extends Fragment {
    EditText notes_text;
    Button save;

    TextView note;
    CleverTapAPI ct;
    String event_id, theme_id;
    List<NotesData> list;
    ThemesDB t;
    NotesAdapter adapter;
    SessionManager sessionManager;
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_bccm_notes_new, container, false);
        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        sessionManager = new SessionManager(getActivity());
        ImageView bg = (ImageView) v.findViewById(R.id.bg);
        save = (Button) v.findViewById(R.id.save);

        notes_text = (EditText) v.findViewById(R.id.notes);
        note = (TextView) v.findViewById(R.id.notes_text);
        theme_id = intent.getStringExtra("Theme Id");
        Log.e("Id Extra::", event_id);
        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + lis.size());
        // Only the first matching theme row is used; an empty result makes get(0) throw.
        t = lis.get(0);
        note.setTextColor(Color.parseColor(t.content_font_color));
        notes_text.setTextColor(Color.parseColor(t.content_font_color));
        EditProfileFragment.setedtcolor(notes_text, t.content_font_color);
        Bundle bundle = getArguments();
        // Final so the save listener can hand the same heading back to the rebuilt list.
        final String title = bundle.getString("title");
        note.setText(title);

        // Tints the button's existing background in place; only ShapeDrawable and GradientDrawable
        // backgrounds are recolored, and any other type keeps its layout color.
        Drawable background = save.getBackground();

        save.setTextColor(Color.parseColor(t.button_content_color));
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background).getPaint().setColor(Color.parseColor(t.button_color));

        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(Color.parseColor(t.button_color));
        }

        // The skin image takes priority over the plain background color, as on the other notes
        // screens.
        if (!t.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }


        ImageView logo = (ImageView) v.findViewById(R.id.logo);
        List<EventsDB> lis1 = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        EventsDB eventsDB = lis1.get(0);
        if (!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.button_default, logo, CommonData.noPlaceholder());
        }
        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before leaving, using the focused view's window token; with
                // no focused view this step is skipped.
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                }


                String str = notes_text.getText().toString();
                // Empty text does nothing: no row is saved and the form stays open.
                // Whitespace-only text is not empty, so it is saved.
                if (!str.isEmpty()) {
                    Calendar calendar = Calendar.getInstance();
                    // Locale.US keeps the digits in the fixed dd/MM/yyyy HH:mm:ss form that
                    // BCCMNotesFragment's comparator parses back.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);

                    String time = simpleDateFormat.format(calendar.getTime());
                    Log.e("Time Note:", "" + time);
                    // The new row holds the event id, the timestamp string and the typed text, and
                    // the list later filters on that event id.
                    UserNotesDB notes = new UserNotesDB(event_id, time, str);

                    notes.save();

                    // Popping first undoes the transaction that opened this form, so the form does
                    // not stay on the back stack. The new list is then pushed, so it runs a fresh
                    // query that includes the saved note.
                    getActivity().getFragmentManager().popBackStack();
                    Fragment fragment = new BCCMNotesFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("title", title);
                    fragment.setArguments(bundle1);

                    FragmentManager fragmentManager = getActivity().getFragmentManager();

                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    fragmentTransaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMNotesNews").commit();
                }
            }
        });


        return v;
    }


}
