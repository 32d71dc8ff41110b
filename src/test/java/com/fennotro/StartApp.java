/*
 * Walks MainActivity and each screen it opens by itself, up to five screens, printing every
 * screen's text and, when Robolectric runs native graphics, saving a PNG named by step number and
 * class.
 */
package com.fennotro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start of the program (README): MainActivity under Robolectric against the stand-in server. It
 * prints what each screen shows and, where Robolectric's native graphics run, saves a screenshot of it
 * to target/screens; it follows the screens the app opens on its own.
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp extends AppTestCase {
    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        // Stops after five screens or when a screen starts nothing. shown is a final copy because
        // the lambda cannot capture the reassigned loop variable.
        for (int screen = 1; activity != null && screen <= 5; screen++) {
            final Activity shown = activity;
            try {
                // waitFor throws AssertionError when its time runs out, which here only means the
                // screen stays put; the screen is printed either way.
                waitFor(() -> shadowOf(shown).peekNextStartedActivity() != null);
            } catch (AssertionError stays) {
                // the screen waits for its user
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + activity.getClass().getSimpleName() + "\n" + LoginTest.screenText(root));
            // Only the native graphics mode draws real pixels, so the bitmap is made only then.
            if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new android.graphics.Canvas(bitmap));
                File file = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("screenshot: " + file);
            }
            // The started intent names the next class, which is loaded by name and set up like any
            // activity; a null intent ends the walk.
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }
}
