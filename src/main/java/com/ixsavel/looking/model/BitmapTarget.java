/*
 * Adapts a Picasso load target to a two-method delegate that also receives the requested URI. Each
 * instance registers itself in a shared set on construction and leaves it on success or failure.
 */
package com.ixsavel.looking.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class BitmapTarget implements Target {

    /**
     * Picasso holds its targets weakly, so each target stays here until it is told the outcome.
     */
    private static final Set<BitmapTarget> sPending = Collections.synchronizedSet(new HashSet<BitmapTarget>());

    private final Delegate mDelegate;
    private final Uri mUri;

    public BitmapTarget(Uri uri, Delegate delegate) {
        mUri = uri;
        mDelegate = delegate;
        // Equality is by identity, so every instance gets its own slot in the set.
        sPending.add(this);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        sPending.remove(this);
        mDelegate.onBitmapLoaded(mUri, bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        sPending.remove(this);
        mDelegate.onBitmapFailed(mUri);
    }

    /**
     * Nothing is shown while loading; only the final outcome reaches the delegate.
     */
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    public interface Delegate {
        void onBitmapLoaded(Uri uri, Bitmap bitmap);
        void onBitmapFailed(Uri uri);
    }
}
