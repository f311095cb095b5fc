package com.ixtabex.app;

import com.facebook.soloader.SoLoader;

// The test host's Application: gives Fresco's SoLoader a test mode before the app starts.
public class TestApp extends App {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
