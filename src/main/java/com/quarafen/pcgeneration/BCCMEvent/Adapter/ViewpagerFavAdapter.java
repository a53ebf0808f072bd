/*
 * Builds favourites tabs for a fragment pager from two parallel lists. The key in names at each
 * position picks which fragment to create, and Titles gives the tab label at that same position.
 * Every fragment gets an argument bundle holding the color, event id and user id passed to the
 * constructor. The tab count is passed in separately rather than taken from either list.
 */
package com.quarafen.pcgeneration.BCCMEvent.Adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.quarafen.pcgeneration.BCCMEvent.ExhibitorsFragment;
import com.quarafen.pcgeneration.BCCMEvent.MyNetworkFragment;
import com.quarafen.pcgeneration.BCCMEvent.MySessionFragment;
import com.quarafen.pcgeneration.BCCMEvent.MySpeakerFragment;
import com.quarafen.pcgeneration.BCCMEvent.MySponsorFragment;

import java.util.List;

public class ViewpagerFavAdapter extends FragmentStatePagerAdapter {

    String color;
    //Integer to count number of tabs
    int NumbOfTabs;
    /**
     * Both lists are read by position, so each must hold at least NumbOfTabs entries, or get
     * throws IndexOutOfBoundsException.
     */
    List<String> Titles, names;
    String eventId, userId;

    //Constructor to the class
    public ViewpagerFavAdapter(FragmentManager fm, List<String> Titles, List<String> names, int mNumbOfTabsumb, String color, String eventId, String userId) {
        super(fm);
        this.Titles = Titles;
        this.names = names;
        this.NumbOfTabs = mNumbOfTabsumb;
        this.color = color;
        this.eventId = eventId;
        this.userId = userId;

    }

    //Overriding method getItem
    @Override
    public Fragment getItem(int position) {

        //Returning the current tabs
        Fragment fragment = null;
        // A new bundle on each call, so each fragment has its own arguments.
        Bundle bundle = new Bundle();
        bundle.putString("color", color);
        bundle.putString("eventId", eventId);
        bundle.putString("userId", userId);

        // The key is compared with equals, so a null entry throws NullPointerException, and a key
        // other than the five below leaves fragment null.
        if (names.get(position).equals("invitees")) {
            fragment = new MyNetworkFragment();
            fragment.setArguments(bundle);
        } else if (names.get(position).equals("agendas")) {
            fragment = new MySessionFragment();
            fragment.setArguments(bundle);

        } else if (names.get(position).equals("speakers")) {
            fragment = new MySpeakerFragment();
            fragment.setArguments(bundle);
        } else if (names.get(position).equals("exhibitors")) {
            fragment = new ExhibitorsFragment();
            fragment.setArguments(bundle);
        } else if (names.get(position).equals("sponsors")) {
            fragment = new MySponsorFragment();
            fragment.setArguments(bundle);
        }

        return fragment;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return Titles.get(position);
    }

    //Overriden method getCount to get the number of tabs
    @Override
    public int getCount() {
        return NumbOfTabs;
    }

    /**
     * Returning POSITION_NONE for every page makes the pager drop and rebuild all pages on
     * notifyDataSetChanged, so changed lists or counts show up.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
