/*
 * Binds a list of WearableList items to watch list rows, each showing the item's text and an icon
 * inside a circle tinted with the theme color. The list passed in is kept as is, so its size and
 * contents are read again on every count and bind.
 */
package com.ixsavel.looking.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.wearable.view.CircledImageView;
import android.support.wearable.view.WearableListView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsavel.looking.R;
import com.ixsavel.looking.ThemeActivity;
import com.ixsavel.looking.model.WearableList;

import java.util.List;

public class WearableListAdapter extends WearableListView.Adapter {

    private final LayoutInflater mInflater;

    private List<WearableList> mDataset;

    private Context mContext;

    public WearableListAdapter(Context context, List<WearableList> dataset) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDataset = dataset;
    }

    @Override
    public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the list view adds the row itself, and the parent only
        // supplies layout params.
        return new ItemViewHolder(mInflater.inflate(R.layout.list_item_wearable, parent, false));
    }

    @Override
    public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
        final WearableList item = mDataset.get(position);
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.textView.setText(item.getText());

        // The item is stored as the row's tag so code holding only the view can get the bound item
        // back.
        holder.itemView.setTag(item);

        // This follows the same color rule as the row layout: a non-empty theme string is parsed,
        // and otherwise the primary color is used.
        final String themeColorString = ThemeActivity.getTextColor(mContext);
        if (!TextUtils.isEmpty(themeColorString)) {
            itemHolder.iconView.setCircleColor(Color.parseColor(themeColorString));

        } else {
            final Resources res = mContext.getResources();
            itemHolder.iconView.setCircleColor(res.getColor(R.color.primary_color));
        }

        itemHolder.iconView.setImageResource(item.getIconRes());
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public static class ItemViewHolder extends WearableListView.ViewHolder {

        private TextView textView;

        private CircledImageView iconView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Child views are looked up once per holder and reused on every bind.
            textView = (TextView) itemView.findViewById(android.R.id.text1);
            iconView = (CircledImageView) itemView.findViewById(android.R.id.icon);
        }
    }
}
