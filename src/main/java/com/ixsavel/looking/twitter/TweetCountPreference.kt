/*
 * Supplies the number of tweets to request from shared preferences, falling back to an integer
 * resource default.
 */
package com.ixsavel.looking.twitter

import android.content.Context
import android.content.SharedPreferences
import com.ixsavel.looking.R
import com.ixsavel.looking.twitter.TwitterRepository.TweetCountProvider

internal class TweetCountPreference(
    private val context: Context,
    private val sharedPrefs: SharedPreferences
) : TweetCountProvider {

    /**
     * The value is stored as a string, so it is parsed with toInt; a missing key gives the
     * default, and a non-numeric string throws NumberFormatException.
     */
    override fun getTweetCount(): Int {
        return sharedPrefs
            .getString(getStringResource(R.string.pref_twitter_tweet_count_key), null)
            ?.toInt()
            ?: getIntResource(R.integer.pref_twitter_tweet_count_default)
    }

    private fun getStringResource(resId: Int): String {
        return context.getString(resId)
    }

    @Suppress("SameParameterValue")
    private fun getIntResource(resId: Int): Int {
        return context.resources.getInteger(resId)
    }
}
