/*
 * Runs the home screen against a StudioServer opened in try-with-resources and checks the two
 * requests the screen makes. The more-app list leaves out this app's own entry, and the token post
 * is sent once and then remembered in isTokenSaved. Tests without a server check the offline toast
 * and that a failed post leaves the flag false. Replies arrive asynchronously, so the tests poll
 * with waitFor instead of idling once.
 */
package com.calrolin.brainchallenge.KidsMathsMaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.brainchallenge.KidsMathsMaster.utils.DataProccessor;

import example.studio.StudioServer;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServerTest extends AppRun {
    /**
     * Builds one app in the JSON shape More_app reads, with icon and link derived from the id. For
     * example, app("41", "") reproduces app 41's link for comparison.
     */
    private static Map<String, String> app(String id, String name) {
        Map<String, String> app = new HashMap<>();
        app.put("more_app_id", id);
        app.put("app_name", name);
        app.put("app_icon", "https://www.studio.example/app_res/icon/" + id + ".png");
        app.put("app_link", "https://play.google.com/store/apps/details?id=example.app" + id);
        return app;
    }

    @Test
    public void moreAppsShowsEveryAppButThisOne() throws Exception {
        // Three apps are served and two shown. The missing one is id 38, the same more_app_id the
        // token post sends.
        try (StudioServer server = new StudioServer(Arrays.asList(app("7", "Tables"), app("38", "Maths"), app("41", "Spelling")))) {
            Activity screen = launch(null);
            RecyclerView list = screen.findViewById(R.id.moreapp);
            // Counting rows rather than adapter items ensures they are laid out before their texts
            // are read.
            waitFor(() -> list.getChildCount() == 2);
            assertEquals("Tables", ((TextView) list.getChildAt(0).findViewById(R.id.txt_name)).getText());
            assertEquals("Spelling", ((TextView) list.getChildAt(1).findViewById(R.id.txt_name)).getText());
            list.getChildAt(1).performClick();
            // Clicking the second row starts a view of app 41's link.
            assertEquals(app("41", "").get("app_link"), shadowOf(screen).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void offlineAsksForInternet() throws Exception {
        goOffline();
        launch(null);
        // With mobile and wifi both down, the screen shows this toast instead of loading.
        assertEquals("Check Your Internet for our more app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tokenIsSentOnceThenKept() throws Exception {
        try (StudioServer server = new StudioServer(Arrays.asList())) {
            Activity screen = launch(null);
            Dialog progress = progressDialog();
            // The post is done once its progress dialog has closed and the flag is saved.
            waitFor(() -> !progress.isShowing() && DataProccessor.getBool("isTokenSaved"));
            List<Map<String, String>> tokens = server.tokens;
            assertEquals(1, tokens.size());
            // The post carries this app's id, the ANDROID_ID set in AppRun.launch and a non-empty
            // apikey.
            assertEquals("38", tokens.get(0).get("more_app_id"));
            assertEquals(Settings.Secure.getString(screen.getContentResolver(), Settings.Secure.ANDROID_ID), tokens.get(0).get("uuid"));
            assertFalse(tokens.get(0).get("apikey").isEmpty());

            int dialogs = ShadowDialog.getShownDialogs().size();
            launch(null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // With isTokenSaved true, a second launch shows no new dialog and sends no token, even
            // after a second of idle time.
            assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
            assertEquals(1, tokens.size());
        }
    }

    @Test
    public void tokenErrorLeavesItUnsaved() throws Exception {
        // No server is open here, so the post fails, yet its progress dialog still closes.
        launch(null);
        Dialog progress = progressDialog();
        waitFor(() -> !progress.isShowing());
        assertFalse(DataProccessor.getBool("isTokenSaved"));
    }

    private static Dialog progressDialog() {
        // Searches every shown dialog, not just the latest, for the progress dialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) {
                return dialog;
            }
        }
        throw new AssertionError("no progress dialog");
    }
}
