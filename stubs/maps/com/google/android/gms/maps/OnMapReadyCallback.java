// Stand-in for Google Play services' OnMapReadyCallback (Google Maps needs Play services, which
// no machine here has). Only what the app calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
