/*
 * Stand-in for the callbacks of the maker's own ads dialog.
 */
package com.solritia.appacheads;

public interface SolriTiaAdsListener {

    void onAdLoaded();

    void onAdClosed();

    void onFailed();
}
