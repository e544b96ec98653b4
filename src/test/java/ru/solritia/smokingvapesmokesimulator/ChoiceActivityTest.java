/*
 * Drives the cigarette choice screen under Robolectric through a free pick, a locked pick with its
 * question panel, unlocking by rewarded video, and the two back paths through the ads dialog or
 * the interstitial. Each test begins at App.choice(), which resets MainActivity's static fields
 * and opens the screen from the menu's first Start press, and most assertions read those static
 * fields. The InterstitialAd used here posts onAdClosed to the main looper, so any step that ends
 * in a closed interstitial needs App.idle() before its effect shows.
 */
package ru.solritia.smokingvapesmokesimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.solritia.appacheads.AdsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChoiceActivityTest {

    @Test
    public void freeCigaretteOpensGameThroughInterstitialThenDirectlyAfterReset() {
        ChoiceActivity choice = App.choice();

        // The interstitial's close is only posted by show(), so right after the tap no activity
        // has been started yet.
        App.tap(choice.findViewById(R.id.imageButton_cigarette1));
        assertNull(shadowOf(choice).getNextStartedActivity());
        App.idle();
        // Running the looper delivers onAdClosed, and the game then opens showing the first
        // cigarette with the interstitial counter back at 0.
        GameActivity game = App.follow(choice, GameActivity.class);
        assertEquals(R.mipmap.cigarette1, App.imageOf(game.findViewById(R.id.imageView_сigarette)));
        assertEquals(0, MainActivity.InterstitialCounter);

        // With no looper run in between, this second tap is expected to start the game at once.
        App.tap(choice.findViewById(R.id.imageButton_cigarette1));
        App.follow(choice, GameActivity.class);
    }

    @Test
    public void lockedCigaretteAsksAndCancelKeepsTheChoice() {
        ChoiceActivity choice = App.choice();
        View question = choice.findViewById(R.id.Question);

        // A locked cigarette only shows the Question panel, and nothing is started.
        App.tap(choice.findViewById(R.id.imageButton_cigarette2));
        assertEquals(View.VISIBLE, question.getVisibility());
        assertNull(shadowOf(choice).getNextStartedActivity());

        // Cancel hides the panel but leaves Cigarette2Chosen set, with the other two choices still
        // false.
        App.tap(choice.findViewById(R.id.imageButton_cancel));
        assertEquals(View.GONE, question.getVisibility());
        assertTrue(MainActivity.Cigarette2Chosen);
        assertFalse(MainActivity.Cigarette1Chosen || MainActivity.Cigarette3Chosen);
    }

    @Test
    public void videoUnlocksChosenCigaretteWhichThenOpensGameWithItsImage() {
        ChoiceActivity choice = App.choice();

        App.tap(choice.findViewById(R.id.imageButton_cigarette2));
        // The rewarded video plays to its end inside UnityAds.show(), so the unlock is already set
        // right after the tap, and only for the cigarette that was picked.
        App.tap(choice.findViewById(R.id.imageButton_accept));
        assertTrue(MainActivity.Cigarette2Unlocked);
        assertFalse(MainActivity.Cigarette3Unlocked);

        // The video's own screen covered this one while it played.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(choice);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(choice);
        // After the resume and a looper run, the question panel is hidden and the button shows its
        // unlocked image.
        App.idle();
        assertEquals(View.GONE, choice.findViewById(R.id.Question).getVisibility());
        assertEquals(R.mipmap.btn_cigarette2_unlocked, App.imageOf(choice.findViewById(R.id.imageButton_cigarette2)));

        // The unlocked cigarette now goes through the interstitial like the free one, hence the
        // idle before following.
        App.tap(choice.findViewById(R.id.imageButton_cigarette2));
        App.idle();
        GameActivity game = App.follow(choice, GameActivity.class);
        assertEquals(R.mipmap.cigarette2, App.imageOf(game.findViewById(R.id.imageView_сigarette)));
    }

    @Test
    public void videoNotReadyGivesToastAndUnlocksNothing() {
        ChoiceActivity choice = App.choice();
        // This Accept uses up the ready video, and the next one only becomes ready after a post,
        // which no looper run delivers before the second Accept.
        App.tap(choice.findViewById(R.id.imageButton_cigarette3));
        App.tap(choice.findViewById(R.id.imageButton_accept));
        assertTrue(MainActivity.Cigarette3Unlocked);

        // With UnityAds.isReady() false, show() returns without finishing a video, so cigarette 2
        // stays locked, a toast reports the error and the panel stays open.
        App.tap(choice.findViewById(R.id.imageButton_cigarette2));
        App.tap(choice.findViewById(R.id.imageButton_accept));
        assertEquals(choice.getString(R.string.video_ads_error), ShadowToast.getTextOfLatestToast());
        assertFalse(MainActivity.Cigarette2Unlocked);
        assertEquals(View.VISIBLE, choice.findViewById(R.id.Question).getVisibility());
    }

    @Test
    public void backShowsAdsDialogFirstAndItsCloseFinishes() {
        ChoiceActivity choice = App.choice();

        // The idle lets the dialog's fragment transaction commit, so the AdsDialog can be found
        // under the tag "tag".
        App.tap(choice.findViewById(R.id.imageButton_back));
        App.idle();
        assertTrue(choice.getSupportFragmentManager().findFragmentByTag("tag") instanceof AdsDialog);
        assertFalse(choice.isFinishing());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing Close dismisses the dialog, whose onDismiss calls onAdClosed; after that the
        // screen finishes, SolritiaAdsShown is set and the counter is 0.
        App.idle();
        assertTrue(choice.isFinishing());
        assertTrue(MainActivity.SolritiaAdsShown);
        assertEquals(0, MainActivity.InterstitialCounter);
    }

    @Test
    public void backAfterAdsDialogShowsInterstitialFirstAndItsCloseFinishes() {
        ChoiceActivity choice = App.choice();
        // Setting the flag by hand takes the other back path, through the interstitial instead of
        // the ads dialog.
        MainActivity.SolritiaAdsShown = true;

        choice.onBackPressed();
        assertNull(choice.getSupportFragmentManager().findFragmentByTag("tag"));
        assertFalse(choice.isFinishing());
        // Finishing waits for the posted interstitial close; once it runs the flag is cleared, so
        // the two back ads take turns, and no other activity is started.
        App.idle();
        assertTrue(choice.isFinishing());
        assertFalse(MainActivity.SolritiaAdsShown);
        assertNull(shadowOf(choice).getNextStartedActivity());
    }

    @Test
    public void firstBackAfterResetJustFinishes() {
        MainActivity menu = App.menu();
        View start = menu.findViewById(R.id.button_start);
        start.performClick();
        // Clearing the first Start's intent leaves follow() with the second one, which comes
        // through the interstitial and leaves the counter at 0.
        shadowOf(menu).clearNextStartedActivities();
        start.performClick();
        App.idle();
        ChoiceActivity choice = App.follow(menu, ChoiceActivity.class);

        // From this state back finishes at once, with no ads dialog added.
        choice.onBackPressed();
        assertTrue(choice.isFinishing());
        assertNull(choice.getSupportFragmentManager().findFragmentByTag("tag"));
    }
}
