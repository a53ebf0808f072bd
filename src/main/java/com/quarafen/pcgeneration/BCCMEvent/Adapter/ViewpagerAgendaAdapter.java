package com.quarafen.pcgeneration.BCCMEvent.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quarafen.pcgeneration.BCCMEvent.BCCMAgendaFragment;
import com.quarafen.pcgeneration.DataBase.AgendasDB;

import java.util.List;

/**
 * Fragment pager that creates one BCCMAgendaFragment per tab, each given the whole list regardless
 * of position.
 */
public class ViewpagerAgendaAdapter extends FragmentStatePagerAdapter {

	//Titles of the Tabs
	CharSequence Titles[];
	//Number of Tabs
	int NumbOfTabs;
	List<AgendasDB> list;

	//Constructor to the class
	public ViewpagerAgendaAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb, List<AgendasDB> agendasDBs) {
		super(fm);
		//Set Tiles for Tabs
		Titles=mTitles;
		//Set Number of tabs
		NumbOfTabs=mNumbOfTabsumb;
		list=agendasDBs;
	}

	//This method return the fragment for the every position in the View Pager
	@Override
	public Fragment getItem(int position) {

			// A fragment with a constructor argument loses that list if the system recreates it
			// from saved state, since recreation uses the no-argument constructor.
			BCCMAgendaFragment tab1 = new BCCMAgendaFragment(list);
			return tab1;

	}

	// This method return the titles for the Tabs in the Tab Strip

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles must hold at least NumbOfTabs entries.
		return Titles[position];
	}

	// This method return the Number of tabs for the tabs Strip

	@Override
	public int getCount() {
		return NumbOfTabs;
	}
}
