/*
 * Covers helpers around the home screen: Commonobject's interstitial counter, foreground
 * detection, the connection check, DataProccessor's defaults, AnimatorUtils' property holders, and
 * the drawing of CenteredToolbar and CenterLineTextView. The ad test shares one ad and the stored
 * AdClick count across every call, so its steps must run in order. Each show call bumps the count,
 * and whether an ad shows depends on where the count stands against adMobFrequency.
 */
package com.calrolin.brainchallenge.KidsMathsMaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.Instrumentation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.test.platform.app.InstrumentationRegistry;

import com.calrolin.brainchallenge.KidsMathsMaster.ui.MainActivity;
import com.calrolin.brainchallenge.KidsMathsMaster.ui.StartActivity;
import com.calrolin.brainchallenge.KidsMathsMaster.utils.AnimatorUtils;
import com.calrolin.brainchallenge.KidsMathsMaster.utils.CenterLineTextView;
import com.calrolin.brainchallenge.KidsMathsMaster.utils.CenteredToolbar;
import com.calrolin.brainchallenge.KidsMathsMaster.utils.Commonobject;
import com.calrolin.brainchallenge.KidsMathsMaster.utils.ConnectionDetector;
import com.calrolin.brainchallenge.KidsMathsMaster.utils.DataProccessor;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest extends AppRun {
    @Test
    public void interstitialsComeOnClicksOneAndFourAtFrequencyThree() throws Exception {
        StartActivity screen = (StartActivity) launch(null);
        // Pausing and resuming replaces the screen's ad with a new one, so the first one is kept
        // for comparison.
        InterstitialAd first = screen.interstitialAdMobAd;
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnResume(screen);
        InterstitialAd ad = screen.interstitialAdMobAd;
        assertNotSame(first, ad);
        // The new ad is loaded at once, and the counting steps below rely on that.
        assertTrue(ad.isLoaded());

        // At frequency 3 starting from count 0, clicks 1 and 4 show the ad and clicks 2 and 3 do
        // not.
        DataProccessor.setStr("adMobFrequency", "3");
        Commonobject.showinstrerposition(ad, screen, MainActivity.class, 5);
        // Click 1 shows the ad, so the target with POSITION 5 starts only after the looper runs
        // the close.
        assertNull("the target waits for the ad to close", shadowOf(screen).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, shadowOf(screen).getNextStartedActivity().getIntExtra("POSITION", 0));

        // The shown ad is no longer loaded, and reloading it checks clicks 2 and 3 against a
        // loaded ad.
        ad.loadAd(new AdRequest.Builder().build());
        Commonobject.showinstrerboolean(ad, screen, MainActivity.class, true);
        // Click 2 skips the ad and starts the target at once with ISDraw true.
        assertTrue(shadowOf(screen).getNextStartedActivity().getBooleanExtra("ISDraw", false));
        Commonobject.showinstrer(ad, screen, MainActivity.class);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue("clicks 2 and 3 show no ad", ad.isLoaded());

        // As in PushTest, the count wraps to 0 when it reaches the frequency, so click 4 counts as
        // 1 again, shows the ad and starts the target only after idling.
        Commonobject.showinstrer(ad, screen, MainActivity.class);
        assertFalse("click 4 shows the ad", ad.isLoaded());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        DataProccessor.setInt("AdClick", 0);
        // Count 0 again makes this an ad click, but click 4 used up the ad, so the target opens at
        // once.
        Commonobject.showinstrer(ad, screen, MainActivity.class);
        assertEquals("an ad not loaded lets the target open at once",
                MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deviceStateAndStoredDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pkgList = new String[] {context.getPackageName()};
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The ActivityManager shadow reports only this single process for the package, so its
        // importance decides the answer.
        shadowOf(activityManager).setProcesses(Collections.singletonList(process));
        assertFalse(Commonobject.isAppIsInBackground(context));
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // Cached importance counts as background.
        assertTrue(Commonobject.isAppIsInBackground(context));

        ConnectionDetector detector = new ConnectionDetector(context);
        // Robolectric starts out connected. The same detector reports offline after goOffline, so
        // it reads the state on each call.
        assertTrue(detector.isConnectingToInternet());
        goOffline();
        assertFalse(detector.isConnectingToInternet());

        // Unset keys give the literal "defValue", 0, false and a fixed banner id.
        assertEquals("defValue", DataProccessor.getStr("unset"));
        assertEquals(0, DataProccessor.getInt("unset"));
        assertFalse(DataProccessor.getBool("unset"));
        assertEquals("ca-app-pub-3940256099942544/6300978111", DataProccessor.getBannerId("unset"));
    }

    @Test
    public void animatorUtilsDriveTheViewProperties() {
        View view = new View(RuntimeEnvironment.getApplication());
        // end() jumps each holder to its final value, so the view holds exactly the targets.
        ObjectAnimator.ofPropertyValuesHolder(view, AnimatorUtils.rotation(90), AnimatorUtils.translationX(10),
                AnimatorUtils.translationY(20), AnimatorUtils.scaleX(2), AnimatorUtils.scaleY(3)).end();
        assertEquals(90, view.getRotation(), 0);
        assertEquals(10, view.getTranslationX(), 0);
        assertEquals(20, view.getTranslationY(), 0);
        assertEquals(2, view.getScaleX(), 0);
        assertEquals(3, view.getScaleY(), 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void viewsCentreTheToolbarTitleAndDrawTheMiddleBar() throws Exception {
        StartActivity screen = (StartActivity) launch(null);
        // A title attribute reaches setTitle from Toolbar's own constructor.
        CenteredToolbar toolbar = new CenteredToolbar(screen,
                Robolectric.buildAttributeSet().addAttribute(R.attr.title, "Quiz").build());
        // The title view is the toolbar's first child.
        TextView title = (TextView) toolbar.getChildAt(0);
        assertEquals("Quiz", title.getText().toString());
        // 20sp, so the expected pixel size is 20 times scaledDensity.
        assertEquals(20 * screen.getResources().getDisplayMetrics().scaledDensity, title.getTextSize(), 0.01);
        assertSame(ResourcesCompat.getFont(screen, R.font.myriadpro_semibold), title.getTypeface());
        // Exactly 1080 by 168, so a centred title sits at x = (1080 - width) / 2.
        toolbar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(168, View.MeasureSpec.EXACTLY));
        toolbar.layout(0, 0, 1080, 168);
        assertEquals((1080 - title.getWidth()) / 2, title.getX(), 0);

        CenterLineTextView line = new CenterLineTextView(screen);
        line.setColor(Color.BLUE);
        // Laid out at 100 by 40. The bar covers the middle row y = 20, while y = 10 stays another
        // colour.
        line.layout(0, 0, 100, 40);
        Bitmap bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        line.draw(new Canvas(bitmap));
        assertEquals(Color.BLUE, bitmap.getPixel(50, 20));
        assertNotEquals(Color.BLUE, bitmap.getPixel(50, 10));
    }
}
