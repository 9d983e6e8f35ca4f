/*
 * Gson model mapping the JSON url, display_url and expanded_url strings onto one link value.
 */
package com.ixsavel.looking.shared.entity.twitter

import com.google.gson.annotations.SerializedName

data class ShortUrl(@SerializedName("url") val url: String,
                    @SerializedName("display_url") val displayUrl: String,
                    @SerializedName("expanded_url") val expandedUrl: String)
