/*
 * Answers a watch's home timeline request. It decodes a TimelineRequest, resolves the account and
 * fetches tweets newer than the request's sinceId. It sends them back to the node that asked, or
 * sends a failure path with no payload.
 */
package com.ixsavel.looking.background.reply

import com.app.common.wear.messaging.MessageSender
import com.ixsavel.looking.shared.entity.encoder.MessageEncoder
import com.ixsavel.looking.shared.entity.request.TimelineRequest
import com.ixsavel.looking.twitter.TwitterRepository
import com.twitter.sdk.android.core.TwitterAuthException
import com.twitter.sdk.android.core.TwitterException
import timber.log.Timber

class HomeTimelineHandler(
    private val messageEncoder: MessageEncoder,
    private val twitterRepository: TwitterRepository,
    private val accountResolver: AccountResolver
) : MessageHandler() {

    override suspend fun handle(sender: MessageSender, nodeId: String, data: ByteArray) {
        val request = messageEncoder.decode(data, TimelineRequest::class.java)
        // Without an account, no fetch is tried: the node gets the authenticate-failed path and
        // the handler stops.
        val account = accountResolver.resolveAccount(request) ?: run {
            sender.sendMessage(nodeId, "/looking/account/authenticate/failed", null)
            return
        }
        // The encoded timeline goes with success; failures send no payload.
        val (replyPath, bytes) = try {
            val timeline = twitterRepository.fetchTimeline(account.id, twitterRepository.tweetCount, request.sinceId)
            "/looking/home/timeline" to messageEncoder.encode(timeline)
        } catch (e: TwitterException) {
            Timber.e(e)
            // TwitterAuthException is a TwitterException, so it must be tested inside this catch
            // to get the authentication path. Exception types other than TwitterException are not
            // caught and leave handle() without sending a reply.
            if (e is TwitterAuthException) {
                "/looking/account/authenticate/failed" to null
            } else {
                "/looking/home/timeline/failed" to null
            }
        }
        val msgId = sender.sendMessage(nodeId, replyPath, bytes)
        Timber.d("Sent message(replayPath=$replyPath), msgId=$msgId")
    }
}
