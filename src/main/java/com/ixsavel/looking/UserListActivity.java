/*
 * Shows the user's lists, fetched through connected nodes, and opens the timeline of the list that
 * is tapped. After the base onCreate registers the listeners, a background task sends
 * "/request-lists" to each connected node. The answer arrives as a changed data item on that same
 * path. It is converted to TinyUserLists and shown as list rows, or as an error message when it is
 * empty. Tapping a row starts TimelineActivity with a TimelineRequest for that list's id.
 */
package com.ixsavel.looking;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;
import android.util.Log;

import com.ixsavel.looking.model.ActionableUserList;
import com.ixsavel.looking.model.TimelineRequest;
import com.ixsavel.looking.model.WearableList;
import com.ixsavel.looking.shared.model.TinyUserLists;
import com.ixsavel.looking.utils.ActionConverter;
import com.ixsavel.looking.utils.AnimationUtils;
import com.ixsavel.looking.utils.DataMapConverter;
import com.ixsavel.looking.utils.NodeUtils;
import com.ixsavel.looking.view.adapter.WearableListAdapter;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMapItem;

import java.util.List;

public class UserListActivity extends TwitterListActivity {
    private static final String TAG = UserListActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so the data listener is already registered when the request
        // goes out.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                for (final String node : NodeUtils.getConnectedNodes(mApiClient)) {
                    sendRequest(node, "/request-lists");
                }
                return null;
            }
        }.execute();
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        Log.d(TAG, "onDataChanged(): " + dataEvents);

        // Freezing copies the events, so the buffer can be closed at once and the events still
        // read afterwards.
        final List<DataEvent> events = FreezableUtils.freezeIterable(dataEvents);
        dataEvents.close();
        for (DataEvent event : events) {
            // Deleted items and items on other paths are ignored.
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                final String path = event.getDataItem().getUri().getPath();
                if ("/request-lists".equals(path)) {
                    DataMapItem dataMapItem = DataMapItem.fromDataItem(event.getDataItem());
                    // The lists are stored as a parcelable under the "lists" key of the data map.
                    TinyUserLists lists = DataMapConverter.toParcelable(
                            dataMapItem.getDataMap(), "lists", TinyUserLists.CREATOR);
                    showUserLists(lists);
                }
            }
        }
    }

    @Override
    public void onClick(WearableListView.ViewHolder v) {
        // The row's tag holds the ActionableUserList it shows.
        final ActionableUserList holder = (ActionableUserList) v.itemView.getTag();
        final String listId = String.valueOf(holder.getListId());

        // For example, list id 123 becomes a request for path "/request-list-timeline" with the id
        // "123".
        final Intent intent = new Intent(this, TimelineActivity.class)
                .putExtra("request",
                        new TimelineRequest("/request-list-timeline", listId));
        startActivity(intent);
    }

    private void showUserLists(final TinyUserLists lists) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AnimationUtils.startFadeOut(mProgressView,
                        getResources().getInteger(R.integer.progress_fade_animation_short_millis));

                // An empty result shows an error message instead of a blank list.
                if (lists.isEmpty()) {
                    showFailureView(R.string.error_empty_list);
                } else {
                    final List<WearableList> actions = ActionConverter.toUserListActions(lists);
                    final WearableListAdapter adapter = new WearableListAdapter(UserListActivity.this, actions);
                    mListView.setAdapter(adapter);
                }
            }
        });
    }
}
