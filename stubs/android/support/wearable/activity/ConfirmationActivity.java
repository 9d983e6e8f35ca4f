// Stand-in for the wearable support library (not served): shows the confirmation's message, or the
// word for its animation, then closes itself.
package android.support.wearable.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ConfirmationActivity extends Activity {
    public static final String EXTRA_ANIMATION_TYPE = "animation_type";
    public static final String EXTRA_MESSAGE = "message";
    public static final int SUCCESS_ANIMATION = 1;
    public static final int OPEN_ON_PHONE_ANIMATION = 2;
    public static final int FAILURE_ANIMATION = 3;

    private static final String[] WORDS = {"", "Done", "Opened on phone", "Failed"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        String message = getIntent().getStringExtra(EXTRA_MESSAGE);
        // This stub shows only text, the message or a word for the animation type, where the
        // library plays an animation.
        text.setText(message != null ? message : WORDS[getIntent().getIntExtra(EXTRA_ANIMATION_TYPE, SUCCESS_ANIMATION)]);
        setContentView(text);
        text.postDelayed(this::finish, 1000);
    }
}
