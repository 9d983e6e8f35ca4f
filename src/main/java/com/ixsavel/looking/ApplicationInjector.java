/*
 * Static setters that fill in a LookingApplication from outside: the activity and service
 * dispatching injectors are written straight into its fields, while the logging tree and the
 * Twitter dependencies are handed to its setUpLogging and setUpTwitter methods.
 * LookingAppComponent calls each of them while injecting the application.
 */
package com.ixsavel.looking;

import android.app.Activity;
import android.app.Service;

import com.ixsavel.looking.app.LookingApplication;
import com.ixsavel.looking.twitter.TwitterRepository;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import dagger.Lazy;
import dagger.android.DispatchingAndroidInjector;
import timber.log.Timber;

/***
 * Utility class for injecting dependencies into {@link LookingApplication}.
 */
public final class ApplicationInjector {

    public static void injectActivityInjector(
            LookingApplication instance, DispatchingAndroidInjector<Activity> activityInjector) {
        instance.activityInjector = activityInjector;
    }

    public static void injectServiceInjector(
            LookingApplication instance, DispatchingAndroidInjector<Service> serviceInjector) {
        instance.serviceInjector = serviceInjector;
    }

    public static void injectLogging(
            LookingApplication instance, Timber.Tree logging) {
        instance.setUpLogging(logging);
    }

    /**
     * Forwards every argument unchanged; nothing here calls get() on the three Lazy values, so
     * building the Twitter core, session manager and repository waits until the receiving code
     * asks for them.
     */
    public static void injectTwitter(
            LookingApplication instance,
            TwitterConfig twitterConfig,
            Lazy<TwitterCore> twitterCore,
            Lazy<SessionManager<TwitterSession>> sessionManager,
            Lazy<TwitterRepository> twitterRepository,
            TwitterRepository.ApiClientProvider apiClientProvider) {

        instance.setUpTwitter(
                twitterConfig,
                twitterCore,
                sessionManager,
                twitterRepository,
                apiClientProvider);
    }
}
