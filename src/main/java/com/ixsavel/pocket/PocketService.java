/*
 * Declares the Retrofit interface for the three Pocket calls. Retrofit generates the
 * implementation. Each method sends a form-encoded POST with an X-Accept header that asks for
 * JSON, returns at once, and later delivers the parsed body or an error to the Callback. The OAuth
 * flow runs in order: requestToken yields a code, requestAccessToken exchanges that code for an
 * access token, and add needs that token plus the same consumer key.
 */
package com.ixsavel.pocket;

import android.support.annotation.Nullable;

import com.ixsavel.pocket.response.AccessToken;
import com.ixsavel.pocket.response.AddResponse;
import com.ixsavel.pocket.response.RequestToken;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Headers;
import retrofit.http.POST;

/**
 * Package-private, so outside callers reach these requests only through Pocket, which supplies the
 * consumer key on every call.
 */
interface PocketService {

    /**
     * Request Tokenの取得.
     *
     * @param consumerKey 利用したい Consumer Key.
     * @param callback    Request Tokenを取得した結果のレスポンス.
     */
    @Headers("X-Accept:application/json")
    @FormUrlEncoded
    @POST("/v3/oauth/request")
    void requestToken(@Field("consumer_key") String consumerKey,
                      @Field("redirect_uri") String redirectUri,
                      final Callback<RequestToken> callback);

    /**
     * Access Token の取得.
     *
     * @param code     {@link Pocket#requestToken(String, retrofit.Callback)} で取得したrequest token.
     * @param callback Access Token 取得結果のレスポンス.
     */
    @Headers("X-Accept:application/json")
    @FormUrlEncoded
    @POST("/v3/oauth/authorize")
    void requestAccessToken(@Field("consumer_key") String consumerKey,
                            @Field("code") String code,
                            final Callback<AccessToken> callback);

    /**
     * {@link Pocket}に{@code url}を登録.
     *
     * @param callback Pocket に登録した結果のレスポンス.
     */
    @Headers("X-Accept:application/json")
    @FormUrlEncoded
    @POST("/v3/add")
    void add(@Field("url") String url,
             @Field("title") @Nullable String title,
             @Field("tags") @Nullable String tags,
             @Field("tweet_id") @Nullable String tweetId,
             @Field("consumer_key") String consumerKey,
             @Field("access_token") String accessToken,
             final Callback<AddResponse> callback);
}
