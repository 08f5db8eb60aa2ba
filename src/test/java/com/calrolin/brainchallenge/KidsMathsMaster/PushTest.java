/*
 * Checks two routes by which push data reaches the home screen. receive runs the messaging service
 * so its EventBus event reaches the running screen, and tap puts the same pairs into launch extras
 * as a tapped notification does. Both routes end in a promo dialog read back through the
 * latest-dialog shadow. The tests fix which field wins when several are present and what the
 * dialog's button starts. The last test calls Commonobject.setDialog directly to check that
 * closing a promo counts as an ad click that wraps at the stored frequency.
 */
package com.calrolin.brainchallenge.KidsMathsMaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calrolin.brainchallenge.KidsMathsMaster.ui.SplashScreen;
import com.calrolin.brainchallenge.KidsMathsMaster.ui.StartActivity;
import com.calrolin.brainchallenge.KidsMathsMaster.utils.Commonobject;
import com.calrolin.brainchallenge.KidsMathsMaster.utils.DataProccessor;
import com.calrolin.brainchallenge.KidsMathsMaster.utils.Networking.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppRun {
    private static final String LIVE = "https://live.example/stream";
    private static final String LINK = "https://play.google.com/store/apps/details?id=example.app";

    private static Map<String, String> data(String... pairs) {
        Map<String, String> data = new HashMap<>();
        // Takes alternating names and values. An odd count throws ArrayIndexOutOfBoundsException
        // when it reads the missing last value.
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        return data;
    }

    private static void receive(String... pairs) {
        // A fresh service is built and created for each message, then its handler is called
        // directly.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data(pairs)));
    }

    private Activity tap(String... pairs) throws Exception {
        Bundle extras = new Bundle();
        // Every pair becomes a string extra, as on the launch intent of a tapped notification.
        data(pairs).forEach(extras::putString);
        return launch(extras);
    }

    private static Dialog promo() {
        // Returns the most recently shown dialog. The isShowing check catches one that has already
        // closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void messageInFrontShowsLiveThenKeyThenUrl() throws Exception {
        Activity screen = launch(null);
        // With live, key and url all present, the live dialog shows, titled from the message.
        receive("live", LIVE, "key", "Quiz day", "url", LINK, "title", "Live now");
        Dialog live = promo();
        assertEquals("Live now", text(live, R.id.txt_title));
        assertEquals("Watch Live Streaming", text(live, R.id.btn_no));
        live.findViewById(R.id.btn_no).performClick();
        Intent watch = shadowOf(screen).getNextStartedActivity();
        // Watching live goes back through SplashScreen with the stream in the url extra, which is
        // the tap route the next test covers.
        assertEquals(SplashScreen.class.getName(), watch.getComponent().getClassName());
        assertEquals(LIVE, watch.getStringExtra("url"));

        // Without live, key wins over url.
        receive("key", "Quiz day", "url", LINK);
        assertEquals("Quiz day", text(promo(), R.id.txt_dia));

        // With only url, the dialog offers install with the description as its text, and its
        // button views the link itself.
        receive("url", LINK, "description", "A new game");
        Dialog install = promo();
        assertEquals("A new game", text(install, R.id.txt_dia));
        assertEquals("install", text(install, R.id.btn_no));
        install.findViewById(R.id.btn_no).performClick();
        assertEquals(LINK, shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void tappedNotificationShowsMsgThenKeyThenUrl() throws Exception {
        // On the tapped route msg comes first, even before key, and title sets the dialog title.
        tap("msg", "Well done", "key", "Quiz day", "title", "News");
        assertEquals("Well done", text(promo(), R.id.txt_dia));
        assertEquals("News", text(promo(), R.id.txt_title));
        // Each launch shows a new dialog, so promo reads this one, and again key beats url.
        tap("key", "Quiz day", "url", LINK);
        assertEquals("Quiz day", text(promo(), R.id.txt_dia));
        // What the live dialog's button hands on: the url alone.
        Activity screen = tap("url", LIVE);
        assertEquals(LIVE, text(promo(), R.id.txt_dia));
        // Without a title, the app name becomes the title.
        assertEquals(screen.getString(R.string.app_name), text(promo(), R.id.txt_title));
    }

    @Test
    public void promoDialogClosesCountAsAdClicks() throws Exception {
        // The cast gives access to the screen's interstitialAdMobAd field.
        StartActivity screen = (StartActivity) launch(null);
        // Plain text as the first argument gives a dialog with no action button that closes on an
        // outside touch.
        Commonobject.setDialog("Quiz day", "", "", "", screen, false, R.drawable.drawer_icon, SplashScreen.class, screen.interstitialAdMobAd);
        Dialog plain = promo();
        assertEquals(View.GONE, plain.findViewById(R.id.btn_no).getVisibility());
        assertTrue(shadowOf(plain).isCancelableOnTouchOutside());
        plain.findViewById(R.id.ly_dailog_close).performClick();
        // Running the main looper lets work posted by the close finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(plain.isShowing());
        // The first close moves AdClick from 0 to 1 and shows the loaded ad, so the ad is no
        // longer loaded.
        assertEquals(1, DataProccessor.getInt("AdClick"));
        assertFalse("the first close shows the ad", screen.interstitialAdMobAd.isLoaded());

        // A link as the first argument brings back the action button.
        Commonobject.setDialog(LINK, "", "", "", screen, false, R.drawable.drawer_icon, SplashScreen.class, screen.interstitialAdMobAd);
        Dialog link = promo();
        assertEquals(View.VISIBLE, link.findViewById(R.id.btn_no).getVisibility());
        link.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // cancel counts as a close too. The count 1 plus 1 reaches the frequency of 2 stored at
        // launch and wraps to 0.
        assertEquals("wraps at adMobFrequency 2", 0, DataProccessor.getInt("AdClick"));
    }
}
