/*
 * Lays out a timeline as a grid with one row per tweet. Column 0 shows the tweet's card, and each
 * later column shows one of its actions.
 */
package com.ixsavel.looking.view.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.wearable.view.FragmentGridPagerAdapter;

import com.ixsavel.looking.fragment.TweetActionFragment;
import com.ixsavel.looking.fragment.TweetCardFragment;
import com.ixsavel.looking.model.ActionableTweet;
import com.ixsavel.looking.shared.model.TinyTimeline;
import com.ixsavel.looking.shared.model.TinyTweet;

import java.util.ArrayList;
import java.util.List;

public class TweetPagerAdapter extends FragmentGridPagerAdapter {

    private List<ActionableTweet> mTweets = new ArrayList<>();

    public TweetPagerAdapter(TinyTimeline timeline, FragmentManager fm) {
        super(fm);
        // Tweets are wrapped once here, so tweets added to the timeline after construction do not
        // change the rows.
        for (TinyTweet tweet : timeline.getAvairableTweets()) {
            mTweets.add(new ActionableTweet(tweet));
        }
    }

    @Override
    public Fragment getFragment(int row, int column) {
        final ActionableTweet tweet = mTweets.get(row);
        // The column is offset by one for the card, so with three actions column 2 shows
        // actions.get(1).
        return (column == 0) ? TweetCardFragment.newInstance(tweet.tweet)
                             : TweetActionFragment.newInstance(tweet.actions.get(column - 1));
    }

    @Override
    public int getRowCount() {
        return mTweets.size();
    }

    @Override
    public int getColumnCount(int row) {
        // An empty timeline reports one column. Otherwise the count is the number of actions plus
        // one for the card.
        return (mTweets.isEmpty()) ? 1
                                   : mTweets.get(row).actions.size() + 1;
    }
}
