// Stand-in for Google Play services' wearable data layer: the one connected node, the other side.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.List;

public class NodeClient {
    private final boolean phone;

    NodeClient(boolean phone) {
        this.phone = phone;
    }

    public Task<List<Node>> getConnectedNodes() {
        return Task.forResult(Collections.singletonList(Wearable.node(!phone)));
    }
}
