/*
 * Shows exhibitors as image tiles, each loaded either from a bundled logo or from a local file
 * under the session's stored path. Tapping a tile builds a BCCMExhibitorsDetailsFragment for that
 * exhibitor. It then swaps that fragment into the hosting activity's fragment container and adds a
 * back-stack entry. The click listener is attached once per inflated view. The tapped row is found
 * from a position tag that getView rewrites on every bind, so a recycled tile opens the exhibitor
 * it currently shows.
 */
package com.quarafen.pcgeneration.BCCMEvent.Adapter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quarafen.pcgeneration.BCCMEvent.BCCMExhibitorsDetailsFragment;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.ExhibitorsDB;
import com.quarafen.pcgeneration.R;

import java.util.List;

/**
 * Custom Adapter class for Exhibitors Details
 */
public class ExhibitorsAdapter extends BaseAdapter {
    OptionGridViewHolder viewHolder;
    private Context mContext;
    List<ExhibitorsDB> exhibitorsDBList;
    String color;
    LayoutInflater mInflater;
    /**
     * Built from the constructor's context and used only for the base path that local image file
     * names are appended to.
     */
    private SessionManager sessionManager;
    String Title;

    public ExhibitorsAdapter(Context c, List<ExhibitorsDB> exhibitorsDBList, String color, String Title) {
        mContext = c;
        this.exhibitorsDBList = exhibitorsDBList;
        this.color = color;
        this.Title = Title;
        sessionManager = new SessionManager(mContext);

    }

    @Override
    public int getCount() {
        return exhibitorsDBList.size();

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.row_exhibitors_image, null);
            viewHolder = new OptionGridViewHolder(v);
            // Set once per inflated view, so it cannot capture position; instead it reads the
            // Integer tag that getView stores on the image view before each bind.
            viewHolder.imagesview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds the current row index, so a tile first built for position 2
                    // and later rebound to position 7 reports 7.
                    int getPosition = (Integer) view.getTag();
                    Log.e("exhibitorsId --------- ", exhibitorsDBList.get(getPosition).exhibitorsId + "");
                    Log.e("exhibitor_type------ ", exhibitorsDBList.get(getPosition).exhibitor_type + "");
                    Log.e("image url --------- ", exhibitorsDBList.get(getPosition).image_url + "");
                    Log.e("event id --------- ", exhibitorsDBList.get(getPosition).eventId + "");
                    Log.e("website_url --------- ", exhibitorsDBList.get(getPosition).website_url + "");
                    Bundle b = new Bundle();
                    Fragment fragment = new BCCMExhibitorsDetailsFragment();
                    // Only the exhibitor id, turned into a string by concatenation, and the fixed
                    // title "Exhibitor" go to the detail fragment.
                    b.putString("exhibitorsId", exhibitorsDBList.get(getPosition).exhibitorsId + "");
                    b.putString("title", "" + "Exhibitor");
                    fragment.setArguments(b);
                    // The cast requires the adapter to be built with an Activity context; any
                    // other context makes a tap throw ClassCastException.
                    FragmentManager fragmentManager = ((Activity) mContext).getFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    // replace swaps out whatever fragment sits in fragmentLayout, and the
                    // back-stack entry lets the back button return to the tiles.
                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMPolls").commit();
                }
            });

            v.setTag(viewHolder);
            v.setTag(R.id.imagesview, viewHolder.imagesview);
        } else {
            viewHolder = (OptionGridViewHolder) v.getTag();
        }
        // Must run on every bind, not only on inflation, because the click listener reads this tag
        // to know which exhibitor was tapped.
        viewHolder.imagesview.setTag(position);

        if (exhibitorsDBList.get(position).image_url.equals("")) {
            CommonData.initUiv(mContext).displayImage("drawable://" + R.drawable.header_logo, viewHolder.imagesview, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(mContext).displayImage("file://" + Uri.parse(sessionManager.getPATH() + exhibitorsDBList.get(position).image_url), viewHolder.imagesview, CommonData.noPlaceholder());
        }


        return v;
    }

    /**
     * Grid item holder
     */
    class OptionGridViewHolder {
        ImageView imagesview;

        OptionGridViewHolder(View base) {
            imagesview = (ImageView) base.findViewById(R.id.imagesview);
        }
    }

}
