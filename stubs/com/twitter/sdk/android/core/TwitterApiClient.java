// Stand-in for Twitter Kit (not served): an API client bound to one session. The API's address
// is the system property twitter.api.url (default https://api.twitter.com/).
package com.twitter.sdk.android.core;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TwitterApiClient {
    private final Retrofit retrofit;

    public TwitterApiClient(TwitterSession session) {
        this(session, new OkHttpClient());
    }

    public TwitterApiClient(final TwitterSession session, OkHttpClient client) {
        OkHttpClient authed = client.newBuilder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", "OAuth oauth_token=\""
                                + session.getAuthToken().token + "\"")
                        .build()))
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("twitter.api.url", "https://api.twitter.com/"))
                .client(authed)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    protected <T> T getService(Class<T> service) {
        return retrofit.create(service);
    }
}
