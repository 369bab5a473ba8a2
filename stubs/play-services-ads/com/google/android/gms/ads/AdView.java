// Stand-in for Google Mobile Ads' AdView, written for this project: the real SDK needs
// Google Play services on a device. An empty FrameLayout that can be inflated from layout XML
// as <com.google.android.gms.ads.AdView> and never shows an ad; like an ad view that has
// loaded no ad, it measures to no height with wrap_content.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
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
