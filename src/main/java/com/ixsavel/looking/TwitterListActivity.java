/*
 * Base screen for watch list activities that exchange messages with connected nodes. onCreate
 * takes the application's shared client, registers this activity for message and data events, and
 * inflates a list layout with progress and error views for subclasses to use. onDestroy removes
 * both listeners. Incoming messages on the three failure paths replace the progress view with an
 * error text. Subclasses send requests through sendRequest, handle results in onDataChanged and
 * override onClick, which does nothing here.
 */
package com.ixsavel.looking;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.wearable.view.WearableListView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ixsavel.looking.utils.AnimationUtils;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;

public abstract class TwitterListActivity extends Activity
        implements DataApi.DataListener, MessageApi.MessageListener,
        WearableListView.ClickListener {
    private static final String TAG = TwitterListActivity.class.getSimpleName();

    /**
     * Shared with subclasses, which fill the list and control the progress and error views.
     */
    protected View mErrorView;
    protected View mProgressView;
    protected WearableListView mListView;

    protected GoogleApiClient mApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final PlayServiceApplication app = (PlayServiceApplication) getApplication();
        mApiClient = app.getApiClient();

        // Registered before any subclass sends a request after calling super.onCreate, so replies
        // are not missed.
        Wearable.MessageApi.addListener(mApiClient, this);
        Wearable.DataApi.addListener(mApiClient, this);

        setContentView(R.layout.activity_userlist);
        mListView = (WearableListView) findViewById(R.id.wearable_list);
        mListView.setClickListener(this);
        mListView.setHasFixedSize(true);

        mProgressView = findViewById(android.R.id.progress);
        mErrorView = findViewById(R.id.error_message);
    }

    @Override
    public void onMessageReceived(final MessageEvent messageEvent) {
        Log.d(TAG, "onMessageReceived: " + messageEvent);
        // View changes are posted to the UI thread because listener callbacks may arrive on
        // another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Paths other than these three are ignored; both fetch failures show the same
                // message.
                switch (messageEvent.getPath()) {
                    case "/unauthenticated":
                        showFailureView(R.string.error_unauthenticated);
                        break;

                    case "/failed-lists":
                        showFailureView(R.string.error_fetch_all);
                        break;

                    case "/failed-user":
                        showFailureView(R.string.error_fetch_all);
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate, so the shared client stops calling into a
        // destroyed activity.
        Wearable.DataApi.removeListener(mApiClient, this);
        Wearable.MessageApi.removeListener(mApiClient, this);
    }

    @Override
    public void onClick(WearableListView.ViewHolder v) {
        /* no op */
    }

    @Override
    public void onTopEmptyRegionClick() {
        /* no op */
    }

    /**
     * The payload is empty, so the path alone says what is requested. A failure is only logged,
     * with no retry and no error view.
     */
    protected void sendRequest(final String node, final String path) {
        Wearable.MessageApi.sendMessage(mApiClient, node, path, new byte[0])
                .setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                    @Override
                    public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                        if (!sendMessageResult.getStatus().isSuccess()) {
                            Log.e(TAG, "Failed to send message with status code: "
                                    + sendMessageResult.getStatus().getStatusCode());
                        }
                    }
                });
    }

    protected void showFailureView(@StringRes int messageRes) {
        // The message text view is looked up inside the error view, not in the whole layout.
        final TextView messageTextView = (TextView) mErrorView.findViewById(android.R.id.message);
        messageTextView.setText(messageRes);

        // The same duration is used for both fades, so the error appears while the progress
        // indicator disappears.
        final long animationMillis = getResources().getInteger(R.integer.progress_fade_animation_millis);
        AnimationUtils.startFadeIn(mErrorView, animationMillis);
        AnimationUtils.startFadeOut(mProgressView, animationMillis);
    }
}
