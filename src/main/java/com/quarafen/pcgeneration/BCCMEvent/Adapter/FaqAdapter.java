/*
 * Renders FAQ entries as faq_item rows, each with a numbered "Qn." label, the question and an
 * answer parsed from HTML, all drawn in the adapter's single color. Rows are recycled through a
 * holder kept in the view's tag. Every getView call reloads two fonts from assets and reapplies
 * the text, fonts and colors.
 */
package com.quarafen.pcgeneration.BCCMEvent.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarafen.pcgeneration.DataBase.FaqsDB;
import com.quarafen.pcgeneration.R;

import java.util.List;

/**
 * Custom Adapter class for Faq Details
 */
public class FaqAdapter extends BaseAdapter {

    List<FaqsDB> faqdataList;
    Context context;
    OptionGridViewHolder viewHolder;
    String color;

    public FaqAdapter(Context context, List<FaqsDB> faqdataList, String color) {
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
        // Returns the FaqsDB entry itself, indexed the same way as getView.
        return faqdataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.faq_item, null);
            viewHolder = new OptionGridViewHolder(v);
            v.setTag(viewHolder);
        } else {
            viewHolder = (OptionGridViewHolder) v.getTag();
        }
        // Both fonts are created from assets on each bind; the regular face goes to the answer
        // body and the bold face to the answer label, while the two question views keep their
        // layout fonts.
        Typeface regularFace = Typeface.createFromAsset(context.getAssets(), "font/Helvetica.otf");
        Typeface boldFace = Typeface.createFromAsset(context.getAssets(), "font/HELVETICANEUELTPRO-BD_0.OTF");
        viewHolder.answer.setTypeface(regularFace);
        viewHolder.answertxt.setTypeface(boldFace);
        viewHolder.question.setText(faqdataList.get(position).question);
        // The answer is stored as HTML, so its tags are rendered as formatting instead of shown as
        // literal text.
        viewHolder.answer.setText(Html.fromHtml(faqdataList.get(position).answer));
        // Numbering counts from one: position 0 gives "Q1." and position 9 gives "Q10.".
        viewHolder.qustiontxt.setText("Q" + (position + 1) + ".");
        // Color.parseColor runs for each of the four views, so an invalid color string throws on
        // the first row bound.
        viewHolder.qustiontxt.setTextColor(Color.parseColor(color));
        viewHolder.answer.setTextColor(Color.parseColor(color));
        viewHolder.question.setTextColor(Color.parseColor(color));
        viewHolder.answertxt.setTextColor(Color.parseColor(color));
        return v;
    }

    /**
     * Grid faq item holder
     */
    class OptionGridViewHolder {
        TextView question, answer, qustiontxt, answertxt;

        OptionGridViewHolder(View base) {

            // answertxt is never given text here, only the bold font and the color, so its wording
            // comes from the layout; qustiontxt receives the numbered label.
            question = (TextView) base.findViewById(R.id.question);
            answer = (TextView) base.findViewById(R.id.answer);
            qustiontxt = (TextView) base.findViewById(R.id.qustiontxt);
            answertxt = (TextView) base.findViewById(R.id.answertxt);

        }
    }
}
