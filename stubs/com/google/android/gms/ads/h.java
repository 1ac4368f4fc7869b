// Stand-in for the ad service's interstitial: ad services are not rebuilt, so no ad is ever
// loaded and showing one does nothing.
package com.google.android.gms.ads;

public class h {
    public final State a = new State();

    public void a() {
    }

    public static class State {
        public boolean a() {
            return false;
        }
    }
}
