package ru.solritia.smokingvapesmokesimulator;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows an interstitial if one loads within 5 seconds, then opens MainActivity, unless the user has
 * left the splash screen with Back.
 */
public class SplashActivity extends AppCompatActivity {

    InterstitialAd mInterstitialAd;
    /**
     * Ensures only the first of "ad loaded" or "timeout" runs.
     */
    boolean Started;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // An ad that loads after the timeout, or after Back, is ignored.
                if (!Started && !isFinishing()){
                    Started = true;

                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdClosed() {

                // Finishing keeps Back from returning to the splash screen.
                Intent MainActivity = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(MainActivity);

                finish();
            }
        });

        Handler DelayedStart = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {

                if (!Started && !isFinishing()) {
                    Started = true;

                    Intent MainActivity = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(MainActivity);

                    finish();
                }
            }
        };

        // Fallback after 5000 ms if no ad has loaded and Back has not been pressed.
        DelayedStart.postDelayed(r, 5000);
    }
}
