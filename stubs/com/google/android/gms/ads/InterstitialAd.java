// Stand-in for the ad service's interstitial: ad services are not rebuilt, so no ad is ever
// loaded and showing one does nothing.
package com.google.android.gms.ads;

public class InterstitialAd {
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
