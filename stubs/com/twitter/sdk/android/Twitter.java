// Stand-in for Twitter Kit (not served): the kit's older Fabric kit. It starts the kit's core
// with its keys unless the app has already started it.
package com.twitter.sdk.android;

import android.content.Context;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import io.fabric.sdk.android.Kit;

public class Twitter extends Kit {
    private final TwitterAuthConfig authConfig;

    public Twitter(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }

    @Override
    protected void onInitialize(Context context) {
        try {
            TwitterCore.getInstance();
        } catch (IllegalStateException notStarted) {
            com.twitter.sdk.android.core.Twitter.initialize(
                    new TwitterConfig.Builder(context).twitterAuthConfig(authConfig).build());
        }
    }

    public static SessionManager<TwitterSession> getSessionManager() {
        return TwitterCore.getInstance().getSessionManager();
    }

    public static void logOut() {
        getSessionManager().clearActiveSession();
    }
}
