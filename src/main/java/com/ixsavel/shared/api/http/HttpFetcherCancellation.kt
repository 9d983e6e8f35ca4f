/*
 * Cancellation handler that cancels the OkHttp call unless already cancelled, ignoring the cause.
 */
package com.ixsavel.shared.api.http

import okhttp3.Call

internal class HttpFetcherCancellation(private val call: Call) {

    fun cancelCall(cause: Throwable?) {
        if (!call.isCanceled) {
            call.cancel()
        }
    }
}
