/*
 * Wraps one private SharedPreferences file in a lazily created singleton, with typed load and save
 * pairs plus key checks and removal. Each save opens an editor, writes one key and commits it
 * synchronously, so the value is persisted before the call returns.
 */
package ru.syrevel.vulgarity.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {
    private static PreferencesHelper instance;
    private SharedPreferences sharedPreferences;

    private PreferencesHelper(Context context) {
        sharedPreferences = context.getSharedPreferences(Constants.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Builds the instance from the application context on the first call that passes a non-null
     * context; until then a null context returns null, and contexts passed after creation are
     * ignored.
     */
    public static PreferencesHelper getInstance(Context context) {
        if (instance == null) {
            if (context != null) {
                instance = new PreferencesHelper(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * For absent keys the loaders return fixed defaults (false, -1, -1, empty string), so a stored
     * false or -1 looks the same as a missing key; isKeyExist tells them apart.
     */
    public boolean loadBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public int loadInt(String key) {
        return sharedPreferences.getInt(key, -1);
    }

    public void saveInt(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public long loadLong(String key) {
        return sharedPreferences.getLong(key, -1);
    }

    public void saveLong(String key, long value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public String loadString(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void saveString(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public boolean isKeyExist(String key) {
        return sharedPreferences.contains(key);
    }

    /**
     * Removing an absent key still commits and leaves the stored values unchanged.
     */
    public void removeKey(String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.commit();
    }
}
