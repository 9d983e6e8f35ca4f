/*
 * Carries a Parcelable through a DataMap as raw parcel bytes. putDataMap marshals the value, and
 * toParcelable unmarshals it with the matching Creator.
 */
package com.ixsavel.looking.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.DataMap;

/**
 * {@link Parcelable} を {@link DataMap} に格納し、取り出すクラス.
 */
public final class DataMapConverter {

    private DataMapConverter() {
    }

    /**
     * Stores the parcelled bytes of value under key.
     */
    public static void putDataMap(DataMap dataMap, String key, Parcelable value) {
        final Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            dataMap.putByteArray(key, parcel.marshall());
        } finally {
            // Recycled in finally, so the pooled Parcel goes back even when writing throws.
            parcel.recycle();
        }
    }

    public static <T extends Parcelable> T toParcelable(DataMap dataMap, String key,
            Parcelable.Creator<T> creator) {
        // The key must hold bytes that putDataMap wrote for the same type, because the Creator
        // reads them in its own format.
        final byte[] bytes = dataMap.getByteArray(key);
        final Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end, so rewinding to 0 lets createFromParcel
            // read from the first byte.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
