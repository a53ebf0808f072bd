/*
 * Builds the sponsor list as expandable rows, each showing a sponsor name and an arrow above a
 * grid whose own adapter lists that sponsor's entries. Tapping a row flips is_expanded on that
 * Sponsors object and asks the list to redraw. getView then shows or hides the grid and swaps the
 * arrow image to match. Because the flag lives on the model rather than on the row view, the
 * expanded state follows the sponsor when row views are recycled.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarafen.pcgeneration.BCCMEvent.Model.Sponsors;
import com.quarafen.pcgeneration.CommonUse.MyGridView;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.R;

import java.util.List;

public class SponsorsAdapter extends BaseAdapter {
    boolean is_expanded;
    Context context;
    List<Sponsors> sponsors_list;
    String color;
    String Title;
    /**
     * color is parsed with Color.parseColor on every bind, so it must be a valid colour string;
     * Title is passed on unchanged to each row's ImageAdapter.
     */
    public SponsorsAdapter(Context context, List<Sponsors> sponsors_list, String color, String Title){
        this.context=context;
        this.sponsors_list=sponsors_list;
        this.color=color;
        this.Title=Title;
    }
    @Override
    public int getCount() {
        return sponsors_list.size();
    }

    @Override
    public Object getItem(int position) {
        return sponsors_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    OptionGridViewHolder viewHolder;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.row_sponsors, null);
            viewHolder = new OptionGridViewHolder(v);
            // The listener is attached once, when the row view is inflated, and finds its sponsor
            // from the tag on rel rather than from a captured position, because the same view is
            // later reused for other positions.
            viewHolder.rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int getPosition = (Integer) view.getTag();
                    Sponsors Sponsors=sponsors_list.get(getPosition);
                    // Either branch only changes the model; the redraw from notifyDataSetChanged
                    // is what makes getView show or hide the grid and switch the arrow.
                    if(Sponsors.is_expanded==false){
                        Log.e("Status:: ", "false");
                        Sponsors.is_expanded=true;
                        notifyDataSetChanged();
                    }
                    else{
                        Log.e("Status:: ", "true");
                        Sponsors.is_expanded=false;
                        notifyDataSetChanged();
                    }

                }
            });
            v.setTag(viewHolder);
            // Besides the holder, the three child views are also stored on the row view as tags
            // keyed by their own ids.
            v.setTag(R.id.img_downarrow, viewHolder.img_downarrow);
            v.setTag(R.id.txt_sponsorsname, viewHolder.sponsorsname);
            v.setTag(R.id.rel, viewHolder.rel);
        } else {
            viewHolder = (OptionGridViewHolder) v.getTag();
        }


        viewHolder.img_downarrow.setTag(position);
        viewHolder.sponsorsname.setTag(position);
        // This tag must be refreshed on every bind, recycled or not, because the click listener
        // reads it to find which sponsor was tapped.
        viewHolder.rel.setTag(position);
        // Loads font/Helvetica.otf from the app's assets each time a row is bound.
        Typeface regularFace = Typeface.createFromAsset(context.getAssets(), "font/Helvetica.otf");
        viewHolder.sponsorsname.setTypeface(regularFace);

        viewHolder.sponsorsname.setText(sponsors_list.get(position).sponsors_name);
        viewHolder.sponsorsname.setTextColor(Color.parseColor(color));
        viewHolder.view.setBackgroundColor(Color.parseColor(color));
        viewHolder.sponsorsname.setTypeface(regularFace);

        if (sponsors_list.get(position).is_expanded) {
            viewHolder.gridview.setVisibility(View.VISIBLE);
            CommonData.initUiv(context).displayImage("drawable://" + R.drawable.arrow_up, viewHolder.img_downarrow, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(context).displayImage("drawable://" + R.drawable.arrow_down, viewHolder.img_downarrow, CommonData.noPlaceholder());
            viewHolder.gridview.setVisibility(View.GONE);
        }
        // A fresh ImageAdapter is built from the sponsor's list on every bind, even when the grid
        // is hidden, so after recycling the grid always shows the current position's entries.
        ImageAdapter imageAdapter=new ImageAdapter(context,sponsors_list.get(position).list,color,Title);
        Log.e("Adapter size:: "+position," ----- "+sponsors_list.get(position).list.size());
        viewHolder.gridview.setAdapter(imageAdapter);
        return v;
    }

    class OptionGridViewHolder {
        TextView sponsorsname;
        MyGridView gridview;
        ImageView img_downarrow;
        View view;
        RelativeLayout rel;

        OptionGridViewHolder(View base) {
         rel=(RelativeLayout) base.findViewById(R.id.rel);
            sponsorsname = (TextView) base.findViewById(R.id.txt_sponsorsname);
            gridview = (MyGridView) base.findViewById(R.id.gridview);
            img_downarrow = (ImageView) base.findViewById(R.id.img_downarrow);
            view = (View) base.findViewById(R.id.view);

        }
    }
}
