/*
 * Lists one event's agenda for one day, as chosen by the "eventId" and "titlePage" arguments, from
 * AgendasDB. showData drops entries with no start time and sorts the rest. It puts entries without
 * an agenda_type in listView, and groups the others by type into SessionItem groups, ordered by
 * sequence, in listView2. showData runs from onCreateView, again from onResume, and whenever the
 * activity's refresh icon is tapped. Tapping an untyped entry opens AgendaDetailBCCMFragment.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarafen.pcgeneration.BCCMEvent.Adapter.AgendaAdapter;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.BCCMAgendaAdapterNew;
import com.quarafen.pcgeneration.BCCMEvent.Model.AgendaItem;
import com.quarafen.pcgeneration.BCCMEvent.Model.SessionItem;
import com.quarafen.pcgeneration.CommonUse.MyListView;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.DataBase.AgendasDB;
import com.quarafen.pcgeneration.R;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VPAgendaFragment extends Fragment{

    BCCMAgendaAdapterNew adapter;
    AgendaAdapter adapter1;
    List<AgendasDB> dbList;
    TextView default_text;
    MyListView listView, listView2;

    List<AgendasDB> empty_title;
    List<SessionItem> titleAgendas;

    RelativeLayout baseLayout;
    String color;
    String eventId, title, titlePage;
    SessionManager sessionManager;
    List<AgendaItem> list;
    String response_version2;
    ProgressBarCircle progress;
    String userId;

    View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v= inflater.inflate(R.layout.fragment_bccm_agenda,container,false);
        default_text= (TextView) v.findViewById(R.id.default_text);
        listView = (MyListView) v.findViewById(R.id.listView);
        listView2 = (MyListView) v.findViewById(R.id.listView2);
        view = (View) v.findViewById(R.id.view);
        sessionManager = new SessionManager(getActivity());

        // The arguments bundle must be set by the caller and should carry color, eventId, title
        // and titlePage; color must be parseable by Color.parseColor.
        Bundle bundle = this.getArguments();
        color = bundle.getString("color");
        eventId = bundle.getString("eventId");
        title = bundle.getString("title");
        titlePage = bundle.getString("titlePage");

        // These empty adapters are only placeholders; showData replaces them with populated ones.
        adapter = new BCCMAgendaAdapterNew();
        adapter1 = new AgendaAdapter();

        Typeface typeface_regular = Typeface.createFromAsset(getActivity().getAssets(),
                "font/Helvetica.otf");

        Typeface typeface_light = Typeface.createFromAsset(getActivity().getAssets(),
                "font/HELVETICANEUELTPRO-LT_2.OTF");
        Typeface typeface_bold = Typeface.createFromAsset(getActivity().getAssets(),
                "font/HELVETICANEUELTPRO-BD_0.OTF");

        Log.e("MyNetwork color:: ", "--" + color);
        Log.e("MyNetwork eventId:: ", "--" + eventId);

        default_text.setTextColor(Color.parseColor(color));

        // On first display this runs here and then again from onResume, because onResume follows
        // onCreateView.
        showData();

        ImageView refresh= (ImageView) getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showData();
            }
        });

        return v;
    }

    /**
     * Rebuilds both lists from scratch on every call. empty_title and titleAgendas are recreated,
     * so repeated refreshes never accumulate duplicates. The item click listener reads empty_title
     * later, so it always sees the result of the latest call.
     */
    private void showData() {

        Select select;
        // titlePage is matched exactly against the agenda_date column, so it must use the same
        // string format as the stored dates.
        select = Select.from(AgendasDB.class).where(
                Condition.prop("event_id").eq(eventId),
                Condition.prop("agenda_date").eq(titlePage));
        dbList = select.list();

        empty_title = new ArrayList<>();
        titleAgendas = new ArrayList<>();

        if(dbList.size() > 0){


            //Sorting List
            Log.e("Agenda", "Sort Calling  - " + dbList.size());
            List<AgendasDB> modifiedList = new ArrayList<>();
            for (AgendasDB item: dbList ) {

                Log.e("Agenda Info: ", "--" + item.start_agenda_time + "--" + item.end_agenda_time +
                        "--" +  item.discription
                );
                // Entries with an empty start time appear in neither list.
                if(item.start_agenda_time.isEmpty()){
                    Log.e("Agenda Info: ", "Empty Found");
                } else {
                    modifiedList.add(item);
                }
            }


            // Sorting before grouping means that entries within each group, and the first entry of
            // each group, follow AgendaBCCMFragment's comparator order.
            Collections.sort(modifiedList, new AgendaBCCMFragment.SortListComparator());
            Log.e("Agenda", "Sort Called");

            List<String> titlesInner = new ArrayList<>();

            // In sorted input with types A, B, A, C plus one untyped entry, the result is groups A
            // [1st, 3rd], B [2nd] and C [4th], and the untyped entry goes to empty_title.
            for (AgendasDB agenda : modifiedList) {

                //Separating Agenda
                if(agenda.agenda_type.isEmpty()){
                    empty_title.add(agenda);

                } else {

                    if(titlesInner.isEmpty()){
                        //Main Title List Starts
                        titlesInner.add(agenda.agenda_type);
                        //Agenda List Under Main Title List
                        List<AgendasDB> agendasItems = new ArrayList<>();
                        agendasItems.add(agenda);
                        SessionItem title = new SessionItem(agenda.agenda_type,agendasItems, false);
                        // A group's sequence is copied from its first entry in sorted order, and
                        // that value alone decides the group order when the groups are sorted
                        // further down.
                        title.sequence = agenda.sequence;
                        titleAgendas.add(title);

                    } else {

                        boolean isTitle = false;
                        for (String titleInner : titlesInner) {

                            if(titleInner.equals(agenda.agenda_type)){
                                //Main Title List Matching Found
                                for (SessionItem items : titleAgendas) {
                                    // SessionItem's date field holds the agenda_type here, so the
                                    // type string is the group key.
                                    if(items.date.equals(agenda.agenda_type)){
                                        //Adding Agenda Under Main Title List
                                        items.agendas.add(agenda);
                                        isTitle = true;
                                    }
                                }

                            }
                        }

                        if(!isTitle){
                            //Main Title List New Item Found
                            titlesInner.add(agenda.agenda_type);
                            //Agenda List Under Main Title List
                            List<AgendasDB> agendasItems = new ArrayList<>();
                            agendasItems.add(agenda);
                            SessionItem title = new SessionItem(agenda.agenda_type,agendasItems, false);
                            title.sequence = agenda.sequence;
                            titleAgendas.add(title);
                        }
                    }
                }
            }
        }


        // When there are no untyped items the list's adapter is cleared.
        if (!empty_title.isEmpty()) {
            adapter = new BCCMAgendaAdapterNew(getActivity(), empty_title,color);
            listView.setAdapter(adapter);
        } else {
            listView.setAdapter(null);
        }

        // The divider view is recoloured on every refresh, whichever lists are empty.
        view.setBackgroundColor(Color.parseColor(color));

        if (!titleAgendas.isEmpty()) {
            Collections.sort(titleAgendas, new SortListComparator());
            adapter1 = new AgendaAdapter(getActivity(), titleAgendas,color,title);
            listView2.setAdapter(adapter1);
        } else {
            listView2.setAdapter(null);
        }


        // Only listView is hidden in the empty case; listView2 has no adapter then.
        if(empty_title.isEmpty() && titleAgendas.isEmpty()){
            listView.setVisibility(View.GONE);
            default_text.setTextColor(Color.parseColor(color));
            default_text.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            default_text.setVisibility(View.GONE);
        }

        // position indexes straight into empty_title, which matches the adapter set from the same
        // list in the same call.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<AgendasDB> list = empty_title;
                System.out.println("Size of empty title--------- " + list.size());
                AgendasDB data1 = list.get(position);
                System.out.println("STATUS RATING 2 --------- " + list.get(0).rating_status);
                Bundle bundle = new Bundle();
                // The id is passed as a string, together with the rating status and the page
                // title, for the detail fragment to read.
                bundle.putString("Id", "" + data1.id);
                bundle.putString("ratingStatus", data1.rating_status);
                bundle.putString("title", title);

                android.app.Fragment fragment= new AgendaDetailBCCMFragment();
                fragment.setArguments(bundle);


                // The detail screen is a platform Fragment, so it goes through the activity's
                // platform FragmentManager into fragmentLayout, with back-stack name
                // "BECDetailAgenda".
                FragmentManager fragmentManager= getActivity().getFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.fragmentLayout, fragment).addToBackStack("BECDetailAgenda").commit();

            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception from refreshing on resume is printed and swallowed, so a failed query or
        // parse does not crash the resume.
        try {
            showData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Orders groups by ascending sequence: 2 against 5 gives -1, so the group with 2 comes first.
     * Collections.sort is stable, so groups with equal sequence keep their grouping order.
     */
    public static class SortListComparator implements Comparator<SessionItem>
    {
        public int compare(SessionItem c1, SessionItem c2)
        {
            int returnVal = 0;

            if(c1.sequence < c2.sequence){
                returnVal =  -1;
            }else if(c1.sequence > c2.sequence){
                returnVal =  1;
            }else if(c1.sequence == c2.sequence){
                returnVal =  0;
            }
            return returnVal;
        }
    }


}
