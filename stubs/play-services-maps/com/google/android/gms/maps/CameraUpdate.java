// Stand-in for the Google Maps Android API, written for this project: the real one needs
// Google Play services on a device. It draws nothing; it only keeps what it is given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera move to a target at a zoom level. */
public final class CameraUpdate {
    private final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }

    public LatLng getTarget() {
        return target;
    }
}
