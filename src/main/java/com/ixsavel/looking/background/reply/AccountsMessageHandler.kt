/*
 * Answers an accounts request by mapping each stored Twitter account to a Session of user id and
 * name. It encodes these as a SessionList and sends them back to the requesting node on the
 * accounts reply path.
 */
package com.ixsavel.looking.background.reply

import com.app.common.wear.messaging.MessageSender
import com.ixsavel.looking.twitter.TwitterRepository
import com.ixsavel.looking.shared.entity.twitter.Session
import com.ixsavel.looking.shared.entity.twitter.SessionList
import com.ixsavel.looking.shared.entity.encoder.MessageEncoder
import timber.log.Timber

class AccountsMessageHandler(
        private val messageEncoder: MessageEncoder,
        private val twitterRepository: TwitterRepository
) : MessageHandler() {

    /**
     * The request data is ignored. With no stored accounts, a reply is still sent containing an
     * empty SessionList.
     */
    override suspend fun handle(messageSender: MessageSender, nodeId: String, data: ByteArray) {
        val sessions = twitterRepository.accounts.map {
            Session(it.userId, it.userName)
        }
        val encodedMessage = messageEncoder.encode(SessionList(sessions))
        val sentMessageId = messageSender.sendMessage(nodeId, REPLY_PATH, encodedMessage)
        Timber.d("Sent message(replayPath=$REPLY_PATH), msgId=$sentMessageId")
    }

    private companion object {
        const val REPLY_PATH = "/looking/accounts"
    }
}
