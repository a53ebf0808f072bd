/*
 * Shows each AwardsDB entry's title as one text row, in the given color and in Helvetica loaded
 * from assets. Rows are recycled through a holder kept in the view's tag.
 */
package com.quarafen.pcgeneration.BCCMEvent.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarafen.pcgeneration.DataBase.AwardsDB;
import com.quarafen.pcgeneration.R;

import java.util.List;

public class AwardAdapter extends BaseAdapter {
    Context context;
    /**
     * Parsed with Color.parseColor on every bind, so an unparsable value makes getView throw.
     */
    String color;
    OptionGridViewHolder viewHolder;
    /**
     * The caller's list is kept as is, so the row count follows its size at each refresh.
     */
    List<AwardsDB> faqdataList;

    public AwardAdapter(Context context, List<AwardsDB> faqdataList, String color) {
        this.context = context;
        this.faqdataList = faqdataList;
        this.color = color;
    }

    @Override
    public int getCount() {
        return faqdataList.size();
    }


    @Override
    public Object getItem(int position) {
        return faqdataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        // Only a fresh inflation builds a holder; a recycled row brings its holder in its tag.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.award_item, null);
            viewHolder = new OptionGridViewHolder(v);
            v.setTag(viewHolder);
        } else {
            viewHolder = (OptionGridViewHolder) v.getTag();
        }




        // The font asset is loaded again on every bind.
        Typeface regularFace = Typeface.createFromAsset(context.getAssets(), "font/Helvetica.otf");

        viewHolder.award_txt.setTypeface(regularFace);
        viewHolder.award_txt.setText(faqdataList.get(position).title);
        viewHolder.award_txt.setTextColor(Color.parseColor(color));

        return v;
    }

    /**
     * Only award_txt is looked up, and it comes from the R.id.notes view; the other fields stay
     * null.
     */
    class OptionGridViewHolder {
        TextView question, qustiontxt;
        TextView answertxt;
        TextView award_txt;

        OptionGridViewHolder(View base) {
            award_txt = (TextView) base.findViewById(R.id.notes);
        }
    }
}
