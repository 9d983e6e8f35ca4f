/*
 * Chooses a Chrome package that offers a Custom Tabs service for a URI and opens the Custom Tabs
 * intent in it, or hands the URI to a fallback. dispatch asks resolvePackage, which first tries
 * the default ACTION_VIEW handler. If that fails, it queries every handler of the URI, keeps the
 * listed Chrome packages and takes the first in preference order that has the service. The only
 * shared state is the fixed package list.
 */
package com.ixsavel.customtabs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class CustomTabsDispatcher {

    // Chrome packages, checked in this order of preference.
    private static final List<String> chromePackages = Arrays.asList("com.android.chrome",
            "com.chrome.beta",
            "com.chrome.dev",
            "com.google.android.apps.chrome");

    void dispatch(Context context,
            CustomTabsIntent customTabsIntent,
            Uri uri,
            FallbackCallback fallbackCallback) {
        final PackageManager packageManager = context.getPackageManager();

        final String packageName = resolvePackage(packageManager, uri);
        // Without a Chrome package that supports Custom Tabs, the fallback handles the URI if one is given.
        if (packageName == null && fallbackCallback != null) {
            fallbackCallback.onFallback(context, uri);
            return;
        }

        // If nothing was resolved and no fallback was given, packageName is null, so the intent
        // has no package restriction and launchUrl leaves the choice of app to the system.
        customTabsIntent.intent.setPackage(packageName);
        customTabsIntent.launchUrl(context, uri);
    }

    String resolvePackage(PackageManager packageManager, Uri uri) {
        final String defaultBrowserPackage = resolveDefaultBrowser(packageManager, uri);
        // The default browser beats the preference order: a default of com.chrome.beta that has
        // the service is used even when com.android.chrome is also installed.
        if (defaultBrowserPackage != null
                && chromePackages.contains(defaultBrowserPackage)
                && hasCustomTabsService(packageManager, defaultBrowserPackage)) {
            return defaultBrowserPackage;
        }

        final List<String> targetBrowserPackages = queryChromeBrowsers(packageManager, uri);
        if (targetBrowserPackages.isEmpty()) {
            return null;
        }

        return pickInstalledBrowser(packageManager, targetBrowserPackages);
    }

    String resolveDefaultBrowser(PackageManager packageManager, Uri uri) {
        final ResolveInfo defaultInfo =
                packageManager.resolveActivity(new Intent(Intent.ACTION_VIEW, uri), 0);
        return defaultInfo != null ? defaultInfo.activityInfo.packageName : null;
    }

    List<String> queryChromeBrowsers(PackageManager packageManager, Uri uri) {
        // MATCH_ALL exists only from API 23 and also returns handlers without the default
        // category, while older releases match only handlers that have it.
        final int flag = Build.VERSION.SDK_INT >= 23
                ? PackageManager.MATCH_ALL
                : PackageManager.MATCH_DEFAULT_ONLY;
        final List<ResolveInfo> browserInfos =
                packageManager.queryIntentActivities(new Intent(Intent.ACTION_VIEW, uri), flag);

        // A package can appear more than once if several of its activities match, which does no
        // harm because later code only calls contains.
        final List<String> browserPackages = new ArrayList<>(chromePackages.size());
        for (ResolveInfo info : browserInfos) {
            final String infoPackageName = info.activityInfo.packageName;
            if (chromePackages.contains(infoPackageName)) {
                browserPackages.add(infoPackageName);
            }
        }
        return browserPackages;
    }

    String pickInstalledBrowser(PackageManager packageManager, List<String> browserPackages) {
        // Looping over chromePackages rather than the query result lets the preference order
        // decide: for matches [com.chrome.dev, com.android.chrome], both with the service,
        // com.android.chrome is returned.
        for (String chromePackage : chromePackages) {
            if (browserPackages.contains(chromePackage)
                    && hasCustomTabsService(packageManager, chromePackage)) {
                return chromePackage;
            }
        }
        return null;
    }

    boolean hasCustomTabsService(PackageManager packageManager, String packageName) {
        final Intent serviceIntent = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
                .setPackage(packageName);

        return packageManager.resolveService(serviceIntent, 0) != null;
    }
}
