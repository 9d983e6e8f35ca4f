// Stand-in for Twitter Kit (not served): an API client bound to one session, for Retrofit 2
// services and for the kit's older Retrofit 1 ones. The API's address is the system property
// twitter.api.url (default https://api.twitter.com/).
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.FavoriteService;
import com.twitter.sdk.android.core.services.StatusesService;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import okhttp3.OkHttpClient;
import retrofit.RestAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TwitterApiClient {
    private final Retrofit retrofit;
    private final RestAdapter restAdapter;

    public TwitterApiClient(Session session) {
        this(session, new OkHttpClient());
    }

    public TwitterApiClient(final Session session, OkHttpClient client) {
        // Only the user's token goes into the Authorization header, unsigned, where the kit signs
        // each request with OAuth 1.0a using the consumer and token secrets.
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
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("twitter.api.url", "https://api.twitter.com/").replaceAll("/$", ""))
                .setRequestInterceptor(request -> request.addHeader("Authorization",
                        "OAuth oauth_token=\"" + session.getAuthToken().token + "\""))
                .build();
    }

    public StatusesService getStatusesService() {
        return getService(StatusesService.class);
    }

    public FavoriteService getFavoriteService() {
        return getService(FavoriteService.class);
    }

    /**
     * A new service is made on every call, where the kit caches one per interface.
     */
    protected <T> T getService(Class<T> service) {
        for (Method method : service.getMethods()) {
            for (Annotation annotation : method.getAnnotations()) {
                if (annotation.annotationType().getName().startsWith("retrofit.http.")) {
                    return restAdapter.create(service);
                }
            }
        }
        return retrofit.create(service);
    }
}
