/*
 * Reads the sample list as plain string maps, the same shape ServerTest builds by hand, so
 * whatever keys the file holds reach the server unchecked. Its only checks are the waitFor calls,
 * so it fails when the list or the token does not arrive within ten seconds, or when a file cannot
 * be read or written.
 */
package com.calrolin.brainchallenge.KidsMathsMaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import example.studio.StudioServer;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: starts the app from its launcher against the server stand-in serving
 * stubs/server/sample-apps.json, prints the home screen's texts and the more-app list, and saves
 * target/start-screen.png. Run it with: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends AppRun {
    @Test
    public void start() throws Exception {
        // The anonymous TypeToken subclass keeps the full generic type at runtime for Gson.
        List<Map<String, String>> apps = new Gson().fromJson(
                Files.readString(Paths.get("stubs/server/sample-apps.json")),
                new TypeToken<List<Map<String, String>>>() {}.getType());
        try (StudioServer server = new StudioServer(apps)) {
            Activity screen = launch(null);
            RecyclerView moreApps = screen.findViewById(R.id.moreapp);
            // Waits on the adapter count rather than the row count, and on the server having
            // received a token.
            waitFor(() -> moreApps.getAdapter().getItemCount() > 0 && server.tokens.size() > 0);
            // The extra second lets pending main-thread work, such as layout, finish before
            // drawing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View root = screen.getWindow().getDecorView();
            System.out.println("Screen: " + screen.getClass().getSimpleName() + ", title: " + screen.getTitle());
            printTexts(root);
            for (int i = 0; i < moreApps.getChildCount(); i++) {
                System.out.println("More app: " + ((TextView) moreApps.getChildAt(i).findViewById(R.id.txt_name)).getText());
            }
            // The bitmap matches the decor view's laid-out size. NATIVE graphics mode makes
            // drawing produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
                // PNG is lossless, so the quality value of 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start-screen.png");
        }
    }

    private static void printTexts(View view) {
        if (view instanceof RecyclerView) {
            // The list's rows are printed separately, so the list is skipped here.
            return;
        }
        // isShown leaves out texts in hidden views or under hidden parents.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
