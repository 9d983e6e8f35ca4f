// Stand-in for Google Play services' wearable data layer: a stored data item.
package com.google.android.gms.wearable;

import android.net.Uri;

public class DataItem {
    final Uri uri;
    final DataMap dataMap;

    DataItem(Uri uri, DataMap dataMap) {
        this.uri = uri;
        this.dataMap = dataMap;
    }

    public Uri getUri() {
        return uri;
    }
}
