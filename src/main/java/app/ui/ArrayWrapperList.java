/*
 * Presents an existing array as a fixed-size List that reads straight from it, so later writes to
 * the array show through; mutators inherited from AbstractList throw
 * UnsupportedOperationException.
 */
package app.ui;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * 将数组包装成不可变的List，避免拷贝数组
 */
public final class ArrayWrapperList<T> extends AbstractList<T> implements RandomAccess {
    public final T[] items;

    public ArrayWrapperList(T[] items) {
        this.items = items;
    }

    @Override
    public boolean contains(Object object) {
        for (T t : items) {
            // Compares with equals, matching indexOf; null matches a null element.
            if (object == null ? t == null : object.equals(t)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public T get(int index) {
        // An index outside 0..length-1 throws ArrayIndexOutOfBoundsException.
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
