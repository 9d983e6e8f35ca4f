/*
 * Request naming a user and the tweet to like, read from snake_case JSON keys; a missing tweet_id
 * leaves 0.
 */
package com.ixsavel.looking.shared.entity.request

import com.google.gson.annotations.SerializedName

class LikeTweetRequest : UserIdRequest {

    @SerializedName("user_id")
    override val userId: Long? = null

    /** Tweet ID */
    @SerializedName("tweet_id")
    val tweetId: Long = 0L

    override fun toString(): String {
        return "LikeTweetRequest(userId=$userId, tweetId=$tweetId)"
    }

}
