/*
 * Shows comments in a list, one row per record, with the commenter's name in a bold typeface and
 * the description text under it, both tinted with the caller's colour. Rows are reused through a
 * holder stored in the view tag, and every bind rewrites both texts.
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

import com.quarafen.pcgeneration.DataBase.CommentDB;
import com.quarafen.pcgeneration.R;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
    Context context;
    String  color;
    OptionGridViewHolder viewHolder;
    List<CommentDB> faqdataList;

    public CommentAdapter(Context context, List<CommentDB> faqdataList, String color) {

        this.context = context;
        this.faqdataList= faqdataList;
        this.color = color;

    }

    public int getCount() {
        return faqdataList.size();
    }

    public Object getItem(int arg0) {
        return faqdataList.get(arg0);
    }

    public long getItemId(int arg0) {
        // The position doubles as the item id, so ids follow list order rather than records.
        return arg0;
    }

    public View getView(final int position, View arg1, ViewGroup arg2) {
        View v = arg1;


        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.comment_item, null);
            viewHolder = new OptionGridViewHolder(v);
            v.setTag(viewHolder);
        } else {
            viewHolder = (OptionGridViewHolder) v.getTag();
        }
        Typeface rg = Typeface.createFromAsset(context.getAssets(), "font/Helvetica.otf");
        // This bold face is applied only to the name; the description keeps the typeface set in
        // the layout.
        Typeface bold = Typeface.createFromAsset(context.getAssets(), "font/HELVETICANEUELTPRO-BD_0.OTF");
        viewHolder.commentname.setTypeface(bold);

        // Both branches set the text, so a reused row never keeps the previous record's name. The
        // field must be non-null, because isEmpty is called on it.
        if(!faqdataList.get(position).user_name.isEmpty()){
            viewHolder.commentname.setText(faqdataList.get(position).user_name);
        }else {
            viewHolder.commentname.setText("");
        }

        // The same rule applies to the description; empty input shows blank text.
        if(!faqdataList.get(position).description.isEmpty()){
            viewHolder.datetimecomment.setText(faqdataList.get(position).description);
        }else {
            viewHolder.datetimecomment.setText("");
        }
        // The colour is parsed again on every bind, and a string that Color.parseColor rejects
        // throws here.
        viewHolder.commentname.setTextColor(Color.parseColor(color));
        viewHolder.datetimecomment.setTextColor(Color.parseColor(color));
        return v;
    }


    class OptionGridViewHolder {
        TextView question,answertxt,commentname,datetimecomment;
        OptionGridViewHolder(View base) {
            commentname = (TextView) base.findViewById(R.id.commentname);
            datetimecomment = (TextView) base.findViewById(R.id.datetimecomment);

        }
    }
}
