package data;

import observable.ObservableValue;

/**
 * An observable value tagged with a key that is fixed at construction.
 */
public abstract class KeyedValue<K, T> extends ObservableValue<T> {

    public final K key;

    public KeyedValue(K key) {
        this.key = key;
    }
}
