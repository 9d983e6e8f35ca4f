/*
 * Mutable tweet model carrying text, author, link and media lists, creation time and favorite and
 * retweet flags between Android components as a Parcelable. writeToParcel and the parcel
 * constructor must keep the same order: user, id, text, the two link lists, the date, and then the
 * two flags. makeDumyTweet builds a placeholder with a random id and empty content, which
 * TinyTimeline appends as its trailing entry.
 */
package com.ixsavel.looking.shared.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class TinyTweet implements Parcelable {

    public long id;

    public String text;

    public List<ShortenUri> uris;

    public TinyUser user;

    public List<ShortenUri> mediaUris;

    public Date createdDate;

    public boolean favorited;

    public boolean retweeted;

    /**
     * Leaves every reference null and both flags false, for callers that fill the fields
     * themselves.
     */
    public TinyTweet() {

    }

    /**
     * Gives every field a non-null value: empty text and lists, the current time, and a user from
     * TinyUser's name-only constructor.
     */
    TinyTweet(long id) {
        this.id = id;
        this.text = "";
        this.uris = new ArrayList<>();
        this.user = new TinyUser("dumy");
        this.mediaUris = new ArrayList<>();
        this.createdDate = new Date();
        this.favorited = false;
        this.retweeted = false;
    }

    private TinyTweet(Parcel in) {
        this.user = in.readParcelable(TinyUser.class.getClassLoader());
        this.id = in.readLong();
        this.text = in.readString();

        final List<ShortenUri> inUris = new ArrayList<>();
        in.readTypedList(inUris, ShortenUri.CREATOR);
        this.uris = inUris;

        final List<ShortenUri> inMediaUris = new ArrayList<>();
        in.readTypedList(inMediaUris, ShortenUri.CREATOR);
        this.mediaUris = inMediaUris;

        // The date travels through Java serialization, so the cast restores the Date type.
        this.createdDate = (Date) in.readSerializable();
        this.favorited = in.readInt()==1;
        this.retweeted = in.readInt()==1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, flags);
        dest.writeLong(id);
        dest.writeString(text);
        dest.writeTypedList(uris);
        dest.writeTypedList(mediaUris);
        dest.writeSerializable(createdDate);
        // Booleans go out as 1 or 0 and are read back with ==1.
        dest.writeInt(favorited? 1 : 0);
        dest.writeInt(retweeted? 1 : 0);
    }

    public static final Creator<TinyTweet> CREATOR = new Creator<TinyTweet>() {
        @Override
        public TinyTweet createFromParcel(Parcel in) {
            return new TinyTweet(in);
        }

        @Override
        public TinyTweet[] newArray(int size) {
            return new TinyTweet[size];
        }
    };

    public static TinyTweet makeDumyTweet() {
        return new TinyTweet(new Random().nextLong());
    }
}
