// Stand-in for Twitter Kit (not served): sessions and the API client of each session.
package com.twitter.sdk.android.core;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TwitterCore {
    static TwitterCore instance;

    private final TwitterAuthConfig authConfig;
    private final SessionManager<TwitterSession> sessionManager;
    private final Map<Long, TwitterApiClient> apiClients = new ConcurrentHashMap<>();

    private TwitterCore(TwitterConfig config) {
        authConfig = config.authConfig;
        sessionManager = new SessionManager<>(
                config.context.getSharedPreferences("twitter_sessions", Context.MODE_PRIVATE),
                TwitterSession.class);
    }

    public static synchronized TwitterCore getInstance() {
        if (instance == null) {
            if (Twitter.config == null) {
                throw new IllegalStateException("Must initialize Twitter before using getInstance()");
            }
            instance = new TwitterCore(Twitter.config);
        }
        return instance;
    }

    public TwitterAuthConfig getAuthConfig() {
        return authConfig;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }

    public void addApiClient(TwitterSession session, TwitterApiClient client) {
        apiClients.put(session.getId(), client);
    }

    /** The client of the active session. */
    public TwitterApiClient getApiClient() {
        // With no active session this throws a NullPointerException, where the kit falls back to a
        // guest API client.
        return getApiClient(sessionManager.getActiveSession());
    }

    public TwitterApiClient getApiClient(TwitterSession session) {
        TwitterApiClient client = apiClients.get(session.getId());
        if (client == null) {
            client = new TwitterApiClient(session);
            apiClients.put(session.getId(), client);
        }
        return client;
    }
}
