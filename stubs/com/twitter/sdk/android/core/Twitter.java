// Stand-in for Twitter Kit (not served): the kit's start, holding its configuration.
package com.twitter.sdk.android.core;

public class Twitter {
    static TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
        // Each call replaces the configuration and drops the core, so the next getInstance builds
        // a new one; the kit ignores a repeated initialize.
        TwitterCore.instance = null;
    }
}
