/*
 * Lists the current event's sponsors, grouped by sponsor type. onCreateView applies the theme,
 * title and event logo, then calls showData and hooks the activity's refresh icon to it. showData
 * loads the event's SponsorDB rows sorted by sequence and builds a comma-separated string of the
 * distinct sponsor types, in order of first appearance. For each type it then queries that type's
 * rows, sorts them, wraps them in a Sponsors group, and binds the whole list of groups to one
 * SponsorsAdapter. When nothing is found, a "No <title> available." message replaces the list.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.quarafen.pcgeneration.BCCMEvent.Adapter.SponsorsAdapter;
import com.quarafen.pcgeneration.BCCMEvent.Model.Sponsors;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.AnalyticDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.SponsorDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.R;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SponsorsBCCMFragment extends Fragment {


    public SponsorsBCCMFragment() {
        // Required empty public constructor
    }

    ListView listView,list;
    TextView default_text,notes_text,points;
    String event_id,theme_id,title;
    ProgressBarCircle progress;
    String color;
    ThemesDB theme;
    CleverTapAPI cleverTap;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v=inflater.inflate(R.layout.fragment_bccm_polls,container,false);
        default_text=(TextView) v.findViewById(R.id.default_text);
        progress=(ProgressBarCircle) v.findViewById(R.id.progress);
        listView=(ListView) v.findViewById(R.id.listView);
        notes_text=(TextView) v.findViewById(R.id.notes_text);
        Intent intent=getActivity().getIntent();
        event_id=intent.getStringExtra("EventsDB Id");
        SessionManager sessionManager=new SessionManager(getActivity());
        ImageView bg=(ImageView) v.findViewById(R.id.bg);

        Typeface regularFace = Typeface.createFromAsset(getActivity().getAssets(), "font/Helvetica.otf");
        Typeface lightfac = Typeface.createFromAsset(getActivity().getAssets(), "font/HELVETICANEUELTPRO-LT_2.OTF");
        Typeface boldfac = Typeface.createFromAsset(getActivity().getAssets(), "font/HELVETICANEUELTPRO-BD_0.OTF");

        theme_id=intent.getStringExtra("Theme Id");
        Log.e("Id Extra::",event_id);


        List<ThemesDB> themeList=ThemesDB.find(ThemesDB.class,"theme_id=?",theme_id);
        Log.e("Theme Size::",""+themeList.size());
        // get(0) requires a theme row matching the intent's theme id.
        theme=themeList.get(0);

        notes_text.setTextColor(Color.parseColor(theme.content_font_color));
        default_text.setTextColor(Color.parseColor(theme.content_font_color));

        // The arguments must carry "title"; it is the heading and appears in the empty message.
        Bundle bundle = getArguments();
        title = bundle.getString("title");
        notes_text.setTypeface(regularFace);
        notes_text.setText(title);

        // A non-empty skin image is shown from the session path; otherwise the theme's background
        // colour fills the view.
        if(!theme.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://"+Uri.parse(sessionManager.getPATH()+theme.skin_image), bg, CommonData.noPlaceholder());
        }
        else
        {
            bg.setBackgroundColor(Color.parseColor(theme.background_color));
        }

        List<EventsDB> eventList =EventsDB.find(EventsDB.class,"p_id=?",event_id);
        // Throws if no event row matches the event id.
        EventsDB eventsDB=eventList.get(0);

        ImageView logo=(ImageView) v.findViewById(R.id.logo);

        // An empty inside logo falls back to the bundled header_logo drawable.
        if(!eventsDB.inside_logo_url.equals(""))
            CommonData.initUiv(getActivity()).displayImage("file://"+ Uri.parse(sessionManager.getPATH()+eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        else
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo,logo, CommonData.noPlaceholder());

        BCCMEventActivity.showOptionsScreen(logo,getFragmentManager());


        showData();

        ImageView refresh=(ImageView) getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showData();
            }
        });

        // Logs a sponsor page view with no item id, tagged with the current user and event.
        AnalyticDB analyticDB=new AnalyticDB("Sponsor","","page view",sessionManager.getUserId(),event_id,"Android");
        analyticDB.save();

        return v;
    }


    public void showData()
    {
        progress.setVisibility(View.VISIBLE);

        Select<SponsorDB> self=Select.from(SponsorDB.class).where(Condition.prop("event_id").eq(event_id)).groupBy("sponsor_type").orderBy("sequence");
        List<SponsorDB> PersonList = SponsorDB.listAll(SponsorDB.class);

        // Because the rows are sorted by sequence first, the type of the lowest-sequence sponsor
        // becomes the first group.
        List<SponsorDB> s_list = SponsorDB.find(SponsorDB.class, "event_id=?", event_id);
        Collections.sort(s_list, new SortListComparator());
        Log.e("Result Size::", "" + s_list.size());

        if (s_list.size() > 0) {
            List<Sponsors> sponsorsList=new ArrayList<>();
            List<SponsorsAdapter> adapters=new ArrayList<>();

            // collect the distinct sponsor types as a comma separated string
            String types = "";
            // Example: types arriving as Gold, Silver, Gold, Bronze produce "Gold,Silver,Bronze".
            // The first row seeds the string, and later rows are appended only if not yet present.
            for (SponsorDB s : s_list) {
                if (types.isEmpty()) {
                    types = s.sponsorType;
                    continue;
                }
                Log.e("Result String:", "----" + types + "-----");
                String[] typeArray = types.split(",");
                if (typeArray.length > 0) {
                    boolean found = false;
                    for (int i = 0; i < typeArray.length; i++) {
                        // Exact, case-sensitive match against the types collected so far.
                        if (typeArray[i].equals(s.sponsorType)) {
                            found = true;
                        }
                    }
                    if (!found) {
                        types = types + "," + s.sponsorType;
                    }
                    continue;
                }
                // Reached only when splitting the collected string yields no elements.
                types = types + "," + s.sponsorType;
            }

            Log.e("Result String::", "----------------------------" + types);
            // Each distinct type becomes one group, in the order it was first added.
            String[] typeArray = types.split(",");

            if (typeArray.length > 0) {
                for (int j = 0; j < typeArray.length; j++) {
                    Log.e("Result Item::", "----------------------------");
                    Log.e("Result EventId::", "" + event_id);
                    Log.e("Result sponsorType::", "" + typeArray[j]);

                    // One query per type. Each group's rows are re-sorted by sequence so sponsors
                    // within a group keep that order.
                    List<SponsorDB> result=SponsorDB.find(SponsorDB.class,"event_id=? AND sponsor_type=?",event_id,typeArray[j]);

                    Collections.sort(result, new SortListComparator());
                    Sponsors sp=new Sponsors(typeArray[j],result);
                    sponsorsList.add(sp);
                }
                // A single adapter receives all groups together with the theme's font colour and
                // the title.
                SponsorsAdapter adapter = new SponsorsAdapter(getActivity(), sponsorsList,theme.content_font_color,title);
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
                default_text.setVisibility(View.GONE);

                progress.setVisibility(View.GONE);
            } else {
                hideList("No " + title + " available.");
            }
        } else {
            // Reached when the event has no sponsor rows at all.
            hideList("No " + title + " available.");
        }
    }

    private void hideList(String msg) {
        default_text.setText(msg);
        default_text.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }

    /**
     * Orders sponsors by their sequence field compared with < and >; any other outcome returns 0.
     */
    public static class SortListComparator implements Comparator<SponsorDB> {

        public int compare(SponsorDB c1, SponsorDB c2) {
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
