package com.ixsavel.pocket;

import android.support.annotation.Nullable;

import com.ixsavel.pocket.client.PocketUrlConnectionClient;
import com.ixsavel.pocket.response.AccessToken;
import com.ixsavel.pocket.response.AddResponse;
import com.ixsavel.pocket.response.RequestToken;

import retrofit.Callback;
import retrofit.RestAdapter;

/**
 * Pocket API のリクエスト及びレスポンスを取得するclass.
 */
public class Pocket {

    public static final String ENDPOINT = "https://getpocket.com";

    private final PocketService mPocketService;
    private final String mConsumerKey;

    /**
     * 新しい{@link Pocket}インスタンスを生成.
     *
     * @param consumerKey 生成したい {@link Pocket} 用の Consumer Key.
     */
    public Pocket(String consumerKey) {
        // The custom client adds connect and read timeouts. Each Pocket instance builds its own
        // adapter and service.
        final RestAdapter adapter = new RestAdapter.Builder()
                .setClient(new PocketUrlConnectionClient())
                .setEndpoint(ENDPOINT)
                .build();

        mPocketService = adapter.create(PocketService.class);
        // This key is sent with every request this instance makes.
        mConsumerKey = consumerKey;
    }

    /**
     * OAuth 用の Request Token を取得.
     *
     * @param redirectUri OAuth で 利用するリダイレクト先の URL。
     * @param callback    Request Token 取得結果のレスポンス。
     */
    public void requestToken(String redirectUri, Callback<RequestToken> callback) {
        // Runs asynchronously; the result or error arrives only through callback.
        mPocketService.requestToken(mConsumerKey, redirectUri, callback);
    }

    /**
     * Access Token の取得.
     *
     * @param requestToken {@link Pocket#requestToken(String, retrofit.Callback)} で取得したrequest token.
     * @param callback     Access Token 取得結果のレスポンス.
     */
    public void requestAccessToken(String requestToken, Callback<AccessToken> callback) {
        // requestToken is the value returned by requestToken(), and the user must have approved it
        // first.
        mPocketService.requestAccessToken(mConsumerKey, requestToken, callback);
    }

    /**
     * {@link Pocket}に{@code url}を登録.
     *
     * @param url         URL.
     * @param title       タイトル.
     * @param tags        タグ.
     * @param tweetId     Tweet ID.
     * @param accessToken Access Token.
     * @param callback    {@link Pocket}に登録した結果のレスポンス.
     */
    public void add(String url, @Nullable String title, @Nullable String tags, @Nullable String tweetId,
                    String accessToken, Callback<AddResponse> callback) {

        // A null title, tags or tweetId is left out of the form body instead of being sent empty.
        mPocketService.add(url, title, tags, tweetId, mConsumerKey, accessToken, callback);
    }
}
