/*
 * Wraps a list of tweets for parceling and can append one placeholder tweet at its end.
 * getAvairableTweets hides that trailing placeholder and isEmpty counts only real tweets. The flag
 * is written after the list, so the receiving side knows to strip the last entry as well.
 */
package com.ixsavel.looking.shared.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TinyTimeline implements Parcelable {

    private final boolean useDummy;

    private final List<TinyTweet> rawTweets;

    /**
     * Adds to the caller's own list, so that list must support add; two tweets in become three
     * stored entries.
     */
    public TinyTimeline(List<TinyTweet> tweets, boolean useDummy) {
        this.rawTweets = tweets;
        this.useDummy = useDummy;
        if (this.useDummy) {
            this.rawTweets.add(TinyTweet.makeDumyTweet());
        }
    }

    public List<TinyTweet> getAvairableTweets() {
        // With the placeholder, returns a new copy without the last element (3 raw entries give
        // 2); without it, returns the stored list itself.
        return useDummy? new ArrayList<>(rawTweets.subList(0, rawTweets.size() - 1)) : rawTweets;
    }

    public boolean isEmpty()  {
        // With the placeholder, a raw size of 1 means only the placeholder is present, so the
        // timeline counts as empty.
        return useDummy? (rawTweets.size() == 1)? true : getAvairableTweets().isEmpty() : rawTweets.isEmpty();
    }

    /**
     * Reads the list and then the flag, the same order writeToParcel uses.
     */
    private TinyTimeline(Parcel in) {
        final List<TinyTweet> inTweets = new ArrayList<>();
        in.readTypedList(inTweets, TinyTweet.CREATOR);
        this.rawTweets = inTweets;
        this.useDummy = in.readInt()==1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(rawTweets);
        dest.writeInt(useDummy? 1 : 0);
    }

    public static final Creator<TinyTimeline> CREATOR = new Creator<TinyTimeline>() {
        @Override
        public TinyTimeline createFromParcel(Parcel in) {
            return new TinyTimeline(in);
        }

        @Override
        public TinyTimeline[] newArray(int size) {
            return new TinyTimeline[size];
        }
    };
}
