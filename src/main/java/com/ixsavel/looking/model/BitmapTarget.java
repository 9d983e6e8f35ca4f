package com.ixsavel.looking.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Adapts a Picasso Target so the delegate is told which Uri a loaded bitmap or a failure belongs
 * to.
 */
public class BitmapTarget implements Target {

    private final Delegate mDelegate;
    private final Uri mUri;

    public BitmapTarget(Uri uri, Delegate delegate) {
        mUri = uri;
        mDelegate = delegate;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        mDelegate.onBitmapLoaded(mUri, bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        mDelegate.onBitmapFailed(mUri);
    }

    /**
     * The placeholder is ignored, so nothing is shown while loading.
     */
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    public interface Delegate {
        void onBitmapLoaded(Uri uri, Bitmap bitmap);
        void onBitmapFailed(Uri uri);
    }
}
