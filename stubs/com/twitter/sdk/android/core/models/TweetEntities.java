// Stand-in for Twitter Kit (not served): the urls and media of a tweet.
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Hashtags, user mentions and symbols, which the kit's class also holds, are not read.
 */
public class TweetEntities {
    @SerializedName("urls")
    public final List<UrlEntity> urls;
    @SerializedName("media")
    public final List<MediaEntity> media;

    public TweetEntities(List<UrlEntity> urls, List<MediaEntity> media) {
        this.urls = urls;
        this.media = media;
    }
}
