// Stand-in for the Google Maps Android API, written for this project: the real one needs
// Google Play services on a device. It draws nothing; it only keeps what it is given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /** The zoom changes nothing here: nothing is drawn. */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng);
    }
}
