// Stand-in for the Google Maps Android API, written for this project: the real one needs
// Google Play services on a device. It draws nothing; it only keeps what it is given.
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {
    }

    /** Zoom controls and gestures change nothing here: nothing is drawn. */
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
