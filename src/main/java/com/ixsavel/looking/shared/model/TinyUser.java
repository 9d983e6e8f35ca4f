/*
 * Mutable user profile model holding two names, profile and background Uris and two color strings,
 * parcelable for passing between components. Every constructor sets the private dummy field,
 * either to a random int or to the value read from the parcel, so the round trip keeps it.
 * writeToParcel and the parcel constructor must list the fields in the same order.
 */
package com.ixsavel.looking.shared.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Random;

public class TinyUser implements Parcelable {

    public String screenName;

    public String name;

    public Uri profileUri;

    public Uri backgroundUri;

    public String linkTextColor;

    public String profileBackgrondColor;

    /**
     * Set from Random in both constructors and carried through the parcel; no method here reads
     * it.
     */
    private int dummy;

    public TinyUser() {
        this.dummy = new Random().nextInt();
    }

    /**
     * Placeholder constructor: the given name fills both name fields, one fixed site Uri fills
     * both image fields, and both colors are empty.
     */
    TinyUser(String name) {
        this.screenName = this.name = name;
        this.profileUri = this.backgroundUri = Uri.parse("https://twitter.com");
        this.linkTextColor = this.profileBackgrondColor = "";
        this.dummy = new Random().nextInt();
    }

    private TinyUser(Parcel in) {
        this.screenName = in.readString();
        this.name = in.readString();
        // Uris are Parcelables themselves, so they are read with Uri's class loader.
        this.profileUri = in.readParcelable(Uri.class.getClassLoader());
        this.backgroundUri = in.readParcelable(Uri.class.getClassLoader());
        this.linkTextColor = in.readString();
        this.profileBackgrondColor = in.readString();
        this.dummy = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(screenName);
        dest.writeString(name);
        dest.writeParcelable(profileUri, flags);
        dest.writeParcelable(backgroundUri, flags);
        dest.writeString(linkTextColor);
        dest.writeString(profileBackgrondColor);
        dest.writeInt(dummy);
    }

    public static final Creator<TinyUser> CREATOR = new Creator<TinyUser>() {
        @Override
        public TinyUser createFromParcel(Parcel in) {
            return new TinyUser(in);
        }

        @Override
        public TinyUser[] newArray(int size) {
            return new TinyUser[size];
        }
    };
}
