/*
 * Shows an event's agenda as one swipeable tab per agenda date, styled from the event's theme row,
 * and lets the user copy every session into the device calendar. onCreateView reads the event and
 * theme ids from the host activity's intent, loads one agenda row per date into list1 and calls
 * showData, which builds the tabs and starts MyAsynchTask. That task queries each date's sessions
 * off the main thread and hands the sorted per-date lists to the lists field in onPostExecute, and
 * addToCalender walks those lists. Events already exported are kept in the session store as a
 * comma-separated id string, which picks the calendar icon image.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.Manifest;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.clevertap.android.sdk.CleverTapAPI;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.BCCMAgendaAdapter;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.ViewpagerAdapterAgenda;
import com.quarafen.pcgeneration.BCCMEvent.Model.AgendaItem;
import com.quarafen.pcgeneration.BCCMEvent.Model.SessionItem;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.SlidingTabLayout;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.AgendasDB;
import com.quarafen.pcgeneration.DataBase.AnalyticDB;
import com.quarafen.pcgeneration.DataBase.EventIconsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.Global;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import retrofit.RestAdapter;

public class AgendaBCCMFragment extends Fragment{


    ProgressBarCircle progress;
    TextView agenda_text,default_text;
    ImageView calendarIcon;
    ViewPager pager;
    ViewpagerAdapterAgenda pagerAdapter;
    ListView listView;
    BCCMAgendaAdapter adapter;
    SlidingTabLayout tabs;
    String event_id,theme_id;
    Context context;
    CleverTapAPI ct;
    ThemesDB t;
    private API api;
    RestAdapter restAdapter;
    /**
     * list1 holds one row per agenda date and fixes the tab order; list is reused by the
     * background task for each date's query.
     */
    List<AgendasDB> list,list1;
    /**
     * Per-date session lists sorted by start time, in the same order as the tabs; assigned only in
     * MyAsynchTask.onPostExecute, so it stays null until the first task has finished.
     */
    List<List<AgendasDB>> lists;
    SessionManager sessionManager;
    String title;
    List<AgendaItem> agendaItemList;
    Global global;
    /**
     * Request code that onRequestPermissionsResult matches to resume the calendar export.
     */
    final int PERMISSION_REQUEST_CALENDER = 102;
    int i = 0;
    /**
     * Set in onCreateView when the event's leaderboard icon is active; its only use here is to
     * allow the points toast after an export.
     */
    public boolean isLeaderBoard = false;
    public boolean fetched = false;
    List<String> titles;

    public AgendaBCCMFragment() {
    }
    /**
     * Last page reported by the pager listener; onResume reapplies it after showData has replaced
     * the adapter.
     */
    int currentPosition;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v  = inflater.inflate(R.layout.fragment_agenda_bccm, container, false);
        context = getActivity();
        sessionManager = new SessionManager(context);
        this.global = (Global) getActivity().getApplicationContext();
        default_text = (TextView) v.findViewById(R.id.default_text);
        agenda_text = (TextView) v.findViewById(R.id.agenda_text);
        calendarIcon =(ImageView) v.findViewById(R.id.calenderIcon);
        agenda_text.requestFocus();
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        pager = (ViewPager) v.findViewById(R.id.pager_Category);
        tabs = (SlidingTabLayout) v.findViewById(R.id.tabs);
        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        ImageView bg = (ImageView) v.findViewById(R.id.bg);
        theme_id = intent.getStringExtra("Theme Id");
        Log.e("Id Extra::", event_id);
        theme_id = intent.getStringExtra("Theme Id");
        Log.e("Id Extra::", event_id);
        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", lis.size()+"");
        // get(0) throws IndexOutOfBoundsException when no theme row has this id, so a matching
        // theme row is a precondition; the same holds for the event row looked up below.
        t = lis.get(0);
        // An empty skin_image falls back to the theme's solid background colour; otherwise the
        // image is loaded as a local file under the session's storage path.
        if (!t.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://"+ Uri.parse(sessionManager.getPATH() + t.skin_image),bg, CommonData.noPlaceholder());
        }else{
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }
        agenda_text.setTextColor(Color.parseColor(t.content_font_color));
        // The title from the fragment arguments is also used in the empty-state message and passed
        // to the pager adapter.
        title = getArguments().getString("title");
        agenda_text.setText(title);
        ImageView logo = (ImageView) v.findViewById(R.id.logo);
        EventsDB eventsDB = EventsDB.find(EventsDB.class, "p_id=?", event_id).get(0);
        if (!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://"+Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url),logo, CommonData.noPlaceholder());
        }else{
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo,logo, CommonData.noPlaceholder());
        }
        List<EventIconsDB> icones = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", ""+event_id,"leaderboard", "active");
        if (icones.size() > 0) {
            isLeaderBoard = true;
        }
        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

        // The calendar icon appears only when the event's my_calendar icon has visibility yes;
        // showData hides it again when the event has no agenda dates.
        List<EventIconsDB> icons = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_icon_visibility=?",  ""+event_id,"my_calendar", "yes");
        if (icons.size() > 0) {
            calendarIcon.setVisibility(View.VISIBLE);
        }else{
            calendarIcon.setVisibility(View.GONE);
        }
        Log.e("Event_id:","Id in agenda "+event_id);
        Log.e("Event_id:", "Size agenda "+AgendasDB.count(AgendasDB.class, null, null));
        // groupBy on agenda_date yields one row per distinct date for this event; only each row's
        // agendaDate is used afterwards, as a tab title.
        Select<AgendasDB> query = Select.from(AgendasDB.class).where(Condition.prop("event_id").eq(event_id)).groupBy("agenda_date");
        list1 = query.list();
        showData();

        // The refresh button belongs to the activity layout, not this fragment's view; a tap
        // rebuilds the tabs from the same list1, which is not queried again, and restarts the
        // background load.
        ImageView refresh = (ImageView) getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Agenda reload--","True");
                showData();
            }
        });
        // Both callbacks record the page so onResume can restore it; during a swipe onPageScrolled
        // reports the page on the left.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Icon state checks whether the id is one of the comma-separated ids in the stored list.
        if (sessionManager.getAgendaEventsInCalender() != null && sessionManager.getAgendaEventsInCalender().trim().length() > 0 && Arrays.asList(sessionManager.getAgendaEventsInCalender().split(",")).contains(event_id)){
            // Example: with stored ids 12,34 and event_id 34 the icon shows calendar_added, while
            // event_id 3 shows calendar_add, because the split compares whole ids rather than
            // substrings.
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.calendar_added,calendarIcon, CommonData.noPlaceholder());
        } else{
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.calendar_add,calendarIcon, CommonData.noPlaceholder());
        }

        calendarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 23 the calendar write permission is granted at run time, so the
                // permission path runs first; older versions export straight away.
                if (Build.VERSION.SDK_INT >= 23) {
                    askForCalenderPermission();
                }else {
                    addToCalender();
                }
            }
        });
        return v;
    }

    /**
     * Rebuilds the tabs from list1 on every call, using the dates in query order as titles and the
     * fragment manager held by Global, then starts a new MyAsynchTask so lists is replaced
     * asynchronously. With no dates it shows a message instead, for example "No Agenda available."
     * when the title is Agenda, and hides the calendar icon.
     */
    private void showData() {
        Log.e("Size of AGenda",""+list1.size());
        if (list1.size() > 0){
            progress.setVisibility(View.VISIBLE);
            titles = new ArrayList<>();

            for (AgendasDB a : list1){
                titles.add(a.agendaDate);
            }
            pagerAdapter =new  ViewpagerAdapterAgenda(global.fm,titles,titles.size(),t.content_font_color,event_id,title);
            pager.setAdapter(pagerAdapter);
            tabs.setDistributeEvenly(true);
            tabs.setTabTextColor(Color.parseColor("#000000"));
            tabs.setBackgroundColor(Color.parseColor("#EBEBEB"));
            tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                @Override
                public int getIndicatorColor(int position) {
                    // Every tab's indicator uses the theme's bar_color.
                    return Color.parseColor(t.bar_color);
                }
            });
            tabs.setViewPager(pager);
            progress.setVisibility(View.GONE);

            MyAsynchTask task = new MyAsynchTask();
            task.execute();
        }else{
            default_text.setText("No " + title + " available.");
            calendarIcon.setVisibility(View.GONE);
            default_text.setVisibility(View.VISIBLE);
            default_text.setTextColor(Color.parseColor(t.content_font_color));
        }
    }

    private void hideList(String msg) {
        default_text.setText(msg);
        default_text.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }

    /**
     * Inserts one event into the calendar with id 1. A parse failure, a null speakerName or a null
     * insert result throws inside the try, is printed, and the caller is not told, so the export
     * loop simply moves on to the next session.
     */
    public static void addEvent(Context context, String sDate, String eDate, String title, String speakerName) {
        try {
            String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

            // use UTC time
            SimpleDateFormat format = new SimpleDateFormat(pattern);

            Calendar cal = Calendar.getInstance();
            Calendar end_cal = Calendar.getInstance();

            // The zone must be set before parsing, because the Z in the pattern is a literal and
            // carries no offset of its own.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = format.parse(sDate);
            cal.setTime(date);

            Date end_date = format.parse(eDate);
            end_cal.setTime(end_date);

            long startMilliseconds = cal.getTimeInMillis();
            long endInMilliseconds = end_cal.getTimeInMillis();

            ContentResolver cr = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.DTSTART, startMilliseconds);
            values.put(CalendarContract.Events.DTEND, endInMilliseconds);
            values.put(CalendarContract.Events.TITLE, title);
            values.put(CalendarContract.Events.CALENDAR_ID, 1);

            // A description is written only for a non-blank speaker name.
            if (speakerName.trim().length() > 0){
                values.put(CalendarContract.Events.DESCRIPTION, speakerName);
            }

            // Start and end are already absolute UTC instants; this column only records the
            // device's default zone id.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, Calendar.getInstance().getTimeZone().getID());
            System.out.println("@Step 4 " + Calendar.getInstance().getTimeZone().getID());

            Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);

            System.out.println("@Step 5 " + Long.parseLong(uri.getLastPathSegment()));
            Long.parseLong(uri.getLastPathSegment());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //AskForCalender Permission
    private void askForCalenderPermission() {
        // When CommonData.checkPermission returns true, WRITE_CALENDAR is requested with code 102
        // and the export continues in onRequestPermissionsResult; otherwise the sessions are added
        // at once.
        if (CommonData.checkPermission(getActivity(), Manifest.permission.WRITE_CALENDAR)) {
            requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR}, PERMISSION_REQUEST_CALENDER);
        } else
            addToCalender();
    }

    //Adding To calender
    private void addToCalender() {
        // Exports every session in lists, day by day in start-time order. If nothing is stored
        // yet, the event id is stored on its own and an analytics row and points toast follow; if
        // the id is missing from a non-empty store, it is appended after a comma; if it is already
        // there, nothing happens. Example: an empty store with event 12 gives 12, then event 34
        // gives 12,34.
        if (sessionManager.getAgendaEventsInCalender() == null || sessionManager.getAgendaEventsInCalender().trim().length() == 0) {
            int i = 0;
            int total = 0;
            // Example: two days with 3 and 2 sessions give a total of 5, so the store, icon and
            // analytics update run once, after the fifth insert; with no sessions they never run.
            for (List<AgendasDB> l : lists) total += l.size();
            for (int j = 0 ; j< lists.size(); j++) {
                for (AgendasDB agenda : lists.get(j)) {
                    addEvent(context, agenda.start_agenda_time, agenda.end_agenda_time, agenda.title, agenda.speaker_name);
                    i++;
                    // i counts sessions across all days and is compared with the total, so the
                    // mark-as-added step runs after the last session.
                    if (i == total) {
                        sessionManager.setAgendaEventsInCalender(event_id);
                        calendarIcon.setImageResource(R.drawable.calendar_tick);
                        // The analytics row is saved locally; the points toast also needs a stored
                        // key, an auth token and an active leaderboard.
                        AnalyticDB analyticDB = new AnalyticDB("Agenda", "", "Add To Calender", sessionManager.getUserId(), event_id, "Android");
                        analyticDB.save();
                        if ((!sessionManager.getKEY().isEmpty() && !sessionManager.getAuthenticationToken().isEmpty())) {
                            if (isLeaderBoard) {
                                Toast.makeText(getActivity(), "You earned 10 points", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        } else if (!Arrays.asList(sessionManager.getAgendaEventsInCalender().split(",")).contains(event_id)) {
            int i = 0;
            int total = 0;
            for (List<AgendasDB> l : lists) total += l.size();
            for (int j = 0 ; j< lists.size(); j++) {
                for (AgendasDB agenda : lists.get(j)) {
                    addEvent(context, agenda.start_agenda_time, agenda.end_agenda_time, agenda.title, agenda.speaker_name);
                    i++;
                    if (i == total) {
                        // Appending keeps the earlier ids, so the comma-split checks here and in
                        // onCreateView still find them.
                        sessionManager.setAgendaEventsInCalender(sessionManager.getAgendaEventsInCalender() + "," + event_id);
                        calendarIcon.setImageResource(R.drawable.calendar_tick);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // sessionManager is assigned in onCreateView, so this skips a resume that comes before the
        // view exists; because showData swaps in a new adapter, the saved page has to be set
        // again.
        if (sessionManager != null ){
            showData();
            pager.setCurrentItem(currentPosition);
        }
    }
    /**
     * Builds, for each tab date, the time-sorted session list and an AgendaItem, keeping both
     * lists index-aligned with titles; a date whose query returns nothing gets empty entries so
     * later positions still line up.
     */
    public class MyAsynchTask extends AsyncTask<Void,Void,Void> {
        List<List<AgendasDB>> built;
        @Override
        protected Void doInBackground(Void... params) {
        // titles is the shared field and is rebuilt here on the worker thread from list1.
        titles = new ArrayList<>();

        for (AgendasDB a : list1){
            titles.add(a.agendaDate);
        }
            built = new ArrayList<>();
            agendaItemList = new ArrayList<>();
            for (String s : titles){

                // Each date needs its own query, filtered by both the event and the date.
                Select<AgendasDB> query1 = Select.from(AgendasDB.class).where(Condition.prop("event_id").eq(event_id), Condition.prop("agenda_date").eq(s));
                list = query1.list();
                if (list.size() > 0) {
                    Log.e("Agenda", "Sort Calling  - " + list.size());
                    List<AgendasDB> list2 = new ArrayList<>();
                    for (AgendasDB a : list) {
                        Log.e("Agenda Info: ", "--" + a.start_agenda_time + "--" + a.end_agenda_time + "--" + a.discription);
                        // Sessions with an empty start time are dropped before sorting and never
                        // reach lists, so they are never exported.
                        if (a.start_agenda_time.isEmpty()) {
                            Log.e("Agenda Info: ","Empty Found");
                        }
                        else {
                            list2.add(a);
                        }
                    }
                    Collections.sort(list2, new SortListComparator());
                    Log.e("Agenda", "Sort Called");
                    List<AgendasDB> empty_title = new ArrayList<AgendasDB>();
                    List<String> titlesInner = new ArrayList<>();
                    List<SessionItem> titleAgendas = new ArrayList<SessionItem>();
                    // Sessions without an agenda_type go to empty_title; the rest are grouped by
                    // type into SessionItems in first-seen order, each keeping start-time order.
                    // Example: types A, B, A give two items, A holding the first and third
                    // sessions and B the second. Here SessionItem.date holds the type.
                    for (AgendasDB a : list2){
                        if (a.agenda_type.isEmpty()){
                            empty_title.add(a);
                        }else {
                            if (titlesInner.isEmpty()){
                                titlesInner.add(a.agenda_type);
                                List<AgendasDB> temp = new ArrayList<>();
                                temp.add(a);
                                SessionItem item = new SessionItem(a.agenda_type, temp, false);
                                titleAgendas.add(item);
                            }else{
                                boolean found= false;
                                // found becomes true only when an existing SessionItem for this
                                // type is extended; otherwise a new group is opened below.
                                for (String t : titlesInner){
                                    if (t.equals(a.agenda_type)){
                                        for (SessionItem sI: titleAgendas){
                                            if (sI.date.equals(a.agenda_type)){
                                                sI.agendas.add(a);
                                                found=true;
                                            }
                                        }
                                    }
                                }
                                if (!found){
                                    titlesInner.add(a.agenda_type);
                                    List<AgendasDB> temp = new ArrayList<>();
                                    temp.add(a);
                                    SessionItem item = new SessionItem(a.agenda_type, temp, false);
                                    titleAgendas.add(item);
                                }
                            }
                        }
                    }
                    Log.e("Agenda Size of EmptyLst", ": "+empty_title.size());
                    agendaItemList.add(new AgendaItem(empty_title,titleAgendas));

                    // built receives list2 with every sorted session, including the ones without a
                    // type.
                    built.add(list2);
                }else{
                    agendaItemList.add(new AgendaItem());
                    built.add(new ArrayList<>());
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // lists is assigned on the main thread only after the whole loop, so addToCalender
            // sees either the earlier value or the complete new set.
            lists = built;
        }
    }

    /**
     * Compares start_agenda_time values parsed as UTC instants; if either value fails to parse,
     * the pair compares as 0.
     */
    public static class SortListComparator implements Comparator<AgendasDB> {
        // Orders agendas by start time, earliest first
        @Override
        public int compare(AgendasDB c1, AgendasDB c2) {
            String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            Calendar cal = Calendar.getInstance();
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date1=null,date2=null;
            try {
                date1 = format.parse(c1.start_agenda_time);
                date2 = format.parse(c2.start_agenda_time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date1!=null && date2!= null)
            return date1.compareTo(date2);
            else
                return 0;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CALENDER:
                // An empty result array, as on a cancelled request, leads to the denial dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    addToCalender();
                } else {
                    CommonData.showPermissionDeniedDialog(getActivity(), getResources().getString(R.string.calenderPermissionDenied));
                }
                break;
        }
    }
}
