package ru.solritia.smokingvapesmokesimulator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;

/**
 * What the tests do as the user and the system would: reset the app's static state, tap, let the main
 * looper run, read an image, and open the activity that another one started.
 */
final class App {

    static void reset() {
        MainActivity.InterstitialCounter = 0;
        MainActivity.VapeSoundStreamID = 0;
        MainActivity.Cigarette1Chosen = MainActivity.Cigarette2Chosen = MainActivity.Cigarette3Chosen = false;
        MainActivity.SolritiaAdsShown = MainActivity.UnityAdsCigarette2 = false;
        MainActivity.Cigarette2Unlocked = MainActivity.Cigarette3Unlocked = false;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The resource that the image of an ImageView was made from. */
    static int imageOf(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    static void press(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    static void tap(View view) {
        press(view, MotionEvent.ACTION_DOWN);
        press(view, MotionEvent.ACTION_UP);
    }

    /** Opens the activity that {@code from} started last, which must be of the class given. */
    static <T extends Activity> T follow(Activity from, Class<T> activityClass) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    static MainActivity menu() {
        reset();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The menu's first Start press, which opens the choice screen without an ad. */
    static ChoiceActivity choice() {
        MainActivity menu = menu();
        menu.findViewById(R.id.button_start).performClick();
        return follow(menu, ChoiceActivity.class);
    }

    /** The free cigarette picked on the choice screen, through the interstitial that the gate shows. */
    static GameActivity game() {
        ChoiceActivity choice = choice();
        tap(choice.findViewById(R.id.imageButton_cigarette1));
        idle();
        return follow(choice, GameActivity.class);
    }
}
