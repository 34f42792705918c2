// Stand-in for the old support-v4 SimpleArrayMap that transitionseverywhere 1.8.1 still links against: the androidx class under the old name.
package android.support.v4.util;

public class SimpleArrayMap<K, V> extends androidx.collection.SimpleArrayMap<K, V> {

    public SimpleArrayMap() {
    }

    public SimpleArrayMap(int capacity) {
        super(capacity);
    }

    public SimpleArrayMap(SimpleArrayMap map) {
        super(map);
    }
}
