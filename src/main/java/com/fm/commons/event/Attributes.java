package com.fm.commons.event;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Named values carried by an event.
 */
public class Attributes implements Serializable {

    public Map<String, Object> attrs = new HashMap<>();

    public Attributes setAttr(String key, Object value) {
        attrs.put(key, value);
        return this;
    }

    public Object getAttr(String key) {
        return attrs.get(key);
    }

    /** -1 when the key is missing: no page, sort type or pay platform is -1. */
    public int getAttrInt(String key) {
        Object value = attrs.get(key);
        return value == null ? -1 : value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
    }

    public String getAttrStr(String key) {
        Object value = attrs.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }
}
