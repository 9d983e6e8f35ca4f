/*
 * Saves an article to Pocket when a node asks for it. It replies to that node on a path that
 * states the outcome, with no payload. Without a stored account, it replies on the
 * authentication-failed path. Otherwise it decodes the request, saves the URL and tweet id with
 * the account's access token, and replies on the add or add-failed path.
 */
package com.ixsavel.looking.background.reply

import com.app.common.wear.messaging.MessageSender
import com.ixsavel.looking.di.pocket.PocketRepository
import com.ixsavel.looking.shared.entity.pocket.request.AddPocketRequest
import com.ixsavel.looking.shared.entity.encoder.MessageEncoder
import com.ixsavel.shared.api.pocket.PocketException
import timber.log.Timber

class PocketMessageHandler(
        private val messageEncoder: MessageEncoder,
        private val pocketRepository: PocketRepository
) : MessageHandler() {

    override suspend fun handle(messageSender: MessageSender, nodeId: String, data: ByteArray) {
        val account = pocketRepository.getAccount()
        if (account == null) {
            Timber.d("Pocket account dose'nt found.")
            messageSender.sendMessage(nodeId, REPLY_PATH_AUTHENTICATE_FAILED, null)
            return
        }

        // Only a PocketException selects the failed path; any other exception from decoding or
        // saving propagates and no reply is sent.
        val replyPath = try {
            messageEncoder.decode(data, AddPocketRequest::class.java).also {
                // A missing URL is passed as an empty string rather than null.
                pocketRepository.saveArticle(account.accessToken, it.url.orEmpty(), it.tweetId)
            }
            REPLY_PATH_ADD
        } catch (e: PocketException) {
            Timber.e(e)
            REPLY_PATH_ADD_FAILED
        }

        val sentMessageId = messageSender.sendMessage(nodeId, replyPath, null)
        Timber.d("Sent message(replayPath=$replyPath), msgId=$sentMessageId")
    }

    private companion object {
        const val REPLY_PATH_ADD = "/looking/pocket/add"
        const val REPLY_PATH_ADD_FAILED = "/looking/pocket/add/failed"
        const val REPLY_PATH_AUTHENTICATE_FAILED = "/looking/account/authenticate/failed"
    }
}
