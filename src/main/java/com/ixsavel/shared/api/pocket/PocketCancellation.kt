/*
 * Cancels the Retrofit call when the coroutine is cancelled, unless already cancelled.
 */
package com.ixsavel.shared.api.pocket

import retrofit2.Call

internal class PocketCancellation(private val call: Call<*>) {

    fun cancelCall(cause: Throwable?) {
        if (!call.isCanceled) {
            call.cancel()
        }
    }
}
