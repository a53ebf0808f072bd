// Stand-in for Google Play Services maps (com.google.android.gms.maps.model.MarkerOptions), not available here.
package com.google.android.gms.maps.model;

/**
 * Keeps only position and title, unlike the fuller Play Services class.
 */
public final class MarkerOptions {

    LatLng position;
    String title;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
