/*
 * Loads a Wear data-layer Asset as a Bitmap. It fetches the asset's file descriptor through the
 * given client, decodes the input stream, and closes the stream.
 */
package com.ixsavel.looking.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.Wearable;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapConverter {

    private BitmapConverter() {}

    /**
     * Blocks on await(), so call it off the main thread. Returns null when the asset gives no
     * stream. The stream is always closed, and a failure to close is ignored.
     */
    public static Bitmap convertBitmap(GoogleApiClient googleApiClient, Asset asset) {
        InputStream in = null;
        try {
            // The result is awaited with no timeout.
            final DataApi.GetFdForAssetResult assetResult = Wearable.DataApi.getFdForAsset(
                    googleApiClient, asset).await();
            in = assetResult.getInputStream();
            // decodeStream also returns null for data it cannot decode, so a null result has two
            // possible causes.
            return (in != null) ? BitmapFactory.decodeStream(in) : null;

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // no-op.
                }
            }
        }
    }
}
