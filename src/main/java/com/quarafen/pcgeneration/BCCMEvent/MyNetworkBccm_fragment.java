package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.quarafen.pcgeneration.BCCMEvent.Model.Mynetworks;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.SponsorDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.R;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.ArrayList;
import java.util.List;

public class MyNetworkBccm_fragment extends Fragment {

    ListView list;
    String event_id;
    ThemesDB theme;
    String theme_id;
    ArrayList<Mynetworks> mynetworks_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_bccm_mynetwork, container, false);
        list = (ListView) v.findViewById(R.id.list);
        // The list is created empty on every view creation, so the four entries added below do not
        // pile up when the view is recreated.
        mynetworks_list = new ArrayList<>();

        Intent getevDbId = getActivity().getIntent();
        // The "EventsDB Id" extra is the key for both the event lookup (p_id) and the sponsor
        // query (event_id) below.
        event_id = getevDbId.getStringExtra("EventsDB Id");

        SessionManager sessionManager = new SessionManager(getActivity());

        ImageView bg = (ImageView) v.findViewById(R.id.bg);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "font/Helvetica.otf");
        Typeface latoregular = Typeface.createFromAsset(getActivity().getAssets(), "font/HELVETICANEUELTPRO-LT_2.OTF");
        Typeface latobold = Typeface.createFromAsset(getActivity().getAssets(), "font/HELVETICANEUELTPRO-BD_0.OTF");

        //For theming
        Intent intent = getActivity().getIntent();
        theme_id = intent.getStringExtra("Theme Id");
        Log.e("Id Extra::", event_id);

        // Matches the "Theme Id" extra against theme_id; at least one row must exist, because
        // get(0) on an empty result throws IndexOutOfBoundsException.
        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + lis.size());
        theme = lis.get(0);

        // An empty skin_image selects the flat background_color, which must be a string
        // Color.parseColor accepts, such as "#FFFFFF"; otherwise the skin file is loaded from the
        // session path.
        if (!theme.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + theme.skin_image), bg, CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(theme.background_color));
        }

        Bundle bundle = getArguments();

        // The fragment must be created with an arguments bundle, since getString is called on it
        // directly.
        String title = bundle.getString("title");

        //For displaying logo in places of custom logo
        List<EventsDB> list1 = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        // As with the theme, an event whose p_id equals event_id must exist or get(0) throws.
        EventsDB eventsDB = list1.get(0);

        ImageView logo = (ImageView) v.findViewById(R.id.logo);

        // displaying logo
        if (!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo, logo, CommonData.noPlaceholder());
        }

        // One row per sponsor_type because of the groupBy, restricted to this event.
        List<SponsorDB> SponsorDB_list = Select.from(SponsorDB.class).
                where(Condition.prop("event_id").eq(event_id)).
                groupBy("sponsor_type").
                list();

        Mynetworks mynetworks = new Mynetworks();
        mynetworks.setName("Alex Sample");
        mynetworks.setDesignation("Android Developer");

        mynetworks_list.add(mynetworks);

        Mynetworks mynetworks1 = new Mynetworks();
        mynetworks1.setName("Sam Example");
        mynetworks1.setDesignation("IOS Developer");

        mynetworks_list.add(mynetworks1);

        Mynetworks mynetworks2 = new Mynetworks();
        mynetworks2.setName("Chris Demo");
        mynetworks2.setDesignation(".Net Developer");

        mynetworks_list.add(mynetworks2);

        Mynetworks mynetworks3 = new Mynetworks();
        mynetworks3.setName("Jordan Test");
        mynetworks3.setDesignation("Web Developer");

        mynetworks_list.add(mynetworks3);

        return v;
    }
}
