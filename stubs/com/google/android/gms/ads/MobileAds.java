// Stand-in for Google Mobile Ads' MobileAds (not served; an ad service is not rebuilt): it only
// records that ads were initialised.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    static String appId;

    public static void initialize(Context context, String appId) {
        MobileAds.appId = appId;
    }
}
