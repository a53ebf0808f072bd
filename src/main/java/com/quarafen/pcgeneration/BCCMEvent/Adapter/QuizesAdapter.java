/*
 * Feeds a list widget with one row per QuizessDB record, drawn from the polls_item layout. Each
 * row shows an icon chosen by whether the quiz is answered, the question text tinted with the
 * adapter's colour, and a divider in the same colour that is hidden under the last row. Row views
 * are recycled through a holder stored in the view's tag.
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

import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.QuizessDB;
import com.quarafen.pcgeneration.R;

import java.util.List;

public class QuizesAdapter extends BaseAdapter {
    Context context;
    List<QuizessDB> quizdetails;
    String color;
    /**
     * color must be a string Color.parseColor accepts, such as #RRGGBB, because it is parsed on
     * every bind and an unparseable value throws there.
     */
    public QuizesAdapter(Context context, List<QuizessDB> quizdetails, String color){
        this.context=context;
        this.quizdetails=quizdetails;
        this.color=color;
    }
    @Override
    public int getCount() {
        return quizdetails.size();
    }

    @Override
    public Object getItem(int position) {
        return quizdetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list order changes.
        return position;
    }
    /**
     * Holds the holder of the row currently being bound and is reassigned on every getView call.
     */
    OptionGridViewHolder viewHolder;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.polls_item, null);
            viewHolder = new OptionGridViewHolder(v);
            v.setTag(viewHolder);
        } else {
            // A recycled row carries the holder set when it was inflated, so the child lookups run
            // only once per row view.
            viewHolder = (OptionGridViewHolder) v.getTag();
        }

        QuizessDB db=quizdetails.get(position);
        if(db.isAnswered){
            CommonData.initUiv(context).displayImage("drawable://" + R.drawable.quiz_answered, viewHolder.logo, CommonData.noPlaceholder());
        }
        else{
            CommonData.initUiv(context).displayImage("drawable://" + R.drawable.quiz_unanswered, viewHolder.logo, CommonData.noPlaceholder());
        }
        viewHolder.notes.setText(db.question);
        viewHolder.notes.setTextColor(Color.parseColor(color));
        viewHolder.view.setBackgroundColor(Color.parseColor(color));

        // Only the last row hides its divider: with three quizzes, positions 0 and 1 show it and
        // position 2 gets GONE.
        if(position<quizdetails.size()-1){
            viewHolder.view.setVisibility(View.VISIBLE);
        } else{
            viewHolder.view.setVisibility(View.GONE);
        }

        return v;
    }

    class OptionGridViewHolder {
        ImageView logo;
        TextView notes;
        View view;

        OptionGridViewHolder(View base) {

            logo = (ImageView) base.findViewById(R.id.logo);

            notes = (TextView) base.findViewById(R.id.date);
            view = (View) base.findViewById(R.id.view);

        }
    }
}
