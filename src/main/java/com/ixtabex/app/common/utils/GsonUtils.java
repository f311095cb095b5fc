/*
 * Holds one shared Gson instance, created at class load, that callers reuse through getGson.
 */
package com.ixtabex.app.common.utils;

import com.google.gson.Gson;

/**
 * 单例化的gson
 */

public class GsonUtils {

    private static Gson mGson = new Gson();

    public static Gson getGson() {
        return mGson;
    }
}
