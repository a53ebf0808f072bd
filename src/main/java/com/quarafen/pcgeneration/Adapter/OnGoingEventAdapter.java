package com.quarafen.pcgeneration.Adapter;

import android.content.Context;

import com.quarafen.pcgeneration.DataBase.EventsDB;

import java.util.List;

/**
 * Grid adapter of events, cells as in EventAdapter; SelectEventActivity uses it for the upcoming grid.
 */
public class OnGoingEventAdapter extends EventAdapter {

    /**
     * Adds no behaviour: cells and the logo fallback come from EventAdapter.
     */
    public OnGoingEventAdapter(Context context, List<EventsDB> events) {
        super(context, events);
    }
}
