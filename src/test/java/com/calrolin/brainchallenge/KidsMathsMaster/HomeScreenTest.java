/*
 * Drives the home screen that AppRun.launch reaches from the launcher and reads its effects
 * through Robolectric shadows. The tests cover the extras carried over, the language stored on
 * first start and applied later, the intent Start opens, the rate dialog's star threshold with its
 * store-or-web fallback, and the share chooser. getNextStartedActivity hands out started intents
 * one at a time in order, so each test takes them after each click.
 */
package com.calrolin.brainchallenge.KidsMathsMaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RatingBar;

import com.calrolin.brainchallenge.KidsMathsMaster.ui.MainActivity;
import com.calrolin.brainchallenge.KidsMathsMaster.ui.StartActivity;
import com.calrolin.brainchallenge.KidsMathsMaster.utils.Constant;
import com.calrolin.brainchallenge.KidsMathsMaster.utils.DataProccessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends AppRun {
    /**
     * The tail shared by the market link, the web link and the share text, so one constant checks
     * all three.
     */
    private static final String STORE = "details?id=com.calrolin.brainchallenge.KidsMathsMaster";

    @Test
    public void launcherOpensHomeScreenWithItsExtras() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("title", "News");
        Activity screen = launch(extras);
        assertTrue(screen instanceof StartActivity);
        assertEquals("News", screen.getIntent().getStringExtra("title"));
        // A launch alone leaves adMobFrequency at "2". PushTest's wrap-around check relies on this
        // value.
        assertEquals("2", DataProccessor.getStr("adMobFrequency"));
    }

    @Test
    @Config(qualifiers = "fr")
    public void firstStartRemembersDeviceLanguageAndLaterStartsApplyIt() throws Exception {
        // Robolectric gives each test fresh preferences, so no language is stored yet.
        assertTrue(Constant.getIsFirstTime(RuntimeEnvironment.getApplication()));
        launch(null);
        // The "fr" qualifier sets the device locale, and the first start stores that language
        // code.
        assertEquals("fr", DataProccessor.getStr(Constant.LANGUAGE));
        assertFalse(Constant.getIsFirstTime(RuntimeEnvironment.getApplication()));

        // Overwriting the stored value shows that a later start applies the stored language, not
        // the device's "fr".
        DataProccessor.setStr(Constant.LANGUAGE, "de");
        Activity later = launch(null);
        assertEquals("de", later.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void startOpensMainActivityInFreshTask() throws Exception {
        Activity screen = launch(null);
        // The text and the image both start the game, and each click's intent is checked in turn.
        for (int id : new int[] {R.id.txt_start, R.id.img}) {
            screen.findViewById(id).performClick();
            Intent intent = shadowOf(screen).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK;
            // Masking with both flags checks that each one is set while still allowing other
            // flags.
            assertEquals(flags, intent.getFlags() & flags);
        }
    }

    @Test
    public void rateDialogNeedsThreeStarsToOpenTheStore() throws Exception {
        Activity screen = launch(null);
        AlertDialog dialog = openRating(screen);
        // Zero stars shows the rating error toast, and two stars keeps the dialog open and starts
        // nothing. Three is the first count that closes it and opens the store.
        submit(dialog, 0);
        assertEquals(screen.getString(R.string.rating_error), ShadowToast.getTextOfLatestToast());
        submit(dialog, 2);
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        submit(dialog, 3);
        assertFalse(dialog.isShowing());
        // With checkActivities off, Robolectric does not resolve intents, so the market link is
        // recorded exactly as started.
        assertEquals("market://" + STORE, shadowOf(screen).getNextStartedActivity().getDataString());

        // Without a store app, the web page of the same package opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + STORE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "example.browser";
        browser.activityInfo.name = "Browser";
        // Only the web intent gets a resolver. Once checking is on, the market link cannot resolve
        // and the screen must start this one instead.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(web, browser);
        // Five stars, being above the threshold, takes the same path as three.
        submit(openRating(screen), 5);
        assertEquals(web.getData(), shadowOf(screen).getNextStartedActivity().getData());

        AlertDialog later = openRating(screen);
        // The No view closes the dialog without rating.
        later.findViewById(R.id.tv_no).performClick();
        assertFalse(later.isShowing());
    }

    private static AlertDialog openRating(Activity screen) {
        screen.findViewById(R.id.txt_rate).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Setting the rating directly stands in for touch input. The value is a float because
     * RatingBar ratings are floats.
     */
    private static void submit(AlertDialog dialog, float stars) {
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(stars);
        dialog.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void shareOffersTheStoreLink() throws Exception {
        Activity screen = launch(null);
        screen.findViewById(R.id.txt_share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // endsWith fixes only the package part of the shared link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
    }
}
