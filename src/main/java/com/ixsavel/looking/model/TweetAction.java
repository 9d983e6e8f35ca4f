/*
 * Describes one action that can be applied to a tweet: its type, icon and label resources, and a
 * data string. Callback is how a chosen action is reported. The class is Serializable so fragments
 * can keep it in their arguments.
 */
package com.ixsavel.looking.model;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import java.io.Serializable;

/**
 * Apiによるツイートに対するアクションを表すクラス
 */
public class TweetAction implements Serializable {

    public interface Callback {
        void onTweetAction(TweetAction action);
    }

    public enum  Type {Retweet, Favorite, OpenHandheld, POCKET, Reply}

    private static final long serialVersionUID = -4819439910231351432L;

    public final Type actionType;

    @DrawableRes
    public final int iconRes;

    @StringRes
    public final int textRes;

    /**
     * Free-form data for the action; nothing in this class checks its format.
     */
    public final String data;

    public TweetAction(final Type actionType, final @DrawableRes int iconRes, final @StringRes int textRes, final String data) {
        this.actionType = actionType;
        this.iconRes = iconRes;
        this.textRes = textRes;
        this.data = data;
    }
}
