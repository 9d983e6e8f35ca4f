package com.ixsavel.looking.twitter

import com.ixsavel.looking.shared.entity.twitter.Media
import com.ixsavel.looking.shared.entity.twitter.ShortUrl
import com.ixsavel.looking.shared.entity.twitter.User
import com.twitter.sdk.android.core.models.MediaEntity
import com.twitter.sdk.android.core.models.UrlEntity
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import com.twitter.sdk.android.core.models.User as TwitterUser

internal object TwitterModelConverter {

    /**
     * Matches dates such as "Wed Aug 27 13:08:45 +0000 2008"; Locale.ENGLISH keeps day and month
     * names parseable on devices set to other languages. A new one each time, as SimpleDateFormat
     * is not thread-safe and timelines are mapped in concurrent coroutines.
     */
    private val dateFormat: SimpleDateFormat
        get() = SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH)

    /**
     * Returns -1 for a null or unparseable date, so -1 means the time is unknown.
     */
    fun parseDate(d: String?): Long {
        if (d == null) {
            return -1
        }
        return try {
            dateFormat.parse(d).time
        } catch (e: ParseException) {
            -1
        }
    }

    fun toUrl(url: UrlEntity): ShortUrl {
        return ShortUrl(url.url, url.displayUrl, url.expandedUrl)
    }

    fun toMedia(media: MediaEntity): Media {
        return Media(
            type = media.type,
            url = ShortUrl(
                url = media.url,
                displayUrl = media.displayUrl,
                expandedUrl = when (media.type) {
                    "photo" -> "${media.mediaUrlHttps}:small"
                    else -> media.mediaUrlHttps
                }
            )
        )
    }

    fun toUser(user: TwitterUser): User {
        return User(
            id = user.id,
            name = user.name,
            screenName = user.screenName,
            profileUrl = user.profileImageUrlHttps.replace("_normal", "_bigger")
        )
    }
}
