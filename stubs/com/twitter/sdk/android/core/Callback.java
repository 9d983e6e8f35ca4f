// Stand-in for Twitter Kit (not served): the result callback of sign-in and API calls; it is also
// the Retrofit 1 callback of the kit's older services.
package com.twitter.sdk.android.core;

import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class Callback<T> implements retrofit.Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);

    @Override
    public final void success(T data, Response response) {
        success(new Result<>(data));
    }

    @Override
    public final void failure(RetrofitError error) {
        // Here a 401 reply becomes a TwitterAuthException and any other error a TwitterException,
        // where the kit's older callback passes every RetrofitError on as a TwitterApiException.
        failure(error.getResponse() != null && error.getResponse().getStatus() == 401
                ? new TwitterAuthException(error.getMessage())
                : new TwitterException(String.valueOf(error.getMessage()), error));
    }
}
