// Stand-in for Google Mobile Ads' MobileAds, written for this project: the real SDK needs
// Google Play services on a device, so here initialization does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    /** Does nothing; there is no ad service to set up. */
    public static void initialize(Context context, String applicationCode) {
    }
}
