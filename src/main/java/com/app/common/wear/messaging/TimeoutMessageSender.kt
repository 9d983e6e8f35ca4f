/*
 * Sends one Wearable message and suspends until its task completes or the send timeout expires, at
 * which point withTimeout cancels the wait. Task completion resumes the coroutine through a
 * TaskCompletionListener.
 */
package com.app.common.wear.messaging

import com.google.android.gms.wearable.MessageClient
import kotlinx.coroutines.experimental.suspendCancellableCoroutine
import kotlinx.coroutines.experimental.withTimeout

internal class TimeoutMessageSender(
        private val clientProvider: MessageSender.WearClients,
        private val nodeTimeoutMillis: Long,
        private val timeoutMillis: Long,
        private val retryDelayMillis: Long
) : MessageSender {

    private val client: MessageClient get() = clientProvider.messageClient

    override suspend fun sendMessage(
            nodeId: String,
            path: String,
            data: ByteArray?
    ): Int = withTimeout(timeoutMillis) {
        suspendCancellableCoroutine<Int> { cont ->
            val listener = TaskCompletionListener(cont)
            client.sendMessage(nodeId, path, data).addOnCompleteListener(listener)

            // onCancelling = true detaches the listener as soon as cancellation starts, so a task
            // that finishes after the timeout cannot resume the cancelled continuation.
            cont.invokeOnCompletion(onCancelling = true) {
                listener.detach()
            }
        }
    }
}
