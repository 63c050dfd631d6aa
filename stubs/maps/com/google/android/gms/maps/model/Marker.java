// Stand-in for Google Play services' Marker. Only what the app calls.
package com.google.android.gms.maps.model;

public final class Marker {
    private final String title;
    private Object tag;

    public Marker(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
