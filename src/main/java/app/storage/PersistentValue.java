/*
 * Wraps one SharedPreferences key with a typed default. get reads the stored object back as T, and
 * set picks the typed put for Integer, Long, Boolean or Float and stores anything else as its
 * toString text, saving asynchronously with apply.
 */
package app.storage;

import android.content.SharedPreferences;

/**
 * One value kept in SharedPreferences under its key; get gives the default until a value is set.
 */
public class PersistentValue<T> {
    private final String key;
    private final T defaultValue;
    private final SharedPreferences storage;

    public PersistentValue(String key, T defaultValue, SharedPreferences storage) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.storage = storage;
    }

    @SuppressWarnings("unchecked")
    public T get() {
        // Reads through getAll rather than a typed getter, so whatever type was stored comes back
        // as is; a missing key gives the default.
        Object v = storage.getAll().get(key);
        return v != null ? (T) v : defaultValue;
    }

    public void set(T value) {
        SharedPreferences.Editor editor = storage.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A null value puts null, which SharedPreferences treats as removing the key, so get
            // then returns the default.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }
}
