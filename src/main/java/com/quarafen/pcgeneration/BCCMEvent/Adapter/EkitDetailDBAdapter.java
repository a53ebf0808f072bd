/*
 * Feeds a list or grid of e-kit attachments, turning each EKitDB entry into an inflated ekit_item
 * row. Each row shows the entry's name in the adapter's text color and an icon picked from its
 * attachment type. Rows are recycled through a holder kept in the view's tag, so findViewById runs
 * only when a row is first inflated. Every getView call rebinds the text, color and icon.
 */
package com.quarafen.pcgeneration.BCCMEvent.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarafen.pcgeneration.DataBase.EKitDB;
import com.quarafen.pcgeneration.R;

import java.util.List;

/**
 * Custom Adapter class for E-Kit Details
 */
public class EkitDetailDBAdapter extends BaseAdapter {

    /**
     * Backing list read on every call; the count, item and view lookups all index straight into
     * it, so it must be non-null.
     */
    List<EKitDB> ekitdetail;
    Context context;
    OptionGridViewHolder viewHolder;
    /**
     * Color string handed to Color.parseColor for each row, such as "#FF0000"; a string the parser
     * rejects makes getView throw IllegalArgumentException.
     */
    String color;

    public EkitDetailDBAdapter(Context context, List<EKitDB> ekitdataList, String color) {
        this.context = context;
        this.ekitdetail = ekitdataList;
        this.color = color;
    }

    @Override
    public int getCount() {
        return ekitdetail.size();
    }

    @Override
    public Object getItem(int position) {
        return ekitdetail.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids follow list order rather than the entry
        // itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A null convertView means no row is free to reuse, so a new one is inflated and its
        // holder stored as the tag; otherwise the holder already in the tag is reused.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.ekit_item, null);
            viewHolder = new OptionGridViewHolder(v);
            v.setTag(viewHolder);
        } else {
            viewHolder = (OptionGridViewHolder) v.getTag();
        }
        viewHolder.desc.setText(ekitdetail.get(position).name);
        viewHolder.desc.setTextColor(Color.parseColor(color));
        // Types are compared case-insensitively, so "PDF" and "pdf" both get the pdf icon; jpg and
        // png share the image icon, and xls and xlsx share the excel icon. attachment_type must be
        // non-null, since equalsIgnoreCase is called on it.
        if (ekitdetail.get(position).attachment_type.equalsIgnoreCase("pdf")) {
            viewHolder.img.setImageResource(R.drawable.pdf_icon);
        }
        if (ekitdetail.get(position).attachment_type.equalsIgnoreCase("docx")) {
            viewHolder.img.setImageResource(R.drawable.dock);

        }
        if (ekitdetail.get(position).attachment_type.equalsIgnoreCase("ppt")) {
            viewHolder.img.setImageResource(R.drawable.ppt);
        }
        if (ekitdetail.get(position).attachment_type.equalsIgnoreCase("jpg")) {
            viewHolder.img.setImageResource(R.drawable.image);
        }
        if (ekitdetail.get(position).attachment_type.equalsIgnoreCase("png")) {
            viewHolder.img.setImageResource(R.drawable.image);
        }
        if (ekitdetail.get(position).attachment_type.equalsIgnoreCase("xls")) {
            viewHolder.img.setImageResource(R.drawable.excel);
        }
        if (ekitdetail.get(position).attachment_type.equalsIgnoreCase("xlsx")) {
            viewHolder.img.setImageResource(R.drawable.excel);
        }
        return v;
    }


    /**
     * Grid e-kit item holder
     */
    class OptionGridViewHolder {
        ImageView img;
        TextView desc;

        /**
         * Looks up the icon and the name view once per inflated row; the name goes into the view
         * with id question.
         */
        OptionGridViewHolder(View base) {
            img = (ImageView) base.findViewById(R.id.img);
            desc = (TextView) base.findViewById(R.id.question);
        }
    }
}
