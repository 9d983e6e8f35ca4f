/*
 * Mutable user-list model with an id, name, owner name and creation date, parceled in that order.
 * makeDumyList builds a placeholder with a random id, empty names and the current time, which
 * TinyUserLists appends as its trailing entry.
 */
package com.ixsavel.looking.shared.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.Random;

/**
 * Tinyなユーザリスト
 */
public class TinyUserList implements Parcelable {

    public long id;

    public String name;

    public String ownerName;

    public Date createdDate;

    /**
     * Fills every field with a non-null value so the placeholder is safe to display.
     */
    TinyUserList(long id) {
        this.id = id;
        this.name = "";
        this.ownerName = "";
        this.createdDate = new Date();
    }

    /**
     * Leaves the id at 0 and the strings and date null until the caller sets them.
     */
    public TinyUserList() {

    }

    private TinyUserList(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.ownerName = in.readString();
        // The date travels through Java serialization, hence the cast.
        this.createdDate = (Date) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(ownerName);
        dest.writeSerializable(createdDate);
    }

    public static final Creator<TinyUserList> CREATOR = new Creator<TinyUserList>() {
        @Override
        public TinyUserList createFromParcel(Parcel in) {
            return new TinyUserList(in);
        }

        @Override
        public TinyUserList[] newArray(int size) {
            return new TinyUserList[size];
        }
    };

    public static TinyUserList makeDumyList() {
        return new TinyUserList(new Random().nextLong());
    }
}
