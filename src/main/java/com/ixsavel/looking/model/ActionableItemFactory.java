/*
 * Turns action type constants into ActionableItems whose listeners start the matching activity.
 * Both methods draw on the Activity given to the constructor, which supplies the label strings and
 * launches every intent. createMenu builds the main menu entries with built-in behavior.
 * createTheme builds theme entries that run a listener supplied by the caller.
 */
package com.ixsavel.looking.model;

import android.app.Activity;
import android.content.Intent;

import com.ixsavel.looking.R;
import com.ixsavel.looking.ThemeActivity;
import com.ixsavel.looking.TimelineActivity;
import com.ixsavel.looking.TweetActivity;
import com.ixsavel.looking.UserListActivity;

/**
 * 選択された時の処理を設定した {@link com.ixsavel.looking.model.ActionableItem} クラスのファクトリー
 */
public class ActionableItemFactory {

    /**
     * Used both for getString and for startActivity, so it must be an Activity rather than just
     * any Context.
     */
    private final Activity mContext;

    public ActionableItemFactory(final Activity context) {
        mContext = context;
    }

    /**
     * 指定したアクションタイプに応じて メニュー用の {@link com.ixsavel.looking.model.ActionableItem} を生成する
     */
    public ActionableItem createMenu(@ActionableItem.Actions final int actionType) {
        final ActionableItem actionable;

        if (actionType == ActionableItem.ACTION_TWEET) { // ツイート
            actionable = new ActionableItem(R.drawable.ic_twitter_tweet, mContext.getString(R.string.start_action_tweet), new ActionableItem.OnActionListener() {
                @Override
                public void onAction() {
                    mContext.startActivity(new Intent(mContext, TweetActivity.class));
                }
            });

        } else if (actionType == ActionableItem.ACTION_TIMELINE) { // ホームタイムライン
            actionable = new ActionableItem(R.drawable.ic_twitter_timeline, mContext.getString(R.string.start_action_timeline), new ActionableItem.OnActionListener() {
                @Override
                public void onAction() {
                    // The home timeline and mentions both open TimelineActivity and differ only in
                    // the path of the TimelineRequest passed under the "request" extra; the data
                    // part is empty.
                    final Intent intent = new Intent(mContext, TimelineActivity.class)
                            .putExtra("request", new TimelineRequest("/request-timeline", ""));
                    mContext.startActivity(intent);
                }
            });
        } else if (actionType == ActionableItem.ACTION_LIST) { // リスト選択
            actionable = new ActionableItem(R.drawable.ic_twitter_list, mContext.getString(R.string.start_action_list), new ActionableItem.OnActionListener() {
                @Override
                public void onAction() {
                    mContext.startActivity(new Intent(mContext, UserListActivity.class));
                }
            });
        } else if (actionType == ActionableItem.ACTION_MENTION) { // メンション
            actionable = new ActionableItem(R.drawable.ic_twitter_mentions, mContext.getString(R.string.start_action_mentions), new ActionableItem.OnActionListener() {
                @Override
                public void onAction() {
                    final Intent intent = new Intent(mContext, TimelineActivity.class)
                            .putExtra("request", new TimelineRequest("/request-mentions", ""));
                    mContext.startActivity(intent);
                }
            });
        } else if (actionType == ActionableItem.ACTION_THEME) { // 背景色選択
            actionable = new ActionableItem(R.drawable.ic_twitter_theme, mContext.getString(R.string.start_action_theme), new ActionableItem.OnActionListener() {
                @Override
                public void onAction() {
                    // Only the theme screen is started for a result, with request code 0, so the
                    // host activity can react to the choice in onActivityResult.
                    mContext.startActivityForResult(new Intent(mContext, ThemeActivity.class), 0);
                }
            });
        } else {
            throw new IllegalArgumentException("対応するアクションタイプがありません");
        }

        return actionable;
    }

    /**
     * 指定したアクションタイプに応じて テーマリスト（背景色など）用の {@link com.ixsavel.looking.model.ActionableItem} を生成する
     */
    public ActionableItem createTheme(@ActionableItem.ThemeActions final int actionType, final ActionableItem.OnActionListener callback) {
        final ActionableItem actionable;

        if (actionType == ActionableItem.ACTION_THEME_DEFAULT) {
            actionable = new ActionableItem(R.drawable.ic_theme_default, mContext.getString(R.string.theme_color_default), callback);
        } else if (actionType == ActionableItem.ACTION_THEME_CUSTOM) {
            actionable = new ActionableItem(R.drawable.ic_theme_user, mContext.getString(R.string.theme_color_user), callback);
        } else {
            throw new IllegalArgumentException("対応するアクションタイプがありません");
        }

        return actionable;
    }
}
