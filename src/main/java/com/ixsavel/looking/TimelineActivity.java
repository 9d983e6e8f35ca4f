/*
 * Shows a tweet timeline on the watch and relays actions on its tweets to connected nodes. On
 * creation it takes the shared API client from the application, registers for messages and data,
 * and sends the TimelineRequest from the intent to every connected node, using the request's own
 * path and data. The answer arrives as a "/timeline" data item that fills the pager, while failure
 * messages replace the progress view with an error text or open a confirmation screen. Reply
 * actions open TweetActivity; other actions are sent as messages, and a successful send shows a
 * confirmation animation.
 */
package com.ixsavel.looking;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.wearable.activity.ConfirmationActivity;
import android.support.wearable.view.DotsPageIndicator;
import android.support.wearable.view.GridViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ixsavel.looking.model.TimelineRequest;
import com.ixsavel.looking.model.TweetAction;
import com.ixsavel.looking.model.TweetReply;
import com.ixsavel.looking.shared.model.TinyTimeline;
import com.ixsavel.looking.utils.ActionConverter;
import com.ixsavel.looking.utils.AnimationUtils;
import com.ixsavel.looking.utils.DataMapConverter;
import com.ixsavel.looking.utils.NodeUtils;
import com.ixsavel.looking.view.adapter.TweetPagerAdapter;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;

import java.util.List;

