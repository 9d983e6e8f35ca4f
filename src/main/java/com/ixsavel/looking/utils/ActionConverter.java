/*
 * Turns shared tweet and user-list models into the action items the watch UI shows, and maps an
 * action type to its animation code and request path. toTweetActionList and toUserListActions
 * build the data for the pager and list adapters, while toAnimationType and toRequestPath are
 * lookups on a chosen action's type. All methods are static and keep no state.
 */
package com.ixsavel.looking.utils;

import android.net.Uri;

import com.ixsavel.looking.R;
import com.ixsavel.looking.model.ActionableUserList;
import com.ixsavel.looking.model.TweetAction;
import com.ixsavel.looking.model.TweetAction.Type;
import com.ixsavel.looking.model.TweetReply;
import com.ixsavel.looking.model.WearableList;
import com.ixsavel.looking.shared.model.TinyTweet;
import com.ixsavel.looking.shared.model.TinyUserList;
import com.ixsavel.looking.shared.model.TinyUserLists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActionConverter {

    public static List<TweetAction> toTweetActionList(TinyTweet tweet) {
        // Capacity 5 is the most actions one tweet can get. The order is retweet, favorite, reply,
        // pocket, open, and only reply and open are always added, so the list holds 2 to 5
        // entries.
        final List<TweetAction> actions = new ArrayList<>(5);

        if (!tweet.retweeted) {
            final TweetAction retweetAction = new TweetAction(
                    Type.Retweet, R.drawable.action_retweet, R.string.tweet_action_retweet,
                    String.valueOf(tweet.id)
            );
            actions.add(retweetAction);
        }

        if (!tweet.favorited) {
            final TweetAction favoriteAction = new TweetAction(
                    Type.Favorite, R.drawable.action_favorite, R.string.tweet_action_favorite,
                    String.valueOf(tweet.id)
            );
            actions.add(favoriteAction);
        }

        final TweetAction replyAction = new TweetAction(
                Type.Reply, R.drawable.action_reply, R.string.tweet_action_reply,
                TweetReply.toString(tweet.id, tweet.user.screenName)
        );
        actions.add(replyAction);

        // Only the first URI is used, and its data packs the expanded URI and the tweet id with a
        // comma, so expanded URI u and id 42 give "u,42".
        if (!tweet.uris.isEmpty()) {
            final String data = tweet.uris.get(0).expandedUri + "," + tweet.id;
            final TweetAction pocketAction = new TweetAction(
                    Type.POCKET, R.drawable.action_pocket, R.string.tweet_action_pocket,
                    data);
            actions.add(pocketAction);
        }

        // The status URL path is built from the user's name field, then "status", then the tweet
        // id, with each segment escaped by Uri.Builder.
        final String statusUriString = new Uri.Builder()
                .scheme("https").authority("twitter.com")
                .appendPath(tweet.user.name)
                .appendPath("status")
                .appendPath(String.valueOf(tweet.id))
                .build().toString();
        final TweetAction openAction = new TweetAction(
                Type.OpenHandheld, R.drawable.action_open_phone, R.string.common_open_on_phone,
                statusUriString
        );
        actions.add(openAction);

        return actions;
    }

    public static List<WearableList> toUserListActions(TinyUserLists srcLists) {
        final List<TinyUserList> lists = srcLists.getAvairableLists();
        final List<ActionableUserList> actions = new ArrayList<>(lists.size());
        for (TinyUserList list : lists) {
            actions.add(new ActionableUserList(list));
        }
        // Sorting needs ActionableUserList to be Comparable. The sorted list is then copied
        // because a List<ActionableUserList> cannot be returned as a List<WearableList>.
        Collections.sort(actions);

        return new ArrayList<WearableList>(actions);
    }

    public static int toAnimationType(TweetAction.Type actionType) {
        // 2: open on phone animation, 1: every other action
        return (actionType == TweetAction.Type.OpenHandheld) ? 2 : 1;
    }

    /**
     * Maps the four types that send a request to their path. Reply, and any type not listed,
     * throws IllegalArgumentException, so this must not be called with Reply.
     */
    public static String toRequestPath(Type actionType) {
        switch (actionType) {
            case Retweet:
                return "/request-retweet";

            case Favorite:
                return "/request-favorite";

            case OpenHandheld:
                return "/request-open-tweet";

            case POCKET:
                return "/request-pocket";

            default:
                throw new IllegalArgumentException();
        }
    }
}
