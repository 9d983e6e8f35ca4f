/*
 * Defines the text and icon that every wearable list item supplies.
 */
package com.ixsavel.looking.model;

import android.support.annotation.DrawableRes;

/**
 * WearListViewのためのインターフェース。
 */
public interface WearableList {

    String getText();

    @DrawableRes
    int getIconRes();
}
