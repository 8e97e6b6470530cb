/*
 * Holds a key and a value fixed at construction; only getters are exposed, so neither can be
 * replaced afterwards.
 */
package mate.steel.com.t620.pair;

/**
 * 对象对
 */

public class Pair<K, V> {
    private K key;
    private V value;

    public Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
