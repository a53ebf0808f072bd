/*
 * Shows the invitees a user has marked as favourites for an event and opens a detail screen when
 * one is tapped. The colour, event id and user id come from the fragment arguments. showData turns
 * the user's non-deleted "Invitee" favourites into FavoriteInviteeDB rows and binds them through
 * MynetworksAdapter, or shows a message when there are none. showData runs when the view is
 * created, again in onResume, and whenever the activity's refresh button is pressed. The adapter
 * field links the latest load to the click listener, which reads the tapped row from it.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarafen.pcgeneration.BCCMEvent.Adapter.MynetworksAdapter;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.DataBase.FavoriteInviteeDB;
import com.quarafen.pcgeneration.DataBase.UserFavoritesDB;
import com.quarafen.pcgeneration.R;

import java.util.ArrayList;
import java.util.List;

public class MyNetworkFragment extends Fragment {

    RelativeLayout baseLayout;
    ProgressBarCircle progress;
    String response_version2;
    TextView default_text;

    String color, eventId, userId;
    SessionManager sessionManager;

    ListView listView;
    MynetworksAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_bccm_mynetwork, container, false);

        default_text = (TextView) v.findViewById(R.id.default_text);

        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        listView = (ListView) v.findViewById(R.id.list);
        sessionManager = new SessionManager(getActivity());

        Bundle bundle = getArguments();

        // color must be a string Color.parseColor accepts, such as "#1A73E8"; a null or malformed
        // value makes the setTextColor line throw before any data loads.
        color = bundle.getString("color");
        eventId = bundle.getString("eventId");
        userId = bundle.getString("userId");

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "font/Helvetica.otf");

        Log.e("MyNetwork color:: ", "--" + color);
        Log.e("MyNetwork eventId:: ", "--" + eventId);
        Log.e("MyNetwork userId:: ", "--" + userId);

        default_text.setTextColor(Color.parseColor(color));
        // With onResume also calling showData, the list loads twice on first display; each call
        // builds a new adapter from the database, so the result is the same.
        showData();

        // The refresh button belongs to the activity layout, not this fragment's view.
        // setOnClickListener replaces any earlier listener, so when other fragments attach to the
        // same button, the one whose view was created last is the one that reloads.
        ImageView refresh = (ImageView) getActivity().findViewById(R.id.refresh);

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("Calling from reload--", "Network");
                showData();

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The detail screen is a framework android.app.Fragment, so it is shown through
                // the activity's framework FragmentManager, replacing whatever sits in
                // fragmentLayout.
                android.app.Fragment fragment = new Myetworksdetails_fragment();
                Bundle bundle = new Bundle();

                // Uses the adapter from the latest showData call; when no favourites were found
                // the adapter is null.
                FavoriteInviteeDB item = (FavoriteInviteeDB) adapter.getItem(position);

                // Only userId, a fixed scanQR flag of "False" and the title go to the detail
                // screen; the fields logged below are not passed on.
                bundle.putString("userId", "" + item.userId);
                bundle.putString("scanQR", "False");
                bundle.putString("title", "My Network");

                Log.e("userId", "" + item.id);
                Log.e("eventName", "" + item.eventName);
                Log.e("name_of_the_invitee", "" + item.name_of_the_invitee);
                Log.e("website_url", "" + item.email);
                Log.e("email", "" + item.email);
                Log.e("companyName", "" + item.companyName);
                Log.e("designation", "" + item.designation);
                Log.e("eventId", "" + item.eventId);
                Log.e("about", "" + item.about);
                Log.e("mobileNo", "" + item.mobileNo);
                Log.e("about", "" + item.about);
                Log.e("mobileNo", "" + item.mobileNo);
                Log.e("profile_pic_url", "" + item.profile_pic_url);

                fragment.setArguments(bundle);
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                // The "BCCMNetworkDetail" back stack entry lets Back undo the replace and return
                // to this list.
                fragmentManager.beginTransaction().replace(R.id.fragmentLayout,
                        fragment).addToBackStack("BCCMNetworkDetail").commit();
            }
        });

        return v;

    }

    /**
     * Each favourite maps to at most one invitee: the first FavoriteInviteeDB row whose user_id
     * equals its favoritableId. Favourites with no such row are dropped, so three favourites where
     * one has no invitee row give a two-item list.
     */
    private void showData() {
        Log.e("Calling from main--", "Network");
        // The progress circle is shown first and hidden again on both branches below.
        progress.setVisibility(View.VISIBLE);
        // The four placeholders bind eventId, userId, the literal type "Invitee" and the string
        // "false", which excludes soft-deleted favourites and favourites of other types.
        List<UserFavoritesDB> listF = UserFavoritesDB.find(UserFavoritesDB.class, "event_id=? AND invitee_id=? AND favoritable_type=? AND deleted=?",
                eventId, userId, "Invitee", "false");

        Log.e("MyNetwork size :: ", "--" + listF.size());

        List<FavoriteInviteeDB> list = new ArrayList<>();

        for (UserFavoritesDB item : listF) {
            List<FavoriteInviteeDB> lis = FavoriteInviteeDB.find(FavoriteInviteeDB.class, "user_id=?", item.favoritableId);
            if (lis.size() > 0)
                list.add(lis.get(0));
        }

        // When the list is empty the old adapter is detached, so rows from an earlier load do not
        // remain visible under the message.
        if (list.size() > 0) {

            Log.e("MyNetwork's size :: ", "--" + list.size());

            adapter = new MynetworksAdapter(getActivity(), list, color);
            listView.setAdapter(adapter);

            default_text.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);

        } else {
            adapter = null;
            listView.setAdapter(null);
            default_text.setText("No Networks available.");
            default_text.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // Reloading on each resume picks up favourites that were added or removed while another
        // screen was in front.
        super.onResume();

        showData();
    }
}
