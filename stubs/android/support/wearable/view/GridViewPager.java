// Stand-in for the wearable support library (not served): shows the adapter's page at the current
// row and column; setCurrentItem moves to another page.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GridViewPager extends FrameLayout {
    private FragmentGridPagerAdapter adapter;
    private DotsPageIndicator indicator;

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentGridPagerAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(0, 0);
    }

    /**
     * Pages change only through this call, with no swiping between them as in the library pager.
     */
    public void setCurrentItem(int row, int column) {
        adapter.fragmentManager.beginTransaction()
                .replace(getId(), adapter.getFragment(row, column))
                .commitAllowingStateLoss();
        if (indicator != null) {
            indicator.show(column, adapter.getColumnCount(row));
        }
    }

    void setIndicator(DotsPageIndicator indicator) {
        this.indicator = indicator;
    }
}
