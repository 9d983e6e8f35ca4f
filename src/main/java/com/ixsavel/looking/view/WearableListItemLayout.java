/*
 * A list row view that grows its circled icon and shows the theme color when at the list's center,
 * and shrinks the icon, fades the text and turns gray when away from it. The constructor reads
 * sizes, duration and alpha from resources. onFinishInflate finds the icon and text children and
 * builds two radius animators, and the two proximity callbacks run or cancel these animators and
 * set colors. The animators and child views exist only after inflation finishes, so the callbacks
 * need it to have run first.
 */
package com.ixsavel.looking.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.wearable.view.CircledImageView;
import android.support.wearable.view.WearableListView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsavel.looking.R;
import com.ixsavel.looking.ThemeActivity;

public class WearableListItemLayout extends LinearLayout implements WearableListView.OnCenterProximityListener {

    private ObjectAnimator mShrinkCircleAnimator;

    private ObjectAnimator mExpandCircleAnimator;

    private final long mAnimatedIconDuration;

    private final float mFadedTextAlpha;

    private final float mShrinkCircleRadius;

    private final float mExpandCircleRadius;

    private CircledImageView mIconView;

    private TextView mTextView;

    public WearableListItemLayout(Context context) {
        this(context, null);
    }

    public WearableListItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WearableListItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final Resources res = getResources();
        // The resource holds a percent, so 40 becomes an alpha of 0.4f.
        mFadedTextAlpha = res.getInteger(R.integer.action_text_faded_alpha) / 100f;
        mAnimatedIconDuration = res.getInteger(R.integer.action_icon_animation_millis);
        mShrinkCircleRadius = res.getDimension(R.dimen.wearable_list_icon_radius);
        mExpandCircleRadius = res.getDimension(R.dimen.wearable_list_icon_radius_large);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout must contain children with these framework ids, or later calls on the fields
        // fail with a NullPointerException.
        mIconView = (CircledImageView) findViewById(android.R.id.icon);
        mTextView = (TextView) findViewById(android.R.id.text1);

        // ObjectAnimator drives the circleRadius property through the view's setCircleRadius
        // setter. These start values are replaced before each run.
        mExpandCircleAnimator = ObjectAnimator.ofFloat(mIconView, "circleRadius",
                new float[] { mShrinkCircleRadius, mExpandCircleRadius });
        mShrinkCircleAnimator = ObjectAnimator.ofFloat(mIconView, "circleRadius",
                new float[] { mExpandCircleRadius, mShrinkCircleRadius });
    }

    @Override
    public void onCenterPosition(boolean animate) {
        if (animate) {
            // The opposite animation is cancelled first, and an expand that is already running is
            // left alone. Otherwise the expand restarts from the current radius, so reversing
            // mid-shrink grows from where the icon is rather than jumping.
            mShrinkCircleAnimator.cancel();

            if (!mExpandCircleAnimator.isRunning()) {
                mExpandCircleAnimator.setFloatValues(mIconView.getCircleRadius(), mExpandCircleRadius);
                mExpandCircleAnimator.setDuration(mAnimatedIconDuration);
                mExpandCircleAnimator.start();
            }
        } else {
            mExpandCircleAnimator.cancel();
            mIconView.setCircleRadius(mExpandCircleRadius);
        }

        final String themeColorString = ThemeActivity.getTextColor(getContext());
        if (!TextUtils.isEmpty(themeColorString)) {
            // Color.parseColor throws IllegalArgumentException if the stored theme string is not a
            // recognized color.
            final int themeColor = Color.parseColor(themeColorString);
            mTextView.setTextColor(themeColor);
            mIconView.setCircleColor(themeColor);

        } else {
            final int primaryColor = getResources().getColor(R.color.primary_color);
            mTextView.setTextColor(primaryColor);
            mIconView.setCircleColor(primaryColor);
        }
        // Full opacity undoes the fade that was set when the row left the center.
        mTextView.setAlpha(1f);
    }

    @Override
    public void onNonCenterPosition(boolean animate) {
        if (animate) {
            mExpandCircleAnimator.cancel();
            if (!mShrinkCircleAnimator.isRunning()) {
                mShrinkCircleAnimator.setFloatValues(mIconView.getCircleRadius(), mShrinkCircleRadius);
                mShrinkCircleAnimator.setDuration(mAnimatedIconDuration);
                mShrinkCircleAnimator.start();
            }
        } else {
            mShrinkCircleAnimator.cancel();
            mIconView.setCircleRadius(mShrinkCircleRadius);
        }

        // Off-center rows always use the faded alpha and fixed gray colors, never the theme color.
        mTextView.setAlpha(mFadedTextAlpha);
        mTextView.setTextColor(getResources().getColor(android.R.color.secondary_text_light));
        mIconView.setCircleColor(getResources().getColor(android.R.color.darker_gray));
    }
}
