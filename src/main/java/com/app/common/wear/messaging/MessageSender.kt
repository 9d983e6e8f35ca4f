package com.app.common.wear.messaging

import android.content.Context
import com.google.android.gms.wearable.CapabilityClient
import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.NodeClient
import com.google.android.gms.wearable.Wearable

/**
 * Implementations resume with the request id that MessageClient.sendMessage yields.
 */
internal interface MessageSender {

    /**
     * Send a message to [nodeId], [path] and include [data] in the message
     */
    suspend fun sendMessage(
            nodeId: String,
            path: String,
            data: ByteArray?
    ): Int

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
