/*
 * Renders EkitDBItem entries from the local database into ekit_item rows, each an icon plus a
 * caption tinted with the adapter's color. An entry whose type is "folder", compared ignoring
 * case, shows the folder icon and its tag. Any other entry shows the name of the first EKitDB
 * record in its list, with an icon chosen from that record's attachment_type. Views are found once
 * per inflated row and kept in a holder stored as the view's tag.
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

import com.quarafen.pcgeneration.BCCMEvent.Model.EkitDBItem;
import com.quarafen.pcgeneration.DataBase.EKitDB;
import com.quarafen.pcgeneration.R;

import java.util.List;

public class EkitDBAdapter extends BaseAdapter {
    Context context;
    List<EkitDBItem> ekitdataList;
    /**
     * Temporary reference to the records of the entry being bound, replaced on each non-folder
     * bind.
     */
    List<EKitDB> ekitdetail;
    /**
     * Holds the most recently bound row's views and is replaced on every getView call.
     */
    OptionGridViewHolder viewHolder;
    /**
     * Parsed by Color.parseColor on every bind, so it must be a form like "#8196b1", or each bind
     * throws IllegalArgumentException.
     */
    String color;

    public EkitDBAdapter(Context context, List<EkitDBItem> ekitdataList, String color) {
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


        // Because the match ignores case, "FOLDER" also counts as a folder.
        if (ekitdataList.get(position).type.equalsIgnoreCase("folder")) {
            viewHolder.img.setImageResource(R.drawable.folder);
            viewHolder.desc.setText(ekitdataList.get(position).tag);
            viewHolder.desc.setTextColor(Color.parseColor(color));


        } else {
            // A non-folder entry needs at least one record in its list; only index 0 is read, and
            // an empty list throws.
            ekitdetail = ekitdataList.get(position).list;
            viewHolder.desc.setText(ekitdetail.get(0).name);
            viewHolder.desc.setTextColor(Color.parseColor(color));
            // Separate checks set the pdf, docx or ppt icon, the image icon for jpg or png, and
            // the excel icon for xls or xlsx. Other types set nothing here, so a reused view keeps
            // the icon it last had.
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
     * The caption view has the id question.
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
