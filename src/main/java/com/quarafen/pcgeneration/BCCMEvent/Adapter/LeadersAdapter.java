/*
 * Renders a leaderboard list from MyprofileModel entries and highlights the row whose id equals
 * the current user's id. getView reuses rows through a holder, then applies fonts and the
 * configured text color. It then sets up one of two layouts in the same row: the user's own row
 * shows the your_name label and points on barcolor, while other rows show name, company and points
 * on a transparent background. Profile pictures load over the network through Picasso, with a
 * default drawable shown first. The progress indicator is hidden once the load succeeds, fails or
 * is skipped.
 */
package com.quarafen.pcgeneration.BCCMEvent.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarafen.pcgeneration.BCCMEvent.Model.MyprofileModel;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LeadersAdapter extends BaseAdapter {

    private Context mContext;
    String userid;
    List<MyprofileModel> leaders_list;
    OptionGridViewHolder viewHolder;
    String color;
    String Title;
    SessionManager sessionManager;
    String barcolor;
    LayoutInflater mInflater;
    /**
     * color and barcolor are parsed with Color.parseColor on every bind, so they must be in a form
     * it accepts, such as "#RRGGBB"; sessionManager is not created here but when the first row is
     * inflated.
     */
    public LeadersAdapter(Context c, String userid, List<MyprofileModel> leaders_list, String color, String Title, String barcolor) {

        mContext = c;
        this.userid = userid;
        this.leaders_list = leaders_list;
        this.color=color;
        this.Title=Title;
        this.barcolor=barcolor;


    }

    public int getCount() {
        // One row per entry; an empty list gives an empty leaderboard.
        return this.leaders_list.size();
    }

    public Object getItem(int position) {
        return this.leaders_list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }



    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
            v = li.inflate(R.layout.leaders_item, null);
            viewHolder = new OptionGridViewHolder(v);
            // Created on the first inflation, which the first getView call always does, so it is
            // set before any recycled row comes back.
            sessionManager = new SessionManager(mContext);
            v.setTag(viewHolder);

        } else {
            viewHolder = (OptionGridViewHolder) v.getTag();
        }
        // Declared final so it can be referenced from the Picasso callback below.
        final  MyprofileModel leader = leaders_list.get(position);

        // Fonts are read from the app's assets folder on every bind; the paths are relative to
        // that folder.
        Typeface regularFace = Typeface.createFromAsset(mContext.getAssets(), "font/Helvetica.otf");
        Typeface light = Typeface.createFromAsset(mContext.getAssets(), "font/HELVETICANEUELTPRO-LT_2.OTF");
        Typeface bold = Typeface.createFromAsset(mContext.getAssets(), "font/HELVETICANEUELTPRO-BD_0.OTF");
        Log.e("UserID:", userid + "");
        viewHolder.user_name.setTypeface(regularFace);
        viewHolder.company_name.setTypeface(regularFace);
        viewHolder.ratings.setTypeface(regularFace);
        viewHolder.rank.setTypeface(regularFace);
        viewHolder.your_name.setTypeface(regularFace);


        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
        // color stops the row from being drawn.
        viewHolder.user_name.setTextColor(Color.parseColor(color));
        viewHolder.company_name.setTextColor(Color.parseColor(color));
        viewHolder.ratings.setTextColor(Color.parseColor(color));
        viewHolder.your_name.setTextColor(Color.parseColor("#ffffff"));
        viewHolder.rank.setTextColor(Color.parseColor("#ffffff"));

        // String equality decides the highlight, so every entry whose id equals userid gets the
        // own-row layout.
        if (leader.id.equals(userid)) {

            Log.e("LeaderID:", leader.id+"" + "--" + userid+"");
            viewHolder.rel.setBackgroundColor(Color.parseColor(barcolor));
            // Appending "" hands setText a String whatever type points has.
            viewHolder.ratings.setText(leader.points+"");
            // Overrides the color set above for this row only; the other branch does not reset it,
            // but the unconditional setTextColor above does that on the next bind.
            viewHolder.ratings.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.your_name.setVisibility(View.VISIBLE);
            viewHolder.rank.setVisibility(View.INVISIBLE);
            viewHolder.ratings.setVisibility(View.VISIBLE);
            viewHolder.user_name.setVisibility(View.INVISIBLE);
            viewHolder.company_name.setVisibility(View.INVISIBLE);

        } else {

            // Each branch sets the background and all five visibilities because a recycled row may
            // still carry the other branch's state; the transparent color clears any earlier
            // highlight.
            viewHolder.rel.setBackgroundColor(Color.parseColor("#00000000"));
            viewHolder.user_name.setText(leader.name_of_the_invitee);
            viewHolder.company_name.setText(leader.company_name);
            viewHolder.ratings.setText(leader.points);
            viewHolder.your_name.setVisibility(View.INVISIBLE);
            viewHolder.ratings.setVisibility(View.VISIBLE);
            viewHolder.user_name.setVisibility(View.VISIBLE);
            viewHolder.company_name.setVisibility(View.VISIBLE);
            viewHolder.rank.setVisibility(View.INVISIBLE);




        }



        // Cancels any Picasso load still pending for this ImageView, so a picture requested for
        // the row's previous position cannot land on the reused view.
        Picasso.with(mContext).cancelRequest(viewHolder.profile_logo);
        if (!leader.profile_pic_url.equals("")) {
            // A URL containing "small/missing.png" is treated as having no picture, so the default
            // is shown without a network request.
            if (leader.profile_pic_url.contains("small/missing.png")) {
                CommonData.initUiv(mContext).displayImage("drawable://" + R.drawable.profile_default, viewHolder.profile_logo, CommonData.noPlaceholder());
                viewHolder.progress.setVisibility(View.GONE);
            }else {
                // The default is drawn first so the row shows something while Picasso loads; on
                // success Picasso replaces it.
                CommonData.initUiv(mContext).displayImage("drawable://" + R.drawable.profile_default, viewHolder.profile_logo, CommonData.noPlaceholder());
                // the load finishes later, so keep this row's holder rather than the shared field
                final OptionGridViewHolder holder = viewHolder;
                Picasso.with(mContext).load(leader.profile_pic_url).into(holder.profile_logo, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        // On failure the default is drawn again, so a half-loaded or stale image
                        // does not stay on the row.
                        CommonData.initUiv(mContext).displayImage("drawable://" + R.drawable.profile_default, holder.profile_logo, CommonData.noPlaceholder());
                        holder.progress.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            // An empty URL skips the network entirely.
            CommonData.initUiv(mContext).displayImage("drawable://" + R.drawable.profile_default, viewHolder.profile_logo, CommonData.noPlaceholder());
            viewHolder.progress.setVisibility(View.GONE);

        }

        return v;
    }

    /**
     * Caches the row's views so recycled rows skip findViewById; the same holder object is
     * captured by the Picasso callback.
     */
    class OptionGridViewHolder {
        RoundedImageView profile_logo;
        TextView user_name, company_name, ratings,your_name,rank;
        RelativeLayout rel;
        ProgressBarCircle progress;

        OptionGridViewHolder(View base) {
            rel = base.findViewById(R.id.rel);
            profile_logo = base.findViewById(R.id.profile_logo);
            user_name = base.findViewById(R.id.user_name);
            your_name=base.findViewById(R.id.your_name);
            company_name = base.findViewById(R.id.company_name);
            rank=base.findViewById(R.id.rank);
            ratings=base.findViewById(R.id.ratings);
            progress=base.findViewById(R.id.progress);



        }
    }
}
