package com.ixsavel.pocket.response;

import com.google.gson.annotations.SerializedName;

/**
 * Access token を表す {@link Pocket#requestAccessToken(String, retrofit.Callback)} のレスポンス.
 */
public class AccessToken {

    /** Access token. */
    @SerializedName("access_token") public String token;
    /** 認証されたユーザーの名前. */
    public String username;
}
