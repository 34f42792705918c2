package com.fm.commons.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Reads the server's JSON replies.
 */
public class ResultUtil {

    public static Gson gson = new Gson();

    /**
     * The reply as the given type, or null when it is empty or not of that shape.
     */
    public static <T> T getDomain(String json, Type type) {
        if (StringUtils.isEmpty(json)) return null;
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * One top-level field of the reply (numbers come back as Double, objects as Map), or null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getResult(String json, String key) {
        Map<String, Object> map = getDomain(json, Map.class);
        if (map == null) return null;
        return (T) map.get(key);
    }
}
