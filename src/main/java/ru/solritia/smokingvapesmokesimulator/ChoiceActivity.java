/*
 * Shows the three cigarette choices and sends each tap to GameActivity, to an unlock question
 * panel, or to a full-screen ad first. State is shared through static fields on MainActivity: the
 * choice and unlock flags, the click sound pool, and InterstitialCounter. Each counted action
 * raises that counter and each closed interstitial or dialog resets it, so an ad only appears from
 * the second counted action onward. The interstitial is rebuilt in onResume, so every handler that
 * uses mInterstitialAd relies on onResume having run first. Back navigation alternates between the
 * AdsDialog and the interstitial using MainActivity.SolritiaAdsShown, which each ad's close
 * callback flips.
 */
package ru.solritia.smokingvapesmokesimulator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solritia.appacheads.AdsDialog;
import com.solritia.appacheads.SolriTiaAdsListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.UnityAds;

public class ChoiceActivity extends AppCompatActivity {

    // Обьект на основе которого будет выводится реклама
    InterstitialAd mInterstitialAd;
    /**
     * Loaded once in onCreate and shown only from onBackPressed; its close listener ends this
     * activity.
     */
    AdsDialog dial = new AdsDialog();
    /**
     * Defaults to false, so an interstitial shown after a cigarette choice opens GameActivity when
     * closed; onBackPressed sets it true before showing the interstitial so the close listener
     * finishes the activity instead.
     */
    boolean GoBack;
    // Кнопка для сигареты1
    ImageButton ImageButtonCigarette1;
    // Кнопка для сигареты2
    ImageButton ImageButtonCigarette2;
    // Кнопка для сигареты3
    ImageButton ImageButtonCigarette3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window flags are applied before the content view is set, so the layout is inflated into
        // a window that already hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice);

