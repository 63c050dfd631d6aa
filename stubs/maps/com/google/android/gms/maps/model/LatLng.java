// Stand-in for Google Play services' LatLng: a latitude and longitude in degrees.
package com.google.android.gms.maps.model;

public final class LatLng {
    public LatLng(double latitude, double longitude) {
    }
}
