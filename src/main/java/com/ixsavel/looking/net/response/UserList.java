/*
 * Gson fills these public fields from the JSON keys named in SerializedName, and createdAt stays a
 * raw string that TweetConverter parses later.
 */
package com.ixsavel.looking.net.response;

import com.google.gson.annotations.SerializedName;
import com.twitter.sdk.android.core.models.User;

/**
 * A list as the REST API's lists/list.json gives it.
 */
public class UserList {

    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("user")
    public User user;
}
