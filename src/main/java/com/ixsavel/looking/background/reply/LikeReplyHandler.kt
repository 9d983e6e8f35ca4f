package com.ixsavel.looking.background.reply

import app.log.Logger
import com.ixsavel.looking.twitter.TwitterRepository
import com.ixsavel.looking.shared.entity.encoder.MessageEncoder
import com.ixsavel.looking.shared.entity.request.LikeTweetRequest
import com.twitter.sdk.android.core.TwitterAuthException
import com.twitter.sdk.android.core.TwitterException
import com.wearable.message.client.MessageSender

class LikeReplyHandler(
    private val messageEncoder: MessageEncoder,
    private val twitterRepository: TwitterRepository,
    private val accountResolver: AccountResolver
) : MessageHandler() {

    override suspend fun handleMessage(sender: MessageSender, path: String, data: ByteArray) {
        val request = messageEncoder.decode(data, LikeTweetRequest::class.java)
        // With no resolved account, the authenticate-failed reply is sent and the handler returns
        // before any Twitter call.
        val account = accountResolver.resolveAccount(request) ?: run {
            val msgId = sender.send(path, "/looking/account/authenticate/failed", null)
            Logger.debug("Sent msg(id=$msgId) that twitter account dose'nt found.")
            return
        }

        // Replies carry no payload; only the reply path tells success, auth failure or other
        // failure apart. Exceptions other than TwitterException escape without a reply.
        val replyPath = try {
            twitterRepository.unfavoriteTweet(account.id, request.tweetId)
            "/looking/tweet/like"
        } catch (e: TwitterException) {
            Logger.error(e)
            if (e is TwitterAuthException) "/looking/account/authenticate/failed" else "/looking/tweet/like/failed"
        }
        val msgId = sender.send(path, replyPath, null)
        Logger.debug("Sent message(replayPath=$replyPath), msgId=$msgId")
    }
}
