/*
 * OkHttp callback that delivers the outcome of one call to the suspended fetch coroutine.
 */
package com.ixsavel.shared.api.http

import java.io.IOException
import kotlinx.coroutines.experimental.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class HttpFetcherCallback(
        private val continuation: CancellableContinuation<ByteArray>,
        private val call: Call,
        private val url: String
) : Callback {

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        if (response.isSuccessful) {
            // On a 2xx status the whole body is read into memory; requireNotNull rejects a missing
            // body.
            continuation.resume(requireNotNull(response.body()?.bytes()))
        } else {
            // For a non-2xx status the response is closed first, and the IOException carries the
            // status code and URL.
            response.close()
            continuation.resumeWithException(
                    IOException("Request Failure(code=${response.code()}): $url"))
        }
    }

    override fun onFailure(call: Call, exception: IOException) {
        // Cancelling the call also reports here as a failure, so an already cancelled continuation
        // is not resumed.
        if (continuation.isActive) {
            continuation.resumeWithException(exception)
        }
    }
}
