package com.ixsavel.pocket.response;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

/**
 * Request token を表す {@link Pocket#requestToken(String, retrofit.Callback)} のレスポンス.
 */
public class RequestToken {

    private static final String KEY_REDIRECT_URI = "redirect_uri";
    private static final String KEY_REQUEST_TOKEN = "request_token";

    private static final String URL_OAUTH = "https://getpocket.com/auth/authorize";

    /**
     * The JSON field "code" holds the request token. This value is later sent as the code field
     * when requesting the access token.
     */
    @SerializedName("code") public String token;


    /**
     * OAuth で遷移させる為の URI を作成する.
     *
     * @param callbackUri リダイレクト先の URI.
     * @return OAuth URI.
     */
    public Uri makeAuthenticationUri(String callbackUri) {
        return Uri.parse(URL_OAUTH).buildUpon()
                .appendQueryParameter(KEY_REQUEST_TOKEN, this.token)
                .appendQueryParameter(KEY_REDIRECT_URI, callbackUri)
                .build();
    }
}
