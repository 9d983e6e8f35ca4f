// Stand-in for Twitter Kit (not served): a shortened link in a tweet.
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

/**
 * No indices are kept, where the kit's UrlEntity also carries the link's start and end offsets in
 * the text.
 */
public class UrlEntity {
    @SerializedName("url")
    public final String url;
    @SerializedName("display_url")
    public final String displayUrl;
    @SerializedName("expanded_url")
    public final String expandedUrl;

    public UrlEntity(String url, String expandedUrl, String displayUrl) {
        this.url = url;
        this.expandedUrl = expandedUrl;
        this.displayUrl = displayUrl;
    }
}
