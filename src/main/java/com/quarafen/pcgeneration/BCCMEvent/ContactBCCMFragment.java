/*
 * Lists the contacts stored locally for the current event and styles the screen with the event's
 * theme and logo; no network is used. onCreateView reads the event and theme ids from the activity
 * intent, applies the theme colours and background, and loads the logo. It then fills the list
 * with showData and rebinds the activity's refresh icon to showData. Each time the view is
 * created, it saves a "Contact" page-view row to AnalyticDB.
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
import android.widget.ListView;
import android.widget.TextView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.quarafen.pcgeneration.APIModel.Contact;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.ContactsAdapter;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.AnalyticDB;
import com.quarafen.pcgeneration.DataBase.ContactsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.R;

import java.util.List;

public class ContactBCCMFragment extends Fragment {
    ContactsAdapter adapter;
    ContactsDB db;
    ListView listView;
    List<ContactsDB> contactDBs;
    List<Contact> list;
    String event_id;
    ProgressBarCircle progress;
    SessionManager sessionManager;
    CleverTapAPI ct;
    TextView noDetails;
    ThemesDB t;
    String theme_id;
    TextView contact_text;

    public ContactBCCMFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_contact_bccm, container, false);
        listView = (ListView) v.findViewById(R.id.contactsList);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        sessionManager = new SessionManager(getActivity());
        noDetails = (TextView) v.findViewById(R.id.noDetails);
        contact_text = (TextView) v.findViewById(R.id.contact_text);
        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        ImageView bg = (ImageView) v.findViewById(R.id.bg);

        theme_id = intent.getStringExtra("Theme Id");
        // Needs a theme row for theme_id, because get(0) throws on an empty result. Its content
        // font colour is used here and is also passed to the adapter.
        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + lis.size());
        t = lis.get(0);
        contact_text.setTextColor(Color.parseColor(t.content_font_color));
        noDetails.setTextColor(Color.parseColor(t.content_font_color));
        if (!t.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }
        ImageView logo = (ImageView) v.findViewById(R.id.logo);
        // The event row for event_id must exist. A non-empty inside logo is loaded from a file
        // under the session path; otherwise the bundled header logo is shown.
        EventsDB eventsDB = EventsDB.find(EventsDB.class, "p_id=?", event_id).get(0);
        if (!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo, logo, CommonData.noPlaceholder());
        }
        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
        // showData queries the local database on the calling thread and returns only when the list
        // is bound.
        showData();

        // The refresh icon is in the activity layout, so this replaces any listener another
        // fragment set on it.
        ImageView refresh = (ImageView) getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showData();
            }
        });
        // A page-view row is saved each time the view is created, with the user id, event id and
        // platform "Android".
        AnalyticDB analyticDB = new AnalyticDB("Contact", "", "page view", sessionManager.getUserId(), event_id, "Android");
        analyticDB.save();
        return v;
    }


    /**
     * Reads ContactsDB rows whose event_id matches. If there are any, they are bound with the
     * theme font colour. If none, the adapter is cleared and the noDetails text is shown.
     */
    private void showData() {
        progress.setVisibility(View.VISIBLE);
        contactDBs = ContactsDB.find(ContactsDB.class, "event_id=?", event_id);
        if (contactDBs.size() > 0) {
            System.out.println("INTRO ---------- " + contactDBs.get(0).introduction);
            noDetails.setVisibility(View.GONE);
            adapter = new ContactsAdapter(getActivity(), contactDBs, t.content_font_color);
            listView.setAdapter(adapter);
        } else {
            listView.setAdapter(null);
            noDetails.setVisibility(View.VISIBLE);
        }
        progress.setVisibility(View.GONE);
    }

}
