package ru.solritia.smokingvapesmokesimulator;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.solritia.appacheads.AdsDialog;
import com.solritia.appacheads.SolriTiaAdsListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Game screen. The vape sound plays while the on button is held. Ads may be shown on leaving.
 */
public class GameActivity extends AppCompatActivity {

    // Обьект на основе которого будет выводится реклама
    InterstitialAd mInterstitialAd;
    AdsDialog dial = new AdsDialog();
    // ID изображения выбранной сигареты, которое используется для отрисовки
    int CigaretteID;
    // Кнопка для включения/отключения вейпа
    ImageButton ImageButtonOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window flags are set before super.onCreate and setContentView, so the first layout is
        // already fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        // Создаем рекламную перменную для отображений наших вебблоков
        AdView AdView1 = findViewById(R.id.AdCustomView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        AdView1.loadAd(adRequest);

        // Кнопка возврата назад
        final ImageButton ImageButtonBack = findViewById(R.id.imageButton_back);
        ImageButtonBack.setOnTouchListener( new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        ImageButtonBack.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        ImageButtonBack.setAlpha(1.0f);
                        MainActivity.SP.play(MainActivity.ClickSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
                        onBackPressed();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        /*Кнока включения/отключения вейпа: пока она нажата, звучит вейп и кнопка показана нажатой
        * После выбора сигареты и входа в GameActivity, сигарета не начнет воспроизводить звук и будет состоять в положении "OFF", быть выбранным.
        */
        ImageButtonOn = findViewById(R.id.imageButton_on);
        ImageButtonOn.setOnTouchListener( new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getActionMasked()){
                    case MotionEvent.ACTION_DOWN:
                        // Every press counts toward the ad gate used in onBackPressed.
                        MainActivity.InterstitialCounter++;

                        /* Если мы впервые включаем вейп то воспроизводим звук и запоминаем его ID, иначе просто возобновлем прерваное воспроизведение
                        * VapeSoundID - Идентификатор звукового звукового файла (vape sound)
                        * VapeSoundStreamID - Идентификатор потока звукового файла (vape sound)
                        */
                        if (MainActivity.VapeSoundStreamID == 0) {
                            // Loop -1 repeats the sound until it is paused or stopped. The
                            // returned stream id is kept for resume and pause.
                            MainActivity.VapeSoundStreamID = MainActivity.SP.play(MainActivity.VapeSoundID, 1.0f, 1.0f, 0, -1, 1.0f);
                        } else {
                            MainActivity.SP.resume(MainActivity.VapeSoundStreamID);
                        }

                        ImageButtonOn.setImageResource(R.mipmap.btn_on_pushed);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Ставим паузу на поток воспроизведения вейпа
                        if (MainActivity.VapeSoundStreamID != 0) {
                            MainActivity.SP.pause(MainActivity.VapeSoundStreamID);
                        }
                        ImageButtonOn.setImageResource(R.mipmap.btn_on);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        /* Берем изображение выбраной сигареты
        * R.mipmap.cigarette1 - это изображение бесплатной сигареты
        */
        if (MainActivity.Cigarette1Chosen) {
            CigaretteID = R.mipmap.cigarette1;
        } else if (MainActivity.Cigarette2Chosen) {
            CigaretteID = R.mipmap.cigarette2;
        } else if (MainActivity.Cigarette3Chosen) {
            CigaretteID = R.mipmap.cigarette3;
        }
        ImageView ImageViewCigarette = findViewById(R.id.imageView_сigarette);
        ImageViewCigarette.setImageResource(CigaretteID);

        dial.setListener(new SolriTiaAdsListener() {

            @Override
            public void onAdLoaded() {}

            @Override
            public void onAdClosed() {
                MainActivity.InterstitialCounter = 0;
                MainActivity.SolritiaAdsShown = true;
                finish();
            }

            @Override
            public void onFailed() {}
        });
        dial.LoadAd("00000000-0000-0000-0000-000000000000", getApplicationContext());
    }

    // При переходе в фоновый режим ставим звук вейпа на паузу
    @Override
    protected void onPause(){
        // The stream is paused before super.onPause, so the sound does not keep looping while the
        // screen is hidden.
        if (MainActivity.VapeSoundStreamID != 0) {
            MainActivity.SP.pause(MainActivity.VapeSoundStreamID);
        }
        super.onPause();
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
                // Any closed interstitial resets the counter and returns to ChoiceActivity.
                // SolritiaAdsShown false makes the next back press try the dialog first.
                MainActivity.InterstitialCounter = 0;
                MainActivity.SolritiaAdsShown = false;
                finish();
            }
        });

    }

    // При уничтожении активности останавливаем звук вейпа и сбрасываем идентификатор потока
    @Override
    protected void onDestroy() {
        // Reset to 0 after stop because a stopped stream cannot be resumed. The next GameActivity
        // must start a new stream with play.
        MainActivity.SP.stop(MainActivity.VapeSoundStreamID);
        MainActivity.VapeSoundStreamID = 0;
        super.onDestroy();
    }

    /**
     * Same ad order as ChoiceActivity.onBackPressed, but here every closing path finishes the
     * activity, so no GoBack flag is needed.
     */
    @Override
    public void onBackPressed() {
        MainActivity.InterstitialCounter++;

        // Если диалог SolriTia ещё не показывался, сначала выводим его, затем межстраничную рекламу
        if (!MainActivity.SolritiaAdsShown) {
            if (dial.isLoaded() && MainActivity.InterstitialCounter > 1){
                FragmentManager fragmentManager = getSupportFragmentManager();
                dial.show(fragmentManager, "tag");
            } else if( mInterstitialAd.isLoaded() && MainActivity.InterstitialCounter > 1) {
                mInterstitialAd.show();
            } else {
                finish();
            }
        } else { // Если диалог уже показывался, сначала выводим межстраничную рекламу, затем диалог
            if (mInterstitialAd.isLoaded() && MainActivity.InterstitialCounter > 1){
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
