/*
 * Defines the Twitter operations behind the app: stored accounts, fetches of timelines, lists,
 * mentions and user lists, posting, retweeting, liking and image download. Each network call is a
 * suspend function declared to throw TwitterException. Three nested interfaces split out the SDK
 * client for a session, the tweet-count setting and the mapping of SDK models to app entities.
 */
package com.ixsavel.looking.twitter

import com.ixsavel.looking.di.preferences.TwitterAccount
import com.ixsavel.looking.shared.entity.twitter.Timeline
import com.ixsavel.looking.shared.entity.twitter.UserLists
import com.ixsavel.shared.api.twitter.model.TwitterUserList
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.models.Tweet
import com.twitter.sdk.android.core.TwitterApiClient
import com.twitter.sdk.android.core.TwitterSession

interface TwitterRepository {

    val accounts: List<TwitterAccount>

    /**
     * The result is nullable, since no stored account may match the id.
     */
    fun getAccountById(id: Long): TwitterAccount?

    fun removeAccount(account: TwitterAccount)

    fun accountFromSession(session: TwitterSession): TwitterAccount

    @Throws(TwitterException::class)
    suspend fun fetchTimeline(userId: Long, count: Int, maxId: Long?): Timeline

    /**
     * A list's tweets, newer than sinceId when it is given.
     */
    @Throws(TwitterException::class)
    suspend fun fetchListTimeline(userId: Long, listId: Long, count: Int, sinceId: Long?): Timeline

    @Throws(TwitterException::class)
    suspend fun fetchMentions(userId: Long, count: Int, maxId: Long?): Timeline

    @Throws(TwitterException::class)
    suspend fun fetchTweetList(userId: Long): UserLists

    @Throws(TwitterException::class)
    suspend fun postTweet(userId: Long, text: String, replyTweetId: Long?)

    @Throws(TwitterException::class)
    suspend fun retweet(userId: Long, tweetId: Long)

    @Throws(TwitterException::class)
    suspend fun favoriteTweet(userId: Long, tweetId: Long)

    @Throws(TwitterException::class)
    suspend fun downloadImage(url: String): ByteArray

    val tweetCount: Int

    interface ApiClientProvider {

        /**
         * Builds the SDK client that acts for one signed-in session.
         */
        fun toApiClient(session: TwitterSession): TwitterApiClient
    }

    interface TweetCountProvider {

        /**
         * TweetCountPreference reads this from shared preferences, parsing a stored string.
         */
        fun getTweetCount(): Int
    }

    /**
     * Turns raw SDK results into the app's Timeline and UserLists; TweetMapperImpl implements it.
     */
    interface TweetMapper {

        fun mapTweets(source: List<Tweet>): Timeline

        fun mapUserLists(source: List<TwitterUserList>): UserLists
    }
}
