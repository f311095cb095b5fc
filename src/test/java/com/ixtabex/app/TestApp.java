package com.ixtabex.app;

import com.facebook.soloader.SoLoader;
import com.ixtabex.app.business.account.manager.AccountManager;

import java.lang.reflect.Field;

// The test host's Application: gives Fresco's SoLoader a test mode before the app starts, and
// drops the account that the last test's run held (statics outlive a test under Robolectric).
public class TestApp extends App {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        newRun();
        super.onCreate();
    }

    /** A new run of the app: the account held in memory is gone, the stored token stays. */
    public static void newRun() {
        try {
            Field held = AccountManager.class.getDeclaredField("mAccount");
            held.setAccessible(true);
            held.set(AccountManager.get(), null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
