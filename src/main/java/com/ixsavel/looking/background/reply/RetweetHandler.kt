/*
 * Carries out a retweet that a watch asks for. It decodes a RetweetRequest, resolves the account
 * and retweets the request's tweetId for that account. It then replies to the sending node with
 * one path that says success, failed or authenticate failed.
 */
package com.ixsavel.looking.background.reply

import com.app.common.wear.messaging.MessageSender
import com.ixsavel.looking.shared.entity.encoder.MessageEncoder
import com.ixsavel.looking.shared.entity.request.RetweetRequest
import com.ixsavel.looking.twitter.TwitterRepository
import com.twitter.sdk.android.core.TwitterAuthException
import com.twitter.sdk.android.core.TwitterException
import timber.log.Timber

class RetweetHandler(
    private val messageEncoder: MessageEncoder,
    private val twitterRepository: TwitterRepository,
    private val accountResolver: AccountResolver
) : MessageHandler() {

    override suspend fun handle(sender: MessageSender, nodeId: String, data: ByteArray) {
        val request = messageEncoder.decode(data, RetweetRequest::class.java)
        // No account means no retweet call; the node gets the authenticate-failed path at once.
        val account = accountResolver.resolveAccount(request) ?: run {
            sender.sendMessage(nodeId, "/looking/account/authenticate/failed", null)
            return
        }
        // The reply path alone tells the outcome.
        val replyPath = try {
            twitterRepository.retweet(account.id, request.tweetId)
            "/looking/tweet/retweet"
        } catch (e: TwitterException) {
            Timber.e(e)
            // The auth check must come first inside the catch, since TwitterAuthException is
            // itself a TwitterException.
            if (e is TwitterAuthException) "/looking/account/authenticate/failed" else "/looking/tweet/retweet/failed"
        }
        val msgId = sender.sendMessage(nodeId, replyPath, null)
        Timber.d("Sent message(replayPath=$replyPath), msgId=$msgId")
    }
}
