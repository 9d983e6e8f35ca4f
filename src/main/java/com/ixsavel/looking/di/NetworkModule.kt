/*
 * Provides Twitter Kit objects: the core singleton and its session manager, and the auth config
 * built from the key and secret constants. It also provides a config built from a Context, that
 * auth config and a debug flag.
 */
package com.ixsavel.looking.di

import android.content.Context
import com.twitter.sdk.android.core.SessionManager
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterConfig
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.TwitterSession

/**
 * Twitter Kit's set-up and its singletons.
 */
class NetworkModule {

    fun provideTwitterCore(): TwitterCore = TwitterCore.getInstance()

    /**
     * Sessions are read from the given core, so all callers share its one manager.
     */
    fun provideSessionManager(twitterCore: TwitterCore): SessionManager<TwitterSession> =
            twitterCore.sessionManager

    fun provideTwitterAuth(): TwitterAuthConfig =
            TwitterAuthConfig(TWITTER_CONSUMER_KEY, TWITTER_CONSUMER_SECRET)

    /**
     * The debug flag is passed straight to Twitter Kit's config builder.
     */
    fun provideTwitterConfig(context: Context, auth: TwitterAuthConfig, debug: Boolean): TwitterConfig =
            TwitterConfig.Builder(context).twitterAuthConfig(auth).debug(debug).build()

    private companion object {
        const val TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY"
        const val TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET"
    }
}
