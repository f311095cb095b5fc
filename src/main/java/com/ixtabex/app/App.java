/*
 * Keeps the running Application for static access and initializes Fresco before any image view
 * loads. getInstance returns null until onCreate runs.
 */
package com.ixtabex.app;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

public class App extends Application {

    private static App sInstance;

    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Fresco.initialize(this);
    }
}
