/*
 * Answers a like request from a connected node. It decodes the request, resolves the account the
 * request names, favorites the tweet through the repository, and replies with one message that has
 * no payload, so the path alone reports success, an auth failure or another failure.
 */
package com.ixsavel.looking.background.reply

import timber.log.Timber
import com.ixsavel.looking.twitter.TwitterRepository
import com.ixsavel.looking.shared.entity.encoder.MessageEncoder
import com.ixsavel.looking.shared.entity.request.LikeTweetRequest
import com.twitter.sdk.android.core.TwitterAuthException
import com.twitter.sdk.android.core.TwitterException
import com.app.common.wear.messaging.MessageSender

class LikeReplyHandler(
    private val messageEncoder: MessageEncoder,
    private val twitterRepository: TwitterRepository,
    private val accountResolver: AccountResolver
) : MessageHandler() {

    override suspend fun handle(sender: MessageSender, nodeId: String, data: ByteArray) {
        val request = messageEncoder.decode(data, LikeTweetRequest::class.java)
        // When no account can be resolved, the handler replies on the auth-failure path and
        // returns before touching the repository.
        val account = accountResolver.resolveAccount(request) ?: run {
            val msgId = sender.sendMessage(nodeId, "/looking/account/authenticate/failed", null)
            Timber.d("Sent msg(id=$msgId) that twitter account dose'nt found.")
            return
        }

        val replyPath = try {
            twitterRepository.favoriteTweet(account.id, request.tweetId)
            "/looking/tweet/like"
        } catch (e: TwitterException) {
            Timber.e(e)
            if (e is TwitterAuthException) "/looking/account/authenticate/failed" else "/looking/tweet/like/failed"
        }
        val msgId = sender.sendMessage(nodeId, replyPath, null)
        Timber.d("Sent message(replayPath=$replyPath), msgId=$msgId")
    }
}
