/*
 * Gson model of a tweet with its text, links, media, author and liked and retweeted flags. It
 * nests itself through retweetedTweet and quotedTweet.
 */
package com.ixsavel.looking.shared.entity.twitter

import com.google.gson.annotations.SerializedName

/**
 * Only retweetedTweet and quotedTweet are nullable; every other field is declared non-null.
 */
data class Tweet(@SerializedName("id") val id: Long,
                 @SerializedName("text") val text: String,
                 @SerializedName("created_at") val createdAt: Long,
                 @SerializedName("urls") val urls: List<ShortUrl>,
                 @SerializedName("medium") val medium: List<Media>,
                 @SerializedName("user") val user: User,
                 @SerializedName("liked") val liked: Boolean,
                 @SerializedName("retweeted") val retweeted: Boolean,
                 @SerializedName("retweeted_tweet") val retweetedTweet: Tweet?,
                 @SerializedName("quoted_tweet") val quotedTweet: Tweet?) {

    companion object {}
}
