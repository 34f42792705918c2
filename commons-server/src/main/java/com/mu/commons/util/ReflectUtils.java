/*
 * Reads and writes a named field of an object by reflection. The field may be declared in the
 * object's class or in any superclass below Object, and access checks are lifted only for the
 * duration of the read or write.
 */
package com.mu.commons.util;

import java.lang.reflect.Field;

@SuppressWarnings("rawtypes")
public class ReflectUtils {
    public static Field getFieldByFieldName(Object ojb, String fieldName) {
        // The search starts at the runtime class and climbs, so a subclass field hides a
        // superclass field of the same name; if no class declares it, the result is null.
        for (Class superClass = ojb.getClass(); superClass != java.lang.Object.class; superClass = superClass
                .getSuperclass()) {
            try {
                return superClass.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {}
        }

        return null;
    }

    public static Object getValueByFieldName(Object ojb, String fieldName) throws SecurityException,
            NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        Object retObj = null;

        Field field = getFieldByFieldName(ojb, fieldName);
        // A missing field yields null here, the same as a field that holds null.
        if (field != null) {
            if (field.isAccessible()) {
                retObj = field.get(ojb);
            } else {
                field.setAccessible(true);
                retObj = field.get(ojb);
                field.setAccessible(false);
            }
        }

        return retObj;
    }

    public static void setValueByFieldName(Object ojb, String fieldName, Object fieldValue) throws SecurityException,
            NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        Field field = getFieldByFieldName(ojb, fieldName);
        // Unlike the getter, a missing field is an error here.
        if (field == null) {
            throw new NoSuchFieldException(fieldName);
        }
        if (field.isAccessible()) {
            field.set(ojb, fieldValue);
        } else {
            field.setAccessible(true);
            field.set(ojb, fieldValue);
            field.setAccessible(false);
        }
    }

}
