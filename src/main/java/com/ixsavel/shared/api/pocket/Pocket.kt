/*
 * Client for three Pocket API endpoints: getting a request token, exchanging a code for an access
 * token, and adding a URL. Each method builds a Retrofit call from Service; awaitResponse then
 * suspends until PocketCallback resumes with the parsed body or a PocketException.
 * PocketCancellation cancels the call if the coroutine is cancelled. The consumer key goes with
 * every request.
 */
package com.ixsavel.shared.api.pocket

import android.net.Uri
import com.ixsavel.shared.api.pocket.entity.AccessToken
import com.ixsavel.shared.api.pocket.entity.PocketAuthorization
import com.google.gson.Gson
import kotlinx.coroutines.experimental.suspendCancellableCoroutine
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST

class Pocket(private val service: Pocket.Service,
             private val consumerKey: String) {

    /**
     * Builds the Service with Retrofit against the Pocket host, sending through the given OkHttp
     * client and parsing JSON with the given Gson.
     */
    constructor(okHttpClient: OkHttpClient, gson: Gson, consumerKey: String)
            : this(Retrofit.Builder()
            .baseUrl("https://getpocket.com")
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(Pocket.Service::class.java), consumerKey)

    @Throws(PocketException::class)
    suspend fun requestToken(redirectUri: Uri): PocketAuthorization {
        // The redirect URI is sent as a form field in its string form.
        return awaitResponse(service.getRequestToken(consumerKey, redirectUri.toString()))
    }

    @Throws(PocketException::class)
    suspend fun obtainAccessToken(code: String): AccessToken {
        return awaitResponse(service.getAccessToken(consumerKey, code))
    }

    @Throws(PocketException::class)
    suspend fun addItem(url: String,
                        title: String? = null,
                        tags: String? = null,
                        tweetId: Long? = null,
                        accessToken: String) {
        // Retrofit leaves null @Field values out of the form, so title, tags and tweetId are sent
        // only when given; the response body is discarded.
        awaitResponse(service.add(
                url, title, tags, tweetId, consumerKey, accessToken))
    }

    /**
     * Shared by all three endpoints; the T: Any bound keeps the resumed result non-null.
     */
    private suspend fun <T: Any> awaitResponse(call: Call<T>): T =
            suspendCancellableCoroutine { continuation ->
                call.enqueue(PocketCallback(continuation))
                // Registered after enqueue; invokeImmediately cancels the call at once if the
                // coroutine is already cancelling.
                continuation.invokeOnCompletion(
                        onCancelling = true,
                        invokeImmediately = true,
                        handler = PocketCancellation(call)::cancelCall
                )
            }

    interface Service {

        /**
         * Each endpoint sets the X-Accept header so that the reply comes back as JSON, which the
         * Gson converter then parses.
         */
        @Headers("X-Accept:application/json")
        @FormUrlEncoded
        @POST("/v3/oauth/request")
        fun getRequestToken(@Field("consumer_key") consumerKey: String,
                            @Field("redirect_uri") redirectUri: String): Call<PocketAuthorization>

        @Headers("X-Accept:application/json")
        @FormUrlEncoded
        @POST("/v3/oauth/authorize")
        fun getAccessToken(@Field("consumer_key") consumerKey: String,
                           @Field("code") code: String): Call<AccessToken>

        /**
         * Form fields are url, title, tags, tweet_id, consumer_key and access_token, and the reply
         * is parsed as an untyped Any.
         */
        @Headers("X-Accept:application/json")
        @FormUrlEncoded
        @POST("/v3/add")
        fun add(@Field("url") url: String,
                @Field("title") title: String?,
                @Field("tags") tags: String?,
                @Field("tweet_id") tweetId: Long?,
                @Field("consumer_key") consumerKey: String,
                @Field("access_token") accessToken: String): Call<Any>
    }
}
