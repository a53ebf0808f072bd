/*
 * Renders a list of Ekits entries into ekit_item rows, each an icon plus a caption tinted with the
 * adapter's color. An entry whose type is "folder", compared ignoring case, shows the folder icon
 * and its tag. Any other entry shows the name of the first Ekitlist item it holds, with an icon
 * picked from that item's attachment_type. Views are looked up once per inflated row and cached in
 * a holder kept as the view's tag.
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
import com.quarafen.pcgeneration.BCCMEvent.Model.Ekits;
import com.quarafen.pcgeneration.R;

import java.util.List;

public class EkitAdapter extends BaseAdapter {
    Context context;
    List<Ekits> ekitdataList;
    /**
     * Temporary reference to the attachments of the entry being bound, overwritten on each
     * non-folder bind.
     */
    List<Ekitlist> ekitdetail;
    /**
     * Holds the most recently bound row's views and is replaced on every getView call.
     */
    OptionGridViewHolder viewHolder;
    /**
     * Must be a string Color.parseColor accepts, such as "#1b324b"; otherwise every bind throws
     * IllegalArgumentException.
     */
    String color;

    public EkitAdapter(Context context, List<Ekits> ekitdataList, String color) {
        this.context = context;
        this.ekitdataList = ekitdataList;
        this.color = color;
    }

    @Override
    public int getCount() {
        return ekitdataList.size();
    }

    @Override
    public Object getItem(int position) {
        return ekitdataList.get(position);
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


        // Because the match ignores case, "Folder" also takes this branch.
        if (ekitdataList.get(position).type.equalsIgnoreCase("folder")) {
            viewHolder.img.setImageResource(R.drawable.folder);
            viewHolder.desc.setText(ekitdataList.get(position).tag);
            viewHolder.desc.setTextColor(Color.parseColor(color));


        } else {
            // A non-folder entry must hold at least one attachment, since only the first is read
            // and an empty list throws.
            ekitdetail = ekitdataList.get(position).list;
            viewHolder.desc.setText(ekitdetail.get(0).name);
            viewHolder.desc.setTextColor(Color.parseColor(color));
            // Independent checks map pdf, docx and ppt to their icons, jpg and png to the image
            // icon, and xls and xlsx to the excel icon. Any other type sets no icon on this bind,
            // so a recycled view keeps its previous one.
            if (ekitdetail.get(0).attachment_type.equalsIgnoreCase("pdf")) {
                viewHolder.img.setImageResource(R.drawable.pdf_icon);
            }

            if (ekitdetail.get(0).attachment_type.equalsIgnoreCase("docx")) {
                viewHolder.img.setImageResource(R.drawable.dock);

            }

            if (ekitdetail.get(0).attachment_type.equalsIgnoreCase("ppt")) {
                viewHolder.img.setImageResource(R.drawable.ppt);
            }

            if (ekitdetail.get(0).attachment_type.equalsIgnoreCase("jpg")) {
                viewHolder.img.setImageResource(R.drawable.image);
            }
            if (ekitdetail.get(0).attachment_type.equalsIgnoreCase("png")) {
                viewHolder.img.setImageResource(R.drawable.image);
            }

            if (ekitdetail.get(0).attachment_type.equalsIgnoreCase("xls")) {
                viewHolder.img.setImageResource(R.drawable.excel);
            }
            if (ekitdetail.get(0).attachment_type.equalsIgnoreCase("xlsx")) {
                viewHolder.img.setImageResource(R.drawable.excel);
            }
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
