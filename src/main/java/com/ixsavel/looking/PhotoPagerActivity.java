/*
 * Shows a swipeable pager of photos for the URL list in the launching intent and fetches each
 * photo from connected nodes over the Wearable data layer. A caller registers a callback per URL,
 * then calls requestPhoto, which sends the URL as a "/request-photo" message from a single
 * background thread. The image comes back as an asset inside a data item under a "/photo" path
 * whose map key is the URL. onDataChanged matches it against the registered URLs, converts it,
 * hands the bitmap to the callback and deletes the item. A "/failed-photo" message or a failed
 * send delivers a null bitmap instead.
 */
package com.ixsavel.looking;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.wearable.view.DotsPageIndicator;
import android.support.wearable.view.GridViewPager;
import android.util.Log;

import com.ixsavel.looking.model.PhotoCallback;
import com.ixsavel.looking.utils.BitmapConverter;
import com.ixsavel.looking.utils.NodeUtils;
import com.ixsavel.looking.view.adapter.PhotoPagerAdapter;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhotoPagerActivity
    extends Activity
    implements GoogleApiClient.ConnectionCallbacks,
                    DataApi.DataListener,
                    MessageApi.MessageListener {

        /**
         * Intent extra holding an ArrayList of URL strings; onCreate hands the list straight to
         * the pager adapter, so a missing extra reaches the adapter as null.
         */
        public static final String EXTRA_URL_LIST = "urls";

        private static final String TAG = PhotoPagerActivity.class.getSimpleName();

        /**
         * One worker thread, so photo requests and asset handling run one at a time in submission
         * order, and the blocking await calls stay off the main thread. It is shut down in
         * onDestroy, after which execute rejects new tasks.
         */
        private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
        private GoogleApiClient mGoogleApiClient;

        private GridViewPager mPager;

        /**
         * Keyed by URL. Each URL keeps the first callback registered for it until
         * unregistPhotoCallback removes it. Pages change it on the main thread while the executor
         * reads it, so a reply may find its page's callback gone.
         */
        private Map<String, PhotoCallback> mPhotoCallbacks;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_photo);

            mPhotoCallbacks = new ConcurrentHashMap<>();

            mPager = (GridViewPager) findViewById(R.id.pager);
            final List<String> urls = getIntent().getStringArrayListExtra(EXTRA_URL_LIST);
            mPager.setAdapter(new PhotoPagerAdapter(getFragmentManager(), urls));

            // ページインジケーター
            final DotsPageIndicator indicator = (DotsPageIndicator) findViewById(R.id.page_indicator);
            indicator.setPager(mPager);

            // Google Play Api Clientの作成と接続
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Wearable.API)
                    .addConnectionCallbacks(this)
                    .build();

            // Both listeners are registered on the client before connect and are removed again in
            // onDestroy; onConnected does nothing, so nothing here waits for the connection to
            // finish.
            Wearable.MessageApi.addListener(mGoogleApiClient, this);
            Wearable.DataApi.addListener(mGoogleApiClient, this);
            mGoogleApiClient.connect();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Tear-down mirrors onCreate: callbacks and listeners are removed before
            // disconnecting, and the executor is shut down last, which still lets already queued
            // tasks run.
            mGoogleApiClient.unregisterConnectionCallbacks(this);
            Wearable.DataApi.removeListener(mGoogleApiClient, this);
            Wearable.MessageApi.removeListener(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
            mExecutor.shutdown();
        }

        @Override
        public void onConnected(Bundle bundle) {
            // do nothing
        }

        @Override
        public void onConnectionSuspended(int i) {
            // do nothing
        }

        @Override
        public void onDataChanged(DataEventBuffer dataEvents) {
            // Events are frozen into a list before the buffer is closed, because buffer entries
            // are not valid after close and the work continues later on the executor.
            final List<DataEvent> events = FreezableUtils.freezeIterable(dataEvents);
            dataEvents.close();

            final List<DataMapItem> changedDataItems = new ArrayList<>();
            for (DataEvent event : events) {
                final Uri dataItemUri = event.getDataItem().getUri();
                // 削除されたものは無視
                if (event.getType() == DataEvent.TYPE_DELETED) {
                    Log.d(TAG, "Deleted uri: " + dataItemUri.toString());
                    continue;
                }

                // DataItemの中でPathが/photoで始まるものを追加
                if (dataItemUri.getPath().startsWith("/photo")) {
                    DataMapItem dataMapItem = DataMapItem.fromDataItem(event.getDataItem());
                    changedDataItems.add(dataMapItem);
                }
            }

            // 画像のアセットが更新された場合
            if (!changedDataItems.isEmpty()) {
                // Matching, conversion and deletion run on the executor because the delete call
                // blocks on await.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // urlのキーから正しいアセットを取得
                        final Set<String> urlKeys = mPhotoCallbacks.keySet();
                        for (DataMapItem dataMapItem : changedDataItems) {
                            String hitUrl = null;
                            // The item's data map is searched for a key equal to a registered URL.
                            // The first match wins, so an item carrying several registered URLs
                            // serves only one of them. Items with no registered URL are neither
                            // delivered nor deleted.
                            for (String url : urlKeys) {
                                if (dataMapItem.getDataMap().containsKey(url)) {
                                    hitUrl = url;
                                    break;
                                }
                            }

                            if (hitUrl != null) {
                                // Bitmap変換とコールバックの呼び出し
                                final Asset asset = dataMapItem.getDataMap().getAsset(hitUrl);
                                final Bitmap bitmap = BitmapConverter.convertBitmap(mGoogleApiClient, asset);
                                // The callback is looked up only after conversion, so a page that
                                // unregistered in the meantime is skipped and the bitmap is
                                // dropped.
                                final PhotoCallback callback = mPhotoCallbacks.get(hitUrl);
                                if (callback != null) {
                                    callback.onRespoinseBitmap(bitmap);
                                }

                                // Assetを削除
                                final DataApi.DeleteDataItemsResult delResult =
                                        Wearable.DataApi.deleteDataItems(mGoogleApiClient, dataMapItem.getUri())
                                                .await();
                                if (!delResult.getStatus().isSuccess()) {
                                    Log.e(TAG, "Failed to delete asset with status code: " +
                                            delResult.getStatus().getStatusCode());
                                }
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onMessageReceived(MessageEvent messageEvent) {
            if (messageEvent.getPath().equals("/failed-photo")) {
                Log.d("release", "Error : load bitmap");
                // The payload is decoded with the platform default charset, the same charset
                // requestPhoto uses to encode the URL, so the string can match the registered key.
                final String url = new String(messageEvent.getData());
                // nullのBitmapを返す
                final PhotoCallback callback = mPhotoCallbacks.get(url);
                if (callback != null) {
                    callback.onRespoinseBitmap(null);
                }
            }
        }

        public void requestPhoto(final String url) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // One message is sent per connected node; with no nodes nothing is sent and
                    // the callback never fires. Each failed send reports a null bitmap, so with
                    // two nodes a callback can receive null once and a bitmap later.
                    for (String node : NodeUtils.getConnectedNodes(mGoogleApiClient)) {
                        final MessageApi.SendMessageResult result =
                                Wearable.MessageApi.sendMessage(mGoogleApiClient, node, "/request-photo",
                                        url.getBytes())
                                        .await();

                        if (!result.getStatus().isSuccess()) {
                            Log.e(TAG, "Failed to send message with status code: " +
                                    result.getStatus().getStatusCode());
                            final PhotoCallback callback = mPhotoCallbacks.get(url);
                            if (callback != null) {
                                callback.onRespoinseBitmap(null);
                            }
                        }
                    }
                }
            });
        }

        public void registPhotoCallback(String url, PhotoCallback callback) {
            if (!mPhotoCallbacks.containsKey(url)) {
                mPhotoCallbacks.put(url, callback);
            }
        }

        /**
         * Removes whatever callback is stored for the URL, and an unknown URL is a no-op. Replies
         * that arrive for it afterwards are ignored by onDataChanged and onMessageReceived.
         */
        public void unregistPhotoCallback(String url) {
            if (mPhotoCallbacks.containsKey(url)) {
                mPhotoCallbacks.remove(url);
            }
        }
    }
