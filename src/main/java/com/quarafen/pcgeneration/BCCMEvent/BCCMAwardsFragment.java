/*
 * Lists the awards of the current event, read from the local AwardsDB table by the activity's
 * "EventsDB Id" extra and ordered by each award's sequence. The "title" argument supplies the
 * header text and also fills the empty-list message. Colors and background follow the ThemesDB row
 * named by the "Theme Id" extra, and the logo follows the event's row. Tapping an award opens
 * AwardDetail with that award's id, title and description as arguments. The activity's refresh
 * button reruns showData, which re-queries the table and swaps in a new adapter.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarafen.pcgeneration.BCCMEvent.Adapter.AwardAdapter;
import com.quarafen.pcgeneration.BCCMEvent.Model.FaqData;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.AwardsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class BCCMAwardsFragment extends Fragment {
    ListView listView;
    TextView faq_text;
    TextView default_text;
    List<FaqData> data;
    RestAdapter restAdapter;
    AwardAdapter adapter;
    private API api;
    SessionManager sessionManager;
    String event_id;
    String theme_id;
    ThemesDB t;
    /**
     * Set from the "title" argument and used both for the header and inside the empty-list message
     * built by showData.
     */
    String title;
    ProgressBarCircle progress;
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_bccm_awards, container, false);
        listView=(ListView)v.findViewById(R.id.listView);
        default_text=(TextView)v.findViewById(R.id.default_text);
        faq_text=(TextView)v.findViewById(R.id.faq_text);
        progress=(ProgressBarCircle)v.findViewById(R.id.progress);
        sessionManager = new SessionManager(getActivity());
        restAdapter = new RestAdapter.Builder().setEndpoint(getResources().getString(R.string.base_url)).setClient(new OkClient()).setLogLevel(RestAdapter.LogLevel.FULL).build();
        api = restAdapter.create(API.class);
        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        final ImageView bg=(ImageView)v.findViewById(R.id.bg);
        // regularFace is the Helvetica font bundled in assets. It is applied to the header text
        // below.
        final Typeface regularFace = Typeface.createFromAsset(getActivity().getAssets(), "font/Helvetica.otf");
        Typeface.createFromAsset(getActivity().getAssets(), "font/HELVETICANEUELTPRO-LT_2.OTF");
        Typeface.createFromAsset(getActivity().getAssets(), "font/HELVETICANEUELTPRO-BD_0.OTF");
        theme_id=intent.getStringExtra("Theme Id");
        Log.e("Id Extra::",event_id);
        List<ThemesDB> lis=ThemesDB.find(ThemesDB.class,"theme_id=?",theme_id);
        Log.e("Theme Size::",""+lis.size());
        // get(0) throws IndexOutOfBoundsException if no theme row matches theme_id; with several
        // matches, only the first is used.
        t=lis.get(0);
        faq_text.setTextColor(Color.parseColor(t.content_font_color));
        default_text.setTextColor(Color.parseColor(t.content_font_color));

        // Arguments must be set with a "title" key. Without any Bundle, getArguments() returns
        // null and b.getString throws.
        Bundle b=getArguments();
        title=b.getString("title");
        faq_text.setText(title);
        faq_text.setTypeface(regularFace);

        // An empty skin_image name means there is no skin file, so the theme's background color is
        // used. Otherwise the image is loaded from the session storage path plus that name.
        if (!t.skin_image.equals("")) {

            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }
        ImageView logo=(ImageView)v.findViewById(R.id.logo);
        List<EventsDB> lis1=EventsDB.find(EventsDB.class,"p_id=?",event_id);
        Log.e("List size:",""+lis1.size());
        EventsDB eventsDB=lis1.get(0);
        // An event without an inside logo file falls back to the logo drawable bundled with the
        // app.
        if(!eventsDB.inside_logo_url.equals("")){
            CommonData.initUiv(getActivity()).displayImage("file://"+ Uri.parse(sessionManager.getPATH()+eventsDB.inside_logo_url),logo,CommonData.noPlaceholder());
        }else {
            // bundled default logo resource
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo,logo,CommonData.noPlaceholder());
        }
        BCCMEventActivity.showOptionsScreen(logo,getFragmentManager());

        // The listener reads the adapter field at click time, so it uses the adapter from the
        // latest showData call even though it is attached before showData first runs.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FragmentManager manager =getActivity().getFragmentManager();
                Bundle b =new Bundle();
                AwardsDB adb=(AwardsDB)adapter.getItem(position);
                // These three keys are the ones AwardDetail reads. Its winner query matches
                // award_id against this awardId.
                b.putString("id",adb.awardId);
                b.putString("description",adb.description);
                b.putString("title",adb.title);
                Fragment fragment=new AwardDetail();
                fragment.setArguments(b);
                FragmentTransaction transaction = manager.beginTransaction();
                // setCustomAnimations applies only to operations added after it, so it must come
                // before replace. The back stack entry lets Back return to this list.
                transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMNotesDet").commit();
            }
        });
        showData();
        ImageView refresh = (ImageView) getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showData();
            }
        });
        return v;
    }



    /**
     * Shows the spinner, loads this event's awards, sorts them by sequence and binds a new
     * AwardAdapter. With no rows, hideList shows the message instead, and both branches hide the
     * spinner again. Called from the UI thread, runOnUiThread runs the Runnable immediately.
     */
    private void showData() {

        progress.setVisibility(View.VISIBLE);
        Long size=AwardsDB.count(AwardsDB.class,null,null);
        Log.e("Size Of Table::",""+size);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Concatenating with "" turns a null event id into the text "null", so a missing
                // extra is queried as that string instead of failing here.
                List<AwardsDB> list=AwardsDB.find(AwardsDB.class,"event_id=?",""+event_id);
                if(list!=null){
                    if(list.size()>0){
                        Log.e("Size Of List::",""+list.size());
                        Collections.sort(list,new SortListComparator());
                        adapter=new AwardAdapter(getActivity(),list,t.content_font_color);
                        listView.setAdapter(adapter);
                        listView.setVisibility(View.VISIBLE);
                        default_text.setVisibility(View.GONE);
                        progress.setVisibility(View.GONE);
                    }
                    else {
                        // Example: with title "Awards", the message reads "No Awards available
                        // now.".
                        hideList("No "+title+" available now.");
                    }
                }else {
                    hideList("No "+title+" available now.");
                }
            }
        });
    }

    /**
     * Swaps the list for the message and stops the spinner. A later refresh that finds rows shows
     * the list again.
     */
    private void hideList(String msg) {
        default_text.setText(msg);
        default_text.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }

    /**
     * Orders awards by ascending sequence, returning 0 on ties so that Collections.sort keeps
     * their query order. Example: sequences 2, 5, 1 are shown as 1, 2, 5.
     */
    public static class SortListComparator implements Comparator<AwardsDB> {

        @Override
        public int compare(AwardsDB c1, AwardsDB c2) {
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
