// Stand-in for Google Play Services maps (com.google.android.gms.maps.OnMapReadyCallback), not available here.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
