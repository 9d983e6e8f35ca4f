package com.app.common.wear.messaging

import android.content.Context
import com.google.android.gms.wearable.CapabilityClient
import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.NodeClient
import com.google.android.gms.wearable.Wearable

/**
 * Implementations resume with the request id that MessageClient.sendMessage yields.
 */
interface MessageSender {

    /**
     * Send a message to [nodeId], [path] and include [data] in the message
     */
    suspend fun sendMessage(
            nodeId: String,
            path: String,
            data: ByteArray?
    ): Int

    /**
     * Builds a sender whose every send gives up after the send timeout
     */
    class Builder(private val context: Context) {

        private var connectionTimeoutMillis = DEFAULT_TIMEOUT_MILLIS

        private var sendTimeoutMillis = DEFAULT_TIMEOUT_MILLIS

        fun setConnectionTimeout(millis: Long) = apply { connectionTimeoutMillis = millis }

        fun setSendTimeout(millis: Long) = apply { sendTimeoutMillis = millis }

        fun build(): MessageSender = TimeoutMessageSender(
                WearClients(context), connectionTimeoutMillis, sendTimeoutMillis, RETRY_DELAY_MILLIS)

        private companion object {
            const val DEFAULT_TIMEOUT_MILLIS = 5000L
            const val RETRY_DELAY_MILLIS = 500L
        }
    }

    /**
     * Creates each Wearable client lazily on first use and keeps it
     */
    class WearClients(private val context: Context) {
        /**
         * Default lazy is synchronized, so threads racing on first read still build only one
         * client of each kind.
         */
        val nodeClient: NodeClient by lazy {
            Wearable.getNodeClient(context)
        }

        val messageClient: MessageClient by lazy {
            Wearable.getMessageClient(context)
        }

        val capabilityClient: CapabilityClient by lazy {
            Wearable.getCapabilityClient(context)
        }
    }
}
