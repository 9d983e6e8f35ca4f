// Stand-in for Google Play services: copies buffered items so they outlive the buffer.
package com.google.android.gms.common.data;

import java.util.ArrayList;

public final class FreezableUtils {
    /**
     * The items are copied as they are, not frozen as in Play services.
     */
    public static <T> ArrayList<T> freezeIterable(Iterable<T> iterable) {
        ArrayList<T> items = new ArrayList<>();
        for (T item : iterable) {
            items.add(item);
        }
        return items;
    }
}
