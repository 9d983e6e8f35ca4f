// Stand-in for Twitter Kit (not served): a user as the REST API sends it.
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

/**
 * Only these fields are kept, where the kit's User also has counts, description, verified and
 * more, which Gson drops here.
 */
public class User {
    @SerializedName("id")
    public final long id;
    @SerializedName("name")
    public final String name;
    @SerializedName("screen_name")
    public final String screenName;
    @SerializedName("profile_image_url_https")
    public final String profileImageUrlHttps;
    @SerializedName("profile_image_url")
    public final String profileImageUrl;
    @SerializedName("profile_background_image_url")
    public final String profileBackgroundImageUrl;
    @SerializedName("profile_background_color")
    public final String profileBackgroundColor;
    @SerializedName("profile_link_color")
    public final String profileLinkColor;

    public User(long id, String name, String screenName, String profileImageUrlHttps,
            String profileImageUrl, String profileBackgroundImageUrl,
            String profileBackgroundColor, String profileLinkColor) {
        this.id = id;
        this.name = name;
        this.screenName = screenName;
        this.profileImageUrlHttps = profileImageUrlHttps;
        this.profileImageUrl = profileImageUrl;
        this.profileBackgroundImageUrl = profileBackgroundImageUrl;
        this.profileBackgroundColor = profileBackgroundColor;
        this.profileLinkColor = profileLinkColor;
    }

    public long getId() {
        return id;
    }
}
