/*
 * Immutable holder for one link's short, expanded and display forms, passed between Android
 * components as a Parcelable. The parcel constructor reads the three strings in the order
 * writeToParcel writes them, so the two must change together.
 */
package com.ixsavel.looking.shared.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 展開済のURI
 */
public class ShortenUri implements Parcelable {

    public final String shortenUri;

    public final String expandedUri;

    public final String displayUri;

    public ShortenUri(String uri, String expandedUri, String displayUrl) {
        this.shortenUri = uri;
        this.expandedUri = expandedUri;
        this.displayUri = displayUrl;
    }

    ShortenUri(Parcel in) {
        this.shortenUri = in.readString();
        this.expandedUri = in.readString();
        this.displayUri = in.readString();
    }

    /**
     * Sets all three forms to empty strings, so isEnabled returns false for this instance.
     */
    ShortenUri() {
        this.shortenUri = "";
        this.expandedUri = "";
        this.displayUri = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shortenUri);
        dest.writeString(expandedUri);
        dest.writeString(displayUri);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike; displayUri is not checked, so a link with no
     * display text still counts as enabled.
     */
    public boolean isEnabled() {
        return !TextUtils.isEmpty(shortenUri) && !TextUtils.isEmpty(expandedUri);
    }

    public static final Creator<ShortenUri> CREATOR = new Creator<ShortenUri>() {
        @Override
        public ShortenUri createFromParcel(Parcel in) {
            return new ShortenUri(in);
        }

        @Override
        public ShortenUri[] newArray(int size) {
            return new ShortenUri[size];
        }
    };
}
