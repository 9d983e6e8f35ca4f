// Stand-in for the wearable support library (not served): one dot for each page of the pager's
// row, the current one filled.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The dots are text characters here, while the library indicator draws them on a plain View.
 */
public class DotsPageIndicator extends TextView {

    public DotsPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPager(GridViewPager pager) {
        pager.setIndicator(this);
    }

    void show(int current, int count) {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < count; i++) {
            dots.append(i == current ? '\u25CF' : '\u25CB');
        }
        setText(dots);
    }
}
