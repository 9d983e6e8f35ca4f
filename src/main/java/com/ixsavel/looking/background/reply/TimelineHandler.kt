/*
 * Answers a list-timeline request: the payload is decoded, an account is resolved, and tweets
 * newer than the request's sinceId are fetched, encoded and sent back. If no account is found, the
 * handler replies on the authenticate-failed path and stops before any fetch. A Twitter error is
 * turned into a failure path with a null payload, so each handled outcome sends exactly one
 * message.
 */
package com.ixsavel.looking.background.reply

import timber.log.Timber
import com.app.common.wear.messaging.MessageSender
import com.ixsavel.looking.shared.entity.encoder.MessageEncoder
import com.ixsavel.looking.shared.entity.request.UserListTimelineRequest
import com.ixsavel.looking.twitter.TwitterRepository
import com.twitter.sdk.android.core.TwitterAuthException
import com.twitter.sdk.android.core.TwitterException

internal class TimelineHandler(
    private val messageEncoder: MessageEncoder,
    private val twitterRepository: TwitterRepository,
    private val accountResolver: AccountResolver
) : MessageHandler() {

    override suspend fun handle(
        sender: MessageSender,
        nodeId: String,
        data: ByteArray
    ) {
        val timelineMessage = messageEncoder.decode(data, UserListTimelineRequest::class.java)

        // The resolver uses the request's userId if present and otherwise the first stored
        // account, so null means no account matched or none is stored.
        val account = accountResolver.resolveAccount(timelineMessage)
        if (account == null) {
            val msgId = sender.sendMessage(nodeId, "/looking/account/authenticate/failed", null)
            Timber.i("Sent msg(id=$msgId) that twitter account dose'nt found.")
            return
        }

        val (replyPath, timelineBytes) = try {
            // The tweet count comes from the repository setting, not from the request.
            val timeline = twitterRepository.fetchListTimeline(
                userId = account.id,
                listId = timelineMessage.listId,
                count = twitterRepository.tweetCount,
                sinceId = timelineMessage.sinceId
            )
            Timber.i("Fetched user timeline(timeline=${timeline.tweets.size})")
            "/looking/list/timeline" to messageEncoder.encode(timeline)

        } catch (e: TwitterException) {
            Timber.e(e)
            // An auth error shares its reply path with a missing account, so the node handles both
            // the same way.
            if (e is TwitterAuthException) {
                "/looking/account/authenticate/failed" to null
            } else {
                "/looking/list/timeline/failed" to null
            }
        }

        val msgId = sender.sendMessage(nodeId, replyPath, timelineBytes)
        Timber.i("Sent message(replayPath=$replyPath), msgId=$msgId")
    }
}
