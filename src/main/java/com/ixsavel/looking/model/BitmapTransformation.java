/*
 * A Picasso transformation that scales an image up or down so its longer side equals a pixel count
 * read from resources, keeping the aspect ratio.
 */
package com.ixsavel.looking.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixsavel.looking.R;
import com.squareup.picasso.Transformation;

/**
 * 最大長の辺が指定されたピクセル数になるように画像を拡大/縮小する。
 */
public class BitmapTransformation implements Transformation {

    private static final String PREFIX_KEY = "resize-";

    private final int mMaxLongSinde;
    private final String mKey;

    public BitmapTransformation(Context context) {
        mMaxLongSinde = context.getResources().getInteger(R.integer.photo_max_long_side_px);
        // The key carries the size so Picasso caches results for different sizes apart.
        mKey = PREFIX_KEY + mMaxLongSinde;
    }

    /** {@inheritDoc} */
    @Override
    public Bitmap transform(Bitmap source) {
        final int width = source.getWidth();
        final int height = source.getHeight();

        final int longSide = Math.max(width, height);
        if (longSide != mMaxLongSinde) {
            // For example, with a limit of 1000 a 4000x3000 image gets scale 0.25 and becomes
            // 1000x750; the int casts truncate.
            final float scale = (float) mMaxLongSinde / longSide;

            final int resizedWidth = (int) (width * scale);
            final int resizedHeight = (int) (height * scale);
            final Bitmap scaledBitmap = Bitmap.createScaledBitmap(source, resizedWidth, resizedHeight, false);
            // Picasso expects the input recycled when a new bitmap is returned; an image already
            // at the limit is returned untouched.
            source.recycle();
            source = scaledBitmap;
        }
        return source;
    }

    /** {@inheritDoc} */
    @Override
    public String key() {
        return mKey;
    }
}
