/*
 * Wraps a TinyUserList for a wearable list, showing its name with a fixed list icon and exposing
 * its id.
 */
package com.ixsavel.looking.model;

import android.support.annotation.NonNull;

import com.ixsavel.looking.R;
import com.ixsavel.looking.shared.model.TinyUserList;

public class ActionableUserList implements WearableList,Comparable<ActionableUserList> {

    private final TinyUserList mList;

    public ActionableUserList(final TinyUserList list) {
        mList = list;
    }

    @Override
    public String getText() {
        return mList.name;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_user_list;
    }

    public long getListId() {
        return mList.id;
    }

    @Override
    public int compareTo(@NonNull ActionableUserList another) {
        // Compares the other list's date to this one's, so sorting puts the most recently created
        // lists first.
        return another.mList.createdDate.compareTo(mList.createdDate);
    }
}
