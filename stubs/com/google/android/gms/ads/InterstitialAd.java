// Stand-in for Google Mobile Ads' InterstitialAd (not served; an ad service is not rebuilt): loadAd
// makes an ad ready at once with no network, and show() shows it by using it up and telling the
// listener it was closed, as if the user closed it at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // With no ad unit id this leaves the ad unloaded; Google Mobile Ads throws
        // IllegalStateException instead.
        loaded = adUnitId != null;
    }

    /** Whether an ad is ready to show. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the ready ad, which closes at once. */
    public void show() {
        if (loaded) {
            loaded = false;
            if (listener != null) {
                listener.onAdClosed();
            }
        }
    }
}
