package app.common.net.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures the reply type of a request: a subclass names it, getType gives it to Gson.
 */
public abstract class DataCallback<T> {

    public Type getType() {
        Class<?> type = getClass();
        while (type.getSuperclass() != DataCallback.class) {
            type = type.getSuperclass();
        }
        return ((ParameterizedType) type.getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
