/*
 * Filters incoming Wearable messages by path and hands the matching ones to a MessageWaiter, which
 * stores the latest message.
 */
package com.app.common.wear.messaging

import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.MessageEvent
import kotlin.coroutines.experimental.Continuation

/**
 * Forwards received messages whose path is in [allowedPaths] to [holder]
 */
internal class WearMessageListener(
        private val holder: MessageWaiter,
        private val allowedPaths: Set<String>
) : MessageClient.OnMessageReceivedListener {

    override fun onMessageReceived(messageEvent: MessageEvent) {
        // Messages on any other path are dropped silently, and an empty allowedPaths drops every
        // message.
        if (messageEvent.path in allowedPaths) holder.deliver(messageEvent)
    }

    class MessageWaiter {
        private var message: MessageEvent? = null
        private var continuation: Continuation<MessageEvent>? = null

        /**
         * Deliver and complete the suspend point
         */
        fun deliver(messageEvent: MessageEvent) {
            // Each delivery overwrites the previous message, so only the latest one is kept.
            message = messageEvent
            continuation?.resume(messageEvent)
        }
    }

    class Timeout(private val millis: Long)
}
