package com.quarafen.pcgeneration.Adapter;

import android.content.Context;

import com.quarafen.pcgeneration.DataBase.EventsDB;

import java.util.List;

/**
 * Grid adapter of past events, and the events open for registration; cells as in EventAdapter.
 */
public class PastEventAdapter extends EventAdapter {

    /**
     * Adds nothing to EventAdapter's cells or its logo fallback.
     */
    public PastEventAdapter(Context context, List<EventsDB> events) {
        super(context, events);
    }
}
