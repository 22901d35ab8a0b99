package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services Maps (play-services-maps is not served on Maven Central), with
 * only the members the code calls. No map is drawn; what the screen sets stays readable.
 */
public final class Marker {
    private final LatLng mPosition;
    private final String mTitle;
    private final String mSnippet;

    /** Made by GoogleMap.addMarker. */
    public Marker(MarkerOptions options) {
        mPosition = options.mPosition;
        mTitle = options.mTitle;
        mSnippet = options.mSnippet;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }
}
