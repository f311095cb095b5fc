/*
 * Checks that launching SafariActivity shows the three channel tabs "电影", "电视剧" and "综艺" from the
 * server, waiting up to 10 s for all of them.
 */
package com.ixtabex.app;

import android.view.View;

import com.ixtabex.app.business.safari.activity.SafariActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestCase {

    @Test
    public void launcherShowsChannelTabsFromServer() throws Exception {
        SafariActivity activity = Robolectric.buildActivity(SafariActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        await(() -> findText(root, "电影") != null && findText(root, "电视剧") != null && findText(root, "综艺") != null);
    }
}
