/*
 * Lets the user pick a watch theme from a two-row list. One row asks every connected node for the
 * user's data and saves its link text and profile background colors; the other clears any saved
 * colors. Both paths write to the default shared preferences and, when the commit succeeds, finish
 * with RESULT_OK, so a caller that started this activity for a result can reload its colors. The
 * static getters read those preferences back and return an empty string when nothing is stored.
 */
package com.ixsavel.looking;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.wearable.view.WearableListView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ProgressBar;

import com.ixsavel.looking.model.ActionableItem;
import com.ixsavel.looking.model.ActionableItemFactory;
import com.ixsavel.looking.model.WearableList;
import com.ixsavel.looking.shared.model.TinyUser;
import com.ixsavel.looking.utils.AnimationUtils;
import com.ixsavel.looking.utils.DataMapConverter;
import com.ixsavel.looking.utils.NodeUtils;
import com.ixsavel.looking.view.adapter.WearableListAdapter;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMapItem;

import java.util.ArrayList;
import java.util.List;

public class ThemeActivity
        extends TwitterListActivity {

    public static final int REQUEST_THEME = 0;

    private static final String TAG = ThemeActivity.class.getSimpleName();

    private static final String KEY_TEXT_COLOR = "textColor";
    private static final String KEY_BACKGROUND_COLOR = "backgroundColor";

    private WearableListAdapter mListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final List<WearableList> actions = makeActionList();
        mListAdapter = new WearableListAdapter(this, actions);
        mListView.setAdapter(mListAdapter);
        // The list is built locally, so the progress view is hidden at once; it comes back only
        // while a user theme request is pending.
        mProgressView.setVisibility(ProgressBar.GONE);
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        Log.d(TAG, "onDataChanged(): " + dataEvents);

        final List<DataEvent> events = FreezableUtils.freezeIterable(dataEvents);
        dataEvents.close();
        for (DataEvent event : events) {
            // Only changed items at exactly "/request-user" are used. The "user" key holds the
            // parcelled user, and storing its colors also closes the activity.
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                final String path = event.getDataItem().getUri().getPath();
                if ("/request-user".equals(path)) {
                    final DataMapItem dataMapItem = DataMapItem.fromDataItem(event.getDataItem());
                    final TinyUser user = DataMapConverter.toParcelable(
                            dataMapItem.getDataMap(),
                            "user",
                            TinyUser.CREATOR);
                    storeUserTheme(user);
                }
            }
        }
    }

    @Override
    public void onClick(WearableListView.ViewHolder v) {
        // Expects each row's tag to be the ActionableItem it shows; the click just runs that
        // item's listener.
        final ActionableItem item = (ActionableItem) v.itemView.getTag();
        item.getListener().onAction();
    }

    private List<WearableList> makeActionList() {
        final List<WearableList> colors = new ArrayList<>(2);
        final ActionableItemFactory factory = new ActionableItemFactory(this);
        // Row order is fixed here, user theme first and default theme second; the initial capacity
        // of 2 matches the two rows.
        colors.add(factory.createTheme(6, new ActionableItem.OnActionListener() {
            @Override
            public void onAction() {
                changeUserTheme();
            }
        }));
        colors.add(factory.createTheme(5, new ActionableItem.OnActionListener() {
            @Override
            public void onAction() {
                changeDefaultTheme();
            }
        }));
        return colors;
    }

    /**
     * ユーザーのテーマ変更をリクエストする
     * （アクティビティーは終了しない）
     */
    private void changeUserTheme() {
        // The node lookup and the loop run on a background thread, and each connected node gets
        // its own request.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                for (String node : NodeUtils.getConnectedNodes(mApiClient)) {
                    sendRequestUserTheme(node);
                }
                return null;
            }
        }.execute();
    }

    /**
     * テーマをデフォルトに戻す
     */
    private void changeDefaultTheme() {
        // commit writes synchronously and reports success; if it fails, the activity stays open
        // and no result is set.
        final boolean commited = PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .remove(KEY_TEXT_COLOR)
                .remove(KEY_BACKGROUND_COLOR)
                .commit();
        if (commited) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * ユーザの情報をリクエストする
     *
     * @param node リクエストの送信先
     */
    private void sendRequestUserTheme(final String node) {
        // Posted to the main thread because the fade animations touch views while the caller runs
        // in the background. The list fades out and the progress view fades in over the same short
        // duration, and then the request goes out.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final int animationMillils =
                        getResources().getInteger(R.integer.progress_fade_animation_short_millis);
                AnimationUtils.startFadeOut(mListView, animationMillils);
                AnimationUtils.startFadeIn(mProgressView, animationMillils);
                sendRequest(node, "/request-user");
            }
        });
    }

    /**
     * 取得したユーザーからテーマの色を保存する
     *
     * @param user ユーザー情報
     */
    private void storeUserTheme(TinyUser user) {
        // Colors are stored with a leading "#"; for example, a linkTextColor of "1DA1F2" is saved
        // as "#1DA1F2". If the commit fails, the progress view stays visible and the activity
        // stays open.
        final boolean commited = PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putString(KEY_TEXT_COLOR, "#" + user.linkTextColor)
                .putString(KEY_BACKGROUND_COLOR, "#" + user.profileBackgrondColor)
                .commit();
        if (commited) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * ユーザーのテーマ色が保存されているかを返す
     *
     * @param context コンテキスト
     * @return テーマ色が保存されているか （true:保存済, false:未保存）
     */
    public static boolean hasUserTheme(Context context) {
        // Only the text color is checked; this class always writes and removes both keys together.
        return !TextUtils.isEmpty(getTextColor(context));
    }

    public static String getTextColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_TEXT_COLOR, "");
    }

    public static String getBackgroundColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_BACKGROUND_COLOR, "");
    }
}
