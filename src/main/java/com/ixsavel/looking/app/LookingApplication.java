/*
 * Serves as the application object: on creation it builds the dependency component and injects
 * itself, then hands out the activity and service injectors that Dagger's Android support asks the
 * application for. setUpLogging and setUpTwitter are not called by this class and run only when
 * invoked with their arguments. Pocket and the account manager are created on first request and
 * kept for the application's lifetime.
 */
package com.ixsavel.looking.app;

import android.app.Activity;
import android.app.Application;
import android.app.Service;

import com.ixsavel.looking.LookingAppComponent;
import com.ixsavel.looking.entity.AccountManager;
import com.ixsavel.looking.di.preferences.TwitterAccount;
import com.ixsavel.looking.twitter.TwitterRepository;
import com.ixsavel.pocket.Pocket;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import dagger.Lazy;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.HasServiceInjector;
import timber.log.Timber;

/**
 * アプリケーションの起動/終了処理を管理する
 */
public class LookingApplication extends Application implements HasActivityInjector, HasServiceInjector {

    private Pocket mPocket;
    private AccountManager mAccountManager;

    public DispatchingAndroidInjector<Activity> activityInjector;

    public DispatchingAndroidInjector<Service> serviceInjector;

    @Override
    public void onCreate() {
        super.onCreate();
        // The getters below return these injector fields, so the component has to inject here
        // before any activity or service asks for them.
        LookingAppComponent.builder().create(this).inject(this);
    }

    @Override
    public DispatchingAndroidInjector<Activity> activityInjector() {
        return activityInjector;
    }

    @Override
    public DispatchingAndroidInjector<Service> serviceInjector() {
        return serviceInjector;
    }

    public void setUpLogging(Timber.Tree tree) {
        // Each call plants another tree, so planting twice sends every log line to both trees.
        Timber.plant(tree);
    }

    /**
     * Starts Twitter Kit, then gives each stored account's session its API client.
     */
    public void setUpTwitter(TwitterConfig config,
                             Lazy<TwitterCore> twitterCore,
                             Lazy<SessionManager<TwitterSession>> sessionManager,
                             Lazy<TwitterRepository> twitterRepository,
                             TwitterRepository.ApiClientProvider apiClientProvider) {
        // Kit must be initialized before the lazies are resolved; their get() calls all come after
        // this line.
        Twitter.initialize(config);
        for (TwitterAccount account : twitterRepository.get().getAccounts()) {
            TwitterSession session = sessionManager.get().getSession(account.getSession());
            // A stored account whose session the manager no longer holds gets no API client and is
            // skipped.
            if (session != null) {
                twitterCore.get().addApiClient(session, apiClientProvider.toApiClient(session));
            }
        }
    }

    public Pocket getPocket() {
        // Created on the first call and reused for every later one.
        if (mPocket == null) {
            mPocket = new Pocket("YOUR_POCKET_CONSUMER_KEY");
        }
        return mPocket;
    }

    public AccountManager getAccountManager() {
        if (mAccountManager == null) {
            mAccountManager = new AccountManager(this);
        }
        return mAccountManager;
    }
}
