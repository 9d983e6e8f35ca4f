/*
 * Collects the ids of the Wear nodes currently connected through the given GoogleApiClient into a
 * set.
 */
package com.ixsavel.looking.utils;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.HashSet;
import java.util.Set;

public final class NodeUtils {

    private NodeUtils() {
    }

    /**
     * 接続中のノードの ID を返す. Blocks on await(), so call it off the main thread.
     */
    public static Set<String> getConnectedNodes(GoogleApiClient client) {
        // A set, so each id appears once; with no connected node the result is empty rather than
        // null.
        final Set<String> results = new HashSet<>();
        final NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(client).await();
        for (Node node : nodes.getNodes()) {
            results.add(node.getId());
        }
        return results;
    }
}
