/*
 * Stand-in for the maker's own icon ad (its ad service is not rebuilt here): a load finishes later on the
 * main looper and gives a plain solid square as the icon; shown, it is a placeholder dialog with that icon.
 */
package com.solritia.appacheads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

public class AdsIcon extends DialogFragment {

    private Bitmap image;

    public void LoadAd(String key, Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                image = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
                image.eraseColor(Color.rgb(0xFF, 0x57, 0x22));
            }
        });
    }

    public boolean isLoaded() {
        return image != null;
    }

    public Bitmap getImage() {
        return image;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ImageView icon = new ImageView(getActivity());
        icon.setImageBitmap(image);
        return new AlertDialog.Builder(getActivity())
                .setView(icon)
                .setPositiveButton("Close", null)
                .create();
    }
}
