/*
 * Lists an event's gallery images in a grid fetched from the server and opens the detail screen
 * for the tapped image. The theme and event rows found from the intent extras style the texts,
 * background and logo. The first fetch runs only when the connectivity detector reports a
 * connection; otherwise a message replaces the grid. getGalleryData shows the spinner and calls
 * the API. A successful, non-empty reply fills the grid, and every other outcome goes through
 * hideList with a message. A tap stores the current list in Global.images and swaps in
 * BCCMGalleryDetailFragment on the back stack, so Back returns to this grid.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Fragment;
import android.app.FragmentManager;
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
import android.widget.TextView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.BCCMGalleryAdapter;
import com.quarafen.pcgeneration.BCCMEvent.Model.GalleryResp;
import com.quarafen.pcgeneration.BCCMEvent.Model.Image;
import com.quarafen.pcgeneration.CommonUse.MyGridView;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.pcgeneration.DataBase.AnalyticDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.Global;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class BCCMGalleryFragment extends Fragment {
    MyGridView gallery_grid;
    BCCMGalleryAdapter adapter;
    /**
     * Stays null until a successful fetch with at least one image, which is also the only time the
     * grid gets an adapter.
     */
    List<Image> data;
    CleverTapAPI ct;
    TextView default_text, gallery_text;
    ProgressBarCircle progress;
    ThemesDB t;
    SessionManager sessionManager;
    InternetConnectionDetector icd;
    String theme_id, event_id;
    private API api;
    RestAdapter restAdapter;
    Global global;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bccm_gallery, container, false);
        global = ((Global) getActivity().getApplicationContext());
        gallery_grid = (MyGridView) v.findViewById(R.id.gallery_grid);
        default_text = (TextView) v.findViewById(R.id.default_text);
        gallery_text = (TextView) v.findViewById(R.id.gallery_text);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        sessionManager = new SessionManager(getActivity());
        icd = new InternetConnectionDetector(getActivity());


        // Does not log requests or responses, since the headers passed to getGalleryData carry
        // the session key and token.
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url))
                .setClient(new OkClient())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();
        api = restAdapter.create(API.class);

        Intent intent = getActivity().getIntent();

        event_id = intent.getStringExtra("EventsDB Id");

        // The fragment must be created with an arguments bundle, or getArguments returns null
        // here.
        final String title = getArguments().getString("title");
        gallery_text.setText(title);

        final ImageView bg = (ImageView) v.findViewById(R.id.bg);
        theme_id = intent.getStringExtra("Theme Id");
        Log.e("Id Extra::", event_id);

        final List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", lis.size() + "");
        // A theme row must exist for the theme id, because get(0) throws on an empty result.
        t = lis.get(0);
        gallery_text.setTextColor(Color.parseColor(t.content_font_color));
        default_text.setTextColor(Color.parseColor(t.content_font_color));

        if (!t.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + (Uri.parse(sessionManager.getPATH() + t.skin_image)),
                    bg, CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }

        final ImageView logo = (ImageView) v.findViewById(R.id.logo);
        final List<EventsDB> lis1 = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        final EventsDB eventsDB = lis1.get(0);
        if (!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + ((Uri) (Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url))),
                    logo, CommonData.noPlaceholder());
        } else {
            // default logo drawable resource
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo,
                    logo, CommonData.noPlaceholder());
        }

        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());



        if (icd.isConnectingToInternet()) {
            getGalleryData();
        } else {
            hideList("Please note that this feature is only available while connected to a WiFi or 3G enabled network.");
        }

        // The refresh button is looked up in the activity's layout, not this fragment's view. Its
        // clicks re-fetch without a connectivity check and rely on the failure callback to show
        // the message.
        ImageView refresh = (ImageView) getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getGalleryData();
            }
        });

        gallery_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Fragment fragment = new BCCMGalleryDetailFragment();
                Bundle b = new Bundle();
                Log.e("Size", data.size() + "");
                // The detail fragment reads the list from Global.images in its own onCreateView,
                // so it must be set before the transaction commits.
                global.images = data;
                // The grid adapter was built from this same list, so the clicked position i
                // indexes the same image in data.
                b.putInt("index", i);
                b.putString("title", title);
                fragment.setArguments(b);

                FragmentManager fragmentManager = getActivity().getFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.fragmentLayout, fragment)
                        .addToBackStack("BECGallryDetail")
                        .commit();
            }
        });

        // Unlike the detail screen, the item id is left empty because no single image is being
        // viewed.
        AnalyticDB analyticDB = new AnalyticDB("Gallery", "", "page view", sessionManager.getUserId(), event_id, "Android");
        analyticDB.save();
        return v;
    }

    /**
     * Called at start-up and on each refresh. Each successful reply replaces data and builds a new
     * adapter rather than updating the old one.
     */
    public void getGalleryData() {
        progress.setVisibility(View.VISIBLE);
        api.getGalleryData(sessionManager.getCLIENTID(),
                sessionManager.getKEY(),
                sessionManager.getAuthenticationToken(),
                event_id,new Callback<GalleryResp>() {
                    @Override
                    public void success(GalleryResp galleryResp, Response response) {
                        if (galleryResp != null) {
                            // The status compare ignores case, so "SUCCESS" and "success" are both
                            // accepted. Any other status, a null reply, or a missing or empty list
                            // shows "No images available.".
                            if (galleryResp.status.equalsIgnoreCase("Success")) {
                                if (galleryResp.galleries != null) {
                                    if (galleryResp.galleries.size() > 0) {
                                        data = galleryResp.galleries;
                                        adapter = new BCCMGalleryAdapter(getActivity(), data);
                                        gallery_grid.setAdapter(adapter);
                                        gallery_grid.setVisibility(View.VISIBLE);
                                        default_text.setVisibility(View.GONE);
                                        progress.setVisibility(View.GONE);
                                    } else {
                                        hideList("No images available.");
                                    }
                                } else {
                                    hideList("No images available.");
                                }
                            } else {
                                hideList("No images available.");
                            }
                        } else {
                            hideList("No images available.");
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Any RetrofitError, whether a network, HTTP or conversion failure, shows
                        // the connectivity message.
                        hideList("Please note that this feature is only available while connected to a WiFi or 3G enabled network.");
                    }
                });
    }

    /**
     * Also hides the spinner, so every path that does not fill the grid still clears the progress
     * indicator.
     */
    private void hideList(String msg) {
        default_text.setText(msg);
        default_text.setVisibility(View.VISIBLE);
        gallery_grid.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }
}
