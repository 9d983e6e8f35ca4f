/*
 * Builds one selectable entry for a wearable list. Each entry holds an icon resource, a label and
 * the listener to run when it is chosen. The int constants name the menu actions (0 to 4) and the
 * theme actions (5 and 6). Each group has its own IntDef annotation, which checks the arguments
 * passed to the factory's createMenu and createTheme.
 */
package com.ixsavel.looking.model;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ActionableItem implements WearableList {

    public static final int ACTION_TWEET = 0;
    public static final int ACTION_TIMELINE = 1;
    public static final int ACTION_LIST = 2;
    public static final int ACTION_MENTION = 3;
    public static final int ACTION_THEME = 4;

    public static final int ACTION_THEME_DEFAULT = 5;
    public static final int ACTION_THEME_CUSTOM = 6;

    @IntDef({ACTION_TWEET, ACTION_TIMELINE, ACTION_LIST, ACTION_MENTION, ACTION_THEME})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Actions {}

    /**
     * Theme actions have their own annotation and values, so a menu action cannot be passed where
     * a theme action is expected without a lint warning.
     */
    @IntDef({ACTION_THEME_DEFAULT, ACTION_THEME_CUSTOM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ThemeActions {}

    /**
     * 選択されたときの処理を提供する。
     */
    public interface OnActionListener {
        void onAction();
    }

    private final int mIconRes;

    private final String mText;

    private final OnActionListener mListener;

    /**
     * コンストラクタ
     *
     * @param iconRes 表示するアイコンのリソースID
     * @param text アイコンと共に表示する文字列
     * @param listener 選択された時の処理
     */
    public ActionableItem(final int iconRes, final String text, final OnActionListener listener) {
        mIconRes = iconRes;
        mText = text;
        mListener = listener;
    }

    @Override
    public String getText() {
        return mText;
    }

    @Override
    public int getIconRes() {
        return mIconRes;
    }

    public OnActionListener getListener() {
        return mListener;
    }
}
