/*
 * Lists the agenda items handed to its constructor, colored with the font color of the ThemesDB
 * row named by the activity's "Theme Id" extra. Tapping an item opens an agenda detail screen with
 * that item's start time and description. The detail screen replaces the activity's fragmentLayout
 * container, and the change is added to the back stack so Back returns to this list.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.quarafen.pcgeneration.BCCMEvent.Adapter.BCCMAgendaAdapter;
import com.quarafen.pcgeneration.CommonUse.MyListView;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.DataBase.AgendasDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;

import java.util.List;

import retrofit.RestAdapter;

public class BCCMAgendaFragment extends Fragment {
    List<AgendasDB> list;
    RestAdapter restAdapter;
    BCCMAgendaAdapter adapter;
    private API api;
    SessionManager sessionManager;
    MyListView listView;
    String theme_id;
    ThemesDB t;
    String event_id;

    /**
     * Leaves list null. onCreateView reads list.size() at once, so a fragment built this way fails
     * there with a NullPointerException.
     */
    public BCCMAgendaFragment() {
    }

    /**
     * The constructor callers use to build this fragment. The list is stored by reference and
     * passed straight to the adapter, so it must be non-null.
     */
    @SuppressLint("ValidFragment")
    public BCCMAgendaFragment(List<AgendasDB> list) {
        this.list = list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bccm_agenda, container, false);

        listView=(MyListView)v.findViewById(R.id.listView);
        Log.e("In Frag","Size:: "+list.size());
        theme_id = getActivity().getIntent().getStringExtra("Theme Id");
        // get(0) throws if no theme row matches theme_id.
        t = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id).get(0);
        adapter = new BCCMAgendaAdapter(getActivity(), list, t.content_font_color);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("CAME HERE ---------------");
                AgendasDB data=(AgendasDB) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("Time", data.start_agenda_time);
                bundle.putString("Name", data.discription);
                // Date is always sent empty; the detail screen gets only the time and the
                // description from the agenda row.
                bundle.putString("Date", "");
                android.app.Fragment fragment = new AgendaDetailBCCMFragment();
                fragment.setArguments(bundle);
                // The detail screen is a framework android.app.Fragment, so it goes through the
                // activity's framework FragmentManager rather than the support manager that owns
                // this fragment.
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.fragmentLayout, fragment).addToBackStack("BECDetailAgenda").commit();
            }
        });
        return v;
    }
}
