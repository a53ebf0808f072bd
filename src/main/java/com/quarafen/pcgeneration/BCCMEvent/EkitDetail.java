/*
 * Lists the e-kit items of one folder and opens the tapped item in EkitWebviewDetail. onCreateView
 * reads the event and theme ids from the hosting activity's intent, and the folder name and source
 * type from the fragment arguments. It styles the screen from the matching ThemesDB and EventsDB
 * rows and saves a page-view AnalyticDB row. The type argument picks one of two item lists held on
 * the Global application object. showdata and the item click handler both read that same list, so
 * a list position maps straight to the tapped row.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.EkitDetailAdapter;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.EkitDetailDBAdapter;
import com.quarafen.pcgeneration.BCCMEvent.Model.FaqData;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.AnalyticDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.Global;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;

import java.util.List;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class EkitDetail extends Fragment {
    ListView listView;
    /**
     * type must be "db" or "data": "db" shows glob.ekitdetaildb and "data" shows glob.ekitdetail.
     * Any other value leaves the list without an adapter, and a click then passes an empty
     * argument bundle.
     */
    String event_id,theme_id,flodername,type;
    TextView home,faq_text;
    EkitDetailAdapter adapter;
    List<FaqData> data;
    String awardId="";
    int o1=0,o2=0,o3=0,o4=0,o5=0,o6=0;
    EkitDetailDBAdapter adapterDB;
    Global glob;
    SessionManager sessionManager;
    private API api;
    RestAdapter restAdapter;
    String id;
    Button backpolls;
    ThemesDB t;
    ImageView img2,volumeControl1,volumeControl2,back;
    CleverTapAPI ct;
    ProgressBarCircle progress;
    public EkitDetail() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_ekit_detail, container, false);
        listView = (ListView) v.findViewById(R.id.listView);
        home = (TextView) v.findViewById(R.id.home);
        faq_text = (TextView) v.findViewById(R.id.faq_text);
        back = (ImageView) v.findViewById(R.id.back);
        // The application object must be a Global, or this cast throws ClassCastException. It
        // holds the ekitdetaildb and ekitdetail lists read by showdata and the click handler.
        glob = (Global) getActivity().getApplicationContext();
        sessionManager = new SessionManager(getActivity());
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url))
                .setClient(new OkClient())
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        api = restAdapter.create(API.class);
        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        ImageView bg = (ImageView) v.findViewById(R.id.bg);
        theme_id = intent.getStringExtra("Theme Id");
        Log.e("Id Extra::", event_id);
        // Only the first theme row for theme_id is used. An empty result makes get(0) throw
        // IndexOutOfBoundsException, so a theme row must exist before this screen opens.
        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + lis.size());
        t = lis.get(0);
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
        // anything it cannot parse, so content_font_color must hold a valid color string.
        faq_text.setTextColor(Color.parseColor(t.content_font_color));
        home.setTextColor(Color.parseColor(t.content_font_color));
        if(!t.skin_image.equals(""))
        {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());
        }
        else
        {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }
        ImageView logo=(ImageView)v.findViewById(R.id.logo);
        List<EventsDB> list=EventsDB.find(EventsDB.class, "p_id=?",event_id);
        EventsDB eventsDB = list.get(0);
        // An empty inside_logo_url shows the bundled header_logo drawable; otherwise the logo is
        // read from the session path in the same way as the skin image. The event row must exist,
        // or get(0) throws.
        if(eventsDB.inside_logo_url.equals("")) {
                                        CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo, logo, CommonData.noPlaceholder());
        }
        else {
            CommonData.initUiv(getActivity()).displayImage("file://"+ Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        }
        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
        // The caller must set arguments holding flodername and type; without a bundle this line
        // throws NullPointerException.
        Bundle b = getArguments();
        flodername = b.getString("flodername");
        type = b.getString("type");
        // A page-view row is saved each time the view is created. That includes coming back here
        // from the back stack, because the fragment's view is rebuilt then.
        AnalyticDB analyticDB = new AnalyticDB("E-Kit", "", "page view", sessionManager.getUserId(), event_id, "Android");
        analyticDB.save();



        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getActivity().getFragmentManager().popBackStack();
            }
        });

        // The tapped position indexes the same Global list that showdata handed to the adapter.
        // The bundle keys, including the spelling "attah_url", must match what EkitWebviewDetail
        // reads.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                FragmentManager manager = getActivity().getFragmentManager();
                Fragment fragment = new EkitWebviewDetail();
                Bundle b = new Bundle();
                String attachUrl = "";
                if (type.equals("db")) {
                    attachUrl = glob.ekitdetaildb.get(position).attachment_url;
                    b.putString("attah_url", attachUrl);
                    // DB-backed items carry their id in ekitId, while data items use id. Both go
                    // out under the key "id", which EkitWebviewDetail uses for its analytics
                    // lookup.
                    b.putString("id", glob.ekitdetaildb.get(position).ekitId);
                    b.putString("name", glob.ekitdetaildb.get(position).name);
                    b.putString("attachment_type", glob.ekitdetaildb.get(position).attachment_type);
                } else if (type.equals("data")) {
                    attachUrl = glob.ekitdetail.get(position).attachment_url;
                    b.putString("attah_url", attachUrl);
                    b.putString("id", glob.ekitdetail.get(position).id);
                    b.putString("name", glob.ekitdetail.get(position).name);
                    b.putString("attachment_type", glob.ekitdetail.get(position).attachment_type);
                }
                fragment.setArguments(b);
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                // Replacing the container and adding to the back stack lets the back arrow's
                // popBackStack return to this list.
                transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMNotesDet").commit();

            }
        });
        showdata();

        // The refresh icon belongs to the activity layout, so every fragment that sets a listener
        // on it replaces the previous one. The most recently created screen owns refresh.
        ImageView refresh=(ImageView)getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdata();

            }
        });
        return v;
    }

    /**
     * Sets the folder breadcrumb and builds a fresh adapter over the current Global list, so a
     * refresh picks up whatever that list holds at that moment.
     */
    private  void showdata()
    {
        home.setText("Home/" + Html.fromHtml("<font color='#145A14'>" + flodername + "</font>"));
        if (type.equals("db")) {

            adapterDB = new EkitDetailDBAdapter(getActivity(), glob.ekitdetaildb,t.content_font_color);
            listView.setAdapter(adapterDB);
        } else if (type.equals("data")) {
            adapter = new EkitDetailAdapter(getActivity(), glob.ekitdetail,t.content_font_color);
            listView.setAdapter(adapter);
        }

    }


}
