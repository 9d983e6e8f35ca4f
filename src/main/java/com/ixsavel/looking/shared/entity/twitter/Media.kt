/*
 * Gson model of a tweet media item whose JSON "urls" field maps to one ShortUrl.
 */
package com.ixsavel.looking.shared.entity.twitter

import com.google.gson.annotations.SerializedName

data class Media(@SerializedName("type") val type: String,
                 @SerializedName("urls") val url: ShortUrl) {

    companion object {}
}
