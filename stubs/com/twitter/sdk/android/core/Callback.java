// Stand-in for Twitter Kit (not served): the result callback of sign-in and API calls.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
