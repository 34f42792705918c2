/*
 * Wraps one private SharedPreferences file, "local_storage", with typed get/put overloads; objects
 * go through Gson as JSON strings and come back through the Type overloads.
 */
package com.fm.commons.logic;

import android.content.Context;
import android.content.SharedPreferences;

import com.fm.commons.http.ContextHolder;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Key-value store of the app (SharedPreferences); objects are kept as JSON.
 */
public class LocalStorage {

    public SharedPreferences preferences;
    public Gson gson = new Gson();

    public LocalStorage() {
        // ContextHolder must already hold a context when the first instance is made.
        preferences = ContextHolder.get().getSharedPreferences("local_storage", Context.MODE_PRIVATE);
    }

    public boolean get(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    public int get(String key, int def) {
        return preferences.getInt(key, def);
    }

    public String get(String key, String def) {
        return preferences.getString(key, def);
    }

    public <T> T get(String key, Type type) {
        return get(key, type, null);
    }

    public <T> T get(String key, Type type, T def) {
        String json = preferences.getString(key, null);
        // A missing key, JSON that fails to parse, or JSON null all yield def.
        if (json == null) return def;
        try {
            T value = gson.fromJson(json, type);
            return value == null ? def : value;
        } catch (Exception e) {
            return def;
        }
    }

    public String getString(String key, String def) {
        return get(key, def);
    }

    public void put(String key, boolean value) {
        // apply writes to disk in the background; get sees the new value at once.
        preferences.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * A boxed Integer or Boolean picks this overload over the primitive ones and is stored as JSON
     * text, so it must be read back with a Type overload, not get(key, int).
     */
    public void put(String key, Object value) {
        put(key, gson.toJson(value));
    }

    public void putString(String key, String value) {
        put(key, value);
    }
}
