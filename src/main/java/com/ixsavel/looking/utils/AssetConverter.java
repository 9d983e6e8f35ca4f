package com.ixsavel.looking.utils;

import android.graphics.Bitmap;
import android.net.Uri;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * {@link android.graphics.Bitmap} から {@link com.google.android.gms.wearable.Asset} に変換
 * をサポートするクラスです.
 */
public final class AssetConverter {

    private AssetConverter() {
        super();
    }

    /**
     * 指定された {@link android.net.Uri} に対応する画像を {@link com.google.android.gms.wearable.Asset}
     * で持つ {@link com.google.android.gms.wearable.PutDataRequest} を作成します.
     *
     * @param assetId Asset に割り当てる ID. 渡した値に対応する DataMapItem に画像の保存されます.
     * @param image   Asset を構成する画像.
     * @return {@link com.google.android.gms.wearable.PutDataRequest}
     */
    public static PutDataRequest convertPutDataRequest(Uri assetId, Bitmap image) {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparent pixels do not survive; quality 100 keeps
        // re-encoding loss as low as JPEG allows.
        image.compress(Bitmap.CompressFormat.JPEG, 100, output);

        // The asset holds the whole encoded image in memory, so its size grows with the bitmap's
        // dimensions.
        final Asset asset = Asset.createFromBytes(output.toByteArray());

        // For example, a Uri hashing to -42 gives "/photo/-42". Equal Uris always share a path, so
        // a second put for the same Uri targets the same data item.
        final String path = String.format("%s/%d", "/photo", assetId.hashCode());
        final PutDataMapRequest mapRequest = PutDataMapRequest.create(path);
        // The key is the full Uri string, so a reader needs the original Uri, not just the path,
        // to get the asset back.
        mapRequest.getDataMap().putAsset(assetId.toString(), asset);

        try {
            output.flush();
            output.close();
        } catch (IOException e) {
        }

        return mapRequest.asPutDataRequest();
    }
}
