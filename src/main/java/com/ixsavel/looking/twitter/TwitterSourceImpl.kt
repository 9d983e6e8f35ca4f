/*
 * Serves account management and tweet calls by combining a local account store, the SDK's session
 * manager and the per-session API clients held by TwitterCore. Each remote call first turns the
 * user's stored session into an ExtendedTwitterApiClient, then calls it. Read calls also convert
 * the returned tweets or lists through the injected mapper. Because getApiClient casts whatever
 * TwitterCore returns, a session should pass through accountFromSession, which registers the
 * factory's client, before any tweet call is made for that user.
 */
package com.ixsavel.looking.twitter

import com.ixsavel.looking.di.preferences.AccountStore
import com.ixsavel.looking.di.preferences.TwitterAccount
import com.ixsavel.looking.shared.entity.twitter.Timeline
import com.ixsavel.looking.shared.entity.twitter.UserLists
import com.ixsavel.shared.api.http.HttpFetcher
import com.ixsavel.shared.api.twitter.ExtendedTwitterApiClient
import com.twitter.sdk.android.core.SessionManager
import com.twitter.sdk.android.core.TwitterAuthException
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import timber.log.Timber
import java.io.IOException

class TwitterSourceImpl(
    private val twitterCore: TwitterCore,
    private val sessionManager: SessionManager<TwitterSession>,
    private val apiClientFactory: TwitterRepository.ApiClientProvider,
    private val imageClient: HttpFetcher,
    private val accountStore: AccountStore,
    private val tweetCountProvider: TwitterRepository.TweetCountProvider,
    private val tweetMapper: TwitterRepository.TweetMapper
) : TwitterRepository {

    /**
     * Read from the provider on every access, so a changed count shows up without rebuilding this
     * repository.
     */
    override val tweetCount: Int
        get() = tweetCountProvider.getTweetCount()


    /**
     * Rebuilt from the store's current values on each access; no list is cached here.
     */
    override val accounts: List<TwitterAccount>
        get() = accountStore.values.map { it.toTwitterAccount() }


    override fun accountFromSession(session: TwitterSession): TwitterAccount {
        val account = accountStore.findByIdAndName(session.userId, session.userName).toTwitterAccount()

        // Registers this session's client in TwitterCore; getApiClient later casts that client to
        // ExtendedTwitterApiClient.
        twitterCore.addApiClient(session, apiClientFactory.toApiClient(session))
        return account
    }


    override fun removeAccount(account: TwitterAccount) {
        // Clears the SDK session as well as the stored account, so later calls for this user fail
        // in getApiClient with TwitterAuthException.
        sessionManager.clearSession(account.session)
        accountStore.delete(account.session)
    }


    override fun getAccountById(id: Long): TwitterAccount? {
        return accountStore.findById(id)?.toTwitterAccount()
    }

    override suspend fun postTweet(userId: Long, text: String, replyTweetId: Long?) {
        val client = getApiClient(userId)
        // The returned tweet is used only to log its id.
        val tweet = client.postTweet(text, replyTweetId)
        Timber.d("Tweet(id=${tweet.id})")
    }

    override suspend fun retweet(userId: Long, tweetId: Long) {
        val client = getApiClient(userId)
        val tweet = client.retweet(tweetId)
        Timber.d("Retweet(id=${tweet.id})")
    }

    override suspend fun favoriteTweet(userId: Long, tweetId: Long) {
        val client = getApiClient(userId)
        val tweet = client.favorite(tweetId)
        Timber.d("Like(id=${tweet.id})")
    }

    override suspend fun fetchMentions(userId: Long, count: Int, maxId: Long?): Timeline {
        val client = getApiClient(userId)
        // A non-null maxId bounds the page from above for paging back to older tweets; null is
        // passed to the client as is.
        val tweets = client.fetchMentions(count, maxId)
        return tweetMapper.mapTweets(tweets)
    }

    override suspend fun fetchTimeline(userId: Long, count: Int, maxId: Long?): Timeline {
        val client = getApiClient(userId)
        val tweets = client.fetchTimeline(count, maxId)
        return tweetMapper.mapTweets(tweets)
    }

    override suspend fun fetchListTimeline(userId: Long, listId: Long, count: Int, sinceId: Long?): Timeline {
        val client = getApiClient(userId)
        // Takes sinceId, a lower bound, so this asks for tweets newer than the given id rather
        // than paging back.
        val tweets = client.fetchListTimeline(listId, count, sinceId)
        return tweetMapper.mapTweets(tweets)
    }

    override suspend fun fetchTweetList(userId: Long): UserLists {
        val client = getApiClient(userId)
        val lists = client.fetchLists()
        return tweetMapper.mapUserLists(lists)
    }


    override suspend fun downloadImage(url: String): ByteArray {
        return try {
            imageClient.fetch(url)
        } catch (e: IOException) {
            // Rewraps IOException as TwitterException carrying the URL, so callers catch one
            // exception type; other exceptions pass through unchanged.
            throw TwitterException("Failed fetch image(url=$url)", e)
        }

    }

    // Resolves the API client registered for the stored session of the given user.
    @Throws(TwitterAuthException::class)
    private fun getApiClient(userId: Long): ExtendedTwitterApiClient {
        // A missing session fails fast here instead of reaching TwitterCore.
        val session = sessionManager.getSession(userId) ?: throw TwitterAuthException("TwitterSession not found by $userId")
        return twitterCore.getApiClient(session) as ExtendedTwitterApiClient
    }
}
