/*
 * Adds timeline, list, post, retweet and favorite calls to the Twitter SDK client as suspending
 * functions. Each public call builds a Retrofit Call from the Service interface and passes it to
 * await. await enqueues the call and bridges its callback into the coroutine. Cancelling the
 * coroutine also cancels the HTTP call.
 */
package com.ixsavel.shared.api.twitter

import com.ixsavel.shared.api.twitter.model.TwitterUserList
import com.twitter.sdk.android.core.TwitterApiClient
import com.twitter.sdk.android.core.TwitterAuthException
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.models.Tweet
import kotlinx.coroutines.experimental.suspendCancellableCoroutine
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The REST API calls of the app for one session. Each call suspends until the reply; a 401
 * throws TwitterAuthException, any other failure TwitterException.
 */
class ExtendedTwitterApiClient(session: TwitterSession, client: OkHttpClient)
    : TwitterApiClient(session, client) {

    /**
     * Retrofit builds the Service implementation once, using the session and OkHttpClient given to
     * the SDK client.
     */
    private val service = getService(Service::class.java)

    /**
     * A null maxId leaves max_id out of the query, since Retrofit skips null query values.
     */
    suspend fun fetchTimeline(count: Int, maxId: Long?) = await(service.homeTimeline(count, maxId))

    suspend fun fetchMentions(count: Int, maxId: Long?) = await(service.mentionsTimeline(count, maxId))

    suspend fun fetchListTimeline(listId: Long, count: Int, sinceId: Long?) =
            await(service.listStatuses(listId, count, sinceId))

    suspend fun fetchLists() = await(service.lists())

    /**
     * A null inReplyToId leaves in_reply_to_status_id out of the form, posting a tweet that
     * replies to nothing.
     */
    suspend fun postTweet(text: String, inReplyToId: Long?) = await(service.update(text, inReplyToId))

    suspend fun retweet(tweetId: Long) = await(service.retweet(tweetId))

    suspend fun favorite(tweetId: Long) = await(service.favorite(tweetId))

    /**
     * Success resumes with the parsed body. A 401 resumes with TwitterAuthException and any other
     * status with TwitterException, both naming the request URL; e.g. a 404 gives "HTTP 404: "
     * followed by the URL.
     */
    private suspend fun <T : Any> await(call: Call<T>): T = suspendCancellableCoroutine { cont ->
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                when {
                    response.isSuccessful -> cont.resume(response.body()!!)
                    response.code() == 401 -> cont.resumeWithException(
                            TwitterAuthException("Unauthorized: ${call.request().url()}"))
                    else -> cont.resumeWithException(
                            TwitterException("HTTP ${response.code()}: ${call.request().url()}"))
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                // Cancelling the call below makes Retrofit report a failure; the isActive check
                // keeps that report from resuming a continuation that was already cancelled.
                if (cont.isActive) {
                    cont.resumeWithException(TwitterException(t.toString(), t))
                }
            }
        })
        // onCancelling = true runs the handler as soon as cancelling starts, so the network
        // request stops instead of running to its end.
        cont.invokeOnCompletion(onCancelling = true) { call.cancel() }
    }

    /**
     * Paths are relative to the client's base URL; each method returns an unstarted Call for await
     * to enqueue.
     */
    interface Service {

        @GET("1.1/statuses/home_timeline.json")
        fun homeTimeline(@Query("count") count: Int, @Query("max_id") maxId: Long?): Call<List<Tweet>>

        @GET("1.1/statuses/mentions_timeline.json")
        fun mentionsTimeline(@Query("count") count: Int, @Query("max_id") maxId: Long?): Call<List<Tweet>>

        @GET("1.1/lists/statuses.json")
        fun listStatuses(@Query("list_id") listId: Long,
                         @Query("count") count: Int,
                         @Query("since_id") sinceId: Long?): Call<List<Tweet>>

        @GET("1.1/lists/list.json")
        fun lists(): Call<List<TwitterUserList>>

        @FormUrlEncoded
        @POST("1.1/statuses/update.json")
        fun update(@Field("status") status: String,
                   @Field("in_reply_to_status_id") inReplyToId: Long?): Call<Tweet>

        /**
         * The tweet id travels in the path, so this POST has no form body.
         */
        @POST("1.1/statuses/retweet/{id}.json")
        fun retweet(@Path("id") id: Long): Call<Tweet>

        @FormUrlEncoded
        @POST("1.1/favorites/create.json")
        fun favorite(@Field("id") id: Long): Call<Tweet>
    }
}
