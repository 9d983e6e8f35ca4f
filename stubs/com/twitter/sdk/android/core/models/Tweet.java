// Stand-in for Twitter Kit (not served): a tweet as the REST API sends it.
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

/**
 * Only these fields are kept, where the kit's Tweet has many more, such as counts, coordinates and
 * reply ids, which Gson drops here.
 */
public class Tweet {
    @SerializedName("id")
    public final long id;
    @SerializedName("created_at")
    public final String createdAt;
    @SerializedName("text")
    public final String text;
    @SerializedName("entities")
    public final TweetEntities entities;
    @SerializedName("extended_entities")
    public final TweetEntities extendedEntities;
    @SerializedName("favorited")
    public final boolean favorited;
    @SerializedName("retweeted")
    public final boolean retweeted;
    @SerializedName("retweeted_status")
    public final Tweet retweetedStatus;
    @SerializedName("quoted_status")
    public final Tweet quotedStatus;
    @SerializedName("user")
    public final User user;

    public Tweet(long id, String createdAt, String text, TweetEntities entities,
            TweetEntities extendedEntities, boolean favorited, boolean retweeted,
            Tweet retweetedStatus, Tweet quotedStatus, User user) {
        this.id = id;
        this.createdAt = createdAt;
        this.text = text;
        this.entities = entities;
        this.extendedEntities = extendedEntities;
        this.favorited = favorited;
        this.retweeted = retweeted;
        this.retweetedStatus = retweetedStatus;
        this.quotedStatus = quotedStatus;
        this.user = user;
    }

    public long getId() {
        return id;
    }
}
