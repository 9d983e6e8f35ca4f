/*
 * Checks ActionConverter and TweetReply. Together they turn a TinyTweet into its list of watch
 * actions, map each action type to the request path and confirmation animation sent between watch
 * and phone, and write a reply target as an id and @user string that parses back.
 */
package com.ixsavel.looking.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ixsavel.looking.model.TweetAction;
import com.ixsavel.looking.model.TweetReply;
import com.ixsavel.looking.shared.model.ShortenUri;
import com.ixsavel.looking.shared.model.TinyTweet;
import com.ixsavel.looking.shared.model.TinyUser;
import com.ixsavel.looking.utils.ActionConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WatchRulesTest {

    @Test
    public void actionsFollowTheTweetsState() {
        TinyTweet fresh = tweet(false, false, false);
        // Retweet and Favorite appear only while the tweet is not yet retweeted or favourited, and
        // POCKET appears only when it has a URL.
        assertEquals("[Retweet, Favorite, Reply, OpenHandheld]", types(ActionConverter.toTweetActionList(fresh)));
        List<TweetAction> done = ActionConverter.toTweetActionList(tweet(true, true, true));
        assertEquals("[Reply, POCKET, OpenHandheld]", types(done));
        // Pocket data is the expanded URL followed by the tweet id; reply data is the id followed
        // by the screen name with @.
        assertEquals("https://example.com/notes,42", done.get(1).data);
        assertEquals("42,@bob", done.get(0).data);
        // The status link is built from user.name, "Bob", not from screenName.
        assertEquals("https://twitter.com/Bob/status/42", done.get(2).data);
    }

    @Test
    public void requestPathsAndAnimations() {
        assertEquals("/request-retweet", ActionConverter.toRequestPath(TweetAction.Type.Retweet));
        assertEquals("/request-favorite", ActionConverter.toRequestPath(TweetAction.Type.Favorite));
        assertEquals("/request-pocket", ActionConverter.toRequestPath(TweetAction.Type.POCKET));
        assertEquals("/request-open-tweet", ActionConverter.toRequestPath(TweetAction.Type.OpenHandheld));
        // These are the same numbers as ConfirmationActivity's OPEN_ON_PHONE_ANIMATION and
        // SUCCESS_ANIMATION.
        assertEquals(2, ActionConverter.toAnimationType(TweetAction.Type.OpenHandheld));
        assertEquals(1, ActionConverter.toAnimationType(TweetAction.Type.Favorite));
        try {
            ActionConverter.toRequestPath(TweetAction.Type.Reply);
            fail();
        } catch (IllegalArgumentException expected) {
            // a reply is written on the watch, not requested
        }
    }

    @Test
    public void replyParsesWhatToStringMade() {
        // The string from toString(42, "bob") parses back in the constructor, with @ added to the
        // user.
        TweetReply reply = new TweetReply(TweetReply.toString(42, "bob"));
        assertEquals(42, reply.tweetId);
        assertEquals("@bob", reply.tweetedUser);
    }

    /**
     * Builds a fixed tweet 42 by Bob, screen name bob; withUrl adds one shortened link.
     */
    private static TinyTweet tweet(boolean retweeted, boolean favorited, boolean withUrl) {
        TinyTweet tweet = new TinyTweet();
        tweet.id = 42;
        tweet.retweeted = retweeted;
        tweet.favorited = favorited;
        tweet.user = new TinyUser();
        tweet.user.name = "Bob";
        tweet.user.screenName = "bob";
        tweet.uris = new ArrayList<>();
        if (withUrl) {
            tweet.uris.add(new ShortenUri("https://t.co/n", "https://example.com/notes", "example.com/notes"));
        }
        return tweet;
    }

    private static String types(List<TweetAction> actions) {
        List<TweetAction.Type> types = new ArrayList<>();
        for (TweetAction action : actions) {
            types.add(action.actionType);
        }
        return types.toString();
    }
}
