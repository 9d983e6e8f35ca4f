// Stand-in for the wearable support library (not served): a vertical list whose first item is the
// centred one; a tap on an item goes to the click listener.
package android.support.wearable.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class WearableListView extends RecyclerView {
    private ClickListener clickListener;

    public WearableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void onClick(ViewHolder viewHolder);

        void onTopEmptyRegionClick();
    }

    public interface OnCenterProximityListener {
        void onCenterPosition(boolean animate);

        void onNonCenterPosition(boolean animate);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract static class Adapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public void onViewAttachedToWindow(final ViewHolder holder) {
            if (holder.itemView instanceof OnCenterProximityListener) {
                OnCenterProximityListener item = (OnCenterProximityListener) holder.itemView;
                // Only position 0 is told it is centred, and nothing is told again on scrolling,
                // unlike the library list, which tracks the item nearest the centre;
                // onTopEmptyRegionClick is never called here.
                if (holder.getAdapterPosition() == 0) {
                    item.onCenterPosition(false);
                } else {
                    item.onNonCenterPosition(false);
                }
            }
            holder.itemView.setOnClickListener(view -> {
                WearableListView list = (WearableListView) view.getParent();
                if (list.clickListener != null) {
                    list.clickListener.onClick(holder);
                }
            });
        }
    }
}
