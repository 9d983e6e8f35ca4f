package com.ixsavel.looking.twitter

import com.ixsavel.looking.shared.util.unescapeHtml
import com.ixsavel.looking.shared.entity.twitter.Timeline
import com.ixsavel.looking.shared.entity.twitter.Tweet
import com.ixsavel.looking.shared.entity.twitter.UserList
import com.ixsavel.looking.shared.entity.twitter.UserLists
import com.ixsavel.shared.api.twitter.model.TwitterUserList
import com.ixsavel.looking.twitter.TwitterRepository.TweetMapper
import java.util.Collections
import com.ixsavel.looking.shared.entity.twitter.Tweet as TwitterTweet

internal class TweetMapperImpl : TweetMapper {

    override fun mapTweets(source: List<TwitterTweet>): Timeline {
        // Input order is kept. Each entry is mapped as a plain tweet, or as a retweet wrapper when
        // retweetedStatus is set.
        return Timeline(source.map { tweet ->
            if (tweet.retweetedStatus == null) mapTweet(tweet) else mapRetweet(tweet)
        })
    }

    override fun mapSavedTweets(source: List<TwitterUserList>): UserLists {
        return source.map {
            UserList(
                id = it.id,
                name = it.name,
                createdAt = TwitterModelConverter.parseDate(it.createdAt),
                slug = it.slug,
                description = it.description,
                user = TwitterModelConverter.toUser(it.user)
            )
        }.let(::UserLists)
    }

    private fun mapTweet(t: TwitterTweet): Tweet {
        return Tweet(
            id = t.i,
            text = t.text.unescapeHtml(),
            createdAt = TwitterModelConverter.parseDate(t.b),
            urls = t.d?.b?.map(TwitterModelConverter::toUrl) ?: Collections.emptyList(),
            media = t.e?.d?.map(TwitterModelConverter::toMedia) ?: Collections.emptyList(),
            user = TwitterModelConverter.toUser(t.user),
            isLiked = t.g,
            isRetweeted = t.x,
            retweetedTweet = null,
            quotedTweet = t.v?.let(::mapTweet)
        )
    }

    /**
     * Only called when retweetedStatus is non-null. The wrapper has no text, urls or media of its
     * own; those are carried by retweetedTweet.
     */
    private fun mapRetweet(t: TwitterTweet): Tweet {
        return Tweet(
            id = t.i,
            text = "",
            createdAt = TwitterModelConverter.parseDate(t.b),
            urls = Collections.emptyList(),
            media = Collections.emptyList(),
            user = TwitterModelConverter.toUser(t.user),
            isLiked = t.g,
            isRetweeted = t.x,
            retweetedTweet = mapTweet(t.retweetedStatus),
            quotedTweet = t.v?.let(::mapTweet)
        )
    }
}
