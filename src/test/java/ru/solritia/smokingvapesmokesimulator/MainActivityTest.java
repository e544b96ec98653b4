/*
 * Checks the menu screen under Robolectric: its banner, animations and video ads after setup, the
 * Start and more-games buttons with the interstitial gate, the rating dialog's answers, and the
 * icon ad. All tests but the last open the menu through App.menu(), which resets MainActivity's
 * static fields first; the icon test resets them itself because it runs its own lifecycle steps.
 * Ad loads and fragment commits land on the main looper, so App.idle() comes before their results
 * are read.
 */
package ru.solritia.smokingvapesmokesimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void menuShowsBannerPulsingButtonsAndStartsVideoAds() {
        MainActivity menu = App.menu();

        // The AdView posts its placeholder text in loadAd, and by this point the post has run.
        assertEquals("Ad banner", ((TextView) menu.findViewById(R.id.AdCustomView)).getText().toString());
        assertNotNull(menu.findViewById(R.id.button_start).getAnimation());
        // Start and more games share one animation object; the icon ad has its own.
        assertSame(menu.findViewById(R.id.button_start).getAnimation(),
                menu.findViewById(R.id.button_more_games).getAnimation());
        assertNotNull(menu.findViewById(R.id.imageViewIconAD).getAnimation());
        // UnityAds.initialize posts the first video's readiness, which has already run here.
        assertTrue(UnityAds.isInitialized() && UnityAds.isReady());
    }

    @Test
    public void startOpensChoiceAndFromSecondPressShowsInterstitialFirst() {
        MainActivity menu = App.menu();
        View start = menu.findViewById(R.id.button_start);

        // The first Start opens the choice screen at once and plays the click sound through
        // MainActivity.SP.
        start.performClick();
        App.follow(menu, ChoiceActivity.class);
        assertTrue(shadowOf(MainActivity.SP).wasResourcePlayed(R.raw.click));

        // From the second press the interstitial comes first: nothing starts until the looper
        // delivers its close, which leaves the counter at 0 and opens the choice screen.
        start.performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
        App.idle();
        assertEquals(0, MainActivity.InterstitialCounter);
        App.follow(menu, ChoiceActivity.class);
    }

    @Test
    public void moreGamesOpensDeveloperPageAndCountsTowardTheInterstitial() {
        MainActivity menu = App.menu();

        // More games opens the developer page with ACTION_VIEW.
        menu.findViewById(R.id.button_more_games).performClick();
        Intent page = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://play.google.com/store/apps/dev?id=1234567890123456789", page.getDataString());

        // After that page even the first Start goes through the interstitial, so without a looper
        // run no activity is started.
        menu.findViewById(R.id.button_start).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    private static DialogRaitingFragment openRating(MainActivity menu) {
        menu.findViewById(R.id.button_rate).performClick();
        // The idle lets the dialog's fragment transaction commit so the tag lookup finds it.
        App.idle();
        return (DialogRaitingFragment) menu.getSupportFragmentManager().findFragmentByTag("dialog_RaitingFragment");
    }

    @Test
    public void lowRatingLightsStarsAndAsksForFeedback() {
        MainActivity menu = App.menu();
        DialogRaitingFragment dialog = openRating(menu);
        // The dialog's view sits inside the menu's own layout rather than a separate window.
        assertSame(menu.findViewById(R.id.layout), dialog.getView().getParent());

        // Holding star 3 fills stars 1 and 3 and leaves star 4 empty; star 2 is not read here.
        App.press(dialog.getView().findViewById(R.id.imageViewStar3), MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.btn_rate, App.imageOf(dialog.getView().findViewById(R.id.imageViewStar1)));
        assertEquals(R.drawable.btn_rate, App.imageOf(dialog.getView().findViewById(R.id.imageViewStar3)));
        assertEquals(R.drawable.btn_rate_empty, App.imageOf(dialog.getView().findViewById(R.id.imageViewStar4)));
        // Releasing on a low star swaps the stars for the feedback form: the answer text, an edit
        // field and YES, with REMIND hidden and no store page opened.
        App.press(dialog.getView().findViewById(R.id.imageViewStar3), MotionEvent.ACTION_UP);

        assertEquals(menu.getString(R.string.answer), dialog.textViewDialog.getText().toString());
        assertEquals(View.GONE, dialog.Stars.getVisibility());
        assertEquals(View.GONE, dialog.textViewREMIND.getVisibility());
        assertEquals(View.VISIBLE, dialog.editText.getVisibility());
        assertEquals(View.VISIBLE, dialog.textViewYES.getVisibility());
        assertNull(shadowOf(menu).getNextStartedActivity());

        // YES closes the dialog.
        dialog.textViewYES.performClick();
        App.idle();
        assertNull(menu.getSupportFragmentManager().findFragmentByTag("dialog_RaitingFragment"));
    }

    @Test
    public void highRatingOpensStorePageAndClosesDialog() {
        MainActivity menu = App.menu();
        DialogRaitingFragment dialog = openRating(menu);

        // A tap on star 4 opens this app's store page with ACTION_VIEW and removes the dialog.
        App.tap(dialog.getView().findViewById(R.id.imageViewStar4));
        App.idle();

        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=ru.solritia.smokingvapesmokesimulator",
                store.getDataString());
        assertNull(menu.getSupportFragmentManager().findFragmentByTag("dialog_RaitingFragment"));
    }

    @Test
    public void noRemindAndBackgroundEachCloseDialogAndIdsMapToIndexes() {
        MainActivity menu = App.menu();
        // Each of NO, REMIND and the dialog's background closes a freshly opened dialog without
        // starting anything.
        for (int id : new int[] {R.id.textViewNO, R.id.textViewREMIND, R.id.dialogLayout}) {
            openRating(menu).getView().findViewById(id).performClick();
            App.idle();
            assertNull(menu.getSupportFragmentManager().findFragmentByTag("dialog_RaitingFragment"));
        }
        assertNull(shadowOf(menu).getNextStartedActivity());

        // translateIdToIndex is called on a fresh instance with no view: NO and YES both give 1,
        // REMIND gives 3, and the background gives -1.
        DialogRaitingFragment dialog = new DialogRaitingFragment();
        assertEquals(1, dialog.translateIdToIndex(R.id.textViewNO));
        assertEquals(1, dialog.translateIdToIndex(R.id.textViewYES));
        assertEquals(3, dialog.translateIdToIndex(R.id.textViewREMIND));
        assertEquals(-1, dialog.translateIdToIndex(R.id.dialogLayout));
    }

    @Test
    public void iconAdShowsOnceLoadedSizedToScreenAndTapOpensIt() {
        App.reset();
        // Built with create, start and resume rather than setup; the first click below shows no
        // dialog, and the idle after it lets the icon's posted load finish.
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        ImageView icon = (ImageView) menu.findViewById(R.id.imageViewIconAD);

        icon.performClick();
        App.idle();
        assertNull(menu.getSupportFragmentManager().findFragmentByTag("tag"));

        DisplayMetrics screen = menu.getResources().getDisplayMetrics();
        assertSame(MainActivity.solritiaIcon.getImage(), ((BitmapDrawable) icon.getDrawable()).getBitmap());
        // Width is a tenth of the screen width; height divides by 100 before multiplying by 6, so
        // an 854-pixel-high screen gives 8 * 6 = 48, not 51.
        assertEquals(screen.widthPixels / 10, icon.getLayoutParams().width);
        assertEquals(screen.heightPixels / 100 * 6, icon.getLayoutParams().height);

        // Once loaded, a click shows the icon fragment itself under the tag "tag".
        icon.performClick();
        App.idle();
        Fragment shown = menu.getSupportFragmentManager().findFragmentByTag("tag");
        assertSame(MainActivity.solritiaIcon, shown);
    }
}
