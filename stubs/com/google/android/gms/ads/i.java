// Stand-in for the ad service's ad type: ad services are not rebuilt.
package com.google.android.gms.ads;

public class i {
}
