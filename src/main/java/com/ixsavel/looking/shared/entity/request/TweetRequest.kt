/*
 * Gson-read request with a user id, tweet text and an optional tweet id read from the in_reply_id
 * key.
 */
package com.ixsavel.looking.shared.entity.request

import com.google.gson.annotations.SerializedName

class TweetRequest : UserIdRequest {

    @SerializedName("user_id")
    override val userId: Long? = null

    /** Tweet content */
    @SerializedName("text")
    val text: String? = null

    /** Tweet ID */
    @SerializedName("in_reply_id")
    val inReplyToId: Long? = null

    override fun toString(): String {
        // A null text prints as 'null' inside the quotes.
        return "TweetRequest(userId=$userId, text='$text', inReplyToId=$inReplyToId)"
    }

}
