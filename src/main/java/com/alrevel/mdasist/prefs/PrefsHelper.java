/*
 * Every instance opens the same private file named "mdasist", so getInstance can build a fresh
 * helper on each call without losing data. Each put, remove or clear opens its own editor and
 * applies it at once, so a batch of puts means several separate writes.
 */
package com.alrevel.mdasist.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** Typed access to the app's one SharedPreferences file: server addresses, Wi-Fi name and the logged-in user. */
public class PrefsHelper {

    private final SharedPreferences prefs;

    private PrefsHelper(Context context) {
        // The application context is taken so the helper never keeps a reference to an Activity
        // passed in.
        prefs = context.getApplicationContext().getSharedPreferences("mdasist", Context.MODE_PRIVATE);
    }

    public static PrefsHelper getInstance(Context context) {
        return new PrefsHelper(context);
    }

    /** The stored text, or "empty" when the key was never written. */
    public String getString(String key) {
        // A value that was stored as "empty" can't be told apart from a key that was never
        // written.
        return prefs.getString(key, "empty");
    }

    /** The stored number, or 0 when the key was never written. */
    public Integer getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void put(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after this already sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public void clear() {
        // Removes every key in the file, server addresses and logged-in user alike, not only the
        // user.
        prefs.edit().clear().apply();
    }
}
