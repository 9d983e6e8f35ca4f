// Stand-in for Google Play services' wearable data layer: the typed values of a data item.
package com.google.android.gms.wearable;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

public class DataMap {
    private final Map<String, Object> values = new TreeMap<>();

    public void putAsset(String key, Asset asset) {
        values.put(key, asset);
    }

    public Asset getAsset(String key) {
        // Here, and in getByteArray, a value of another type throws ClassCastException, while Play
        // services' DataMap logs a warning and returns null.
        return (Asset) values.get(key);
    }

    public void putByteArray(String key, byte[] value) {
        values.put(key, value.clone());
    }

    public byte[] getByteArray(String key) {
        return (byte[]) values.get(key);
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DataMap) || !values.keySet().equals(((DataMap) other).values.keySet())) {
            return false;
        }
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (!Arrays.deepEquals(new Object[] {entry.getValue()},
                    new Object[] {((DataMap) other).values.get(entry.getKey())})) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return values.keySet().hashCode();
    }
}
