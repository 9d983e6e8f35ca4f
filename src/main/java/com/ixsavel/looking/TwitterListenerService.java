/*
 * Answers requests from connected wearables: each incoming message path triggers a Twitter, Pocket
 * or photo operation, and the outcome goes back either as an urgent data item or, for failures and
 * logouts, as a message to every connected node. onCreate connects the Wearable client and builds
 * the clients only when a Twitter session exists; otherwise it reports /unauthenticated and stops.
 * Result callbacks check the Wearable connection before sending data, turning a lost connection
 * into the matching failure message. AsyncMessageTask performs the blocking node lookup off the
 * main thread.
 */
package com.ixsavel.looking;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.util.Log;

import com.ixsavel.looking.model.BitmapTarget;
import com.ixsavel.looking.net.PhotoLoader;
import com.ixsavel.looking.net.PocketClient;
import com.ixsavel.looking.net.RequestCallback;
import com.ixsavel.looking.net.TwitterClient;
import com.ixsavel.looking.shared.model.TinyPaging;
import com.ixsavel.looking.shared.model.TinyTimeline;
import com.ixsavel.looking.shared.model.TinyTweet;
import com.ixsavel.looking.shared.model.TinyUser;
import com.ixsavel.looking.shared.model.TinyUserList;
import com.ixsavel.looking.shared.model.TinyUserLists;
import com.ixsavel.looking.utils.AssetConverter;
import com.ixsavel.looking.utils.DataMapConverter;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TwitterListenerService extends WearableListenerService {

    private static final String TAG = TwitterListenerService.class.getSimpleName();

    /**
     * Nodes whose display name equals this value are left out of failure and status messages.
     */
    private static final String IGNORE_NODE = "cloud";

    /**
     * Shared by data item writes, messages and the node lookup; connected in onCreate and
     * disconnected in onDestroy.
     */
    private GoogleApiClient mApiClient;

    private TwitterClient mTwitterClient;

    private PocketClient mPocketClient;

    private PhotoLoader mPhotoLoader;

    @Override
    public void onCreate() {
        super.onCreate();

        final Context context = getApplicationContext();
        mApiClient = new GoogleApiClient.Builder(context)
                .addApi(Wearable.API).build();
        // connect returns before the connection completes, which is why result callbacks check
        // isConnected before sending.
        mApiClient.connect();

        TwitterClient.useFabric(context);
        if (!TwitterClient.isLoggedin()) {
            new AsyncMessageTask().execute("/unauthenticated");
            // Stops without building the clients, so they stay null; onMessageReceived repeats the
            // login check before using them.
            stopSelf();
            return;
        }

        mTwitterClient = new TwitterClient();
        mPocketClient = new PocketClient(context);
        mPhotoLoader = new PhotoLoader(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A client that is still connecting is disconnected too.
        if (mApiClient != null) {
            mApiClient.disconnect();
        }
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        Log.d(TAG, "onMessageReceived: " + messageEvent);

        // Checked on every message, since the session can end while the service lives;
        // unauthenticated requests are answered with /unauthenticated and nothing else runs.
        if (!TwitterClient.isLoggedin()) {
            new AsyncMessageTask().execute("/unauthenticated");
            return;
        }

        // Paths not listed here are ignored without any reply.
        switch (messageEvent.getPath()) {
            case "/tweet":
                // The id follows the last comma, so a comma in the text stays in the text.
                String[] data = new String(messageEvent.getData()).split(",(?=[^,]*$)");
                // For example "Hello, world,-1" splits into "Hello, world" and "-1"; the payload
                // must contain at least one comma, and the part after it must parse as a long.
                tweet(data[0], data[1]);
                break;

            case "/request-timeline":
                fetchHomeTimeline();
                break;
            case "/request-retweet":
                // Payloads are decoded with the platform default charset and must be a decimal
                // status id, otherwise Long.valueOf throws NumberFormatException.
                long retweetStatusId = Long.valueOf(new String(messageEvent.getData()));
                retweet(retweetStatusId);
                break;
            case "/request-favorite":
                long favoriteStatusId = Long.valueOf(new String(messageEvent.getData()));
                addFavorite(favoriteStatusId);
                break;

            case "/request-lists":
                fetchLists();
                break;
            case "/request-list-timeline":
                long listId = Long.valueOf(new String(messageEvent.getData()));
                fetchListTimeline(listId);
                break;
            case "/request-pocket":
                final String[] urlAndTweetId = new String(messageEvent.getData()).split(",(?=[^,]*$)");
                // Split like the tweet payload: the URL is everything before the last comma and
                // the tweet id everything after it.
                sharePocket(urlAndTweetId[0], urlAndTweetId[1]);
                break;

            case "/request-open-tweet":
                String url = new String(messageEvent.getData());
                openTwitterApp(url);
                break;
            case "/request-user":
                fetchUser();
                break;

            case "/request-mentions":
                fetchMentionsTimeline();
                break;
            case "/request-photo":
                String imageUrl = new String(messageEvent.getData());
                loadPhotoInTweet(imageUrl);
                break;
        }
    }

    private void fetchHomeTimeline() {
        // Uses the count from settings, or the resource default if none is stored.
        final int fetchCount = SettingsFragment.getFetchCount(this);
        mTwitterClient.fetchHomeTimeline(new TinyPaging(fetchCount),
                new RequestCallback<TinyTweet>() {
                    @Override
                    public void onFailed() {
                        new AsyncMessageTask().execute("/failed-timeline");
                    }

                    @Override
                    public void onComplete(List<TinyTweet> result) {
                        // Replies need a connected client; a disconnected one is reported as
                        // /failed-timeline instead.
                        if (!mApiClient.isConnected()) {
                            onFailed();
                            return;
                        }
                        sendTimeline(result);
                    }
                });
    }

    private void fetchLists() {
        mTwitterClient.fetchLists(new RequestCallback<TinyUserList>() {
            @Override
            public void onFailed() {
                new AsyncMessageTask().execute("/failed-lists");
            }

            @Override
            public void onComplete(List<TinyUserList> result) {
                if (!mApiClient.isConnected()) {
                    onFailed();
                    return;
                }

                // The data item reuses the request path /request-lists, with the lists under key
                // "lists".
                final PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/request-lists");
                final DataMap dataMap = putDataMapRequest.getDataMap();

                // An empty result still sends an empty list, so the requester gets an answer
                // rather than no reply.
                if (!result.isEmpty()) {
                    DataMapConverter.putDataMap(dataMap, "lists", new TinyUserLists(result, true));
                } else {
                    DataMapConverter.putDataMap(dataMap, "lists", new TinyUserLists(new ArrayList<>(), true));
                }

                sendRequest(putDataMapRequest.asPutDataRequest());
            }
        });
    }

    private void fetchListTimeline(long listId) {
        // The int count widens to long for fetchListStatuses, which takes the count directly
        // instead of a TinyPaging.
        final long fetchCount = SettingsFragment.getFetchCount(this);
        mTwitterClient.fetchListStatuses(listId, fetchCount,
                new RequestCallback<TinyTweet>() {
                    @Override
                    public void onFailed() {
                        // List timeline failures share /failed-timeline with the home timeline,
                        // and successes share the /timeline data item.
                        new AsyncMessageTask().execute("/failed-timeline");
                    }

                    @Override
                    public void onComplete(List<TinyTweet> result) {
                        if (!mApiClient.isConnected()) {
                            onFailed();
                            return;
                        }
                        sendTimeline(result);
                    }
                });
    }

    private void tweet(String text, String replyToStatusId) {
        // A reply id of -1 means not a reply and is passed as null; any other value, for example
        // 12345, is sent as the reply target.
        long replyId = Long.valueOf(replyToStatusId);
        mTwitterClient.tweet(text, (replyId == -1 ? null : replyId),
                new RequestCallback<TinyTweet>() {
                    @Override
                    public void onFailed() {
                        new AsyncMessageTask().execute("/failed-tweet");
                    }

                    @Override
                    public void onComplete(List<TinyTweet> result) {
                        // Success sends nothing back; the new tweet id is only logged.
                        if (!result.isEmpty()) {
                            Log.d(TAG, "successful tweet by " + result.get(0).id);
                        }
                    }
                });
    }

    private void retweet(long statusId) {
        mTwitterClient.retweet(statusId, new RequestCallback<TinyTweet>() {
            @Override
            public void onFailed() {
                new AsyncMessageTask().execute("/failed-retweet");
            }

            @Override
            public void onComplete(List<TinyTweet> result) {
                // As with tweets, only failures are reported to the wearable.
                if (!result.isEmpty()) {
                    Log.d(TAG, "successful retweet by " + result.get(0).id);
                }
            }
        });
    }

    private void addFavorite(long statusId) {
        mTwitterClient.addFavorite(statusId, new RequestCallback<TinyTweet>() {
            @Override
            public void onFailed() {
                new AsyncMessageTask().execute("/failed-favorite");
            }

            @Override
            public void onComplete(List<TinyTweet> result) {
                if (!result.isEmpty()) {
                    Log.d(TAG, "successful favorite by " + result.get(0).id);
                }
            }
        });
    }

    /**
     * Adds the URL to the linked Pocket account, passing the tweet id along with it.
     */
    private void sharePocket(String uriString, String tweetId) {
        mPocketClient.add(uriString, tweetId, new RequestCallback<String>() {
            @Override
            public void onFailed() {
                new AsyncMessageTask().execute("/failed-pocket");
            }

            @Override
            public void onComplete(List<String> result) {
                // Success is only logged; only /failed-pocket reaches the wearable.
                if (!result.isEmpty()) {
                    Log.d(TAG, "successful addAccount pocket by " + result.get(0));
                }
            }
        });
    }

    private void fetchUser() {
        // Looks up the logged-in user by the client's own user id.
        mTwitterClient.fetchUser(mTwitterClient.getUserId(),
                new RequestCallback<TinyUser>() {
                    @Override
                    public void onFailed() {
                        new AsyncMessageTask().execute("/failed-user");
                    }

                    @Override
                    public void onComplete(List<TinyUser> result) {
                        // Sends the first returned user under key "user" in the /request-user data
                        // item.
                        final PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/request-user");
                        final DataMap dataMap = putDataMapRequest.getDataMap();
                        DataMapConverter.putDataMap(dataMap, "user", result.get(0));
                        sendRequest(putDataMapRequest.asPutDataRequest());

                    }
                }
        );
    }

    private void fetchMentionsTimeline() {
        int fetchCount = SettingsFragment.getFetchCount(this);
        mTwitterClient.fetchMentionsTimeline(new TinyPaging(fetchCount),
                new RequestCallback<TinyTweet>() {
                    @Override
                    public void onFailed() {
                        // Mentions failures use their own message path, /failed-mentions, while
                        // successes share /timeline.
                        new AsyncMessageTask().execute("/failed-mentions");
                    }

                    @Override
                    public void onComplete(List<TinyTweet> result) {
                        if (!mApiClient.isConnected()) {
                            onFailed();
                            return;
                        }
                        sendTimeline(result);
                    }
                });
    }

    private void openTwitterApp(@NonNull String uri) {
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service, which
        // has no task of its own.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void loadPhotoInTweet(@NonNull String url) {
        mPhotoLoader.load(Uri.parse(url), new BitmapTarget.Delegate() {
            @Override
            public void onBitmapLoaded(Uri uri, Bitmap bitmap) {
                // The bitmap is packed into a data request by AssetConverter and sent like any
                // other reply.
                sendRequest(AssetConverter.convertPutDataRequest(uri, bitmap));
            }

            @Override
            public void onBitmapFailed(Uri uri) {
                // The failed URI is sent as the message data, so the requester can tell which
                // photo failed.
                new AsyncMessageTask().execute("/failed-photo", uri.toString());
            }
        });
    }

    private void sendTimeline(List<TinyTweet> tweets) {
        // Every timeline reply, whether home, list or mentions, is written to the same /timeline
        // path under key "timeline"; an empty result sends an empty TinyTimeline.
        final PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/timeline");
        final DataMap dataMap = putDataMapRequest.getDataMap();

        if (!tweets.isEmpty()) {
            DataMapConverter.putDataMap(dataMap, "timeline", new TinyTimeline(tweets, true));
        } else {
            DataMapConverter.putDataMap(dataMap, "timeline", new TinyTimeline(new ArrayList<>(), true));
        }
        sendRequest(putDataMapRequest.asPutDataRequest());
    }

    private void sendRequest(PutDataRequest request) {
        // Urgent data items are synced right away instead of waiting for the system's batching.
        request.setUrgent();
        Wearable.DataApi.putDataItem(mApiClient, request)
                .setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
                    @Override
                    public void onResult(DataApi.DataItemResult dataItemResult) {
                        if (!dataItemResult.getStatus().isSuccess()) {
                            Log.e(TAG, "ERROR: failed to putDataItem, status code: "
                                    + dataItemResult.getStatus().getStatusCode());
                        }
                    }
                });
    }

    private void sendMessage(final String node, @NonNull final String path, @NonNull final String data) {
        // The string is encoded with the platform default charset; a failed send is only logged.
        Wearable.MessageApi.sendMessage(mApiClient, node, path, data.getBytes())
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
     * Runs on a background thread because getConnectedNodes blocks with await, which must not be
     * called on the main thread.
     */
    private class AsyncMessageTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            // params[0] is the message path and the optional params[1] the data; without it the
            // data is an empty string, as for /unauthenticated.
            final String path = params[0];
            String data = "";
            if (params.length >= 2) {
                data = params[1];
            }

            // Each connected node gets its own copy of the message.
            for (String node : getConnectedNodes()) {
                sendMessage(node, path, data);
            }
            return null;
        }

        private Set<String> getConnectedNodes() {
            Set<String> results = new HashSet<>();
            // Blocks until the Wearable client reports the connected nodes, which is why this runs
            // in doInBackground.
            final NodeApi.GetConnectedNodesResult nodes =
                    Wearable.NodeApi.getConnectedNodes(mApiClient).await();
            for (Node node : nodes.getNodes()) {
                // Ids go into a set, so each node is messaged once, and nodes named IGNORE_NODE
                // are skipped.
                if (!node.getDisplayName().equals(IGNORE_NODE)) {
                    results.add(node.getId());
                }
            }
            return results;
        }
    }
}
