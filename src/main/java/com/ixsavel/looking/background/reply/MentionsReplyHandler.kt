/*
 * Serves a mentions timeline to a connected node. The decoded request names the account and a
 * sinceId, the repository fetches mentions using its own tweetCount, and the timeline is encoded
 * back as the reply payload. Each handled outcome sends one message, and failures use distinct
 * paths that carry no payload.
 */
package com.ixsavel.looking.background.reply

import timber.log.Timber
import com.ixsavel.looking.twitter.TwitterRepository
import com.ixsavel.looking.shared.entity.encoder.MessageEncoder
import com.ixsavel.looking.shared.entity.request.MentionsTimelineRequest
import com.twitter.sdk.android.core.TwitterAuthException
import com.twitter.sdk.android.core.TwitterException
import com.app.common.wear.messaging.MessageSender

class MentionsReplyHandler(
    private val messageEncoder: MessageEncoder,
    private val twitterRepository: TwitterRepository,
    private val accountResolver: AccountResolver
) : MessageHandler() {

    override suspend fun handle(sender: MessageSender, nodeId: String, data: ByteArray) {
        val request = messageEncoder.decode(data, MentionsTimelineRequest::class.java)
        // A missing account skips the fetch entirely and replies on the auth-failure path with no
        // payload.
        val account = accountResolver.resolveAccount(request) ?: run {
            val msgId = sender.sendMessage(nodeId, "/looking/account/authenticate/failed", null)
            Timber.d("Sent msg(id=$msgId) that twitter account dose'nt found.")
            return
        }

        // The try yields a pair of path and payload. The payload is null on both failure branches,
        // so the receiver tells outcomes apart by path alone.
        val (replyPath, bytes) = try {
            val timeline = twitterRepository.fetchMentions(
                account.id,
                twitterRepository.tweetCount,
                request.sinceId
            )
            Timber.d("Fetched mentions timeline(tweets=${timeline.tweets.size})")
            "/looking/mentions/timeline" to messageEncoder.encode(timeline)
        } catch (e: TwitterException) {
            Timber.e(e)
            if (e is TwitterAuthException) {
                "/looking/account/authenticate/failed" to null
            } else {
                "/looking/mentions/timeline/failed" to null
            }
        }

        val msgId = sender.sendMessage(nodeId, replyPath, bytes)
        Timber.d("Sent sourceData(replayPath=$replyPath), msgId=$msgId")
    }
}
