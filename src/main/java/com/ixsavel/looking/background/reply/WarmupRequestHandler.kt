/*
 * Answers a warmup request by sending this build's version code back to the node on the warmup
 * path, as the bytes of its decimal string; the incoming data is ignored.
 */
package com.ixsavel.looking.background.reply

import com.app.common.wear.messaging.MessageSender
import com.ixsavel.looking.common.config.BuildInfo
import timber.log.Timber

/**
 * ウォームアップのリクエストを処理するハンドラ.
 */
internal class WarmupRequestHandler(
        private val buildInfo: BuildInfo
) : MessageHandler() {

    override suspend fun handle(sender: MessageSender, nodeId: String, data: ByteArray) {
        val payload = buildInfo.versionCode.toString().toByteArray()
        sender.sendMessage(nodeId, "/looking/warmup", payload).also {
            Timber.d("Sent message(replayPath=/looking/warmup), msgId=$it")
        }
    }
}
