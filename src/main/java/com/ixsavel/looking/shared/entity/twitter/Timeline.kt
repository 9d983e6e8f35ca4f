/*
 * Gson wrapper mapping the JSON "tweets" array to a list of Tweet.
 */
package com.ixsavel.looking.shared.entity.twitter

import com.google.gson.annotations.SerializedName

data class Timeline(@SerializedName("tweets") val tweets: List<Tweet>)
