/*
 * Retrofit callback that resumes the coroutine suspended in Pocket's awaitResponse.
 */
package com.ixsavel.shared.api.pocket

import com.ixsavel.shared.api.pocket.entity.PocketError
import com.ixsavel.shared.api.pocket.entity.RateLimit
import kotlinx.coroutines.experimental.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class PocketCallback<T: Any>(private val continuation: CancellableContinuation<T>)
    : Callback<T> {

    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (response.isSuccessful) {
            continuation.resume(response.body()!!)
        } else {
            // Error details come from the response headers, and a RateLimit is attached only when
            // those headers carry rate-limit data.
            val headers = checkNotNull(response.headers())
            continuation.resumeWithException(
                PocketApiException(
                    PocketError(headers),
                    if (RateLimit.isRateLimit(headers)) RateLimit(headers) else null))
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        // Cancelling the call also reports here, so a cancelled continuation is skipped; other
        // failures are wrapped in PocketException.
        if (continuation.isActive) {
            continuation.resumeWithException(PocketException(t))
        }
    }
}
