// Stand-in for the wearable support library (not served): a fragment that shows its content on a
// card.
package android.support.wearable.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class CardFragment extends Fragment {
    private FrameLayout card;

    public abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Content sits in a plain FrameLayout here, not in the library's styled card.
        card = new FrameLayout(inflater.getContext());
        card.addView(onCreateContentView(inflater, card, savedInstanceState));
        return card;
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        card.setPadding(left, top, right, bottom);
    }
}
