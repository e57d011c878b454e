// Stand-in for Google Mobile Ads' AdListener (not served): onAdClosed() is told when an ad was closed.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
