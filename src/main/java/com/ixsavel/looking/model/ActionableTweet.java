/*
 * Pairs a TinyTweet with the TweetAction list that ActionConverter builds from it once, at
 * construction.
 */
package com.ixsavel.looking.model;

import com.ixsavel.looking.shared.model.TinyTweet;
import com.ixsavel.looking.utils.ActionConverter;

import java.util.List;

public class ActionableTweet {

    public final TinyTweet tweet;

    public final List<TweetAction> actions;

    public ActionableTweet(final TinyTweet tweet) {
        this.tweet = tweet;
        this.actions = ActionConverter.toTweetActionList(tweet);
    }
}
