/*
 * Static entry point that passes every Custom Tabs launch to one shared CustomTabsDispatcher,
 * which keeps no per-call state.
 */
package com.ixsavel.customtabs;

import android.content.Context;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;

public final class CustomTabsLauncher {

    private static final CustomTabsDispatcher dispatcher = new CustomTabsDispatcher();

    public static void launch(Context context, CustomTabsIntent customTabsIntent, Uri uri) {
        // With a null fallback, a URI with no suitable Chrome package is still launched, with no
        // package set.
        launch(context, customTabsIntent, uri, null);
    }

    public static void launch(Context context,
            CustomTabsIntent customTabsIntent,
            Uri uri,
            FallbackCallback fallbackCallback) {
        dispatcher.dispatch(context, customTabsIntent, uri, fallbackCallback);
    }
}
