// Stand-in for Google Play services' wearable data layer, in one process: a phone node (the
// clients that the app gets from a Context, the GoogleApiClients of its listener services, and
// those services) and a watch node (other GoogleApiClients, and getWatchMessageClient, which a run
// uses to play the watch). A message, or a data item that changed, goes to the listeners of the
// other node, posted to the main looper.
package com.google.android.gms.wearable;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class Wearable {
    public static final String PHONE_NODE_ID = "phone-node";
    public static final String WATCH_NODE_ID = "watch-node";

    private static final List<MessageClient.OnMessageReceivedListener> phoneListeners =
            new CopyOnWriteArrayList<>();
    private static final List<MessageClient.OnMessageReceivedListener> watchListeners =
            new CopyOnWriteArrayList<>();
    private static final AtomicInteger requestIds = new AtomicInteger();
    private static final Map<Object, MessageClient.OnMessageReceivedListener> adapters = new ConcurrentHashMap<>();
    private static final List<DataApi.DataListener> watchDataListeners = new CopyOnWriteArrayList<>();
    private static final Map<String, DataItem> dataItems = new ConcurrentHashMap<>();
    private static final Status SUCCESS = new Status(CommonStatusCodes.SUCCESS);

    public static final Api<Void> API = new Api<>("Wearable.API");

    public static final MessageApi MessageApi = new MessageApi() {
        public PendingResult<MessageApi.SendMessageResult> sendMessage(
                GoogleApiClient client, String nodeId, String path, byte[] data) {
            // nodeId is ignored here, and the status is always success, even with no listener on
            // the other side, while Play services addresses the given node.
            int requestId = deliver(client.isPhone(), path, data);
            return new PendingResult<>(new MessageApi.SendMessageResult() {
                public int getRequestId() {
                    return requestId;
                }

                public Status getStatus() {
                    return SUCCESS;
                }
            });
        }

        public PendingResult<Result> addListener(GoogleApiClient client, MessageApi.MessageListener listener) {
            MessageClient.OnMessageReceivedListener adapter = listener::onMessageReceived;
            adapters.put(listener, adapter);
            Wearable.addListener(client.isPhone(), adapter);
            return done();
        }

        public PendingResult<Result> removeListener(GoogleApiClient client, MessageApi.MessageListener listener) {
            MessageClient.OnMessageReceivedListener adapter = adapters.remove(listener);
            if (adapter != null) {
                Wearable.removeListener(client.isPhone(), adapter);
            }
            return done();
        }
    };

    /** Data items are put by the phone and seen by the watch. */
    public static final DataApi DataApi = new DataApi() {
        public PendingResult<DataApi.DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
            Uri uri = Uri.parse("wear://" + (client.isPhone() ? PHONE_NODE_ID : WATCH_NODE_ID) + request.path);
            DataItem item = new DataItem(uri, request.dataMap);
            DataItem old = dataItems.put(request.path, item);
            if (old == null || !old.dataMap.equals(item.dataMap)) {
                DataEventBuffer events = new DataEventBuffer(
                        Collections.singletonList(new DataEvent(DataEvent.TYPE_CHANGED, item)));
                Handler main = new Handler(Looper.getMainLooper());
                for (DataApi.DataListener listener : watchDataListeners) {
                    main.post(() -> listener.onDataChanged(events));
                }
            }
            return new PendingResult<>(new DataApi.DataItemResult() {
                public DataItem getDataItem() {
                    return item;
                }

                public Status getStatus() {
                    return SUCCESS;
                }
            });
        }

        public PendingResult<DataApi.DeleteDataItemsResult> deleteDataItems(GoogleApiClient client, Uri uri) {
            // Only the path of the URI is used, and no TYPE_DELETED event reaches any listener,
            // while Play services tells data listeners of the deletion.
            dataItems.remove(uri.getPath());
            return new PendingResult<>(() -> SUCCESS);
        }

        public PendingResult<DataApi.GetFdForAssetResult> getFdForAsset(GoogleApiClient client, Asset asset) {
            return new PendingResult<>(new DataApi.GetFdForAssetResult() {
                public java.io.InputStream getInputStream() {
                    return new ByteArrayInputStream(asset.getData());
                }

                public Status getStatus() {
                    return SUCCESS;
                }
            });
        }

        public PendingResult<Result> addListener(GoogleApiClient client, DataApi.DataListener listener) {
            // A phone client's listener is dropped and never hears of changes, while in Play
            // services a data listener hears changes from every node, its own included.
            if (!client.isPhone()) {
                watchDataListeners.add(listener);
            }
            return done();
        }

        public PendingResult<Result> removeListener(GoogleApiClient client, DataApi.DataListener listener) {
            watchDataListeners.remove(listener);
            return done();
        }
    };

    public static final NodeApi NodeApi = client -> new PendingResult<>(new NodeApi.GetConnectedNodesResult() {
        public List<Node> getNodes() {
            return Collections.singletonList(node(!client.isPhone()));
        }

        public Status getStatus() {
            return SUCCESS;
        }
    });

    private static PendingResult<Result> done() {
        return new PendingResult<>(() -> SUCCESS);
    }

    public static MessageClient getMessageClient(Context context) {
        // The context is ignored; every client from here is the phone node.
        return new MessageClient(true);
    }

    /** The watch's side of the data layer. */
    public static MessageClient getWatchMessageClient() {
        return new MessageClient(false);
    }

    public static NodeClient getNodeClient(Context context) {
        return new NodeClient(true);
    }

    public static CapabilityClient getCapabilityClient(Context context) {
        return new CapabilityClient();
    }

    static Node node(final boolean phone) {
        return new Node() {
            public String getId() {
                return phone ? PHONE_NODE_ID : WATCH_NODE_ID;
            }

            public String getDisplayName() {
                return phone ? "phone" : "watch";
            }
        };
    }

    static void addListener(boolean phone, MessageClient.OnMessageReceivedListener listener) {
        (phone ? phoneListeners : watchListeners).add(listener);
    }

    static boolean removeListener(boolean phone, MessageClient.OnMessageReceivedListener listener) {
        return (phone ? phoneListeners : watchListeners).remove(listener);
    }

    static int deliver(boolean fromPhone, final String path, final byte[] data) {
        final int requestId = requestIds.incrementAndGet();
        final String source = fromPhone ? PHONE_NODE_ID : WATCH_NODE_ID;
        final MessageEvent event = new MessageEvent() {
            public int getRequestId() {
                return requestId;
            }

            public String getPath() {
                return path;
            }

            public byte[] getData() {
                return data;
            }

            public String getSourceNodeId() {
                return source;
            }
        };
        Handler main = new Handler(Looper.getMainLooper());
        for (final MessageClient.OnMessageReceivedListener listener
                : fromPhone ? watchListeners : phoneListeners) {
            main.post(() -> listener.onMessageReceived(event));
        }
        return requestId;
    }
}
