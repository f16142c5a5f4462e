package app.accessibility;

import android.content.Context;
import android.content.SharedPreferences;

import app.storage.PersistentValue;

/** The app's settings store: each value keeps the type it was put with (String, Boolean, Integer, Long, Float). */
public final class SharedPreferencesUtils {
    private static final String FILE = "app_settings";

    private SharedPreferencesUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void putPref(Context context, String key, Object value) {
        new PersistentValue<>(key, null, prefs(context)).set(value);
    }

    /** The stored value, read as the default's type; the default when nothing is stored. */
    public static Object getPref(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    public static void removePref(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