public class TimelineActivity
        extends Activity
        implements DataApi.DataListener,
                    MessageApi.MessageListener,
                    TweetAction.Callback {

    /**
     * Extra holding a serializable TimelineRequest. onCreate reads its path and data, so the extra
     * has to be present.
     */
    public static final String EXTRA_TWITTER_REQUEST = "request";

    private static final String TAG = TimelineActivity.class.getSimpleName();

    private GoogleApiClient mApiClient;
    private View mProgressView;
    private View mErrorView;
    private GridViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PlayServiceApplication app = (PlayServiceApplication) getApplication();
        // The client comes from the application rather than being built here, so this activity
        // never connects or disconnects it; it only adds and removes its own listeners.
        mApiClient = app.getApiClient();

        // DataLayerレイヤーのイベントリスナーを登録
        Wearable.MessageApi.addListener(mApiClient, this);
        Wearable.DataApi.addListener(mApiClient, this);

        setContentView(R.layout.activity_timeline);
        mProgressView = findViewById(android.R.id.progress);
        mErrorView = findViewById(R.id.error_message);
        mPager = (GridViewPager) findViewById(R.id.pager);

        // ページインジケーター
        final DotsPageIndicator indicator = (DotsPageIndicator) findViewById(R.id.page_indicator);
        indicator.setPager(mPager);

        final TimelineRequest timelineRequest =
                (TimelineRequest) getIntent().getSerializableExtra(EXTRA_TWITTER_REQUEST);
        // Node lookup and sending run off the main thread. Sending is asynchronous and a failure
        // is only logged, so a failed request leaves the progress view showing until some message
        // or data item arrives.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                for (String node : NodeUtils.getConnectedNodes(mApiClient)) {
                    sendRequestTimeline(node, timelineRequest);
                }
                return null;
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Wearable.DataApi.removeListener(mApiClient, this);
        Wearable.MessageApi.removeListener(mApiClient, this);
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        Log.d(TAG, "onMessageReceived: " + messageEvent);
        // Authentication and fetch failures replace the progress view with an error text, while
        // failed tweet actions open a failure confirmation screen; any other path is ignored.
        switch (messageEvent.getPath()) {
            case "/unauthenticated":
                showFailureView(R.string.error_unauthenticated);
                break;

            case "/failed-timeline":
                showFailureView(R.string.error_fetch_all);
                break;

            case "/failed-mentions":
                showFailureView(R.string.error_fetch_mentions);
                break;

            case "/failed-retweet":
                showConfirmationActivity(ConfirmationActivity.FAILURE_ANIMATION,
                        getString(R.string.error_retweet));
                break;

            case "/failed-favorite":
                showConfirmationActivity(ConfirmationActivity.FAILURE_ANIMATION,
                        getString(R.string.error_add_favorite));
                break;

            case "/failed-pocket":
                showConfirmationActivity(ConfirmationActivity.FAILURE_ANIMATION,
                        getString(R.string.error_add_pocket));
                break;
        }
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        Log.d(TAG, "onDataChanged(): " + dataEvents);

        final List<DataEvent> events = FreezableUtils.freezeIterable(dataEvents);
        dataEvents.close();
        for (DataEvent event : events) {
            // Only changed items at exactly "/timeline" are read; deletions and other paths are
            // skipped. The "timeline" key holds the parcelled timeline.
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                final String path = event.getDataItem().getUri().getPath();
                if ("/timeline".equals(path)) {
                    final DataMapItem dataMapItem = DataMapItem.fromDataItem(event.getDataItem());
                    final TinyTimeline timeline = DataMapConverter.toParcelable(
                            dataMapItem.getDataMap(),
                            "timeline",
                            TinyTimeline.CREATOR);
                    updateTimeline(timeline);
                }
            }
        }
    }

    @Override
    public void onTweetAction(final TweetAction action) {
        // A reply opens TweetActivity locally and sends nothing; every other action type is sent
        // to all connected nodes.
        if (action.actionType == TweetAction.Type.Reply) {
            launchTweetActivity(action);

        } else {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    for (String node : NodeUtils.getConnectedNodes(mApiClient)) {
                        sendTweetActionMessage(node, action);
                    }
                    return null;
                }
            }.execute();
        }
    }

    /**
     * タイムラインをリクエストする
     *
     * @param node            送信先のノード
     * @param timelineRequest タイムラインの種類
     */
    private void sendRequestTimeline(String node, TimelineRequest timelineRequest) {
        // The request's path decides what the receiver handles, and its data travels as
        // default-charset bytes. The result callback only logs a failure.
        Wearable.MessageApi.sendMessage(mApiClient, node, timelineRequest.path, timelineRequest.data.getBytes())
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

    /**
     * タイムラインをViewPagerで表示する
     *
     * @param timeline タイムライン
     */
    private void updateTimeline(final TinyTimeline timeline) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The progress view fades out in both cases; an empty timeline shows the
                // empty-timeline error instead of installing an adapter.
                AnimationUtils.startFadeOut(mProgressView,
                        getResources().getInteger(R.integer.progress_fade_animation_short_millis));
                if (timeline.isEmpty()) {
                    showFailureView(R.string.error_empty_timeline);
                } else {
                    // Each arriving timeline installs a new adapter, which replaces the pages
                    // shown before.
                    mPager.setAdapter(new TweetPagerAdapter(timeline, getFragmentManager()));
                }
            }
        });
    }

    /**
     * ツイートへのアクションを送信する
     *
     * @param node     リクエストの送信先
     * @param action アクション
     */
    private void sendTweetActionMessage(String node, final TweetAction action) {
        // Both the message path and the confirmation animation are derived from the action type.
        // The animation appears only after a send succeeds, once for each node that accepted the
        // message, so two nodes can produce two confirmations.
        final byte[] data = action.data.getBytes();
        final String path = ActionConverter.toRequestPath(action.actionType);
        Wearable.MessageApi.sendMessage(mApiClient, node, path, data)
                .setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                    @Override
                    public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                        if (!sendMessageResult.getStatus().isSuccess()) {
                            Log.e(TAG, "Failed to send message with status code: "
                                    + sendMessageResult.getStatus().getStatusCode());
                        } else {
                            final int animationType = ActionConverter.toAnimationType(action.actionType);
                            showConfirmationActivity(animationType, null);
                        }
                    }
                });
    }

    /**
     * A null or empty message leaves the extra unset, so the success path, which passes null,
     * shows only the animation.
     */
    private void showConfirmationActivity(int animationType, String message) {
        final Intent intent = new Intent(this, ConfirmationActivity.class)
                .putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, animationType);
        if (!TextUtils.isEmpty(message)) {
            intent.putExtra(ConfirmationActivity.EXTRA_MESSAGE, message);
        }
        startActivity(intent);
    }

    /**
     * 失敗時のViewを表示する
     *
     * @param messageRes エラーメッセージ
     */
    private void showFailureView(final int messageRes) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The message view is looked up inside the error view, so that layout needs a
                // TextView with the id android.R.id.message.
                final TextView messageTextView = (TextView) mErrorView.findViewById(android.R.id.message);
                messageTextView.setText(messageRes);

                final long aniTime = getResources().getInteger(R.integer.progress_fade_animation_millis);
                final long shortAniTime = getResources().getInteger(R.integer.progress_fade_animation_short_millis);
                // The error fades in over the longer duration while the progress view fades out
                // over the short one.
                AnimationUtils.startFadeIn(mErrorView, aniTime);
                AnimationUtils.startFadeOut(mProgressView, shortAniTime);
            }
        });
    }

    /**
     * リプライ用のツイート画面を起動する
     *
     * @param action アクション情報
     */
    private void launchTweetActivity(final TweetAction action) {
        // The action's data is wrapped in a TweetReply and passed under the "reply" extra key,
        // which the receiving activity has to read by the same name.
        final TweetReply reply = new TweetReply(action.data);
        final Intent intent = new Intent(this, TweetActivity.class)
                .putExtra("reply", reply);
        startActivity(intent);
    }
}
