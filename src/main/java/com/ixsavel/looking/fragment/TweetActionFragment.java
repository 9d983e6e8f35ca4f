/*
 * Shows one TweetAction as a text label and an icon button. newInstance stores the action in the
 * arguments bundle, and onViewCreated reads it back to fill the views. onAttach requires the
 * hosting activity to implement TweetAction.Callback and keeps it in mCallback. A button click
 * hands the bound action to that callback, so onAttach must have run before any click. The
 * background uses the theme color when one is set and the default drawable otherwise.
 */
package com.ixsavel.looking.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixsavel.looking.R;
import com.ixsavel.looking.ThemeActivity;
import com.ixsavel.looking.model.TweetAction;

/**
 * ツイートに対するアクションを表示するFragment
 */
public class TweetActionFragment extends Fragment {

    private static final String KEY_TWEET = "tweet";

    /**
     * Holds the attached activity; it is assigned in onAttach and read only by the button's click
     * listener.
     */
    private TweetAction.Callback mCallback;

    // アクションをバインドしたFragmentを生成する。
    public static TweetActionFragment newInstance(final TweetAction action) {
        final Bundle args = new Bundle(1);
        args.putSerializable(KEY_TWEET, action);

        final TweetActionFragment fragment = new TweetActionFragment();
        fragment.setArguments(args);

        return fragment;
    }

    // CallbackをAttachする。
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // Rejects hosts that cannot receive clicks here, so a failure surfaces at attach time
        // rather than later as a ClassCastException or NullPointerException.
        if (! (activity instanceof TweetAction.Callback)) {
            throw new IllegalStateException("ActivityがTweetAction.Callbackを実装していません。");
        }
        mCallback = (TweetAction.Callback) activity;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_action, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The action was put in with putSerializable, so it comes back as Serializable and must be
        // cast.
        final TweetAction action = (TweetAction) getArguments().getSerializable(KEY_TWEET);

        final TextView textView = (TextView) view.findViewById(android.R.id.text1);
        textView.setText(action.textRes);

        final Button iconView = (Button) view.findViewById(android.R.id.icon);
        iconView.setBackgroundResource(action.iconRes);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onTweetAction(action);
            }
        });

        // This reads the theme's text color but applies it as the whole view's background.
        final String themeColor = ThemeActivity.getTextColor(getActivity());
        if (!TextUtils.isEmpty(themeColor)) {
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // for a string it cannot parse.
            final int color = Color.parseColor(themeColor);
            view.setBackgroundColor(color);
        } else {
            view.setBackgroundResource(R.drawable.tweet_background);
        }
    }
}
