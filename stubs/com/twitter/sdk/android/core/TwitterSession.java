// Stand-in for Twitter Kit (not served): a signed-in user with its token.
package com.twitter.sdk.android.core;

public class TwitterSession extends Session {
    private final String userName;

    public TwitterSession(TwitterAuthToken authToken, long userId, String userName) {
        super(authToken, userId);
        this.userName = userName;
    }

    public long getUserId() {
        return getId();
    }

    public String getUserName() {
        return userName;
    }
}
