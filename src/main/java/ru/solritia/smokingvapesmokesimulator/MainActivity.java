/*
 * Runs the fullscreen main menu: it loads a banner, sets up Unity Ads so that a finished ad
 * unlocks a cigarette, builds the shared SoundPool with click and vape sounds, and fades in the
 * buttons and the ad icon. Each resume loads a fresh interstitial and polls until the icon ad is
 * ready. Start counts clicks and opens ChoiceActivity directly or after the interstitial closes.
 * The rating dialog is added as a tagged fragment, and onDialogRatingSelected removes it again.
 */
package ru.solritia.smokingvapesmokesimulator;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.solritia.appacheads.AdsIcon;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class MainActivity extends AppCompatActivity implements OnSelectedButtonListener {

    InterstitialAd mInterstitialAd;
    /**
     * Sound IDs come from SP.load in onCreate. InterstitialCounter counts Start and MoreGames
     * clicks and goes back to 0 only when an interstitial closes. Because they are static, these
     * values outlive any single activity instance.
     */
    static int  ClickSoundID, VapeSoundID, VapeSoundStreamID, InterstitialCounter;
    static SoundPool SP;
    /**
     * The unlock flags are set only by the Unity Ads finish callback, and UnityAdsCigarette2
     * decides which one it sets.
     */
    static boolean Cigarette1Chosen = false,
    Cigarette2Chosen = false, Cigarette3Chosen = false, SolritiaAdsShown, UnityAdsCigarette2 = false,
    Cigarette2Unlocked = false, Cigarette3Unlocked = false;
    private ImageView imageViewIconAD;
    private Handler h;
    private Runnable run;
    static AdsIcon solritiaIcon;
    static Bitmap iconImage;
    static UnityAds mUnityAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mUnityAds = new UnityAds();

        IUnityAdsListener UnityAdsListener = new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String s) {

            }

            @Override
            public void onUnityAdsStart(String s) {

            }

            @Override
            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                // Every finish state counts: if UnityAdsCigarette2 is true, cigarette 2 is
                // unlocked; otherwise cigarette 3 is.
                if (UnityAdsCigarette2)
                    Cigarette2Unlocked = true;
                else Cigarette3Unlocked = true;
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

            }
        };
            // The listener above is registered only where isSupported returns true.
            if (mUnityAds.isSupported())
                mUnityAds.initialize(this, "YOUR_UNITY_GAME_ID", UnityAdsListener);

        AdView AdView1 = findViewById(R.id.AdCustomView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        AdView1.loadAd(adRequest);

        // The pool of an earlier instance is released before this one builds its own.
        if (SP != null) SP.release();
        // Above API 21 the builder is used with game sonification attributes; on API 21 and below
        // the older constructor plays one stream at a time on the music stream.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            SP = new SoundPool.Builder()
                    .setAudioAttributes(attributes)
                    .build();
        } else {
            SP=new SoundPool(1, AudioManager.STREAM_MUSIC,0);
        }
        // SoundPool loads asynchronously, and play takes these returned IDs, as in onRating and
        // Start.
        ClickSoundID = SP.load(this, R.raw.click,1);
        VapeSoundID = SP.load(this, R.raw.vape,1);


        Animation Fading = AnimationUtils.loadAnimation(this, R.anim.alpha);

        final Button ButtonStart = findViewById(R.id.button_start);
        ButtonStart.startAnimation(Fading);

        final Button ButtonMoreGames = findViewById(R.id.button_more_games);
        ButtonMoreGames.startAnimation(Fading);

        // Icon advertising
        imageViewIconAD = findViewById(R.id.imageViewIconAD);
        Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha);
        imageViewIconAD.startAnimation(animation1);

        // Each create replaces the static AdsIcon, and both onIcon and the poll in iconInitialize
        // read that new object.
        solritiaIcon = new AdsIcon();
        solritiaIcon.LoadAd("YOUR_ADS_ICON_KEY", getApplicationContext());
    }


        public void onRating(View view) {
        SP.play(ClickSoundID, 1.0f, 1.0f, 0, 0, 1.0f);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        DialogRaitingFragment dialogRaitingFragment = new DialogRaitingFragment();
        // This tag must match the one onDialogRatingSelected looks up when it removes the dialog.
        fragmentTransaction.add(R.id.layout, dialogRaitingFragment
                ,"dialog_RaitingFragment");

        fragmentTransaction.commit();
    }

    @Override
        protected void onResume() {
        super.onResume();

        AdRequest adRequest = new AdRequest.Builder().build();

        // A new interstitial is built and loaded on every resume, so Start, which needs this field
        // set, always checks the newest one.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                // After this reset, the next ad needs two more counted clicks: the first Start
                // goes straight to ChoiceActivity, and the second can show the ad.
                InterstitialCounter = 0;

                Intent ChoiceActivity = new Intent(MainActivity.this, ChoiceActivity.class);
                startActivity(ChoiceActivity);
            }
        });

        iconInitialize();
        }

    public void Start(View v) {

        ++InterstitialCounter;

        SP.play(ClickSoundID, 1.0f, 1.0f, 0, 0, 1.0f);


        // The ad can show from the second counted click on. The first Start makes the counter 1
        // and opens ChoiceActivity. A second makes it 2 and shows the ad if it has loaded, and
        // closing the ad opens ChoiceActivity. A MoreGames click also counts, so MoreGames
        // followed by Start can show the ad at once.
        if (mInterstitialAd.isLoaded() && InterstitialCounter > 1)
            mInterstitialAd.show();
        else {
            Intent ChoiceActivity = new Intent(this, ChoiceActivity.class);
            startActivity(ChoiceActivity);
        }
    }


    public void MoreGames(View v){

        // This click counts toward the interstitial threshold in Start, even though no ad is shown
        // here.
        ++InterstitialCounter;

        SP.play(ClickSoundID, 1.0f, 1.0f, 0, 0, 1.0f);

        Intent browserIntent =
                new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789"));
        startActivity(browserIntent);
    }

    public void onIcon(View view){

        // A tap before the icon ad has loaded does nothing.
        if (solritiaIcon.isLoaded())
            solritiaIcon.show(getSupportFragmentManager(),"tag");
    }


    /**
     * Polls every 500 ms until the icon ad loads. Once it has loaded, polling stops even if the
     * image is null. This runs on every resume and first drops the poll of the resume before.
     */
    private void iconInitialize(){
        if (h != null) h.removeCallbacks(run);
        run = new Runnable() {
            @Override
            public void run() {

                if (solritiaIcon.isLoaded()) {
                    iconImage = solritiaIcon.getImage();
                    if (iconImage != null){
                        Display display = getWindowManager().getDefaultDisplay();
                        DisplayMetrics outMetrics = new DisplayMetrics();
                        display.getMetrics(outMetrics);

                        // The icon is sized from the screen: on 1080 by 1920 pixels the width is
                        // 1080/10 = 108 and the height is 1920/100 = 19 by integer division, times
                        // 6 = 114.
                        imageViewIconAD.getLayoutParams().width = outMetrics.widthPixels/10;
                        imageViewIconAD.getLayoutParams().height = outMetrics.heightPixels/100*6;
                        imageViewIconAD.requestLayout();
                        imageViewIconAD.setImageBitmap(iconImage);
                    }
                }else h.postDelayed(this,500);
            }
        };

        // onResume runs on the main thread, so this Handler uses the main looper and the runnable
        // can update the ImageView.
        h = new Handler();
        h.post(run);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removing the pending poll stops it from running after the activity is destroyed.
        if (h != null) h.removeCallbacks(run);
    }

    @Override
    public void onDialogRatingSelected(int buttonIndex) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Only index 2 opens this app's store page, while every index, including unhandled ones,
        // closes the dialog below.
        switch (buttonIndex) {

            case 2:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
                        + getPackageName()));
                startActivity(intent);
                break;

        }
        // Removes the fragment that onRating added under the same tag.
        fragmentTransaction.remove(fragmentManager.findFragmentByTag("dialog_RaitingFragment"));

        fragmentTransaction.commit();
    }
}
