/*
 * Lists sessions grouped by date: each outer row is one SessionItem with a date header above an
 * embedded MyListView that shows that day's agendas through MySessionListAdapter. A tap on an
 * agenda in the inner list reads the outer position from the inner list's tag and picks the
 * matching AgendasDB entry. It then opens AgendaDetailBCCMFragment with that entry's id and rating
 * status in the fragment container, on the back stack. getDateEndString turns the stored
 * yyyy-MM-dd date into the header text. A divider is drawn under every group except the last.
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
import android.widget.TextView;

import com.quarafen.pcgeneration.BCCMEvent.AgendaDetailBCCMFragment;
import com.quarafen.pcgeneration.BCCMEvent.Model.SessionItem;
import com.quarafen.pcgeneration.CommonUse.MyListView;
import com.quarafen.pcgeneration.DataBase.AgendasDB;
import com.quarafen.pcgeneration.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MySessionAdapter extends BaseAdapter {


    /**
     * Must be the Activity hosting fragmentLayout; the click handler uses it to get the
     * FragmentManager.
     */
    Activity context;
    List<SessionItem>agendaList;
    OptionGridViewHolder viewHolder;
    String color;



    public MySessionAdapter() {}


    public MySessionAdapter(Activity context, List<SessionItem>agendaList, String color) {
        super();
        this.context = context;
        this.agendaList = agendaList;
        this.color=color;

    }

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
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            v = li.inflate(R.layout.my_session_item, null);
            viewHolder = new OptionGridViewHolder(v);
            // Attached once per inflated outer row and capturing no outer position, so it reads
            // the group from the inner list's tag, which is refreshed on each bind.
            viewHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // parent is the inner list itself, so its tag is the outer position written
                    // during binding; the inner position then indexes that group's agendas.
                    int getPosition=(Integer)parent.getTag();
                    SessionItem item= agendaList.get(getPosition);
                    AgendasDB data=item.agendas.get(position);



                    Bundle bundle = new Bundle();
                    bundle.putString("Id", data.getId()+"");
                    // The title is always "Session", whatever agenda was tapped.
                    bundle.putString("title", "Session");
                    bundle.putString("ratingStatus", data.rating_status);
                    Fragment fragment = new AgendaDetailBCCMFragment();
                    fragment.setArguments(bundle);
                    FragmentManager fragmentManager = context.getFragmentManager();
                    fragmentManager.beginTransaction()
                            .replace(R.id.fragmentLayout, fragment)
                            .addToBackStack("BECDetailAgenda")
                            .commit();

                }
            });
            v.setTag(viewHolder);
            v.setTag(R.id.listView, viewHolder.listView);
        } else {
            viewHolder = (OptionGridViewHolder) v.getTag();
        }

        // Must run on recycled rows too, or a tap would index the agendas of the group the row
        // showed before.
        viewHolder.listView.setTag(position);
        SessionItem item= agendaList.get(position);


        Typeface regularFace = Typeface.createFromAsset(context.getAssets(), "font/Helvetica.otf");
        Typeface light = Typeface.createFromAsset(context.getAssets(), "font/HELVETICANEUELTPRO-LT_2.OTF");
        Typeface bold = Typeface.createFromAsset(context.getAssets(), "font/HELVETICANEUELTPRO-BD_0.OTF");

        viewHolder.header.setTypeface(bold);


        // A new inner adapter is created on every bind, so a recycled row always shows the current
        // group's agendas.
        MySessionListAdapter adapter = new MySessionListAdapter(context, item.agendas, color);
        viewHolder.listView.setAdapter(adapter);






        viewHolder.header.setTextColor(Color.parseColor(color));
        // Shows an empty header when the date cannot be parsed, because getDateEndString returns
        // "" in that case.
        viewHolder.header.setText(getDateEndString(item.date));
        viewHolder.view.setBackgroundColor(Color.parseColor(color));
        // Example: with three groups, positions 0 and 1 show the divider and position 2 hides it;
        // INVISIBLE keeps the divider's space in the layout.
        if(position<agendaList.size()-1){
            viewHolder.view.setVisibility(View.VISIBLE);
        }else{
            viewHolder.view.setVisibility(View.INVISIBLE);
        }




        return v;
    }

    /**
     * Parses yyyy-MM-dd and formats it as d-MMM-yy, so day 05 of month 03 becomes "5-Mar-"
     * followed by the two-digit year.
     */
    public String getDateEndString(String date_string) {
        Log.e("formated date::", date_string+ "");
        // formated_date starts as "" so a ParseException leaves the method returning an empty
        // string.
        String  outputPattern = "d-MMM-yy",inputPattern = "yyyy-MM-dd",formated_date="";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        // Parsing and formatting both use UTC, so the shown day matches the stored date in any
        // device zone.
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = inputFormat.parse(date_string);
            // Locale.ENGLISH keeps month abbreviations the same whatever the device language.
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.ENGLISH);
            outputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            formated_date = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("formated date::", formated_date+ "");
        return formated_date;
    }

    /**
     * Caches the header, inner list and divider of an outer row so recycled rows skip
     * findViewById.
     */
    class OptionGridViewHolder  {
        TextView header;
        MyListView listView;
        View view;

        OptionGridViewHolder(View base) {

            header=base.findViewById(R.id.header);
            listView=base.findViewById(R.id.listView);
            view=base.findViewById(R.id.view);
        }
    }
}
