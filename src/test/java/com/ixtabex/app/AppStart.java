/*
 * Launches SafariActivity under Robolectric against the API server that AppTestCase starts, and
 * waits until the tab text "电影" is shown. It then prints every shown text on screen and saves a
 * PNG rendering of the window to target/start.png. It is a JUnit method only so the Robolectric
 * runner hosts it, and it asserts nothing beyond the wait, which fails after 10 s.
 */
package com.ixtabex.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtabex.app.business.safari.activity.SafariActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the API server stand-in, then SafariActivity on the stand-in phone;
 * prints the texts the screen shows and writes target/start.png. Not one of the tests.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        // setup() drives the activity through create, start and resume, so its window and decor
        // view exist before the wait.
        SafariActivity activity = Robolectric.buildActivity(SafariActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        await(() -> findText(root, "电影") != null);
        // The sleep gives work running off the main thread time to post its results, and await(()
        // -> true) then idles the main looper once so those posts run before the screen is read.
        Thread.sleep(500);
        await(() -> true);
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Screen texts:" + texts);
        // The bitmap takes the decor view's laid-out size, and the NATIVE graphics mode makes draw
        // produce real pixels rather than an empty canvas.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        // Creates target/ when it is absent; the result is ignored because the directory may
        // already exist.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Walks the tree depth-first in child order, so texts come out top of tree first; a shown
        // TextView with text is recorded, while a hidden or empty one and any non-group view add
        // nothing.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
