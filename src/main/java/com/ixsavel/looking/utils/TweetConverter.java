/*
 * Converts Twitter Kit models into the app's small TinyTweet, TinyUser and TinyUserList objects by
 * copying fields. toTinyTweet calls toTinyUser for the author, turns URL and photo entities into
 * ShortenUri lists, and parses created_at. toTinyUserList copies the id, the name and the owner's
 * name and parses the date in the same way. All methods are static and share one SimpleDateFormat.
 */
package com.ixsavel.looking.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ixsavel.looking.net.response.UserList;
import com.ixsavel.looking.shared.model.ShortenUri;
import com.ixsavel.looking.shared.model.TinyTweet;
import com.ixsavel.looking.shared.model.TinyUser;
import com.ixsavel.looking.shared.model.TinyUserList;
import com.twitter.sdk.android.core.models.MediaEntity;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.UrlEntity;
import com.twitter.sdk.android.core.models.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * {@link com.twitter.sdk.android.core.models.Tweet} を軽量版の独自オブジェクト {@link TinyTweet}
 * へ変換をサポートするクラスです.
 */
public final class TweetConverter {

    /**
     * Matches the Twitter created_at form, e.g. "Wed Aug 27 13:08:45 +0000 2008". The English
     * locale keeps day and month names parseable when the device uses another language.
     */
    private static final SimpleDateFormat dateFormatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZZZ yyyy", Locale.ENGLISH);
    /**
     * Compared with entity.type; putting the literal first in equals makes a null type simply fail
     * the test.
     */
    private static final String MEDIA_TYPE_PHOTO = "photo";
    /**
     * Appended to the photo URL, e.g. ".../a.jpg" becomes ".../a.jpg:small".
     */
    private static final String SUFFIX_SMALL = ":small";

    /**
     * {@link com.twitter.sdk.android.core.models.Tweet} を {@link TinyTweet} へ変換.
     *
     * @param srcTweet 変換するツイート {@link com.twitter.sdk.android.core.models.Tweet}.
     * @return {@link TinyTweet}
     */
    public static TinyTweet toTinyTweet(Tweet srcTweet) {
        // A new object on each call, and srcTweet is only read, never changed.
        final TinyTweet destTweet = new TinyTweet();

        // srcTweet.user must be non-null, since toTinyUser reads its fields straight away.
        destTweet.user = toTinyUser(srcTweet.user);
        destTweet.id = srcTweet.id;
        destTweet.text = srcTweet.text;
        destTweet.favorited = srcTweet.favorited;
        destTweet.retweeted = srcTweet.retweeted;

        // srcTweet.entities must be non-null. A null or empty url list still leaves uris as an
        // empty list, never null.
        final List<UrlEntity> urlEntities = srcTweet.entities.urls;
        // A fresh list per call, so the TinyTweet shares no list with srcTweet.
        destTweet.uris = new ArrayList<>();
        if (urlEntities != null && !urlEntities.isEmpty()) {
            for (UrlEntity entity : urlEntities) {
                // ShortenUri takes url, expandedUrl and displayUrl in that order, one entry per
                // entity, and the input order is kept.
                destTweet.uris.add(new ShortenUri(entity.url, entity.expandedUrl, entity.displayUrl));
            }
        }

        // e.g. media holding one video and one photo yields a mediaUris with just the photo.
        final List<MediaEntity> mediaEntities = srcTweet.entities.media;
        destTweet.mediaUris = new ArrayList<>();
        if (mediaEntities != null && !mediaEntities.isEmpty()) {
            for (MediaEntity entity : mediaEntities) {
                // Only photo entries are kept; any other media type is dropped.
                if (MEDIA_TYPE_PHOTO.equals(entity.type)) {
                    // The argument order differs from the URL entities: the second slot gets the
                    // sized media URL and the third gets expandedUrl.
                    final ShortenUri shortenUri = new ShortenUri(entity.url, entity.mediaUrl + SUFFIX_SMALL, entity.expandedUrl);
                    destTweet.mediaUris.add(shortenUri);
                }
            }
        }

        // If the date cannot be parsed, the current time is used, so createdDate is never null
        // after this; the failure is only logged.
        try {
            // Only ParseException is caught, so createdAt must be non-null, because parse rejects
            // null with a NullPointerException.
            destTweet.createdDate = dateFormatter.parse(srcTweet.createdAt);
        } catch (ParseException e) {
            destTweet.createdDate = new Date();
            Log.e("release", "", e);
        }

        return destTweet;
    }

    /**
     * {@link User} を {@link TinyUser} へ変換.
     *
     * @param srcUser 変換する {@link User}.
     * @return {@link TinyUser}.
     */
    public static TinyUser toTinyUser(User srcUser) {
        // Copies fields one to one, and the two color strings pass through without conversion.
        final TinyUser destUser = new TinyUser();
        destUser.name = srcUser.name;
        destUser.screenName = srcUser.screenName;
        // Null or empty image URLs become Uri.EMPTY rather than null.
        destUser.profileUri = safeUriParse(srcUser.profileImageUrl);
        destUser.backgroundUri = safeUriParse(srcUser.profileBackgroundImageUrl);
        destUser.linkTextColor = srcUser.profileLinkColor;
        destUser.profileBackgrondColor = srcUser.profileBackgroundColor;
        return destUser;
    }

    /**
     * {@link UserList} を {@link TinyUserList} へ変換.
     *
     * @param srcList 変換する {@link UserList}.
     * @return {@link TinyUserList}
     */
    public static TinyUserList toTinyUserList(UserList srcList) {
        final TinyUserList destList = new TinyUserList();
        destList.id = srcList.id;
        destList.name = srcList.name;
        // srcList.user must be non-null.
        destList.ownerName = srcList.user.name;

        try {
            // The same fallback as for tweets applies: an unparseable date becomes the current
            // time.
            destList.createdDate = dateFormatter.parse(srcList.createdAt);
        } catch (ParseException e) {
            destList.createdDate = new Date();
            Log.e("release", "Date Parse Error: ", e);
        }

        return destList;
    }

    private static Uri safeUriParse(String uriString) {
        // TextUtils.isEmpty treats null and "" alike. Any other string goes to Uri.parse, which
        // does not validate it; e.g. "abc" yields a relative Uri, not an error.
        return TextUtils.isEmpty(uriString) ? Uri.EMPTY : Uri.parse(uriString);
    }
}
