package com.ixsavel.looking;

import android.app.Activity;
import android.app.Service;

import com.ixsavel.looking.twitter.TwitterRepository;

import com.twitter.sdk.android.core.r;
import com.twitter.sdk.android.core.t;
import com.twitter.sdk.android.core.w;

import dagger.Lazy;
import dagger.android.DispatchingAndroidInjector;

/***
 * Utility class for injecting dependencies into {@link LookingApplication}.
 */
public final class ApplicationInjector {

    /**
     * Assigns the field directly, so the field must stay reachable from this package.
     */
    public static void injectActivityInjector(
            LookingApplication instance, DispatchingAndroidInjector<Activity> activityInjector) {
        instance.activityInjector = activityInjector;
    }

    public static void injectServiceInjector(
            LookingApplication instance, DispatchingAndroidInjector<Service> serviceInjector) {
        instance.serviceInjector = serviceInjector;
    }

    /**
     * Passes the logging value to LookingApplication.setUpLogging.
     */
    public static void injectApiModule(
            LookingApplication instance, b.a.a_2.b_2 logging) {
        instance.setUpLogging(logging);
    }

    /**
     * The three Lazy values are built only when the application first calls get().
     * apiClientProvider arrives already built.
     */
    public static void injectTwitter(
            LookingApplication instance,
            r coreWrapper,
            Lazy<t> sessionProvider,
            Lazy<com.twitter.sdk.android.core.m<w>> composerManager,
            Lazy<TwitterRepository> twitterRepository,
            TwitterRepository.ApiClientProvider apiClientProvider) {

        instance.setUpTwitter(
                coreWrapper,
                sessionProvider,
                composerManager,
                twitterRepository,
                apiClientProvider);
    }
}
