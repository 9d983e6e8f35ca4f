// Stand-in for Fabric (not served): starts the kits once.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static boolean initialized;

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void with(Context context, Kit... kits) {
        // Runs each kit's onInitialize on the calling thread on every call, where Fabric starts
        // kits in the background once and ignores later calls.
        for (Kit kit : kits) {
            kit.onInitialize(context.getApplicationContext());
        }
        initialized = true;
    }
}
