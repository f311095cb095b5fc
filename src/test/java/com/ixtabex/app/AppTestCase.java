package com.ixtabex.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtabex.app.common.widget.view.ComplexTextEdit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

import apiserver.ApiServer;

/**
 * Base of the app's tests: a fresh API server stand-in on the address the app is set to, and
 * helpers to wait for answers and to find views by their text.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(URI.create(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            Thread.sleep(20);
        }
    }

    /** The first shown TextView under root whose text is text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the list row that shows the name, as a touch on its name would. */
    public static void clickRow(View root, String name) throws Exception {
        await(() -> findText(root, name) != null);
        View row = findText(root, name);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** Types the value into the form field. */
    public static void set(View root, int id, String value) {
        ((ComplexTextEdit) root.findViewById(id)).setValue(value);
    }

    /** The next activity that was started, waited for. */
    public static Intent next(Activity from) throws Exception {
        Intent[] out = new Intent[1];
        await(() -> (out[0] = shadowOf(from).getNextStartedActivity()) != null);
        return out[0];
    }

    /** Waits for a shown view with that text under root, clicks it and idles. */
    public static void clickText(final View root, final String text) throws Exception {
        await(() -> findText(root, text) != null);
        findText(root, text).performClick();
        ShadowLooper.idleMainLooper();
    }
}
