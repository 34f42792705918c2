/*
 * Keeps Properties files in a static map keyed by a caller-chosen name. loadFile reads a file into
 * the map, the get overloads read from it, and put changes one key and rewrites the whole file at
 * the given path, loading it first if the name is not yet known. Callers must pass the same path
 * for a name each time.
 */
package com.fm.commons.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Properties files by name: loaded once, written back on every put.
 */
public class LocalConfig {

    public static Map<String, Properties> configs = new HashMap<>();

    public static Properties loadFile(String name, String path) {
        Properties properties = new Properties();
        // Replaces any earlier entry for the name, even when the file does not exist yet, so a
        // later put creates it.
        configs.put(name, properties);
        if (!FileUtils.exists(path)) return properties;
        try (FileInputStream in = new FileInputStream(path)) {
            properties.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties;
    }

    public static String get(String name, String key) {
        Properties properties = configs.get(name);
        return properties == null ? null : properties.getProperty(key);
    }

    public static int get(String name, String key, int def) {
        String value = get(name, key);
        try {
            // Surrounding spaces are ignored; non-numeric text falls back to def.
            return value == null ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * A switch from any loaded file ("true"/"false"), or def.
     */
    public static boolean get(String key, boolean def) {
        // Searches the files in map order, not load order, so a key present in two files may come
        // from either; values other than "true" in any case read as false.
        for (Properties properties : configs.values()) {
            String value = properties.getProperty(key);
            if (value != null) return Boolean.parseBoolean(value.trim());
        }
        return def;
    }

    public static void put(String name, String path, String key, String value) {
        Properties properties = configs.get(name);
        if (properties == null) properties = loadFile(name, path);
        properties.setProperty(key, value);
        FileUtils.createFile(path);
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Stores every key of the name, not just the changed one.
            properties.store(out, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
