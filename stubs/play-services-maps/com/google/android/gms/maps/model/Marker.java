// Stand-in for the Google Maps Android API, written for this project: the real one needs
// Google Play services on a device. It draws nothing; it only keeps what it is given.
package com.google.android.gms.maps.model;

/** A marker on the map, read through the options it was added with. */
public final class Marker {
    private final MarkerOptions options;

    /** Public so the GoogleMap stand-in (another package) can create markers. */
    public Marker(MarkerOptions options) {
        this.options = options;
    }

    /** Nothing is drawn, so there is no info window to show. */
    public void showInfoWindow() {
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }
}
