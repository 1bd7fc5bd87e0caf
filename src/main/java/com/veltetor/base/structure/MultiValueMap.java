package com.veltetor.base.structure;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A map from a key to the list of values added under it, in the order they were added.
 */
public class MultiValueMap<K, V> {

    private final Map<K, List<V>> mMap = new LinkedHashMap<>();

    public void add(K key, V value) {
        List<V> values = mMap.get(key);
        if (values == null) {
            values = new ArrayList<>();
            mMap.put(key, values);
        }
        values.add(value);
    }

    /** The values under the key; an empty list when there are none. */
    public List<V> getValues(K key) {
        List<V> values = mMap.get(key);
        return values == null ? new ArrayList<V>() : values;
    }

    public Set<K> keySet() {
        return mMap.keySet();
    }
}
