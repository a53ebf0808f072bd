/*
 * Builds the same leaderboard row as LeadersAdapter, but from LeaderDB records, so pictures come
 * from files under the session path instead of the network. getView reuses rows through a holder,
 * then applies fonts and colors. It branches on whether leaderId equals userid to pick the own-row
 * or other-row layout. Both branches load the picture the same way. The progress indicator is
 * hidden on every bind because no asynchronous load is started here.
 */
package com.quarafen.pcgeneration.BCCMEvent.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.LeaderDB;
import com.quarafen.pcgeneration.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class LeadersAdapterDB extends BaseAdapter {

    private Context mContext;
    String userid;
    List<LeaderDB> leaders_list;
    OptionGridViewHolder viewHolder;
    String color;
    String Title;
    SessionManager sessionManager;
    String barcolor;
    LayoutInflater mInflater;
    /**
     * color and barcolor must be strings Color.parseColor accepts; both are parsed on every bind.
     */
    public LeadersAdapterDB(Context c, String userid, List<LeaderDB> leaders_list, String color, String Title, String barcolor) {

        mContext = c;
        this.userid = userid;
        this.leaders_list = leaders_list;
        this.color=color;
        this.Title=Title;
        this.barcolor=barcolor;


    }

    public int getCount() {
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
            // getView builds picture paths from this SessionManager, which is set here on the
            // first inflation, before any recycled row can arrive.
            sessionManager = new SessionManager(mContext);
            v.setTag(viewHolder);

        } else {
            viewHolder = (OptionGridViewHolder) v.getTag();
        }
        // LeaderDB records carry the id in leaderId rather than id.
        final  LeaderDB leader = leaders_list.get(position);

        Typeface regularFace = Typeface.createFromAsset(mContext.getAssets(), "font/Helvetica.otf");
        Typeface light = Typeface.createFromAsset(mContext.getAssets(), "font/HELVETICANEUELTPRO-LT_2.OTF");
        Typeface bold = Typeface.createFromAsset(mContext.getAssets(), "font/HELVETICANEUELTPRO-BD_0.OTF");
        Log.e("UserID:", userid + "");
        viewHolder.user_name.setTypeface(regularFace);
        viewHolder.company_name.setTypeface(regularFace);
        viewHolder.ratings.setTypeface(regularFace);
        viewHolder.rank.setTypeface(regularFace);
        viewHolder.your_name.setTypeface(regularFace);


        viewHolder.user_name.setTextColor(Color.parseColor(color));
        viewHolder.company_name.setTextColor(Color.parseColor(color));
        viewHolder.ratings.setTextColor(Color.parseColor(color));
        viewHolder.your_name.setTextColor(Color.parseColor("#ffffff"));
        viewHolder.rank.setTextColor(Color.parseColor("#ffffff"));

        // String equality against userid; every matching record gets the highlighted layout.
        if (leader.leaderId.equals(userid)) {

            Log.e("LeaderID:", leader.leaderId+"" + "--" + userid+"");

            if (!leader.profile_pic_url.equals("")) {
                CommonData.initUiv(mContext).displayImage("file://" + Uri.parse(sessionManager.getPATH() + leader.profile_pic_url), viewHolder.profile_logo, CommonData.noPlaceholder());
            } else {
                CommonData.initUiv(mContext).displayImage("drawable://" + R.drawable.profile_default, viewHolder.profile_logo, CommonData.noPlaceholder());

            }
            // barcolor marks the current user's row; the other branch resets the background to
            // transparent so a recycled row loses it.
            viewHolder.rel.setBackgroundColor(Color.parseColor(barcolor));
            // points is passed to setText as is, unlike the "" conversion in LeadersAdapter.
            viewHolder.ratings.setText(leader.points);
            viewHolder.your_name.setVisibility(View.VISIBLE);
            viewHolder.rank.setVisibility(View.INVISIBLE);
            viewHolder.ratings.setVisibility(View.VISIBLE);
            viewHolder.user_name.setVisibility(View.INVISIBLE);
            viewHolder.company_name.setVisibility(View.INVISIBLE);

        } else {
            if (!leader.profile_pic_url.equals("")) {
                CommonData.initUiv(mContext).displayImage("file://" + Uri.parse(sessionManager.getPATH() + leader.profile_pic_url), viewHolder.profile_logo, CommonData.noPlaceholder());
            } else {
                CommonData.initUiv(mContext).displayImage("drawable://" + R.drawable.profile_default, viewHolder.profile_logo, CommonData.noPlaceholder());

            }
            // Every visibility and the background are set again because a recycled row may still
            // hold the highlighted layout.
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


            // Hidden unconditionally because images here come from local files or drawables
            // through CommonData, with no callback to wait for.
            viewHolder.progress.setVisibility(View.GONE);


        return v;
    }

    /**
     * Caches the row's views so recycled rows skip findViewById.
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
