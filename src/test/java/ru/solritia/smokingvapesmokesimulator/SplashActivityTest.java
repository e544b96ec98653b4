/*
 * Checks that the splash screen, with its interstitial loaded in time, opens the menu once.
 */
package ru.solritia.smokingvapesmokesimulator;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void interstitialLoadedBeforeTimeoutIsShownAndItsCloseOpensMenuOnce() {
        App.reset();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // After setup the interstitial has been shown and closed, so the menu has started and the
        // splash is finishing; running the looper for 5 s more then starts nothing, so no second
        // menu opens.
        App.follow(splash, MainActivity.class);
        assertTrue(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
