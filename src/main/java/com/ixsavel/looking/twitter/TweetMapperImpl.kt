/*
 * Converts Twitter SDK tweets and list models into the app's Timeline and UserLists entities,
 * using TwitterModelConverter for dates, URLs, media and users. Each tweet goes through mapTweet,
 * or through mapRetweet when it wraps another tweet, which then maps the inner one with mapTweet.
 */
package com.ixsavel.looking.twitter

import com.ixsavel.looking.shared.text.unescapeHtml
import com.ixsavel.looking.shared.entity.twitter.Timeline
import com.ixsavel.looking.shared.entity.twitter.Tweet
import com.ixsavel.looking.shared.entity.twitter.UserList
import com.ixsavel.looking.shared.entity.twitter.UserLists
import com.ixsavel.shared.api.twitter.model.TwitterUserList
import com.ixsavel.looking.twitter.TwitterRepository.TweetMapper
import java.util.Collections
import com.twitter.sdk.android.core.models.Tweet as TwitterTweet

internal class TweetMapperImpl : TweetMapper {

    override fun mapTweets(source: List<TwitterTweet>): Timeline {
        // A non-null retweetedStatus marks a retweet; source order is kept and each element maps
        // to exactly one Tweet.
        return Timeline(source.map { tweet ->
            if (tweet.retweetedStatus == null) mapTweet(tweet) else mapRetweet(tweet)
        })
    }

    override fun mapUserLists(source: List<TwitterUserList>): UserLists {
        return source.map {
            // parseDate yields -1 when createdAt is null or does not parse.
            UserList(
                id = it.id,
                name = it.name,
                createdAt = TwitterModelConverter.parseDate(it.createdAt),
                mode = it.mode,
                description = it.description,
                user = TwitterModelConverter.toUser(it.user)
            )
        }.let(::UserLists)
    }

    private fun mapTweet(t: TwitterTweet): Tweet {
        return Tweet(
            id = t.id,
            text = t.text.unescapeHtml(),
            createdAt = TwitterModelConverter.parseDate(t.createdAt),
            urls = t.entities?.urls?.map(TwitterModelConverter::toUrl) ?: Collections.emptyList(),
            medium = t.extendedEntities?.media?.map(TwitterModelConverter::toMedia) ?: Collections.emptyList(),
            user = TwitterModelConverter.toUser(t.user),
            liked = t.favorited,
            retweeted = t.retweeted,
            retweetedTweet = null,
            quotedTweet = t.quotedStatus?.let(::mapTweet)
        )
    }

    private fun mapRetweet(t: TwitterTweet): Tweet {
        // The outer tweet keeps only its id, date, user and flags; its text, urls and media stay
        // empty, since the content comes from retweetedTweet.
        return Tweet(
            id = t.id,
            text = "",
            createdAt = TwitterModelConverter.parseDate(t.createdAt),
            urls = Collections.emptyList(),
            medium = Collections.emptyList(),
            user = TwitterModelConverter.toUser(t.user),
            liked = t.favorited,
            retweeted = t.retweeted,
            retweetedTweet = mapTweet(t.retweetedStatus),
            quotedTweet = t.quotedStatus?.let(::mapTweet)
        )
    }
}