        // Создаем рекламную перменную для отображений наших вебблоков
        AdView AdView1 = findViewById(R.id.AdCustomView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // The banner loads once per creation and does not depend on the interstitial or the
        // counter.
        AdView1.loadAd(adRequest);

        // Кнопка возврата назад
        final ImageButton ImageButtonBack = findViewById(R.id.imageButton_back);
        // Every button here uses the same touch pattern: it dims to half alpha on ACTION_DOWN,
        // restores on ACTION_UP and acts only on ACTION_UP. Returning true for ACTION_DOWN is what
        // lets the view receive the later ACTION_UP; returning false there would drop the rest of
        // the gesture.
        ImageButtonBack.setOnTouchListener( new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getActionMasked()){
                    case MotionEvent.ACTION_DOWN:
                        ImageButtonBack.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        ImageButtonBack.setAlpha(1.0f);
                        MainActivity.SP.play(MainActivity.ClickSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
                        // Goes through onBackPressed, so this on-screen button gets the same
                        // counter increment and ad routing as the system back key.
                        onBackPressed();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // Выбор сигареты 1
        ImageButtonCigarette1 = findViewById(R.id.imageButton_cigarette1);
        ImageButtonCigarette1.setOnTouchListener( new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        ImageButtonCigarette1.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        ImageButtonCigarette1.setAlpha(1.0f);
                        // The counter is raised before the check below. Right after a reset it
                        // becomes 1 and the game opens directly; the next counted action makes it
                        // 2, and if an interstitial has loaded, the ad is shown instead.
                        MainActivity.InterstitialCounter++;

                        MainActivity.SP.play(MainActivity.ClickSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
                        // Exactly one Chosen flag is left true; GameActivity picks the cigarette
                        // image from these flags.
                        MainActivity.Cigarette1Chosen = true;
                        MainActivity.Cigarette2Chosen = false;
                        MainActivity.Cigarette3Chosen = false;

                        // Если загружена межстраничная рекламная перемнная и счётчик нажатий больше 1
                        if (mInterstitialAd.isLoaded() && MainActivity.InterstitialCounter > 1) {
                            // GameActivity is not started here; when GoBack is false, the
                            // interstitial's onAdClosed starts it after the ad.
                            mInterstitialAd.show();
                        } else {
                            Intent GameActivity = new Intent(ChoiceActivity.this, GameActivity.class);
                            startActivity(GameActivity);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // Выбор сигареты 2
        ImageButtonCigarette2 = findViewById(R.id.imageButton_cigarette2);
        ImageButtonCigarette2.setOnTouchListener( new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        ImageButtonCigarette2.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        ImageButtonCigarette2.setAlpha(1.0f);
                        // Cigarettes 2 and 3 raise the counter and set the choice flags even when
                        // locked, so Cigarette2Chosen tells the accept button which cigarette the
                        // question panel is about.
                        MainActivity.InterstitialCounter++;

                        MainActivity.SP.play(MainActivity.ClickSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
                        MainActivity.Cigarette1Chosen = false;
                        MainActivity.Cigarette2Chosen = true;
                        MainActivity.Cigarette3Chosen = false;

                        // Если выбранная сигарета не разблокирована, вывыодим окно вопрос
                        if (!MainActivity.Cigarette2Unlocked) {
                            // A locked cigarette neither shows an ad nor opens the game; the panel
                            // stays visible until cancel hides it or onResume finds the cigarette
                            // unlocked.
                            RelativeLayout Question = findViewById(R.id.Question);
                            Question.setVisibility(View.VISIBLE);
                        } else if (mInterstitialAd.isLoaded() && MainActivity.InterstitialCounter > 1) {
                            mInterstitialAd.show();
                        } else  {
                            Intent GameActivity = new Intent(ChoiceActivity.this, GameActivity.class);
                            startActivity(GameActivity);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // Выбор сигареты 3
        ImageButtonCigarette3 = findViewById(R.id.imageButton_cigarette3);
        ImageButtonCigarette3.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        ImageButtonCigarette3.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        ImageButtonCigarette3.setAlpha(1.0f);
                        MainActivity.InterstitialCounter++;

                        MainActivity.SP.play(MainActivity.ClickSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
                        MainActivity.Cigarette1Chosen = false;
                        MainActivity.Cigarette2Chosen = false;
                        MainActivity.Cigarette3Chosen = true;

                        // Если выбранная сигарета не разблокирована, вывыодим окно вопрос
                        if (!MainActivity.Cigarette3Unlocked) {
                            RelativeLayout Question = findViewById(R.id.Question);
                            Question.setVisibility(View.VISIBLE);
                        } else if (mInterstitialAd.isLoaded() && MainActivity.InterstitialCounter > 1) {
                            mInterstitialAd.show();
                        } else {
                            Intent GameActivity = new Intent(ChoiceActivity.this, GameActivity.class);
                            startActivity(GameActivity);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // Кнопка согласия на просмотр видео-рекламы для разблокировки
        final ImageButton ImageButtonAccept = findViewById(R.id.imageButton_accept);
        ImageButtonAccept.setOnTouchListener( new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        ImageButtonAccept.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        ImageButtonAccept.setAlpha(1.0f);
                        // Accepting also counts toward the interstitial counter, even though it
                        // leads to a video ad rather than an interstitial.
                        MainActivity.InterstitialCounter++;

                        MainActivity.SP.play(MainActivity.ClickSoundID, 1.0f, 1.0f, 0, 0, 1.0f);

                        // Если видео-реклама загружена
                        if(UnityAds.isInitialized() & UnityAds.isReady()) {
                            // Запоминаем, какую сигарету разблокировать после просмотра: вторую или третью
                            if (MainActivity.Cigarette2Chosen){
                                MainActivity.UnityAdsCigarette2 = true;
                            }
                            else{
                                MainActivity.UnityAdsCigarette2 = false;
                            }
                            UnityAds.show(ChoiceActivity.this);
                        } else {
                            Context context = getApplicationContext();
                            CharSequence text = getString(R.string.video_ads_error);
                            int duration = Toast.LENGTH_SHORT;
                            Toast toast = Toast.makeText(context, text, duration);
                            toast.show();
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // Кнопка отмены разблокировки рекламы
        final ImageButton ImageButtonCancel = findViewById(R.id.imageButton_cancel);
        ImageButtonCancel.setOnTouchListener( new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        ImageButtonCancel.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        ImageButtonCancel.setAlpha(1.0f);
                        MainActivity.InterstitialCounter++;

                        MainActivity.SP.play(MainActivity.ClickSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
                        // Hiding the panel leaves the Chosen flags as the locked tap set them.
                        RelativeLayout Question = findViewById(R.id.Question);
                        Question.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // Анимация кнопок выбора сигарет
        Animation Scaling = AnimationUtils.loadAnimation(this, R.anim.scale);
        ImageButtonCigarette1.startAnimation(Scaling);
        ImageButtonCigarette2.startAnimation(Scaling);
        ImageButtonCigarette3.startAnimation(Scaling);

        // Создаем диалог, для того чтобы моно было вывести его на экран
        dial.setListener(new SolriTiaAdsListener() {
            @Override
            public void onAdLoaded() {}

            @Override
            public void onAdClosed() {
                // The counter resets to 0, so the next two counted actions pass before another ad.
                // SolritiaAdsShown true makes the next back press try the interstitial first.
                MainActivity.InterstitialCounter = 0;
                MainActivity.SolritiaAdsShown = true;
                finish();
            }

            @Override
            public void onFailed() {}
        });
        // Loading starts in onCreate. Until it completes, onBackPressed sees isLoaded() as false
        // and falls through to the interstitial or to finish().
        dial.LoadAd("00000000-0000-0000-0000-000000000000", getApplicationContext());

    }

    @Override
    protected void onResume() {

        super.onResume();

        // Создаем рекламный запрос
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Создаем рекламную перменную для дальнейшего вывода на ее основе, полноэкранную рекламу
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {}

            public void onAdClosed() {
                MainActivity.InterstitialCounter = 0;
                // GoBack false means the ad came from a cigarette choice, so the game continues.
                // Otherwise the activity closes, and SolritiaAdsShown is set to false so the next
                // back press tries the dialog first.
                if (!GoBack) {
                    Intent GameActivity = new Intent(ChoiceActivity.this, GameActivity.class);
                    startActivity(GameActivity);
                } else {
                    MainActivity.SolritiaAdsShown = false;
                    finish();
                }
            }
        });

        // Any unlock flag already set when the activity resumes closes the question panel and
        // swaps in the unlocked button image.
        if(MainActivity.Cigarette2Unlocked) {
            RelativeLayout Question = findViewById(R.id.Question);
            Question.setVisibility(View.GONE);
            ImageButtonCigarette2.setImageResource(R.mipmap.btn_cigarette2_unlocked);
        }

        if(MainActivity.Cigarette3Unlocked) {
            RelativeLayout Question = findViewById(R.id.Question);
            Question.setVisibility(View.GONE);
            ImageButtonCigarette3.setImageResource(R.mipmap.btn_cigarette3_unlocked);
        }
    }


    @Override
    public void onBackPressed() {
        // The increment happens before either branch, so a back press right after a reset (counter
        // 1) just finishes, and one at 2 or more can show an ad. Example: SolritiaAdsShown is
        // false, the counter goes from 1 to 2 and the dialog is loaded, so the dialog shows.
        // Closing it sets the flag true and finishes, so the next time the interstitial is tried
        // first.
        MainActivity.InterstitialCounter++;

        // Если диалог SolriTia ещё не показывался, сначала выводим его, затем межстраничную рекламу
        if (!MainActivity.SolritiaAdsShown) {
            if (dial.isLoaded() && MainActivity.InterstitialCounter > 1){
                FragmentManager fragmentManager = getSupportFragmentManager();
                dial.show(fragmentManager, "tag");
            } else if( mInterstitialAd.isLoaded() && MainActivity.InterstitialCounter > 1) {
                // GoBack is set before show(), so the close listener finishes the activity instead
                // of opening the game.
                GoBack = true;
                mInterstitialAd.show();
            } else {
                // Reached when the counter is still 1 or neither ad has loaded.
                finish();
            }
        } else { // Если диалог уже показывался, сначала выводим межстраничную рекламу, затем диалог
            if (mInterstitialAd.isLoaded() && MainActivity.InterstitialCounter > 1){
                GoBack = true;
                mInterstitialAd.show();
            } else  if (dial.isLoaded() && MainActivity.InterstitialCounter > 1) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                dial.show(fragmentManager, "tag");
            } else {
                finish();
            }
        }

    }

}
