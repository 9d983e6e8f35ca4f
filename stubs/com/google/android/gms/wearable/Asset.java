// Stand-in for Google Play services' wearable data layer: binary data carried by a data item.
package com.google.android.gms.wearable;

import java.util.Arrays;

public class Asset {
    private final byte[] data;

    private Asset(byte[] data) {
        this.data = data;
    }

    public static Asset createFromBytes(byte[] data) {
        return new Asset(data.clone());
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Asset && Arrays.equals(data, ((Asset) other).data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }
}
