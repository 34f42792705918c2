/*
 * Caches classes by name, so later calls for a stored name skip Class.forName; on a miss, a
 * loading exception propagates and nothing is stored.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

public class ClassCache {
    public static Map<String, Class> classMap = new HashMap<>();

    /**
     * 加载类，不会重复加载
     */
    public static Class loadClass(String name) throws Exception {
        Class c = classMap.get(name);
        if (c == null) {
            c = Class.forName(name);
            putClass(name, c);
        }
        return c;
    }

    public synchronized static void putClass(String key, Class c) {
        classMap.put(key, c);
    }
}
