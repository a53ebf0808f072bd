/*
 * Lists one section per SessionItem, and each row shows the item's date, a colored divider, an
 * arrow icon and a nested MyListView of that item's agendas. The nested list is drawn by a
 * BCCMAgendaAdapter. Tapping a row header flips the item's is_expanded flag and refreshes the
 * list, so getView shows or hides the nested list and swaps the arrow. Tapping a nested entry
 * opens AgendaDetailBCCMFragment with that agenda's id, rating status and the adapter's title.
 * Click listeners are attached only when a row is first inflated, so they find their section
 * through position tags that every bind rewrites.
 */
package com.quarafen.pcgeneration.BCCMEvent.Adapter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarafen.pcgeneration.BCCMEvent.AgendaDetailBCCMFragment;
import com.quarafen.pcgeneration.BCCMEvent.Model.SessionItem;
import com.quarafen.pcgeneration.CommonUse.MyListView;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.AgendasDB;
import com.quarafen.pcgeneration.R;

import java.util.List;

public class AgendaAdapter extends BaseAdapter {

    /**
     * An Activity rather than a plain Context, because the nested click handler needs its fragment
     * manager as well as the inflater and assets.
     */
    Activity context;
    /**
     * Passed to Color.parseColor on every bind, so it must be a form that method accepts, such as
     * "#RRGGBB"; otherwise getView throws.
     */
    String color;
    /**
     * Holds the holder of whichever row was bound last; each getView call reassigns it before use.
     */
    OptionGridViewHolder viewHolder;
    List<SessionItem> agendaList;
    /**
     * Handed unchanged to the detail fragment as its "title" argument.
     */
    String Title;
    boolean is_expanded;

    /**
     * Leaves every field null, so getCount and getView cannot run until the fields are set some
     * other way.
     */
    public AgendaAdapter() {

    }

    /**
     * Keeps the caller's list itself, so changes to it and to its items' is_expanded flags appear
     * after notifyDataSetChanged.
     */
    public AgendaAdapter(Activity context, List<SessionItem> agendaList, String color, String Title) {
        this.context = context;
        this.agendaList = agendaList;
        this.color = color;
        this.Title = Title;
    }

    @Override
    public int getCount() {
        return agendaList.size();
    }


    @Override
    public Object getItem(int position) {
        return agendaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        // Listeners are set only on fresh inflation, and recycled rows keep them; that is why the
        // handlers read positions from tags, not from this call's position.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.row_agenda, null);
            viewHolder = new OptionGridViewHolder(v);
            viewHolder.rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag was last written during binding, so it names the section this
                    // recycled row shows now, not the one it was inflated for.
                    int getPosition = (Integer) v.getTag();
                    SessionItem Sponsors = agendaList.get(getPosition);

                    // The expanded state lives on the SessionItem, not on the view, so it survives
                    // recycling; notifyDataSetChanged rebinds the visible rows to apply it.
                    if (!Sponsors.is_expanded) {
                        Log.e("Status:: ", "false");
                        Sponsors.is_expanded = true;
                        notifyDataSetChanged();
                    } else {
                        Log.e("Status:: ", "true");
                        Sponsors.is_expanded = false;
                        notifyDataSetChanged();
                    }
                }
            });
            viewHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The nested list's tag holds the outer section index, while this position is
                    // the index within that section's agendas; section 2, entry 0 opens the first
                    // agenda of the third item.
                    int getPosition = (Integer) parent.getTag();
                    List<AgendasDB> list1 = agendaList.get(getPosition).agendas;
                    AgendasDB data = list1.get(position);

                    System.out.println("STATUS RATING 2 --------- " + list1.get(0).rating_status);

                    Bundle b = new Bundle();
                    // Concatenating with an empty string turns the id into the String the detail
                    // fragment reads.
                    b.putString("Id", data.id + "");
                    b.putString("ratingStatus", data.rating_status);
                    b.putString("title", Title);

                    Fragment innerFragment = new AgendaDetailBCCMFragment();
                    innerFragment.setArguments(b);
                    FragmentManager fragmentManager = context.getFragmentManager();
                    // Swaps the detail fragment into R.id.fragmentLayout of the hosting activity,
                    // and the back-stack entry lets Back return to this list.
                    fragmentManager.beginTransaction()
                            .replace(R.id.fragmentLayout, innerFragment).addToBackStack("BECDetailAgenda").commit();
                }
            });

            // The untyped tag stores the holder so recycled rows skip findViewById; the keyed tags
            // store the child views under their own ids as well.
            v.setTag(viewHolder);
            v.setTag(R.id.img_downarrow, viewHolder.img_downarrow);
            v.setTag(R.id.txt_sponsorsname, viewHolder.sponsorsname);
            v.setTag(R.id.rel, viewHolder.rel);
            v.setTag(R.id.listView, viewHolder.listView);
        } else {
            viewHolder = (OptionGridViewHolder) v.getTag();
        }

        // Rewritten on every bind so the one-time listeners always see the current section index.
        viewHolder.img_downarrow.setTag(position);
        viewHolder.sponsorsname.setTag(position);
        viewHolder.rel.setTag(position);
        viewHolder.listView.setTag(position);

        SessionItem sI = agendaList.get(position);
        // The typeface is loaded from assets again on every bind.
        Typeface regularFace = Typeface.createFromAsset(context.getAssets(), "font/Helvetica.otf");
        viewHolder.sponsorsname.setTypeface(regularFace);
        viewHolder.sponsorsname.setText(sI.date);
        viewHolder.sponsorsname.setTextColor(Color.parseColor(color));
        viewHolder.view.setBackgroundColor(Color.parseColor(color));

        if (sI.is_expanded) {
            viewHolder.listView.setVisibility(View.VISIBLE);
            CommonData.initUiv(context).displayImage("drawable://" + R.drawable.arrow_up, viewHolder.img_downarrow, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(context).displayImage("drawable://" + R.drawable.arrow_down, viewHolder.img_downarrow, CommonData.noPlaceholder());
            viewHolder.listView.setVisibility(View.GONE);
        }


        // Hides the divider under the last section only; with three sections, positions 0 and 1
        // show it and position 2 hides it.
        if (position < agendaList.size() - 1)
            viewHolder.view.setVisibility(View.VISIBLE);
        else
            viewHolder.view.setVisibility(View.GONE);


        // A new nested adapter is built on every bind, even for collapsed sections, so the nested
        // rows always match the current item.
        BCCMAgendaAdapter imageAdapter = new BCCMAgendaAdapter(context, sI.agendas, color);
        viewHolder.listView.setAdapter(imageAdapter);
        return v;
    }

    class OptionGridViewHolder {
        TextView sponsorsname;
        RelativeLayout rel;
        MyListView listView;
        ImageView img_downarrow;
        View view;

        OptionGridViewHolder(View base) {
            rel = (RelativeLayout) base.findViewById(R.id.rel);
            sponsorsname = (TextView) base.findViewById(R.id.txt_sponsorsname);
            listView = (MyListView) base.findViewById(R.id.listView);
            img_downarrow = (ImageView) base.findViewById(R.id.img_downarrow);
            view = (View) base.findViewById(R.id.view);
        }
    }
}
