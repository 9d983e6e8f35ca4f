// Stand-in for the wearable support library (not served): counts down the total time, then tells
// the listener the timer finished; a tap before that tells it the timer was selected.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DelayedConfirmationView extends CircledImageView {
    private DelayedConfirmationListener listener;
    private long totalTimeMs;
    private final Runnable finish = () -> {
        if (listener != null) {
            listener.onTimerFinished(this);
        }
    };

    public DelayedConfirmationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(view -> {
            removeCallbacks(finish);
            if (listener != null) {
                listener.onTimerSelected(this);
            }
        });
    }

    public void setListener(DelayedConfirmationListener listener) {
        this.listener = listener;
    }

    public void setTotalTimeMs(long totalTimeMs) {
        this.totalTimeMs = totalTimeMs;
    }

    /**
     * No progress ring is drawn while this counts down, unlike the library view, which animates
     * one around the circle.
     */
    public void start() {
        removeCallbacks(finish);
        postDelayed(finish, totalTimeMs);
    }

    public void reset() {
        removeCallbacks(finish);
    }

    public interface DelayedConfirmationListener {
        void onTimerFinished(View view);

        void onTimerSelected(View view);
    }
}
