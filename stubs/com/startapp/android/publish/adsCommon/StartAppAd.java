// Stand-in for the ad network's interstitial call: ad services are not rebuilt, so it shows nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    public static void showAd(Context context) {
    }
}
