/*
 * Static fade helpers built on ViewPropertyAnimator, with durations in milliseconds.
 */
package com.ixsavel.looking.utils;

import android.view.View;

public final class AnimationUtils {

    private AnimationUtils() {
    }

    /**
     * Shows the view and fades it in from transparent.
     */
    public static void startFadeIn(final View view, long durationMillis) {
        // Alpha goes to 0 before the view is made visible, so it never shows at its old opacity
        // first.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(durationMillis).withEndAction(null);
    }

    /**
     * Fades the view out, then hides it.
     */
    public static void startFadeOut(final View view, long durationMillis) {
        view.animate().alpha(0f).setDuration(durationMillis).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Runs at the end of the fade, so the view keeps its layout space while it fades.
                view.setVisibility(View.GONE);
            }
        });
    }
}
