/*
 * Checks the smoking screen's vape sound and its back paths under Robolectric. StreamShadow
 * records pause, resume and stop calls made on any SoundPool in a static list, and the first test
 * compares that list with the stream id held in MainActivity.VapeSoundStreamID while the sound
 * plays. The back test follows the choice screen's order: the ads dialog first, then the
 * interstitial, each closing before the screen finishes.
 */
package ru.solritia.smokingvapesmokesimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.media.SoundPool;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameActivityTest.StreamShadow.class)
public class GameActivityTest {

    /** Robolectric's SoundPool shadow, which also notes what is done to a playing stream. */
    @Implements(SoundPool.class)
    public static class StreamShadow extends ShadowSoundPool {
        /**
         * Static, so it outlives each test and each SoundPool; tests clear it after their setup.
         */
        static final List<String> streamCalls = new ArrayList<>();

        @Implementation
        protected void pause(int streamID) {
            streamCalls.add("pause " + streamID);
        }

        @Implementation
        protected void resume(int streamID) {
            streamCalls.add("resume " + streamID);
        }

        @Implementation
        protected void stop(int streamID) {
            streamCalls.add("stop " + streamID);
        }
    }

    @Test
    public void holdingOnPlaysLoopingVapeThatReleaseAndLeavingPauseAndDestroyStops() {
        GameActivity game = App.game();
        View on = game.findViewById(R.id.imageButton_on);
        // Cleared after App.game() so only calls made by this test's presses and lifecycle steps
        // are compared.
        StreamShadow.streamCalls.clear();

        // The first press plays R.raw.vape once with loop -1, which SoundPool treats as looping
        // without end, and the button switches to its pushed image.
        App.press(on, MotionEvent.ACTION_DOWN);
        List<ShadowSoundPool.Playback> vape = shadowOf(MainActivity.SP).getResourcePlaybacks(R.raw.vape);
        assertEquals(1, vape.size());
        assertEquals(-1, vape.get(0).loop);
        assertEquals(R.mipmap.btn_on_pushed, App.imageOf(on));
        int stream = MainActivity.VapeSoundStreamID;
        assertTrue(stream != 0);

        // Release pauses the stream; the next press resumes it instead of playing again, so the
        // playback count stays 1.
        App.press(on, MotionEvent.ACTION_UP);
        assertEquals(R.mipmap.btn_on, App.imageOf(on));
        App.press(on, MotionEvent.ACTION_DOWN);
        assertEquals(1, shadowOf(MainActivity.SP).getResourcePlaybacks(R.raw.vape).size());
        // Pausing the activity pauses the stream, and destroying it stops the stream and sets
        // VapeSoundStreamID back to 0.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(game);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(game);

        // Expected order, all on the one stream: pause on release, resume on the second press,
        // pause from onPause, stop from onDestroy.
        assertEquals(Arrays.asList("pause " + stream, "resume " + stream, "pause " + stream, "stop " + stream),
                StreamShadow.streamCalls);
        assertEquals(0, MainActivity.VapeSoundStreamID);
    }

    @Test
    public void backShowsAdsDialogThenInterstitialAndEachCloseFinishes() {
        GameActivity game = App.game();
        // A tap starts and then pauses a vape stream, so back is pressed with a stream in place.
        App.tap(game.findViewById(R.id.imageButton_on));
        App.tap(game.findViewById(R.id.imageButton_back));
        App.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        assertTrue(game.isFinishing());
        assertTrue(MainActivity.SolritiaAdsShown);

        // App.game() resets the static fields, clearing SolritiaAdsShown again, so the flag is set
        // by hand to take the interstitial path.
        game = App.game();
        App.tap(game.findViewById(R.id.imageButton_on));
        MainActivity.SolritiaAdsShown = true;
        game.onBackPressed();
        // Not finished until the looper delivers the interstitial's close, which also clears the
        // flag.
        assertFalse(game.isFinishing());
        App.idle();
        assertTrue(game.isFinishing());
        assertFalse(MainActivity.SolritiaAdsShown);
    }
}
