// Stand-in for Twitter Kit (not served): the app's consumer key; no request is signed here, so
// the secret is not kept.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    private final String consumerKey;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        // No null check here, where the kit's constructor throws IllegalArgumentException for a
        // null key or secret.
        this.consumerKey = consumerKey;
    }

    public String getConsumerKey() {
        return consumerKey;
    }
}
