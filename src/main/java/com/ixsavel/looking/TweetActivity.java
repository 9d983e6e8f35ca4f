/*
 * Lets the user dictate a new tweet or a reply on the watch and sends it to connected nodes after
 * a countdown that can be cancelled. onCreate reads an optional TweetReply extra and starts speech
 * recognition through startTweet. The recognized text comes back in onActivityResult, is shown
 * (prefixed with the replied-to user when replying) and starts the DelayedConfirmationView timer.
 * When the timer finishes, a background task sends the text on the "/tweet" path to each connected
 * node; tapping the timer clears the text and asks for speech again.
 */
package com.ixsavel.looking;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.NonNull;
import android.support.wearable.activity.ConfirmationActivity;
import android.support.wearable.view.DelayedConfirmationView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ixsavel.looking.model.TweetReply;
import com.ixsavel.looking.utils.NodeUtils;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;

public class TweetActivity extends Activity
        implements DelayedConfirmationView.DelayedConfirmationListener {
    /**
     * Ties the recognizer result in onActivityResult back to the request made in startTweet.
     */
    private static final int SPEECH_REQUEST_CODE = 0;

    public static final String EXTRA_REPLY = "reply";

    private static final String TAG = TweetActivity.class.getSimpleName();

    /**
     * Set only on a launcher start, so onDestroy disconnects only when onCreate connected.
     */
    private boolean launchedByShortcut = false;

    private DelayedConfirmationView mDelayedView;
    private TextView mContentView;

    private GoogleApiClient mApiClient;

    /**
     * Null means a new tweet; otherwise it supplies the display prefix and the tweet id sent with
     * the message.
     */
    private TweetReply mTweetReply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tweet);

        mDelayedView= (DelayedConfirmationView) findViewById(R.id.delayed_confirm);
        mDelayedView.setListener(this);

        mContentView = (TextView) findViewById(R.id.content);

        final PlayServiceApplication app = (PlayServiceApplication) getApplication();
        mApiClient = app.getApiClient();

        final Intent intent = getIntent();
        // Only this kind of start calls connectPlayService and records it, keeping it paired with
        // the disconnect in onDestroy.
        if (intent.getAction() == Intent.ACTION_MAIN) {
            final PlayServiceApplication application = (PlayServiceApplication) getApplication();
            application.connectPlayService();

            launchedByShortcut = true;
        }

        // With no extra this stays null, and both the prompt and the message format treat the
        // tweet as new.
        mTweetReply = (TweetReply) intent.getSerializableExtra(EXTRA_REPLY);
        startTweet();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SPEECH_REQUEST_CODE && resultCode == RESULT_OK) {
            final ArrayList<String> results = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS);
            // The recognizer orders its candidates by confidence, so the first one is the best
            // match.
            final String spokenText = results.get(0);
            // An empty result leaves the text and the timer untouched, so nothing is sent.
            if (!TextUtils.isEmpty(spokenText)) {
                updateContentUi(spokenText);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (launchedByShortcut) {
            final PlayServiceApplication application = (PlayServiceApplication) getApplication();
            application.disconnectPlayService();
        }
    }

    @Override
    public void onTimerFinished(View view) {
        // Sending runs in a background task. The text is read here on the UI thread and passed in
        // as strings[0].
        new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... strings) {
                for (final String node : NodeUtils.getConnectedNodes(mApiClient)) {
                    sendRequestTweet(node, strings[0]);
                }
                return null;
            }
        }.execute(mContentView.getText().toString());
    }

    @Override
    public void onTimerSelected(View view) {
        // Stops the countdown and clears the old text before recognition restarts, so the rejected
        // text cannot be sent.
        mDelayedView.reset();
        mContentView.setText("");

        startTweet();
    }

    private void updateContentUi(@NonNull final String spokenText) {
        // Posted to the UI thread so the view updates are safe whichever thread calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTweetReply == null) {
                    mContentView.setText(spokenText);
                } else {
                    // For example, tweetedUser "alice" and speech "hi" show "alice hi", and
                    // onTimerFinished later sends exactly this text.
                    mContentView.setText(String.format("%s %s", mTweetReply.tweetedUser, spokenText));
                }

                // The countdown length comes from resources; when it runs out, onTimerFinished
                // sends the shown text.
                mDelayedView.setTotalTimeMs(
                        getResources().getInteger(R.integer.tweet_cancel_wait_millis));
                mDelayedView.start();
            }
        });
    }

    private void startTweet() {
        final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        if (mTweetReply == null) {
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                    getString(R.string.start_action_tweet));
        } else {
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                    getString(R.string.tweet_action_reply));
        }

        startActivityForResult(intent, SPEECH_REQUEST_CODE);
    }

    // Send a message to the node
    private void sendRequestTweet(String node, String tweet) {
        // "-1" marks a new tweet; otherwise the id of the tweet being answered is sent.
        final String tweetIdText = (mTweetReply == null) ? "-1" : String.valueOf(mTweetReply.tweetId);
        // Commas are removed from the text so the only comma is the separator. For example, "a, b"
        // with id 42 becomes "a b,42".
        final String data = TextUtils.join(",", new String[]{tweet.replace(",", "") ,tweetIdText});

        // getBytes uses the platform default charset. The outcome arrives asynchronously in the
        // callback.
        Wearable.MessageApi.sendMessage(mApiClient, node, "/tweet", data.getBytes())
                .setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                    @Override
                    public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                        // On failure the status code is logged and the activity closes without a
                        // confirmation.
                        if (!sendMessageResult.getStatus().isSuccess()) {
                            Log.e(TAG, "Failed to send message with status code: "
                                    + sendMessageResult.getStatus().getStatusCode());
                            finish();
                        } else {
                            // On success the system success animation is shown and this activity
                            // closes.
                            final Intent intent =
                                    new Intent(TweetActivity.this, ConfirmationActivity.class)
                                    .putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE,
                                    ConfirmationActivity.SUCCESS_ANIMATION);
                            TweetActivity.this.startActivity(intent);
                            TweetActivity.this.finish();
                        }
                    }
                });
    }
}
