// Stand-in for Twitter Kit (not served): a photo or video of a tweet.
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

/**
 * Only these three media fields are kept; the kit's class also has the id, sizes and video info.
 */
public class MediaEntity extends UrlEntity {
    @SerializedName("media_url_https")
    public final String mediaUrlHttps;
    @SerializedName("media_url")
    public final String mediaUrl;
    @SerializedName("type")
    public final String type;

    public MediaEntity(String url, String expandedUrl, String displayUrl, String mediaUrlHttps,
            String mediaUrl, String type) {
        super(url, expandedUrl, displayUrl);
        this.mediaUrlHttps = mediaUrlHttps;
        this.mediaUrl = mediaUrl;
        this.type = type;
    }
}
