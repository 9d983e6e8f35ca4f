/*
 * Base for watch message handlers: the event overload unpacks the node and payload for the byte
 * overload that subclasses write.
 */
package com.ixsavel.looking.background.reply

import com.app.common.wear.messaging.MessageSender
import com.google.android.gms.wearable.MessageEvent

/**
 * Answers one kind of watch message. Replies go back to the node that sent it.
 */
abstract class MessageHandler {

    suspend fun handle(sender: MessageSender, messageEvent: MessageEvent) {
        // A missing payload becomes an empty array, so subclasses never get null.
        handle(sender, messageEvent.sourceNodeId, messageEvent.data ?: byteArrayOf())
    }

    abstract suspend fun handle(sender: MessageSender, nodeId: String, data: ByteArray)
}
