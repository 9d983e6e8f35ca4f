/*
 * Links a Pocket account through a two-step token exchange and saves URLs to Pocket for the
 * current account. requestToken fetches a request token, keeps it, and reports an authentication
 * URI. After the user approves, requestAccessToken trades the stored token for an access token and
 * a username. Both steps report through the TokenCallback saved by requestToken, so
 * requestAccessToken depends on an earlier requestToken on the same instance. add uses the access
 * token held on the current AuthAccount.
 */
package com.ixsavel.looking.net;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import com.ixsavel.looking.app.LookingApplication;
import com.ixsavel.looking.entity.AccountManager;
import com.ixsavel.looking.entity.AuthAccount;
import com.ixsavel.pocket.Pocket;
import com.ixsavel.pocket.response.AccessToken;
import com.ixsavel.pocket.response.AddResponse;
import com.ixsavel.pocket.response.RequestToken;

import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PocketClient {

    private static final String TAG = PocketClient.class.getSimpleName();

    public static final String POCKET_CONSUMER_KEY = "YOUR_POCKET_CONSUMER_KEY";

    /**
     * Carried between the two steps: null before a request token arrives and again after each
     * access-token attempt, whether it succeeds or fails.
     */
    @Nullable
    private RequestToken mRequestToken;

    private final Pocket mPocket;

    private final AccountManager mAccountManager;

    /**
     * Replaced on every requestToken call; if it is null, both steps still run but report nothing.
     */
    private TokenCallback mTokenCallback;

    public PocketClient(Context context) {
        // Both collaborators come from the application object, so the context must belong to a
        // LookingApplication or the cast throws ClassCastException.
        mPocket = ((LookingApplication) context.getApplicationContext()).getPocket();
        mAccountManager = ((LookingApplication) context.getApplicationContext()).getAccountManager();
        mRequestToken = null;
    }

    public void requestToken(final String requestUri, @Nullable final TokenCallback callback) {
        mTokenCallback = callback;

        // Only the value sent to Pocket is encoded; the authentication URI below is built from the
        // raw requestUri.
        final String redirectUri = Uri.encode(requestUri);
        mPocket.requestToken(redirectUri, new Callback<RequestToken>() {
            @Override
            public void success(RequestToken requestToken, Response response) {
                mRequestToken = requestToken;
                if (mTokenCallback != null) {
                    mTokenCallback.onRequestTokenReceived(mRequestToken.makeAuthenticationUri(requestUri));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                handleError(error);
                if (mTokenCallback != null) {
                    mTokenCallback.onRequestTokenReceived(null);
                }
            }
        });
    }

    public void requestAccessToken() {
        // With no stored request token there is nothing to exchange, so the callback gets two
        // nulls at once and no request is sent.
        if (mRequestToken == null) {
            if (mTokenCallback != null) {
                mTokenCallback.onAccessTokenReceived(null, null);
            }
            return;
        }

        mPocket.requestAccessToken(mRequestToken.token, new Callback<AccessToken>() {
            @Override
            public void success(AccessToken accessToken, Response response) {
                if (mTokenCallback != null) {
                    mTokenCallback.onAccessTokenReceived(accessToken.token, accessToken.username);
                }
                // Cleared after use, so a later call without a new requestToken takes the
                // early-return path above.
                mRequestToken = null;
            }

            @Override
            public void failure(RetrofitError error) {
                handleError(error);
                if (mTokenCallback != null) {
                    mTokenCallback.onAccessTokenReceived(null, null);
                }
                mRequestToken = null;
            }
        });
    }

    public void add(String url, final String tweetId, final RequestCallback<String> callback) {
        AuthAccount account = mAccountManager.getCurrentAccount();
        // An account that is not linked to Pocket fails at once, with no network call.
        if (!account.isLinkPocket()) {
            callback.onFailed();
            return;
        }

        mPocket.add(url, null, null, tweetId, account.pocketAccessToken, new Callback<AddResponse>() {
            @Override
            public void success(AddResponse addResponse, Response response) {
                // The single saved item's id is wrapped in a one-element list to fit
                // RequestCallback.
                final List<String> ids = Arrays.asList(addResponse.pocketItem.id);
                callback.onComplete(ids);
            }

            @Override
            public void failure(RetrofitError error) {
                handleError(error);
                callback.onFailed();
            }
        });
    }


    /**
     * Drops any pending request token, so a following requestAccessToken reports two nulls.
     */
    public void clearToken() {
        mRequestToken = null;
    }

    private void handleError(RetrofitError e) {
    }

    public interface CompleteCallback {
        void onComplete(String redirectUri, String tweetUri);
    }

    public interface TokenCallback {
        @UiThread
        void onRequestTokenReceived(@Nullable Uri authUri);
        @UiThread
        void onAccessTokenReceived(
                @Nullable String accessToken,
                String username);
    }
}
