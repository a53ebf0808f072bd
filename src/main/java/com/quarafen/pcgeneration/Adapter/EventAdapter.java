/*
 * Binds the caller's list of events to reusable grid cells. The list reference is kept as given,
 * so later edits to it show once the grid is told to refresh. Each cell is inflated once, and its
 * logo and name views are cached in a view holder stored as the view's tag, so recycled cells skip
 * the view lookups. Item ids are simply the positions, and getItem returns the EventsDB row itself
 * so a click handler can read the chosen event.
 */
package com.quarafen.pcgeneration.Adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.R;

import java.util.List;

/**
 * Grid adapter of events: each cell shows the event's logo and name. The logo is the file saved
 * under the session path at sync time; without one the default event logo is shown.
 */
public class EventAdapter extends BaseAdapter {

    Context context;
    List<EventsDB> events;
    SessionManager sessionManager;

    public EventAdapter(Context context, List<EventsDB> events) {
        this.context = context;
        this.events = events;
        sessionManager = new SessionManager(context);
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        EventViewHolder viewHolder;
        // A null convertView means there is no cell to recycle, so one is inflated and given a new
        // holder; otherwise the holder stored on that cell earlier is reused.
        if (convertView == null) {
            v = LayoutInflater.from(context).inflate(R.layout.event_item, parent, false);
            viewHolder = new EventViewHolder(v);
            v.setTag(viewHolder);
        } else {
            viewHolder = (EventViewHolder) v.getTag();
        }
        EventsDB event = events.get(position);
        viewHolder.name.setText(event.event_name);
        if (event.logo_url != null && !event.logo_url.equals("")) {
            CommonData.initUiv(context).displayImage("file://" + Uri.parse(sessionManager.getPATH() + event.logo_url), viewHolder.logo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(context).displayImage("drawable://" + R.drawable.default_eventlogo, viewHolder.logo, CommonData.noPlaceholder());
        }
        return v;
    }

    class EventViewHolder {
        ImageView logo;
        TextView name;

        EventViewHolder(View base) {
            logo = (ImageView) base.findViewById(R.id.event_logo);
            name = (TextView) base.findViewById(R.id.event_name);
        }
    }
}
