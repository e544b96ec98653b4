/*
 * Stand-in for Google Mobile Ads' banner AdView: a plain placeholder banner, filled once a load has run
 * on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        post(new Runnable() {
            @Override
            public void run() {
                setBackgroundColor(Color.rgb(0xFF, 0xEB, 0x3B));
                setTextColor(Color.BLACK);
                setGravity(Gravity.CENTER);
                setText("Ad banner");
            }
        });
    }
}
