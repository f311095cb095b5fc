/*
 * Keeps the channel and carousel lists as JSON strings in the private "video_cache" preferences so
 * they survive restarts. Each save serialises the whole list with the shared Gson, and each load
 * parses it back with a TypeToken for the element type; a key that was never saved loads as null.
 */
package com.ixtabex.app.business.common.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.ixtabex.app.business.home.model.Carousels;
import com.ixtabex.app.business.home.model.Channel;
import com.ixtabex.app.common.utils.GsonUtils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Channels and carousels kept across starts as JSON in SharedPreferences.
 */
public class VideoCacheManager {

    private final SharedPreferences mPrefs;

    private VideoCacheManager(Context context) {
        // The application context is used so a cached instance would not hold an activity alive.
        mPrefs = context.getApplicationContext().getSharedPreferences("video_cache", Context.MODE_PRIVATE);
    }

    public static VideoCacheManager get(Context context) {
        // A new instance on every call; all of them share the same preferences file, so no state
        // lives in the object.
        return new VideoCacheManager(context);
    }

    public void saveChannels(List<Channel> channels) {
        save("channels", channels);
    }

    public List<Channel> loadChannels() {
        // The TypeToken keeps the List element type, so Gson builds Channel objects rather than
        // generic maps.
        return load("channels", new TypeToken<List<Channel>>(){}.getType());
    }

    public void saveCarousels(List<Carousels> carousels) {
        save("carousels", carousels);
    }

    public List<Carousels> loadCarousels() {
        return load("carousels", new TypeToken<List<Carousels>>(){}.getType());
    }

    private void save(String key, Object value) {
        // apply writes in the background, so a load right after save already reads the new value
        // in memory.
        mPrefs.edit().putString(key, GsonUtils.getGson().toJson(value)).apply();
    }

    private <T> T load(String key, Type type) {
        String json = mPrefs.getString(key, null);
        // null means never saved; callers must handle it apart from an empty list.
        return json == null ? null : GsonUtils.getGson().fromJson(json, type);
    }
}
