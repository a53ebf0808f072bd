/*
 * Shows every Ekitlist attachment as its own ekit_item row, with its name tinted in the adapter's
 * color and an icon picked from its attachment_type, with no folder handling. Row views are looked
 * up once per inflation and reused through a holder kept as the view's tag.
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

import com.quarafen.pcgeneration.BCCMEvent.Model.Ekitlist;
import com.quarafen.pcgeneration.R;

import java.util.List;

public class EkitDetailAdapter extends BaseAdapter {
    Context context;
    /**
     * The list passed in is stored directly, so the rows follow the caller's list.
     */
    List<Ekitlist> ekitdetail;
    /**
     * Holds the most recently bound row's views and is replaced on every getView call.
     */
    OptionGridViewHolder viewHolder;
    /**
     * Given to Color.parseColor on every bind, so it must parse, as "#1b324b" does.
     */
    String color;

    public EkitDetailAdapter(Context context, List<Ekitlist> ekitdataList, String color) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.ekit_item, null);
            viewHolder = new OptionGridViewHolder(v);
            v.setTag(viewHolder);
        } else {
            viewHolder = (OptionGridViewHolder) v.getTag();
        }


        viewHolder.desc.setText(ekitdetail.get(position).name);
        viewHolder.desc.setTextColor(Color.parseColor(color));
        // Case-insensitive checks give pdf, docx and ppt their own icons, jpg and png the image
        // icon, and xls and xlsx the excel icon. Any other type sets no icon, so a recycled row
        // keeps its previous image.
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
     * The caption is the view with id question.
     */
    class OptionGridViewHolder {
        ImageView img;
        TextView desc;

        OptionGridViewHolder(View base) {
            img = (ImageView) base.findViewById(R.id.img);
            desc = (TextView) base.findViewById(R.id.question);
        }
    }

}
