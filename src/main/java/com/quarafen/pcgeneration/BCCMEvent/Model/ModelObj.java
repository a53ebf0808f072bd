/*
 * Shared object that keeps a list of event photo strings, read and replaced through its getter and
 * setter.
 */
package com.quarafen.pcgeneration.BCCMEvent.Model;

import java.util.ArrayList;

public class ModelObj {

    public static ModelObj instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards; the instance
     * field is public, so it can also be assigned directly.
     */
    public static ModelObj getInstance() {

        if (instance == null) {
            instance = new ModelObj();
        }

        return instance;
    }

    ArrayList<String> event_photos;

    public ArrayList<String> getEvent_photos() {
        return event_photos;
    }

    public void setEvent_photos(ArrayList<String> event_photos) {
        this.event_photos = event_photos;
    }
}
