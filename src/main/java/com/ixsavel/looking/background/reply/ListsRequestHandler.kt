/*
 * Answers a lists request from a watch node by decoding it, resolving its account, fetching that
 * account's lists and sending the encoded lists back to the same node. Each handled request gets
 * exactly one reply, and its path tells the node whether the fetch succeeded, the account was
 * missing or unauthorised, or the fetch failed.
 */
package com.ixsavel.looking.background.reply

import com.app.common.wear.messaging.MessageSender
import com.ixsavel.looking.shared.entity.encoder.MessageEncoder
import com.ixsavel.looking.shared.entity.message.request.ListsRequest
import com.ixsavel.looking.twitter.TwitterRepository
import com.twitter.sdk.android.core.TwitterAuthException
import com.twitter.sdk.android.core.TwitterException
import timber.log.Timber

/**
 * [ListsRequest]を処理するハンドラ.
 */
internal class ListsRequestHandler(
        private val messageEncoder: MessageEncoder,
        private val twitterRepository: TwitterRepository,
        private val accountResolver: AccountResolver
) : MessageHandler() {

    override suspend fun handle(sender: MessageSender, nodeId: String, data: ByteArray) {
        val request = messageEncoder.decode(data, ListsRequest::class.java)
        val account = accountResolver.resolveAccount(request)
        // With no account there is nothing to fetch, so the node is asked to authenticate and
        // handling stops here.
        if (account == null) {
            sender.sendMessage(nodeId, "/looking/account/authenticate/failed", null).also {
                Timber.d("Sent msg(id=$it) that twitter account dose'nt found.")
            }
            return
        }

        val (replyPath, replyMessage) = try {
            val lists = twitterRepository.fetchTweetList(account.id)
            Timber.d("Fetched user lists(lists=${lists.lists.size})")
            Pair("/looking/lists", messageEncoder.encode(lists))
        } catch (cause: TwitterException) {
            Timber.w(cause)
            // An auth error shares the missing-account path, and any other Twitter error uses the
            // lists failure path; neither reply carries a payload.
            when (cause) {
                is TwitterAuthException -> Pair("/looking/account/authenticate/failed", null)
                else -> Pair("/looking/lists/failed", null)
            }
        }
        sender.sendMessage(nodeId, replyPath, replyMessage).also {
            Timber.d("Sent message(replayPath=$replyPath), msgId=$it")
        }
    }
}
