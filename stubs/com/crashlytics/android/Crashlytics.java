// Stand-in for Crashlytics (not served, a reporting service): a kit that reports nothing.
package com.crashlytics.android;

import android.content.Context;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    @Override
    protected void onInitialize(Context context) {
    }
}
