/*
 * Pages a ViewPager by day, one page for each entry of the outer list. Each page inflates
 * fragment_bccm_agenda and fills its list with that day's AgendasDB rows, or shows the default
 * text when the day's list is null. Tapping a row opens AgendaDetailBCCMFragment for that agenda
 * in place of the current screen. Tab labels come from mTitles, which must line up index for index
 * with the outer list, and are reformatted from yyyy-MM-dd to day-month-year.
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

import com.quarafen.pcgeneration.BCCMEvent.AgendaDetailBCCMFragment;
import com.quarafen.pcgeneration.CommonUse.MyListView;
import com.quarafen.pcgeneration.DataBase.AgendasDB;
import com.quarafen.pcgeneration.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class VPAgendaAdapter extends PagerAdapter {
    // Declare Variables
    Activity context;
    List<String> mTitles;
    List<List<AgendasDB>> list;
    LayoutInflater inflater;
    int NumbOfTabs;
String color;
    String title;

    /**
     * Both lists are kept by reference. getCount uses list while getPageTitle indexes Titles, so
     * Titles needs at least as many entries as list.
     */
    public VPAgendaAdapter(Activity activity, List<List<AgendasDB>> list, List<String> Titles,String color, String title) {
        this.context = activity;
        this.mTitles = Titles;
        this.list = list;
        this.color=color;
        this.title=title;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // ViewPager passes back the object that instantiateItem returned, and the cast means the
        // root of fragment_bccm_agenda must be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false so the page can be added to the pager explicitly below
        // and returned as its key object.
        View itemView = inflater.inflate(R.layout.fragment_bccm_agenda, container,
                false);
        MyListView listView = (MyListView) itemView.findViewById(R.id.listView);
        MyListView listView2 = (MyListView) itemView.findViewById(R.id.listView2);
        TextView default_text = (TextView) itemView.findViewById(R.id.default_text);

        BCCMAgendaAdapter adapter = new BCCMAgendaAdapter();
        // A null entry stands for a day with no agenda: the list is hidden and the default text,
        // tinted with the theme colour, takes its place.
        if(list.get(position)!=null){
            adapter = new BCCMAgendaAdapter(context, list.get(position),color);
            listView.setAdapter(adapter);
        }
        else{
            listView.setVisibility(View.GONE);
            default_text.setTextColor(Color.parseColor(color));
            default_text.setVisibility(View.VISIBLE);

        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position1, long id) {
                // position is the page index captured when the page was built, and position1 is
                // the tapped row within that page's list.
                List<AgendasDB> list1 = list.get(position);
                AgendasDB data = list1.get(position1);
                System.out.println("STATUS RATING 2 --------- "+list1.get(0).rating_status);
                Bundle bundle = new Bundle();
                // The detail fragment receives the id as a string, the rating status and the
                // screen title. The transaction replaces fragmentLayout and goes on the back
                // stack, so Back returns to the pager.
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
        // Parsing and formatting both use UTC, so the label keeps the same calendar date in every
        // device time zone.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        String formattedDate="";
        try {
            // A yyyy-MM-dd string becomes the day, the English short month and a two-digit year
            // joined by dashes; a string that fails to parse yields an empty label instead of an
            // exception.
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
