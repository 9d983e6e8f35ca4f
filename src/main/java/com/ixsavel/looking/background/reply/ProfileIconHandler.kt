/*
 * Reads the incoming bytes as an icon URL, downloads that image through the repository and sends
 * the bytes back to the requesting node. Both the success and failure reply paths end with the
 * URL's hash code, and a failed download is answered with a null payload.
 */
package com.ixsavel.looking.background.reply

import timber.log.Timber
import com.app.common.wear.messaging.MessageSender
import com.ixsavel.looking.shared.joinPath
import com.ixsavel.looking.twitter.TwitterRepository
import com.twitter.sdk.android.core.TwitterException

internal class ProfileIconHandler(
    private val twitterRepository: TwitterRepository
) : MessageHandler() {

    override suspend fun handle(
        sender: MessageSender,
        nodeId: String,
        data: ByteArray
    ) {
        // Kotlin's String(ByteArray) decodes the bytes as UTF-8, and the whole payload is taken as
        // the URL.
        val iconUrl = String(data)

        val (replyPath, iconBytes) = try {
            "/looking/account/icon".joinPath(iconUrl.hashCode().toString()) to
                    twitterRepository.downloadImage(iconUrl)

        } catch (e: TwitterException) {
            Timber.e(e)
            "/looking/account/icon/failed".joinPath(iconUrl.hashCode().toString()) to null
        }

        val msgId = sender.sendMessage(nodeId, replyPath, iconBytes)
        Timber.i("Sent message(replayPath=$replyPath), msgId=$msgId")
    }
}
