// Stand-in for Google Play services' CameraUpdate. There is no map view to move, so it holds
// nothing.
package com.google.android.gms.maps;

public final class CameraUpdate {
}
