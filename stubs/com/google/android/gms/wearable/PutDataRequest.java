// Stand-in for Google Play services' wearable data layer: a data item to put.
package com.google.android.gms.wearable;

public class PutDataRequest {
    final String path;
    final DataMap dataMap;

    PutDataRequest(String path, DataMap dataMap) {
        this.path = path;
        this.dataMap = dataMap;
    }

    /** Every item is delivered at once here. */
    public PutDataRequest setUrgent() {
        return this;
    }
}
