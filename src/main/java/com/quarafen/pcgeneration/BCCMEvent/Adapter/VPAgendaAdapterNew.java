/*
 * Pages a ViewPager by day, where each page queries AgendasDB for the event id and that page's
 * date string and builds its content from the result. Rows with an empty start time are dropped
 * and the rest are sorted with AgendaBCCMFragment.SortListComparator. Rows with no agenda_type
 * then fill the first list as plain entries, and rows with a type are grouped into SessionItem
 * objects that AgendaAdapter shows in the second list. Only the plain list opens
 * AgendaDetailBCCMFragment on tap.
 */
package com.quarafen.pcgeneration.BCCMEvent.Adapter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarafen.pcgeneration.BCCMEvent.AgendaBCCMFragment;
import com.quarafen.pcgeneration.BCCMEvent.AgendaDetailBCCMFragment;
import com.quarafen.pcgeneration.BCCMEvent.Model.AgendaItem;
import com.quarafen.pcgeneration.BCCMEvent.Model.SessionItem;
import com.quarafen.pcgeneration.CommonUse.MyListView;
import com.quarafen.pcgeneration.DataBase.AgendasDB;
import com.quarafen.pcgeneration.R;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class VPAgendaAdapterNew extends PagerAdapter {
    // Declare Variables
    Activity context;
    List<String> mTitles;
    List<AgendaItem> list;
    LayoutInflater inflater;
    int NumbOfTabs;
    String color;
    String title;
    String event_id;
    List<AgendasDB> empty_title;
    List<SessionItem> titleAgendas;
    List<AgendasDB> dbList;

    /**
     * event_id and each entry of Titles are matched exactly against the event_id and agenda_date
     * columns. The titles must therefore match the stored dates and also be yyyy-MM-dd so
     * getPageTitle can parse them.
     */
    public VPAgendaAdapterNew(Activity activity, List<AgendaItem> list, List<String> Titles,String color, String title,String event_id) {
        this.context = activity;
        this.mTitles = Titles;
        this.list = list;
        this.color = color;
        this.title = title;
        this.event_id = event_id;

    }

    @Override
    public int getCount() {
        // The page count follows mTitles, and each title is the date string used both for this
        // page's query and for its tab label.
        return mTitles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.fragment_bccm_agenda, container,
                false);
        MyListView listView = (MyListView) itemView.findViewById(R.id.listView);
        MyListView listView2 = (MyListView) itemView.findViewById(R.id.listView2);
        TextView default_text = (TextView) itemView.findViewById(R.id.default_text);
        View view = (View) itemView.findViewById(R.id.view);

        BCCMAgendaAdapterNew adapter = new BCCMAgendaAdapterNew();
        AgendaAdapter adapter2 = new AgendaAdapter();


        // Selects rows whose event_id and agenda_date both equal this page's values; list() runs
        // the query synchronously while the page is being built.
        Select<AgendasDB> selectQuery = Select.from(AgendasDB.class)
                .where(Condition.prop("event_id").eq(event_id), Condition.prop("agenda_date").eq(mTitles.get(position)));
        dbList = selectQuery.list();
        empty_title = new ArrayList<>();
        titleAgendas = new ArrayList<>();
        if (dbList.size() > 0) {
            Log.e("Agenda", "Sort Calling  - " + dbList.size());
            List<AgendasDB> dbList_temp = new ArrayList<>();
            for (AgendasDB a : dbList) {
                Log.e("Agenda Info: ", "--" + a.start_agenda_time + "--" + a.end_agenda_time + "--" + a.discription);
                // Rows without a start time are left out of both lists, so they never appear on
                // the page.
                if(a.start_agenda_time.isEmpty()){
                    Log.e("Agenda Info: ", "Empty Found");

                }
                else {
                    dbList_temp.add(a);
                }
            }

            // Sorting before grouping means the plain list and each session keep the comparator's
            // order, and sessions appear in the order of their first row.
            Collections.sort(dbList_temp, new AgendaBCCMFragment.SortListComparator());
            Log.e("Agenda", "Sort Called");
            List<String> titles = new ArrayList<>();
            for (AgendasDB a : dbList_temp) {
                // An empty agenda_type puts the row in the plain list, and any other type joins
                // the SessionItem for that type, which is created the first time the type appears.
                // For types A, empty, B, A, the plain list gets row two and the sessions are A
                // with rows one and four, then B with row three.
                if (a.agenda_type.isEmpty()) {
                    empty_title.add(a);
                } else {
                    if (titles.isEmpty()) {
                        titles.add(a.agenda_type);
                        List<AgendasDB> temp = new ArrayList<>();
                        temp.add(a);
                        SessionItem item = new SessionItem(a.agenda_type, temp, false);
                        titleAgendas.add(item);
                    } else {
                        boolean found = false;
                        // titles mirrors the types that already have a SessionItem; a match then
                        // finds the session whose date field equals the type and appends the row
                        // there.
                        for (String t : titles) {
                            if (t.equals(a.agenda_type)) {
                                for (SessionItem sI : titleAgendas) {
                                    if (sI.date.equals(a.agenda_type)) {
                                        sI.agendas.add(a);
                                        found = true;
                                    }
                                }
                            }
                        }
                        if (!found) {
                            titles.add(a.agenda_type);
                            List<AgendasDB> temp = new ArrayList<>();
                            temp.add(a);
                            SessionItem item = new SessionItem(a.agenda_type, temp, false);
                            titleAgendas.add(item);
                        }

                    }

                }
            }
        }

        // The plain list only gets an adapter when it has rows.
        if(!empty_title.isEmpty()) {
            adapter = new BCCMAgendaAdapterNew(context, empty_title,color);
            listView.setAdapter(adapter);
        }
        view.setBackgroundColor(Color.parseColor(color));
        if(!titleAgendas.isEmpty()){
            adapter2 = new AgendaAdapter(context, titleAgendas,color, title);
            listView2.setAdapter(adapter2);

        }

        // The plain list is hidden and the default text shown only when both lists are empty.
        if (empty_title.isEmpty() && titleAgendas.isEmpty()) {
            listView.setVisibility(View.GONE);
            default_text.setTextColor(Color.parseColor(color));
            default_text.setVisibility(View.VISIBLE);

        }
        // the field is overwritten when neighbouring pages are created, so keep this page's list
        final List<AgendasDB> pageAgendas = empty_title;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position1, long id) {
                // position1 indexes the same plain list that backs listView's adapter, so the
                // tapped row maps straight to its AgendasDB record.
                List<AgendasDB> list1 = pageAgendas;
                System.out.println("Size of empty title--------- "+list1.size());
                AgendasDB data = list1.get(position1);
                System.out.println("STATUS RATING 2 --------- "+list1.get(0).rating_status);
                Bundle bundle = new Bundle();
                bundle.putString("Id", ""+data.id);
                bundle.putString("ratingStatus", data.rating_status);
                bundle.putString("title", title);
                Fragment fragment = new AgendaDetailBCCMFragment();
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = context.getFragmentManager();
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.fragmentLayout, fragment)
                        .addToBackStack("BECDetailAgenda").commit();

            }
        });

        ((ViewPager) container).addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }

    @Override
    public String getPageTitle(int position) {
        // Generate title based on item position
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        String formattedDate="";
        try {
            // Both formatters use UTC and turn yyyy-MM-dd into dd-MMM-yy with English month names;
            // a parse failure is logged and an empty label is returned.
            date = format.parse(mTitles.get(position));
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            formattedDate = sdf.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("Date:- ", "-- " + formattedDate);
        return formattedDate;

    }

}
