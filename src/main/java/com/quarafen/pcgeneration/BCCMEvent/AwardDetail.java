/*
 * Shows one award's title and description, passed in the fragment arguments, above a list of that
 * award's winners read from the local WinnersDB table. Theme colors and the background come from
 * the ThemesDB row named by the activity's "Theme Id" extra, and the logo comes from the EventsDB
 * row named by its "EventsDB Id" extra. onCreateView must run first, because it sets the theme row
 * t and the list view that showData later reads. The activity's refresh button calls showData
 * again, which re-queries the table and rebuilds the adapter in winner sequence order.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.WinnerAdapter;
import com.quarafen.pcgeneration.BCCMEvent.Model.FaqData;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.DataBase.WinnersDB;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class AwardDetail extends Fragment {
TextView title,description,Winners;
    ImageView img1,img2;
    TextView default_text;
    List<FaqData> data;
    RestAdapter restAdapter;
    WinnerAdapter adapter;
    private API api;
    String id;
    SessionManager sessionManager;
    String event_id;
    String theme_id;
    ThemesDB t;
    Button backpolls;
    TextView question1,option1,option2,option3,option4,option5,option6;
    TextView option1per,option2per;
    ImageView volumeControl1,volumeControl2;
    ProgressBarCircle progress;
    /**
     * Starts as "" but onCreateView overwrites it with the "id" argument. That is null if the
     * caller left the key out, and showData would then query for the text "null".
     */
    String awardId="";
    String des;
    String tit;
    CleverTapAPI ct;
    ListView listView;
    int o1=0,o2=0,o3=0,o4=0,o5=0,o6=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_award_detail, container, false);
        listView=(ListView)v.findViewById(R.id.listView);
        title=(TextView)v.findViewById(R.id.title);
        description=(TextView)v.findViewById(R.id.descr_Text);
        Winners=(TextView)v.findViewById(R.id.Winners);
        sessionManager = new SessionManager(getActivity());
        restAdapter = new RestAdapter.Builder().setEndpoint(getResources().getString(R.string.base_url)).setClient(new OkClient()).setLogLevel(RestAdapter.LogLevel.FULL).build();
        api = restAdapter.create(API.class);
        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        final ImageView bg=(ImageView)v.findViewById(R.id.bg);
        // getArguments() returns null when no Bundle was set. This fragment must therefore be
        // created with a Bundle holding "id", "title" and "description", as BCCMAwardsFragment
        // does on a tap.
        final Bundle b=getArguments();
        awardId=b.getString("id");
        tit=b.getString("title");
        des=b.getString("description");
        theme_id=intent.getStringExtra("Theme Id");
        title.setText(tit);
        description.setText(des);
        Log.e("Id Extra::",event_id);
        List<ThemesDB> lis=ThemesDB.find(ThemesDB.class,"theme_id=?",theme_id);
        Log.e("Theme Size::",""+lis.size());
        // get(0) throws IndexOutOfBoundsException if no theme row matches theme_id. With several
        // matches, only the first is used.
        t=lis.get(0);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so the
        // stored font color must be in a form such as "#RRGGBB".
        title.setTextColor(Color.parseColor(t.content_font_color));
        description.setTextColor(Color.parseColor(t.content_font_color));
        Winners.setTextColor(Color.parseColor(t.content_font_color));

        // An empty skin_image name means there is no skin file, so the theme's plain background
        // color is painted instead.
        if (!t.skin_image.equals("")) {

            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }
        ImageView logo=(ImageView)v.findViewById(R.id.logo);
        List<EventsDB> lis1=EventsDB.find(EventsDB.class,"p_id=?",event_id);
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

        // Runs once here so the winners appear without pressing refresh.
        showData();
        // The refresh button belongs to the activity's layout, not this fragment's view.
        // setOnClickListener replaces any listener an earlier screen attached, so refresh reloads
        // whichever fragment set it last.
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
     * Queries the WinnersDB rows whose award_id equals awardId, sorts them by sequence and
     * installs a new WinnerAdapter using the theme font color. With no rows, the list is hidden.
     * Called from onCreateView on the UI thread, runOnUiThread runs the Runnable at once instead
     * of queuing it. The table count is only logged.
     */
    private void showData() {

        Long size=WinnersDB.count(WinnersDB.class,null,null);
        Log.e("Size Of Table::",""+size);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<WinnersDB> list=WinnersDB.find(WinnersDB.class,"award_id=?",""+awardId);
                if(list!=null){
                    if(list.size()>0){
                        // Example: winners with sequence 3, 1, 2 are shown as 1, 2, 3.
                        // Collections.sort is stable, so equal sequences keep the order the query
                        // returned.
                        Collections.sort(list, new SortListComparator());
                        Log.e("Size Of List::",""+list.size());
                        adapter=new WinnerAdapter(getActivity(),list,t.content_font_color);
                        listView.setAdapter(adapter);
                        listView.setVisibility(View.VISIBLE);
                        for(WinnersDB win:list){
                            Log.e("Element::","--"+win.id+"--"+win.awardId+"--"+win.name+"--"+win.created_at+"--"+win.winnerId+"--"+win.sequence);
                        }
                    }
                    else {
                    hideList("No Winners available now.");
                    }
                }else {
                    hideList("No Winners available now.");
                }
            }
        });
    }

    private void hideList(String msg) {
        listView.setVisibility(View.GONE);
    }

    /**
     * Orders winners by ascending sequence, returning -1, 0 or 1. It keeps no state, so a new
     * instance per sort costs nothing extra.
     */
    static class SortListComparator implements Comparator<WinnersDB> {

        @Override
        public int compare(WinnersDB c1, WinnersDB c2) {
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
