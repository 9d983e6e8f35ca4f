/*
 * Suspends a coroutine on an asynchronous OkHttp GET, enqueued through the Firebase Performance
 * wrapper, and returns the body bytes; HttpFetcherCallback resumes it.
 */
package com.ixsavel.shared.api.http

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.IOException
import kotlinx.coroutines.experimental.suspendCancellableCoroutine
import okhttp3.OkHttpClient
import okhttp3.Request

class HttpFetcher(private val client: OkHttpClient) {

    @Throws(IOException::class)
    suspend fun fetch(url: String): ByteArray = suspendCancellableCoroutine { continuation ->
        val request = Request.Builder()
                .url(url)
                .build()

        val call = client.newCall(request)
        FirebasePerfOkHttpClient.enqueue(call, HttpFetcherCallback(continuation, call, url))

        // onCancelling fires the handler as soon as cancellation starts, and invokeImmediately
        // runs it at once if the coroutine is already cancelling, so the call is cancelled.
        continuation.invokeOnCompletion(
                onCancelling = true,
                invokeImmediately = true,
                handler = HttpFetcherCancellation(call)::cancelCall
        )
    }
}
