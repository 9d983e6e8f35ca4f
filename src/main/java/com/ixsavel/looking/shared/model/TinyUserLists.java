/*
 * Wraps a list of user lists for parceling and can append one placeholder list at its end.
 * getAvairableLists hides that trailing placeholder and isEmpty counts only real lists. The flag
 * is written after the list, so the receiving side strips the last entry too.
 */
package com.ixsavel.looking.shared.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TinyUserLists implements Parcelable {

    private final boolean useDummy;

    private final List<TinyUserList> rawLists;

    /**
     * Adds to the caller's own list, so it must support add; two lists in become three stored
     * entries.
     */
    public TinyUserLists(List<TinyUserList> lists, boolean useDummy) {
        this.rawLists = lists;
        this.useDummy = useDummy;
        if (this.useDummy) {
            this.rawLists.add(TinyUserList.makeDumyList());
        }
    }

    public List<TinyUserList> getAvairableLists() {
        // With the placeholder, returns a new copy without the last element (3 raw entries give
        // 2); without it, returns the stored list itself.
        return useDummy? new ArrayList<>(rawLists.subList(0, rawLists.size() - 1)) : rawLists;
    }

    public boolean isEmpty()  {
        // With the placeholder, a raw size of 1 means only the placeholder is present, so the
        // result is empty.
        return useDummy? (rawLists.size() == 1)? true : getAvairableLists().isEmpty() : rawLists.isEmpty();
    }

    /**
     * Reads the list and then the flag, matching writeToParcel.
     */
    private TinyUserLists(Parcel in) {
        final List<TinyUserList> inLists = new ArrayList<>();
        in.readTypedList(inLists, TinyUserList.CREATOR);
        this.rawLists = inLists;
        this.useDummy = in.readInt()==1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(rawLists);
        dest.writeInt(useDummy? 1 : 0);
    }

    public static final Creator<TinyUserLists> CREATOR = new Creator<TinyUserLists>() {
        @Override
        public TinyUserLists createFromParcel(Parcel in) {
            return new TinyUserLists(in);
        }

        @Override
        public TinyUserLists[] newArray(int size) {
            return new TinyUserLists[size];
        }
    };
}
