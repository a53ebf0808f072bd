/*
 * Renders a list of agendas as rows with a time range, a title and a speaker name, all in one
 * color and in Helvetica. getTime converts each stored timestamp from UTC to a 12-hour clock time
 * in the device's zone. An empty end time gives "start Onwards", and any other end time gives
 * "start - end". The divider is recolored on every bind, but its visibility is never changed, so
 * each row, the last one included, keeps the visibility set in the layout.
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

import com.quarafen.pcgeneration.DataBase.AgendasDB;
import com.quarafen.pcgeneration.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class BCCMAgendaAdapterNew extends BaseAdapter {

    Context context;
    String color;
    /**
     * Reassigned on every getView call; it always refers to the holder of the row being bound.
     */
    OptionGridViewHolder viewHolder;
    List<AgendasDB> agendaList;

    /**
     * Leaves the list and context null; getCount needs a list before the adapter is attached.
     */
    public BCCMAgendaAdapterNew() {

    }

    public BCCMAgendaAdapterNew(Context context, List<AgendasDB> agendaList, String color) {
        this.context = context;
        this.agendaList = agendaList;
        this.color = color;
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
        // A recycled row keeps its holder in its tag, so findViewById runs only when the row is
        // first inflated.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.bccm_agenda_item, null);
            viewHolder = new OptionGridViewHolder(v);
            v.setTag(viewHolder);
        } else {
            viewHolder = (OptionGridViewHolder) v.getTag();
        }

        AgendasDB agendas = agendaList.get(position);

        // The empty-string check picks the open-ended label; if both times are present, both are
        // formatted through getTime.
        if (agendas.end_agenda_time.equals(""))
            viewHolder.time.setText(getTime(agendas.start_agenda_time) + " Onwards");
        else
            viewHolder.time.setText(getTime(agendas.start_agenda_time) + " - " + getTime(agendas.end_agenda_time));

        // The font asset is loaded again on every bind.
        Typeface regularFace = Typeface.createFromAsset(context.getAssets(), "font/Helvetica.otf");

        viewHolder.header1.setTypeface(regularFace);
        viewHolder.header2.setTypeface(regularFace);
        viewHolder.time.setTypeface(regularFace);
        viewHolder.header1.setText(agendas.title);
        viewHolder.header2.setText(agendas.speaker_name);

        // Each Color.parseColor call throws if color is not a format it accepts, for example
        // "#RRGGBB".
        viewHolder.time.setTextColor(Color.parseColor(color));
        viewHolder.header1.setTextColor(Color.parseColor(color));
        viewHolder.header2.setTextColor(Color.parseColor(color));
        viewHolder.view1.setBackgroundColor(Color.parseColor(color));

        return v;
    }
    /**
     * The parser reads the literal 'Z' pattern in UTC, and the formatter prints in the default
     * zone; a start ending in T09:30:00.000Z shows as "9:30 AM" on a UTC device. A ParseException
     * is printed and yields an empty string.
     */
    public static String getTime(String source){
        String myTime = source;
        String myTimeFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        SimpleDateFormat sdf = new SimpleDateFormat(myTimeFormat);
        Calendar.getInstance();
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String output = "";
        try {
            Date d = sdf.parse(myTime);
            // The English locale fixes the AM and PM markers.
            output = new SimpleDateFormat("h:mm a", Locale.ENGLISH).format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return output;

    }

    /**
     * Caches the row's three text views and its divider.
     */
    class OptionGridViewHolder {
        TextView time, header1, header2;
        View view1;

        OptionGridViewHolder(View base) {
            time = (TextView) base.findViewById(R.id.time);
            header1 = (TextView) base.findViewById(R.id.header1);
            header2 = (TextView) base.findViewById(R.id.header2);
            view1 = base.findViewById(R.id.view1);
        }
    }
}
