/*
 * Shows the e-kit entries for one event, styled by the event's theme. It reads the event and theme
 * ids from the hosting activity's intent and applies the theme's colours and background. It then
 * shows the event logo, saves a page-view analytic row and fills one of two lists. When online,
 * server entries from getEkits fill listView; otherwise local EKitDB rows grouped by showFromDB
 * fill listViewDB. A tap on a folder stores its children on the shared Global object and opens
 * EkitDetail. A tap on any other entry opens EkitWebviewDetail with the fields of that entry's
 * first child, and hideList swaps either list for a message when nothing can be shown.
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

import com.quarafen.pcgeneration.BCCMEvent.Adapter.EkitAdapter;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.EkitDBAdapter;
import com.quarafen.pcgeneration.BCCMEvent.Model.EkitDBItem;
import com.quarafen.pcgeneration.BCCMEvent.Model.EkitDataResp;
import com.quarafen.pcgeneration.BCCMEvent.Model.Ekits;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.pcgeneration.DataBase.AnalyticDB;
import com.quarafen.pcgeneration.DataBase.EKitDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.Global;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class BCCMekitFragment extends Fragment {

    SessionManager sessionManager;

    TextView default_text, faq_text;
    ProgressBarCircle progress;
    InternetConnectionDetector icd;
    ListView listView, listViewDB;
    EkitAdapter adapter;
    EkitDBAdapter dbAdapter;
    View divider;
    String event_id, theme_id, title;
    ThemesDB t;
    Global glob;
    /**
     * Holds the server entries from the last successful getEkits call; the listView click handler
     * indexes it by adapter position, so it must be the same list that was given to the adapter.
     */
    List<Ekits> ekitslist;


    RestAdapter restAdapter;
    private API api;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bccm_ekit, container, false);
        default_text = (TextView) v.findViewById(R.id.default_text);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        faq_text = (TextView) v.findViewById(R.id.faq_text);
        glob = ((Global) getActivity().getApplicationContext());
        sessionManager = new SessionManager(getActivity());
        icd = new InternetConnectionDetector(getActivity());
        listView = (ListView) v.findViewById(R.id.listView);
        listViewDB = (ListView) v.findViewById(R.id.listViewDB);
        divider = v.findViewById(R.id.divider);
        ImageView bg = (ImageView) v.findViewById(R.id.bg);

        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        theme_id = intent.getStringExtra("Theme Id");

        Log.e("Id Extra::", event_id);


        // Takes the first theme row with this id, so at least one row must exist or get(0) throws
        // IndexOutOfBoundsException.
        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + lis.size());
        t = lis.get(0);

        // Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException
        // for anything it cannot parse, so the theme colour fields must be in that form.
        faq_text.setTextColor(Color.parseColor(t.content_font_color));
        default_text.setTextColor(Color.parseColor(t.content_font_color));

        // The title from the fragment arguments becomes the heading and is also built into every
        // empty-list message, for example "No E-Kit available.".
        title = getArguments().getString("title");
        faq_text.setText(title);


        // A non-empty skin image path is loaded as a local file under the session's storage path;
        // otherwise the theme's plain background colour is used.
        if (!t.skin_image.equals("")) {
            CommonData.initUiv(getActivity())
                    .displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }

        // Builds a Retrofit 1 client on the configured base URL with OkHttp and no request
        // logging; getEkits and the refresh button both call the api it creates.
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url))
                .setClient(new OkClient())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();

        api = restAdapter.create(API.class);

        ImageView logo = (ImageView) v.findViewById(R.id.logo);
        // The event row is matched on p_id, and the first match must exist for the logo lookup
        // below.
        List<EventsDB> events = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        EventsDB eventsDB = events.get(0);

        // A non-empty inside logo path is shown from local storage; otherwise the bundled header
        // logo drawable is used.
        if (!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity())
                    .displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo, logo, CommonData.noPlaceholder());
        }

        // A new analytics row is saved each time this view is created, so recreating the fragment
        // records another page view.
        AnalyticDB analyticDB = new AnalyticDB("E-Kit", "", "page view", sessionManager.getUserId(), event_id, "Android");
        analyticDB.save();

        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());



        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Entry types are compared ignoring case; only "folder" opens the folder view, and
                // every other type is treated as a single attachment.
                if (ekitslist.get(position).type.equalsIgnoreCase("folder")) {
                    // Go to folder Detail
                    glob.ekitdetail = ekitslist.get(position).list;
                    String flodername = ekitslist.get(position).tag;

                    //Open the folder view
                    FragmentManager fm = getActivity().getFragmentManager();
                    Fragment fragment = new EkitDetail();
                    Bundle args = new Bundle();
                    args.putString("flodername", flodername);
                    // The marker is "data" here and "db" in the local-list handler, matching which
                    // of the two Global fields was filled before opening EkitDetail.
                    args.putString("type", "data");
                    fragment.setArguments(args);
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    // The detail replaces this fragment in fragmentLayout and is added to the back
                    // stack, so Back returns to this list.
                    transaction.replace(R.id.fragmentLayout, fragment)
                            .addToBackStack("BCCMNotesDet").commit();

                } else {

                    //Open the attachment view
                    FragmentManager fm = getActivity().getFragmentManager();
                    Fragment fragment = new EkitWebviewDetail();
                    Bundle args = new Bundle();
                    // Non-folder entries use only the first element of their list, so that list
                    // must not be empty.
                    String attahUrl = ekitslist.get(position).list.get(0).attachment_url;
                    args.putString("attah_url", attahUrl);
                    args.putString("id", ekitslist.get(position).list.get(0).id);
                    args.putString("name", ekitslist.get(position).list.get(0).name);
                    args.putString("attachment_type", ekitslist.get(position).list.get(0).attachment_type);
                    fragment.setArguments(args);
                    FragmentTransaction transaction = fm.beginTransaction();
                    // Define your custom animations instead of the default ones
                    transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment)
                            .addToBackStack("BCCMNotesDet").commit();
                }
            }
        });


        // Event click listener of the dbadapter list

        listViewDB.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Local items come from the adapter instead of a field, because showFromDB keeps
                // its item list only as a local variable.
                EkitDBItem item = (EkitDBItem) dbAdapter.getItem(position);

                if (item.type.equalsIgnoreCase("folder")) {
                    // Go to folder Detail
                    glob.ekitdetaildb = item.list;
                    String flodername = item.tag;

                    //Open the folder view
                    FragmentManager fm = getActivity().getFragmentManager();
                    Fragment fragment = new EkitDetail();
                    Bundle args = new Bundle();
                    args.putString("flodername", flodername);
                    args.putString("type", "db");
                    fragment.setArguments(args);
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment)
                            .addToBackStack("BCCMNotesDet").commit();

                } else {

                    //Open the attachment view
                    FragmentManager fm = getActivity().getFragmentManager();
                    Fragment fragment = new EkitWebviewDetail();
                    Bundle args = new Bundle();
                    String attahUrl = item.list.get(0).attachment_url;
                    args.putString("attah_url", attahUrl);
                    // The local row's server-side id is read from ekitId, not id, so
                    // EkitWebviewDetail gets the same kind of id in its "id" argument from either
                    // list.
                    args.putString("id", item.list.get(0).ekitId);
                    args.putString("name", item.list.get(0).name);
                    args.putString("attachment_type", item.list.get(0).attachment_type);
                    fragment.setArguments(args);
                    FragmentTransaction transaction = fm.beginTransaction();
                    // Define your custom animations instead of the default ones
                    transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment)
                            .addToBackStack("BCCMNotesDet").commit();
                }
            }
        });





        // Connectivity is checked once to pick the source; if the server call fails later, the
        // empty message is shown and the local rows are not loaded.
        if (icd.isConnectingToInternet()) {
            getEkits();
        } else {
            showFromDB();
        }

        // The refresh icon belongs to the activity layout, not this fragment's view, and a tap
        // always calls getEkits without checking connectivity.
        ImageView refresh = (ImageView) getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        getEkits();
            }
        });

        return v;

    }


    /**
     * Turns local rows into list items, with folders first and then single attachments. For
     * example, two folder rows tagged A, one tagged B and three non_folder rows give five items: A
     * with 2 rows, B with 1 row, then three items of 1 row each.
     */
    private void showFromDB() {

        progress.setVisibility(View.VISIBLE);

        //Display grouped records by tag name
        Select query = Select.from(EKitDB.class)
                .where(Condition.prop("event_id").eq("" + event_id),Condition.prop("type").eq("folder")).groupBy("tag");

        List<EKitDB> result = query.list();

        Log.e("Size Of result:-", "--" + result.size() + "--");

        List<EkitDBItem> items = new ArrayList<>();
        for (EKitDB et : result) {
            Log.e("Data Of result:-", "--" + et.type + "--" +et.tag + "--");

            List<EKitDB> ekits = EKitDB.find(EKitDB.class, "event_id = ? AND type = ? AND tag =?", event_id, "folder", et.tag);
            items.add(new EkitDBItem("folder",et.tag,ekits));
        }

        //Each non-folder record becomes its own item
        List<EKitDB> ekits = EKitDB.find(EKitDB.class, "event_id = ? AND type = ?", event_id, "non_folder");
        for (EKitDB et : ekits) {
            List<EKitDB> ekits1 = new ArrayList<EKitDB>();
            ekits1.add(et);
            items.add(new EkitDBItem("non_folder",et.name,ekits1));
        }

        // An empty result shows the message and hides listViewDB; otherwise the local list
        // replaces the server list and the spinner is hidden.
        if (!items.isEmpty()) {

            dbAdapter = new EkitDBAdapter(getActivity(), items, t.content_font_color);
            listViewDB.setAdapter(dbAdapter);
            listView.setVisibility(View.GONE);
            listViewDB.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
        } else {
            hideList("No " + title + " available.", false);
        }
    }


    /**
     * Asks the server for this event's e-kits with the session key, token and client id. Retrofit
     * 1 runs the callback on the Android main thread, so the views can be updated directly inside
     * it.
     */
    private void getEkits() {

        progress.setVisibility(View.VISIBLE);

        api.getekits(sessionManager.getKEY(), sessionManager.getAuthenticationToken(), sessionManager.getCLIENTID(), event_id, new Callback<EkitDataResp>() {
            @Override
            public void success(EkitDataResp resp, Response response) {
                // A usable reply needs all four checks to pass: a non-null response, a status of
                // "Success" in any case, a non-null e_kits list and at least one entry; failing
                // any of them gives the same empty message.
                if (resp != null) {
                    Log.e("Ekit Size ekitDataResp", "" + resp);
                    if (resp.status.equalsIgnoreCase("Success")) {
                        if (resp.e_kits != null) {
                            Log.e("Ekit Size array ::", "" + resp.e_kits.size());
                            if (resp.e_kits.size() > 0) {
                                // The list is assigned before the adapter is built so that click
                                // positions index the entries the adapter shows.
                                ekitslist = resp.e_kits;

                                adapter = new EkitAdapter(getActivity(), ekitslist, t.content_font_color);
                                listView.setAdapter(adapter);
                                listView.setVisibility(View.VISIBLE);
                                listViewDB.setVisibility(View.GONE);
                                progress.setVisibility(View.GONE);
                                default_text.setVisibility(View.GONE);

                            } else {
                                Log.e("Ekit Not found", "Size zero");
                                hideList("No " + title + " available.", true);
                            }
                        } else {
                            Log.e("Ekit Not found", "null");
                            hideList("No " + title + " available.", true);
                        }
                    } else {
                        Log.e("Ekit Not found", "Not success");
                        hideList("No " + title + " available.", true);
                    }
                } else {
                    Log.e("Ekit Not found", "resp null");
                    hideList("No " + title + " available.", true);
                }


            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("Ekit Not found", "Retro failure");
                error.printStackTrace();
                // A network or parse error is treated the same as an empty reply: the message is
                // shown and listView is hidden.
                hideList("No " + title + " available.", true);
            }
        });
    }


    /**
     * The flag chooses which list to hide: true hides the server listView, false hides the local
     * listViewDB. In both cases the spinner and the divider are hidden as well.
     */
    private void hideList(String msg, boolean value) {
        default_text.setText(msg);
        default_text.setVisibility(View.VISIBLE);
        if(value)
            listView.setVisibility(View.GONE);
        else
            listViewDB.setVisibility(View.GONE);

        progress.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

}
