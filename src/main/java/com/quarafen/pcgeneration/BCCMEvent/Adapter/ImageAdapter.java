/*
 * Shows a grid of sponsor logos, one cell per SponsorDB entry, and opens a sponsor detail screen
 * when a logo is tapped. getView inflates a cell or reuses one and writes the row position into
 * the image view's tag. It then loads the logo from a local file under the session path, or a
 * default drawable when image_url is empty. The one click listener attached at inflation reads
 * that tag on each tap, so a recycled cell opens the sponsor it currently shows. The tap fills a
 * Bundle from that sponsor's fields and the adapter's Title, then swaps BCCMSponsorDetails into
 * the fragment container on the back stack.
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

import com.quarafen.pcgeneration.BCCMEvent.BCCMSponsorDetails;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.SponsorDB;
import com.quarafen.pcgeneration.R;

import java.util.List;

public class ImageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Backing list read by getCount and getView, and again by the click handler at tap time, so
     * its contents at the moment of the tap decide which sponsor opens.
     */
    List<SponsorDB> sponsorDBs;
    /**
     * Holds the holder of whichever cell getView handled last; the click handler does not read it,
     * and finds its sponsor through the view tag instead.
     */
    OptionGridViewHolder viewHolder;
    String Title;
    SessionManager sessionManager;
    String color;
    public ImageAdapter(Context c, List<SponsorDB> sponsorDBs, String color, String Title) {

        mContext = c;
        this.sponsorDBs = sponsorDBs;
        this.color=color;
        this.Title=Title;
        // Supplies the storage path that is put in front of each sponsor's image_url when logos
        // are loaded from local files.
        sessionManager = new SessionManager(mContext);
    }

    public int getCount() {
        return this.sponsorDBs.size();
    }

    /**
     * Returns null for every position; the sponsor data is reached only through sponsorDBs, as the
     * click handler does.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }



    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
            v = li.inflate(R.layout.grid_image_row, null);
            viewHolder = new OptionGridViewHolder(v);
            // The listener is attached once, when the view is inflated, and captures no position,
            // so a recycled cell still resolves the right sponsor through the tag refreshed on
            // every bind.
            viewHolder.imagesview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is the Integer position stored by getView, so the cast holds as long
                    // as that binding step runs before any tap.
                    int getPosition = (Integer) view.getTag();
                    Log.e("sponsor id --------- ", "" + sponsorDBs.get(getPosition).sponsorId);
                    Log.e("sponsor type--------- ", "" + sponsorDBs.get(getPosition).sponsorType);
                    Log.e("image url --------- ", "" + sponsorDBs.get(getPosition).image_url);
                    Log.e("event id --------- ", "" + sponsorDBs.get(getPosition).eventId);
                    Log.e("website_url --------- ", "" + sponsorDBs.get(getPosition).website_url);
                    Log.e("heading --------- ", "" + Title);

                    Bundle b = new Bundle();
                    Fragment fragment = new BCCMSponsorDetails();

                    b.putString("sponsorid", "" + sponsorDBs.get(getPosition).sponsorId);
                    b.putString("logo", "" + sponsorDBs.get(getPosition).image_url);
                    b.putString("description", "" + sponsorDBs.get(getPosition).sponsor_description);
                    b.putString("email", "" + sponsorDBs.get(getPosition).sponsor_email);
                    b.putString("name", "" + sponsorDBs.get(getPosition).sponsor_name);
                    b.putString("website_url", "" + sponsorDBs.get(getPosition).website_url);
                    b.putString("heading", "" + Title);


                    fragment.setArguments(b);
                    // The context passed to the constructor must be an Activity whose layout
                    // contains fragmentLayout, or the cast and the replace below fail.
                    FragmentManager fragmentManager = ((Activity) mContext).getFragmentManager();
                    android.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment  )
                            .addToBackStack("BCCMPolls")
                            .commit();

                }

            });

            v.setTag(viewHolder);
            v.setTag(R.id.imagesview, viewHolder.imagesview);

        } else {
            viewHolder = (OptionGridViewHolder) v.getTag();
        }
        // Runs on both fresh and recycled views; without it a reused cell would keep its old
        // position and a tap would open the wrong sponsor.
        viewHolder.imagesview.setTag(position);
        if (!sponsorDBs.get(position).image_url.equals("")) {
            CommonData.initUiv(mContext).displayImage("file://" + Uri.parse(sessionManager.getPATH() + sponsorDBs.get(position).image_url), viewHolder.imagesview, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(mContext).displayImage("drawable://" + R.drawable.icon_default, viewHolder.imagesview, CommonData.noPlaceholder());

        }



        return v;
    }

    /**
     * Caches the cell's single ImageView so a recycled cell skips findViewById.
     */
    class OptionGridViewHolder {
        ImageView imagesview;


        OptionGridViewHolder(View base) {
            imagesview = base.findViewById(R.id.imagesview);
        }
    }
}
