// Stand-in for Google Play Services maps (com.google.android.gms.maps.GoogleMap): records what the app asks of the map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Play Services, this stub renders nothing: addMarker returns no Marker, and animateCamera
 * only stores the update and redraws without animating.
 */
public final class GoogleMap {

    final MapView view;
    final UiSettings uiSettings = new UiSettings();
    final List<MarkerOptions> markers = new ArrayList<>();
    CameraUpdate camera;
    boolean myLocationEnabled;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        view.invalidate();
    }

    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    public void animateCamera(CameraUpdate update) {
        camera = update;
        view.invalidate();
    }

    public CameraUpdate getCamera() {
        return camera;
    }
}
