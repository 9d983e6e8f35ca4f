/*
 * Gson-mapped request body with a URL and tweet id whose setters are private, so outside code can
 * only read them.
 */
package com.ixsavel.looking.shared.entity.pocket.request

import com.google.gson.annotations.SerializedName

class AddPocketRequest {

    @SerializedName("url")
    var url: String? = null
        private set

    @SerializedName("tweet_id")
    var tweetId: Long = 0
        private set

    override fun toString(): String {
        return "AddPocketRequest(url='$url', tweetId=$tweetId)"
    }
}
