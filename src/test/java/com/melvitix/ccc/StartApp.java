/*
 * Launches MainActivity under Robolectric with native graphics and idles it until the OkHttp
 * dispatcher has had no running or queued call for two seconds, or thirty seconds have passed. It
 * then draws the decor view into a PNG and prints every non-blank text still shown.
 */
package com.melvitix.ccc;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvitix.ccc.view.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.Dispatcher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import app.network.api.ApiClient;

/**
 * The app's start (README): the stand-in server, then MainActivity launched through the
 * Application, idled until the first screen has loaded its data; the screen is saved as
 * target/start/main.png and the texts shown are printed. Run with
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dispatcher dispatcher = ApiClient.Companion.getClient().dispatcher();
        // quietSince moves forward whenever a call is in flight, so the loop ends two seconds
        // after the last one. Example: a call busy until 3 s ends the loop near 5 s, while calls
        // that never stop end it at the 30 s deadline.
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 30000;
        while (System.currentTimeMillis() - quietSince < 2000 && System.currentTimeMillis() < deadline) {
            // Idling delivers answers on the main looper, and these may start the next calls.
            shadowOf(Looper.getMainLooper()).idle();
            if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0) {
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels are drawn into the bitmap only because the class runs in NATIVE graphics
        // mode.
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start/main.png");
        // mkdirs creates target/start when it is missing; the FileOutputStream then replaces any
        // earlier main.png.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
        System.out.println("Texts shown:");
        printTexts(decor);
    }

    private static void printTexts(View view) {
        // A hidden view and everything under it are skipped; buttons and fields print too, as
        // TextView subclasses.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
