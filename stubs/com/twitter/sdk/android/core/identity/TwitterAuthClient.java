// Stand-in for Twitter Kit's sign-in (a sign-in service, not rebuilt): it signs in the user of
// the Twitter API stand-in that the system property twitter.signin.user names, with no web page,
// through xAuth at {twitter.api.url}oauth/access_token. No such property is a cancelled sign-in.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TwitterAuthClient {

    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        // The activity argument is ignored here, where the kit starts its sign-in from it and
        // throws IllegalArgumentException when it is null.
        final String user = System.getProperty("twitter.signin.user");
        final Handler main = new Handler(Looper.getMainLooper());
        if (user == null) {
            main.post(() -> callback.failure(
                    new TwitterAuthException("Authorization failed, request was canceled.")));
            return;
        }
        new Thread(() -> {
            try {
                TwitterSession session = signIn(user);
                TwitterCore.getInstance().getSessionManager().setActiveSession(session);
                main.post(() -> callback.success(new Result<>(session)));
            } catch (IOException | RuntimeException e) {
                main.post(() -> callback.failure(e instanceof TwitterException
                        ? (TwitterException) e : new TwitterException(e.toString(), e)));
            }
        }).start();
    }

    /**
     * Does nothing, as sign-in never starts an activity here; the kit's method hands the activity
     * result to the pending sign-in.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private TwitterSession signIn(String user) throws IOException {
        Request request = new Request.Builder()
                .url(System.getProperty("twitter.api.url", "https://api.twitter.com/")
                        + "oauth/access_token")
                .post(new FormBody.Builder()
                        .add("x_auth_mode", "client_auth")
                        .add("x_auth_username", user)
                        .add("oauth_consumer_key",
                                TwitterCore.getInstance().getAuthConfig().getConsumerKey())
                        .build())
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new TwitterAuthException("Authorization failed: HTTP " + response.code());
            }
            Uri reply = Uri.parse("?" + response.body().string());
            return new TwitterSession(
                    new TwitterAuthToken(reply.getQueryParameter("oauth_token"),
                            reply.getQueryParameter("oauth_token_secret")),
                    Long.parseLong(reply.getQueryParameter("user_id")),
                    reply.getQueryParameter("screen_name"));
        }
    }
}
