// Stand-in for Google Mobile Ads' AdView, written for this project: the real SDK needs
// Google Play services on a device. A plain, empty View that can be inflated from layout XML
// as <com.google.android.gms.ads.AdView> and never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows nothing. */
    public void loadAd(AdRequest request) {
    }
}
