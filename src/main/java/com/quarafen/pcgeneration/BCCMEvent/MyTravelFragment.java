/*
 * Shows a themed list of up to five travel attachments for one event and opens a detail screen for
 * the one the user taps. onCreateView reads the event and theme ids from the host activity's
 * intent, styles the header and background from the stored theme and event rows, builds the
 * Retrofit API, then calls showData. The activity's refresh button calls showData again. showData
 * fetches the travel record from the server when online, or reads the saved MyTravelDB row when
 * offline, and turns its five name/url slots into list items through checkData and addToList.
 * Every empty or failed outcome goes through nothingFound, and the item click handler reuses the
 * adapter and comment_box that the last load set.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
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

import com.clevertap.android.sdk.CleverTapAPI;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.MyTravelAdapter;
import com.quarafen.pcgeneration.BCCMEvent.Model.FaqData;
import com.quarafen.pcgeneration.BCCMEvent.Model.MyTravelData;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.MyTravelDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.Global;
import com.quarafen.pcgeneration.Model.MyTravel;
import com.quarafen.pcgeneration.Model.MyTravelResponse;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class MyTravelFragment extends Fragment {
    int o1 = 0, o2 = 0, o3 = 0, o4 = 0, o5 = 0, o6 = 0;
    public boolean isLeaderBoard = false;
    RestAdapter restAdapter;
    ImageView msg;
    String part1, part2;
    ProgressBarCircle progress;
    CleverTapAPI ct;
    List<FaqData> data;
    Global glob;
    InternetConnectionDetector icd;
    SessionManager sessionManager;
    ThemesDB t;

    private API api;
    String event_id, id, name, title, theme_id, attachment_type, attach_url;
    TextView faq_text, cmt_text, pdfname, default_text;
    MyTravelAdapter adapter;
    ListView listView, listViewDB;
    /**
     * Comment text from the last travel record that was loaded, forwarded to the detail fragment
     * on a tap; it stays null until showData finds a record.
     */
    String comment_box;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_bccm_ekit, container, false);
        icd = new InternetConnectionDetector(getActivity());
        listView = (ListView) v.findViewById(R.id.listView);
        listViewDB = (ListView) v.findViewById(R.id.listViewDB);
        faq_text = (TextView) v.findViewById(R.id.faq_text);
        cmt_text = (TextView) v.findViewById(R.id.cmt_text);
        default_text = (TextView) v.findViewById(R.id.default_text);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        glob = (Global) getActivity().getApplicationContext();
        sessionManager = new SessionManager(getActivity());
        ImageView bg = null;
        // The intent extras and the "title" argument are read in one block; if anything here
        // throws, the header falls back to "My Travel" and later statements use whatever values
        // were assigned before the throw.
        try {
            Intent intent = getActivity().getIntent();
            event_id = intent.getStringExtra("EventsDB Id");
            title = getArguments().getString("title");
            faq_text.setText(title);
            bg = (ImageView) v.findViewById(R.id.bg);
            theme_id = intent.getStringExtra("Theme Id");
        } catch (Exception e) {
            faq_text.setText("My Travel");
            e.printStackTrace();
        }

        Log.e("Id Extra::", event_id);
        // Only the first ThemesDB row whose theme_id matches is used, and its colour strings go
        // through Color.parseColor, which expects forms such as "#RRGGBB".
        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?",
                theme_id);
        Log.e("Theme Size::", "" + lis.size());
        t = lis.get(0);
        faq_text.setTextColor(Color.parseColor(t.content_font_color));
        cmt_text.setTextColor(Color.parseColor(t.content_font_color));
        default_text.setTextColor(Color.parseColor(t.content_font_color));
        if (!t.skin_image.equals(""))
            CommonData.initUiv(getActivity()).displayImage(
                    "file://"
                            + Uri.parse(sessionManager.getPATH() + t.skin_image), bg,
                    CommonData.noPlaceholder());
        else
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        ImageView logo = (ImageView) v.findViewById(R.id.logo);
        // The logo comes from the first EventsDB row whose p_id equals event_id; an empty
        // inside_logo_url switches to the bundled header_logo drawable.
        List<EventsDB> eventsDBList = EventsDB.find(EventsDB.class, "p_id=?",
                event_id);

        EventsDB eventsDB = eventsDBList.get(0);
        if (!eventsDB.inside_logo_url.equals(""))
            CommonData.initUiv(getActivity()).displayImage(
                    "file://"
                            + Uri.parse(sessionManager.getPATH()
                            + eventsDB.inside_logo_url), logo,
                    CommonData.noPlaceholder());
        else
            CommonData.initUiv(getActivity()).displayImage(
                    "drawable://" + R.drawable.header_logo, logo,
                    CommonData.noPlaceholder());

        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
        // The REST client is rebuilt on every view creation, with request logging turned off.
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url))
                .setClient(new OkClient()).setLogLevel(RestAdapter.LogLevel.NONE)
                .build();

        api = restAdapter.create(API.class);

        // The first load runs as soon as the view is built; the refresh button lives in the
        // activity layout, so it is found through getActivity(), and each tap reruns showData,
        // which builds a new adapter.
        showData();
        ImageView refresh = (ImageView) getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showData();

            }
        });


        // The tapped item is read from the adapter set by the most recent successful load. Its url
        // and name, plus the screen title and comment_box, go to MyTravelDetailFragment as
        // arguments. The replace is added to the back stack so that Back returns to this list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyTravelData data = (MyTravelData) adapter.getItem(position);
                FragmentManager fm = getActivity().getFragmentManager();
                Fragment nextFrag = new MyTravelDetailFragment();
                Bundle b = new Bundle();
                b.putString("title", title);
                b.putString("comment_box", comment_box);
                b.putString("attach_url", data.url);
                b.putString("name", data.name);
                nextFrag.setArguments(b);
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                transaction.replace(R.id.fragmentLayout, nextFrag)
                        .addToBackStack("MyTravelDetailFragment")
                        .commit();
            }
        });

        return v;
    }

    /**
     * Online, the request runs asynchronously and the list is filled in the callback; offline, the
     * same five-slot build runs at once on the stored row. The items keep slot order: if only
     * slots 1 and 3 have both a name and a url, the list holds two items, slot 1 first.
     */
    private void showData() {

        if (icd.isConnectingToInternet()) {
            progress.setVisibility(View.VISIBLE);
            Log.e("@MyTravel ", "EVENTID " + event_id);

            api.getMyTravelAttachment(sessionManager.getKEY(), sessionManager.getAuthenticationToken(), event_id, "android", new Callback<MyTravelResponse>() {
                @Override
                public void success(MyTravelResponse response, Response response2) {
                    // A load counts as successful only when status is exactly "Success" and
                    // my_travel is present; any other status, or a missing record, shows the "not
                    // found" message instead.
                    if (response.status.equals("Success")) {
                        if (response.my_travel != null) {
                            MyTravel myTravel = response.my_travel;
                            comment_box = myTravel.comment_box;
                            cmt_text.setText(myTravel.comment_box);
                            cmt_text.setVisibility(View.VISIBLE);
                            List<MyTravelData> list = new ArrayList<>();
                            MyTravelData myTravelData = checkData(myTravel.attach_file_1_name, myTravel.attached_url);
                            addToList(list, myTravelData);
                            MyTravelData myTravelData2 = checkData(myTravel.attach_file_2_name, myTravel.attached_url_2);
                            addToList(list, myTravelData2);
                            MyTravelData myTravelData3 = checkData(myTravel.attach_file_3_name, myTravel.attached_url_3);
                            addToList(list, myTravelData3);
                            MyTravelData myTravelData4 = checkData(myTravel.attach_file_4_name, myTravel.attached_url_4);
                            addToList(list, myTravelData4);
                            MyTravelData myTravelData5 = checkData(myTravel.attach_file_5_name, myTravel.attached_url_5);
                            addToList(list, myTravelData5);
                            // A non-empty result shows the network list and hides the stored-data
                            // list, the spinner and the default message together.
                            if (list.size() > 0) {
                                adapter = new MyTravelAdapter(getActivity(), list, t.content_font_color);
                                listView.setAdapter(adapter);
                                listView.setVisibility(View.VISIBLE);
                                listViewDB.setVisibility(View.GONE);
                                progress.setVisibility(View.GONE);
                                default_text.setVisibility(View.GONE);
                            } else {
                                nothingFound("No " + title + " found", true);
                            }
                        } else {
                            nothingFound("No " + title + " found", true);
                        }
                    } else {
                        nothingFound("No " + title + " found", true);
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    // A network or HTTP failure shows the same "not found" message as an empty
                    // result; nothing is read from the local database on this path.
                    nothingFound("No " + title + " found", true);
                    progress.setVisibility(View.GONE);
                }
            });

        } else {
            // Only the first stored MyTravelDB row for this event is used.
            List<MyTravelDB> list2 = MyTravelDB.find(MyTravelDB.class, "event_id=?", event_id);
            if (list2.size() > 0) {
                MyTravelDB myTravel = list2.get(0);
                comment_box = myTravel.comment_box;
                cmt_text.setText(myTravel.comment_box);
                cmt_text.setVisibility(View.VISIBLE);

                List<MyTravelData> list = new ArrayList<>();
                MyTravelData myTravelData = checkData(myTravel.attach_file_1_name, myTravel.attached_url);
                addToList(list, myTravelData);
                MyTravelData myTravelData2 = checkData(myTravel.attach_file_2_name, myTravel.attached_url_2);
                addToList(list, myTravelData2);
                MyTravelData myTravelData3 = checkData(myTravel.attach_file_3_name, myTravel.attached_url_3);
                addToList(list, myTravelData3);
                MyTravelData myTravelData4 = checkData(myTravel.attach_file_4_name, myTravel.attached_url_4);
                addToList(list, myTravelData4);
                MyTravelData myTravelData5 = checkData(myTravel.attach_file_5_name, myTravel.attached_url_5);
                addToList(list, myTravelData5);
                // Unlike the online branch, this branch leaves listViewDB's visibility unchanged.
                if (list.size() > 0) {
                    adapter = new MyTravelAdapter(getActivity(), list, t.content_font_color);
                    listView.setAdapter(adapter);
                    listView.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                    default_text.setVisibility(View.GONE);
                } else {
                    nothingFound("No " + title + " found", true);
                }

            } else {
                nothingFound("No " + title + " found", true);
            }
        }
    }

    /**
     * Drops the nulls that checkData returns for incomplete slots, so the adapter only receives
     * items that have both a name and a url.
     */
    public void addToList(List<MyTravelData> myTravelDataList, MyTravelData data) {
        if (data != null)
            myTravelDataList.add(data);
    }

    /**
     * An item is built only when both name and url are non-empty; for example ("Ticket", "") gives
     * null. A null name or url throws inside the try, the exception is swallowed, and null is
     * returned as well.
     */
    public MyTravelData checkData(String name, String url) {
        MyTravelData myTravelData = null;
        try {
            if (!name.isEmpty()) {
                if (!url.isEmpty()) {
                    myTravelData = new MyTravelData(url, name);
                }
            }
        } catch (Exception e) {

        }

        return myTravelData;
    }


    /**
     * isDefault chooses which list to hide; every call in this class passes true, so only listView
     * is hidden here. The message is built by the callers; for example, a title of "Flights" shows
     * "No Flights found".
     */
    private void nothingFound(String msg, boolean isDefault) {
        if (isDefault)
            listView.setVisibility(View.GONE);
        else
            listViewDB.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        default_text.setVisibility(View.VISIBLE);
        default_text.setText(msg);
    }

}
