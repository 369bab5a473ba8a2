// Stand-in for Google Mobile Ads' AdRequest, written for this project: the real SDK needs
// Google Play services on a device. This request carries no data.
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() {
    }

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
