package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services Maps (play-services-maps is not served on Maven Central), with
 * only the members the code calls. No map is drawn; what the screen sets stays readable.
 */
public final class MarkerOptions {
    LatLng mPosition;
    String mTitle;
    String mSnippet;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        mSnippet = snippet;
        return this;
    }
}
