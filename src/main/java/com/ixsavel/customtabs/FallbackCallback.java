/*
 * Callback that gets the context and URI when no Chrome package with the Custom Tabs service is
 * found.
 */
package com.ixsavel.customtabs;

import android.content.Context;
import android.net.Uri;

public interface FallbackCallback {

    void onFallback(Context context, Uri uri);
}
