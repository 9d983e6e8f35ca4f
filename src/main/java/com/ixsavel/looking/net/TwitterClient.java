/*
 * Wraps the Twitter SDK for the app: posting, retweeting and favoriting, and fetching timelines,
 * lists, list tweets and user profiles. Each request method builds an SDK callback that converts
 * the returned Tweet, User or UserList models into the app's Tiny models with TweetConverter. The
 * results go to a RequestCallback as a list, with one element for single-object results, and
 * failures are logged and reported through onFailed without detail. Standard endpoints go through
 * the SDK's own client, while lists and user lookup go through LookingTwitterApiClient.
 */
package com.ixsavel.looking.net;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.ixsavel.looking.net.response.UserList;
import com.ixsavel.looking.shared.model.TinyPaging;
import com.ixsavel.looking.shared.model.TinyTweet;
import com.ixsavel.looking.shared.model.TinyUser;
import com.ixsavel.looking.shared.model.TinyUserList;
import com.ixsavel.looking.utils.TweetConverter;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.User;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TwitterClient {

    private static final String TAG = TwitterClient.class.getSimpleName();

    /**
     * Used only by useFabric to build the auth config.
     */
    private static final String TWITTER_KEY = "YOUR_TWITTER_KEY";
    private static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";

    /**
     * Taken from the SDK singleton when this object is constructed.
     */
    private final TwitterApiClient mTwitter = TwitterCore.getInstance().getApiClient();

    /**
     * The active session is read once here and the field is final, so list and user calls use the
     * session that was active when this TwitterClient was created.
     */
    private final LookingTwitterApiClient mExtTwitter =
            new LookingTwitterApiClient(Twitter.getSessionManager().getActiveSession());

    public void logOut() {
        Twitter.logOut();
    }

    public void tweet(String body, Long replyToId, final RequestCallback<TinyTweet> callback) {
        // The arguments after body and replyToId are optional and passed as null; replyToId may
        // itself be null for a tweet that is not a reply.
        mTwitter.getStatusesService().update(
                body,
                replyToId,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                new Callback<Tweet>() {
                    @Override
                    public void success(Result<Tweet> tweetResult) {
                        // The posted tweet comes back as one object and is wrapped into a
                        // singleton list.
                        final List<TinyTweet> tweets =
                                Collections.singletonList(TweetConverter.toTinyTweet(tweetResult.data));
                        callback.onComplete(tweets);
                    }

                    @Override
                    public void failure(TwitterException e) {
                        // tweet, fetchHomeTimeline and fetchListStatuses log failures at debug
                        // level; the other requests log at error level.
                        Log.d(TAG, e.getLocalizedMessage());
                        callback.onFailed();
                    }
                }
        );
    }

    public void fetchHomeTimeline(TinyPaging paging, final RequestCallback<TinyTweet> callback) {

        Callback<List<Tweet>> userCallback = new Callback<List<Tweet>>() {
            @Override
            public void success(Result<List<Tweet>> result) {
                // Sized to the response length, and keeps the tweets in the order they were
                // returned.
                List<TinyTweet> tweets = new ArrayList<>(result.data.size());
                for (Tweet tweet : result.data) {
                    tweets.add(TweetConverter.toTinyTweet(tweet));
                }

                callback.onComplete(tweets);
            }

            @Override
            public void failure(TwitterException e) {
                Log.d(TAG, e.getLocalizedMessage());

                callback.onFailed();
            }
        };

        // Only the count from TinyPaging is sent; every other timeline filter is null and so
        // omitted.
        mTwitter.getStatusesService().homeTimeline(paging.count, null, null, null, null, null, null, userCallback);
    }

    /**
     * Converts each UserList with toTinyUserList and keeps the response order.
     */
    public void fetchLists(final RequestCallback<TinyUserList> callback) {
        Callback<List<UserList>> userCallback = new Callback<List<UserList>>() {
            @Override
            public void success(Result<List<UserList>> result) {
                List<TinyUserList> lists = new ArrayList<>(result.data.size());
                for (UserList list : result.data) {
                    lists.add(TweetConverter.toTinyUserList(list));
                }
                callback.onComplete(lists);
            }

            @Override
            public void failure(TwitterException e) {
                Log.e(TAG, e.getLocalizedMessage());

                callback.onFailed();
            }
        };

        // Sends no user_id, screen_name or reverse parameter, since all three are null.
        mExtTwitter.getLookingListService().list(null, null, null, userCallback);
    }

    public void fetchListStatuses(long listId, long count, final RequestCallback<TinyTweet> callback) {
        Callback<List<Tweet>> userCallback = new Callback<List<Tweet>>() {
            @Override
            public void success(Result<List<Tweet>> result) {
                List<TinyTweet> tweets = new ArrayList<TinyTweet>(result.data.size());
                for (Tweet tweet : result.data) {
                    tweets.add(TweetConverter.toTinyTweet(tweet));
                }

                callback.onComplete(tweets);
            }

            @Override
            public void failure(TwitterException e) {
                Log.d(TAG, e.getLocalizedMessage());

                callback.onFailed();
            }
        };

        mExtTwitter.getLookingListService().statuses(
                listId, null, null, null, null, null, count, null, null, userCallback);
    }

    /**
     * Delivers the requested profile as a one-element list.
     */
    public void fetchUser(long userId, final RequestCallback<TinyUser> requestCallabck) {
        Callback<User> userCallback = new Callback<User>() {
            @Override
            public void success(Result<User> userResult) {
                final List<TinyUser> users = Collections.singletonList(TweetConverter.toTinyUser(userResult.data));
                requestCallabck.onComplete(users);
            }

            @Override
            public void failure(TwitterException e) {
                Log.e(TAG, e.getLocalizedMessage());

                requestCallabck.onFailed();
            }
        };

        mExtTwitter.getUserService().show(userId, null, null, userCallback);
    }

    public void fetchMentionsTimeline(TinyPaging paging, final RequestCallback<TinyTweet> callback) {
        Callback<List<Tweet>> userCallback = new Callback<List<Tweet>>() {
            @Override
            public void success(Result<List<Tweet>> result) {
                List<TinyTweet> tweets = new ArrayList<>(result.data.size());
                for (Tweet tweet : result.data) {
                    tweets.add(TweetConverter.toTinyTweet(tweet));
                }

                callback.onComplete(tweets);
            }

            @Override
            public void failure(TwitterException e) {
                Log.e(TAG, e.getLocalizedMessage());

                callback.onFailed();
            }
        };

        // As with the home timeline, only paging.count is sent.
        mTwitter.getStatusesService().mentionsTimeline(paging.count, null, null, null, null, null, userCallback);
    }

    /**
     * Delivers the tweet returned by the retweet call as a one-element list.
     */
    public void retweet(long statusId, final RequestCallback<TinyTweet> callback) {
        Callback<Tweet> userCallback = new Callback<Tweet>() {
            @Override
            public void success(Result<Tweet> tweetResult) {
                final List<TinyTweet> tweets =
                        Collections.singletonList(TweetConverter.toTinyTweet(tweetResult.data));
                callback.onComplete(tweets);
            }

            @Override
            public void failure(TwitterException e) {
                Log.e(TAG, e.getLocalizedMessage());

                callback.onFailed();
            }
        };

        mTwitter.getStatusesService().retweet(statusId, null, userCallback);
    }

    /**
     * Delivers the favorited tweet returned by the SDK as a one-element list.
     */
    public void addFavorite(long statusId, final RequestCallback<TinyTweet> callback) {
        Callback<Tweet> userCallback = new Callback<Tweet>() {
            @Override
            public void success(Result<Tweet> tweetResult) {
                final List<TinyTweet> tweets =
                        Collections.singletonList(TweetConverter.toTinyTweet(tweetResult.data));
                callback.onComplete(tweets);
            }

            @Override
            public void failure(TwitterException e) {
                Log.e(TAG, e.getLocalizedMessage());

                callback.onFailed();
            }
        };

        mTwitter.getFavoriteService().create(statusId, null, userCallback);
    }

    /**
     * Returns the active session's user id, or -1 when isLoggedin finds no session or no auth
     * token.
     */
    public long getUserId() {
        long userId = -1;
        if (isLoggedin()) {
            // Read again from the session manager, not from the session behind mExtTwitter, so it
            // follows the session that is active now.
            final TwitterSession session = Twitter.getSessionManager().getActiveSession();
            userId = session.getUserId();
        }

        return userId;
    }

    public static boolean isLoggedin() {
        TwitterSession twitterSession = Twitter.getSessionManager().getActiveSession();
        // A session without an auth token counts as logged out.
        return twitterSession != null && twitterSession.getAuthToken() != null;
    }

    public static void useFabric(Context context) {
        // The guard makes repeated calls harmless; only the first one initializes Fabric with the
        // Twitter kit and Crashlytics.
        if (!Fabric.isInitialized()) {
            TwitterAuthConfig authConfig =
                    new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET);
            Fabric.with(context, new Twitter(authConfig), new Crashlytics());
        }
    }
}
