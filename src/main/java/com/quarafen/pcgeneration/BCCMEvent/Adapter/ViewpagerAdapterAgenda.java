package com.quarafen.pcgeneration.BCCMEvent.Adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.quarafen.pcgeneration.BCCMEvent.VPAgendaFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Fragment pager for agenda days; each page is a VPAgendaFragment that receives its date key and
 * shared settings through arguments.
 */
public class ViewpagerAdapterAgenda extends FragmentStatePagerAdapter {

    //Titles of the Tabs
    List<String> Titles;
    String title;
    //Number of Tabs
    int NumbOfTabs;

    String color;
    String eventId;

    //Constructor to the class
    public ViewpagerAdapterAgenda(FragmentManager fm, List<String> mTitles, int mNumbOfTabsumb, String color, String eventId,String title) {
        super(fm);
        //Set Tiles for Tabs
        this.Titles=mTitles;

        this.title=title;
        //Set Number of tabs
        NumbOfTabs=mNumbOfTabsumb;
        this.color=color;
        this.eventId=eventId;

    }

    //This method return the fragment for the every position in the View Pager
    @Override
    public Fragment getItem(int position) {
        // Arguments go in a Bundle so FragmentStatePagerAdapter can recreate the fragment after a
        // state restore.
        Bundle bundle = new Bundle();
        bundle.putString("color", color);
        bundle.putString("eventId", eventId);
        bundle.putString("titlePage", Titles.get(position));
        bundle.putString("title", title);



        VPAgendaFragment tab1 = new VPAgendaFragment();
        tab1.setArguments(bundle);
        return tab1;
    }

    // This method return the titles for the Tabs in the Tab Strip

    @Override
    public String getPageTitle(int position) {
        // The date key is read as UTC, e.g. "2019-03-07" gives "07-Mar-19". A parse failure yields
        // an empty tab title.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        String formattedDate="";
        try {
            date = format.parse(Titles.get(position));
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            formattedDate = sdf.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("Date:- ", "-- " + formattedDate);
        return formattedDate;
    }

    // This method return the Number of tabs for the tabs Strip

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
