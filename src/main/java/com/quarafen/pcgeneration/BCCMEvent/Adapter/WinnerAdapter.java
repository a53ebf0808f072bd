/*
 * Feeds a list view with one row per winner record, showing each record's name in a regular font
 * and in the color passed to the constructor. getView reuses a recycled row when one is passed in,
 * getting its text view from the holder kept in the row's tag. Otherwise it inflates a new row and
 * stores a holder in its tag.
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

import com.quarafen.pcgeneration.DataBase.WinnersDB;
import com.quarafen.pcgeneration.R;

import java.util.List;

public class WinnerAdapter extends BaseAdapter {

    String color;
    Context context;
    List<WinnersDB> faqdataList;
    /**
     * Holds the holder of whichever row getView handled last; every call reassigns it.
     */
    OptionGridViewHolder viewHolder = null;

    public WinnerAdapter(Context context, List<WinnersDB> faqdataList, String color) {
        this.context = context;
        this.faqdataList = faqdataList;
        this.color = color;
    }

    @Override
    public int getCount() {
        return faqdataList.size();
    }

    @Override
    public Object getItem(int i) {
        return faqdataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position also serves as its id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = view;

        if (v == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.award_item, null);
            viewHolder = new OptionGridViewHolder(v);
            v.setTag(viewHolder);

        } else {

            viewHolder = (OptionGridViewHolder) v.getTag();
        }

        // Both typefaces are loaded from assets on every row bind, but only the regular one is
        // applied.
        Typeface regularFace = Typeface.createFromAsset(context.getAssets(), "font/Helvetica.otf");
        Typeface boldFace = Typeface.createFromAsset(context.getAssets(), "font/HELVETICANEUELTPRO-BD_0.OTF");
        viewHolder.award_txt.setTypeface(regularFace);
        viewHolder.award_txt.setText(faqdataList.get(i).name);
        // parseColor throws IllegalArgumentException if color is not a color string it accepts,
        // such as the #RRGGBB form.
        viewHolder.award_txt.setTextColor(Color.parseColor(color));

        return v;

    }

    class OptionGridViewHolder {

        TextView answertxt, award_txt, qustiontxt, question;

        OptionGridViewHolder(View base) {
            // Only award_txt is bound, to the view with id notes; the other three fields stay
            // null.
            award_txt = (TextView) base.findViewById(R.id.notes);
        }
    }
}
