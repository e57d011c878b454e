// Stand-in for Google Mobile Ads' MobileAds (not served; an ad service is not rebuilt): there is
// nothing to initialise.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
