package com.ixsavel.looking.background.reply

import app.logging.Logger
import com.wear.message.client.MessageSender
import com.ixsavel.looking.shared.joinPath
import com.ixsavel.looking.twitter.TwitterRepository
import com.twitter.sdk.android.core.TwitterException

internal class ProfileIconHandler(
    private val twitterRepository: TwitterRepository
) : MessageHandler() {

    override suspend fun handle(
        sender: MessageSender,
        userId: String,
        payload: ByteArray
    ) {
        // Kotlin's String(ByteArray) decodes the URL as UTF-8.
        val iconUrl = String(payload)

        // Both paths end with the URL's hashCode, which may be negative, so replies for different
        // icons differ. On failure the payload is null.
        val (replayPath, iconBytes) = try {
            joinPath("/looking/account/icon", iconUrl.hashCode().toString()) to
                    twitterRepository.downloadImage(iconUrl)

        } catch (e: TwitterException) {
            Logger.error(e)
            joinPath("/looking/account/icon/failed", iconUrl.hashCode().toString()) to null
        }

        val msgId = sender.send(userId, replayPath, iconBytes)
        Logger.info("Sent message(replayPath=$replayPath), msgId=$msgId")
    }
}
