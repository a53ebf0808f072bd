// Stand-in for Google Play Services maps (com.google.android.gms.maps.UiSettings), not available here.
package com.google.android.gms.maps;

public final class UiSettings {

    boolean myLocationButtonEnabled = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }
}
