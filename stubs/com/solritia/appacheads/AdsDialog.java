/*
 * Stand-in for the maker's own full-screen ads dialog (its ad service is not rebuilt here): a load
 * finishes later on the main looper; shown, it is a plain placeholder dialog whose dismissal reports
 * onAdClosed.
 */
package com.solritia.appacheads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

public class AdsDialog extends DialogFragment {

    private SolriTiaAdsListener listener;
    private boolean loaded;

    public void setListener(SolriTiaAdsListener adsListener) {
        listener = adsListener;
    }

    public void LoadAd(String key, Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("Ad")
                .setPositiveButton("Close", null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        listener.onAdClosed();
    }
}
