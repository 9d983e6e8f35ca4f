/*
 * Posts a tweet, optionally as a reply, for the account resolved from a decoded TweetRequest. The
 * node learns the outcome only from the reply path, since every reply carries a null payload. A
 * missing account ends the call early on the authenticate-failed path, and the post itself always
 * happens before any reply is sent.
 */
package com.ixsavel.looking.background.reply

import timber.log.Timber
import com.app.common.wear.messaging.MessageSender
import com.ixsavel.looking.shared.entity.encoder.MessageEncoder
import com.ixsavel.looking.shared.entity.request.TweetRequest
import com.ixsavel.looking.twitter.TwitterRepository
import com.twitter.sdk.android.core.TwitterAuthException
import com.twitter.sdk.android.core.TwitterException

internal class TweetPostHandler(
    private val messageEncoder: MessageEncoder,
    private val twitterRepository: TwitterRepository,
    private val accountResolver: AccountResolver
) : MessageHandler() {

    override suspend fun handle(
        sender: MessageSender,
        nodeId: String,
        data: ByteArray
    ) {
        val tweetMessage = messageEncoder.decode(data, TweetRequest::class.java)

        val account = accountResolver.resolveAccount(tweetMessage)
        if (account == null) {
            val msgId = sender.sendMessage(nodeId, "/looking/account/authenticate/failed", null)
            Timber.i("Sent msg(id=$msgId) that twitter account dose'nt found.")
            return
        }

        // The try expression yields only a path; the success path is chosen only when postTweet
        // returns without throwing.
        val replyPath = try {
            twitterRepository.postTweet(
                account.id,
                tweetMessage.text.orEmpty(),
                tweetMessage.inReplyToId
            )
            "/looking/tweet/post"

        } catch (e: TwitterException) {
            Timber.e(e)
            // Auth errors reuse the missing-account path; every other Twitter error maps to the
            // post-failed path.
            if (e is TwitterAuthException) {
                "/looking/account/authenticate/failed"
            } else {
                "/looking/tweet/post/failed"
            }
        }

        val msgId = sender.sendMessage(nodeId, replyPath, null)
        Timber.i("Sent message(replayPath=$replyPath), msgId=$msgId")
    }
}
