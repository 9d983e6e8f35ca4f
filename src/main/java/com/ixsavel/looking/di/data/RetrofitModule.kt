/*
 * Provides the app's networking and storage objects: a plain Gson and one interceptor that can
 * redirect Pocket calls and log requests. It also provides a client carrying that interceptor, a
 * Twitter API client per session, an image client with a disk cache, an HTTP fetcher, the Pocket
 * client and the default preferences. Each factory in di.data calls one of these.
 */
package com.ixsavel.looking.di.data

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.google.gson.Gson
import com.ixsavel.looking.R
import com.ixsavel.looking.common.AppContract
import com.ixsavel.looking.twitter.TwitterRepository
import com.ixsavel.shared.api.http.HttpFetcher
import com.ixsavel.shared.api.pocket.Pocket
import com.ixsavel.shared.api.twitter.ExtendedTwitterApiClient
import com.twitter.sdk.android.core.TwitterSession
import okhttp3.Cache
import okhttp3.Dispatcher
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import timber.log.Timber
import java.io.File

/**
 * HTTP, JSON and storage of the application.
 */
class RetrofitModule {

    fun provideGson() = Gson()

    /**
     * Sends Pocket's requests to the address in the system property pocket.api.url when it is
     * set, and logs each request when showContents is on.
     */
    fun provideInterceptor(showContents: Boolean) = Interceptor { chain ->
        var request = chain.request()
        // Read on every request, so setting the property takes effect without a new client. A
        // value HttpUrl.parse cannot read gives null and leaves the request as it is.
        val pocketUrl = System.getProperty(POCKET_URL_PROPERTY)?.let(HttpUrl::parse)
        // Only an exact host match is redirected: getpocket.com is, but a subdomain such as
        // api.getpocket.com is not.
        if (pocketUrl != null && request.url().host() == POCKET_HOST) {
            // Scheme, host and port come from the property, while path and query stay; a request
            // for /x?y=1 still asks for /x?y=1, only on the new host and port.
            request = request.newBuilder()
                    .url(request.url().newBuilder()
                            .scheme(pocketUrl.scheme())
                            .host(pocketUrl.host())
                            .port(pocketUrl.port())
                            .build())
                    .build()
        }
        // Logged after the redirect, so the line shows where the request really goes. Only the
        // method and URL are logged, never headers or body.
        if (showContents) {
            Timber.d("--> ${request.method()} ${request.url()}")
        }
        chain.proceed(request)
    }

    /**
     * The interceptor is added as an application interceptor, so it sees each call once, before
     * OkHttp's own redirects and retries.
     */
    fun provideOkHttpClient(interceptor: Interceptor): OkHttpClient =
            OkHttpClient.Builder().addInterceptor(interceptor).build()

    fun provideApiClientProvider(client: OkHttpClient) = object : TwitterRepository.ApiClientProvider {
        override fun toApiClient(session: TwitterSession) = ExtendedTwitterApiClient(session, client)
    }

    /**
     * Image downloads get a disk cache and run on the app's executor.
     */
    fun provideImageClientSetup(context: Context, scheduler: AppContract.Scheduler): (OkHttpClient) -> OkHttpClient = {
        it.newBuilder()
                .cache(Cache(File(context.cacheDir, "images"), IMAGE_CACHE_BYTES))
                .dispatcher(Dispatcher(scheduler.executorService))
                .build()
    }

    /**
     * Returns whatever the setup builds from the given client; the given client itself is left as
     * it was.
     */
    fun provideImageClient(client: OkHttpClient, imageClientSetup: (OkHttpClient) -> OkHttpClient) =
            imageClientSetup(client)

    fun provideHttpFetcher(client: OkHttpClient) = HttpFetcher(client)

    /**
     * The Pocket consumer key comes from string resources, so the Context is needed only for that
     * lookup.
     */
    fun providePocket(context: Context, client: OkHttpClient, gson: Gson) =
            Pocket(client, gson, context.getString(R.string.pocket_consumer_key))

    fun provideSharedPreferences(context: Context): SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context)

    private companion object {
        const val POCKET_URL_PROPERTY = "pocket.api.url"
        const val POCKET_HOST = "getpocket.com"
        // 10 × 1024 × 1024 = 10,485,760 bytes, the most the image cache may hold on disk.
        const val IMAGE_CACHE_BYTES = 10L * 1024 * 1024
    }
}
