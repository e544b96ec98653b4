/*
 * Stand-in for Google Mobile Ads' AdListener: the callbacks of an interstitial, doing nothing unless
 * overridden.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
