/*
 * Builds an event's "My Favorite" screen: a tabbed ViewPager with one page for each event section
 * that is active in the event's menu. onCreateView reads the event and theme ids from the host
 * activity's intent, styles the text and background from the theme record, loads the event's
 * inside logo or a default header logo, and saves a page-view analytics row before calling
 * showData. showData checks five fixed section names in order, collects the titles and names of
 * the active ones, and passes them with the theme colour, event id and user id to
 * ViewpagerFavAdapter. currentPosition is kept up to date by the page listener so that reload and
 * onResume can rebuild the tabs and return to the page last shown.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarafen.pcgeneration.BCCMEvent.Adapter.ViewpagerFavAdapter;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.SlidingTabLayout;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.AnalyticDB;
import com.quarafen.pcgeneration.DataBase.EventIconsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.Global;
import com.quarafen.pcgeneration.R;

import java.util.ArrayList;
import java.util.List;

public class FavouriteBCCMFragment extends Fragment {
    ViewpagerFavAdapter adapter;

    Context context;

    // The SlidingTabLayout which represents the tabs
    public static SlidingTabLayout tabs;
    // The ViewPager
    public static ViewPager pager;
    int Numboftabs = 4;
    TextView default_text;
    String event_id;
    String theme_id;
    SessionManager sessionManager;
    TextView notes_text;
    ThemesDB t;
    List<String> titles;
    /**
     * Holds the index of the page last scrolled or selected, so the same page can be selected
     * again after the adapter is replaced.
     */
    int currentPosition;
    Global global;
    ProgressBarCircle progress;
    String title;
    ListView listView,list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_favorite, container, false);
        context = getActivity();

        notes_text = (TextView) v.findViewById(R.id.agenda_text);
        default_text = (TextView) v.findViewById(R.id.default_text);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        pager = (ViewPager) v.findViewById(R.id.pager_Category);
        tabs = (SlidingTabLayout) v.findViewById(R.id.tabs);

        // The ids come from the activity's intent, not from the fragment arguments. The activity
        // must therefore be started with the "EventsDB Id" and "Theme Id" extras.
        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        sessionManager = new SessionManager(getActivity());
        final ImageView bg = (ImageView) v.findViewById(R.id.bg);
        global = (Global) getActivity().getApplicationContext();
        theme_id = intent.getStringExtra("Theme Id");
        Log.e("Id Extra::", event_id);

        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + lis.size());

        // If no theme row matches theme_id, get(0) throws IndexOutOfBoundsException, so a stored
        // theme is a precondition.
        t = lis.get(0);
        notes_text.setTextColor(Color.parseColor(t.content_font_color));
        default_text.setTextColor(Color.parseColor(t.content_font_color));

        // Unlike the ids, the heading comes from the fragment arguments, so getArguments() must be
        // non-null and contain "title".
        title= getArguments().getString("title");
        notes_text.setText(title);

        // A non-empty skin_image is loaded as a local file below the session's storage path. An
        // empty one falls back to the theme's solid background colour.
        if (!t.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }

        // get(0) needs a stored event row for event_id, or it throws.
        EventsDB eventsDB = EventsDB.find(EventsDB.class, "p_id=?", event_id).get(0);
        final ImageView logo = (ImageView) v.findViewById(R.id.logo);

        if (!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo, logo, CommonData.noPlaceholder());
        }
        BCCMEventActivity.showOptionsScreen(logo,getFragmentManager());

        showData();

        // onPageScrolled reports the first visible page while a drag is in progress, so mid-swipe
        // currentPosition can still hold the page being left until onPageSelected updates it.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                currentPosition = i;
            }

            @Override
            public void onPageSelected(int i) {
                currentPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // A new analytics row is saved every time the view is created, so returning to this screen
        // records another page view.
        AnalyticDB analyticDB = new AnalyticDB("My Favorite", "", "page view", sessionManager.getUserId(), event_id, "Android");
        analyticDB.save();

        ImageView refresh = (ImageView) getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();

            }
        });

        return v;
    }

    /**
     * Returns true when any icon row exists for this event and name, whatever its menu_visibilty.
     * showData, by contrast, accepts only rows whose menu_visibilty is "active".
     */
    public boolean checkFeature(String string) {
        boolean status;
        List<EventIconsDB> dbs = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?", event_id + "", string);

        if (dbs.size() > 0) {
            status = true;
        } else {
            status = false;
        }
        return status;
    }

    private void showData() {
        // Titles are rebuilt from scratch on each call, so sections that stopped being active drop
        // out of the tabs.
        titles = new ArrayList<>();


        List<String> names = new ArrayList<>();

        // The sections are checked in a fixed order: invitees, agendas, speakers, exhibitors,
        // sponsors. A title and a name are always added together, so the two lists stay
        // index-aligned. If only agendas and sponsors are active, names is ["agendas", "sponsors"]
        // and the adapter gets 2 pages. Each title is padded with three leading and two trailing
        // spaces.
        List<EventIconsDB> list = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", event_id + "", "invitees","active");
        if (list.size() > 0) {
            titles.add("   " + list.get(0).page_title + "  ");
            names.add("invitees");
        }
        list = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", event_id + "", "agendas","active");
        if (list.size() > 0) {
            titles.add("   " + list.get(0).page_title + "  ");
            names.add("agendas");
        }
        list = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", event_id + "", "speakers","active");
        if (list.size() > 0) {
            titles.add("   " + list.get(0).page_title + "  ");
            names.add("speakers");
        }
        list = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", event_id + "", "exhibitors","active");
        if (list.size() > 0) {
            titles.add("   " + list.get(0).page_title + "  ");
            names.add("exhibitors");
        }
        list = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", event_id + "", "sponsors","active");
        if (list.size() > 0) {
            titles.add("   " + list.get(0).page_title + "  ");
            names.add("sponsors");
        }

        // The page count is titles.size(), which is zero when no section is active. The pages are
        // managed through the fragment manager held by the application object.
        ViewpagerFavAdapter pagerAdapter = new ViewpagerFavAdapter(global.fm, titles, names, titles.size(), t.content_font_color,event_id,sessionManager.getUserId());
        pager.setAdapter(pagerAdapter);
        tabs.setDistributeEvenly(true);
        tabs.setTabTextColor(Color.parseColor("#000000"));
        tabs.setBackgroundColor(Color.parseColor("#EBEBEB"));

        // The indicator colour is parsed from the theme's bar_color on every call, so it must be a
        // valid colour string.
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return Color.parseColor(t.bar_color);
            }
        });
        // This is called after the new adapter is set, so the tab strip is built from the freshly
        // collected titles.
        tabs.setViewPager(pager);
    }

    /**
     * Rebuilds titles, names and the adapter from the active sections, then restores the last
     * seen page.
     */
    public void reload() {
        showData();
        // A new adapter starts on page 0, so this goes back to the last page. ViewPager clamps the
        // index if fewer pages now exist.
        pager.setCurrentItem(currentPosition);
    }
    @Override
    public void onResume() {
        super.onResume();
        // sessionManager is assigned only in onCreateView, so this check skips the rebuild when
        // the views and ids are not yet set up.
        if (sessionManager != null) {
            showData();
            pager.setCurrentItem(currentPosition);
        }
    }

}
