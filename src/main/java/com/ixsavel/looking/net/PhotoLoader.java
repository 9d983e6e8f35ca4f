/*
 * Loads an image from a URI with Picasso, applies BitmapTransformation, and hands the bitmap to a
 * BitmapTarget that carries the URI and the caller's delegate.
 */
package com.ixsavel.looking.net;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.ixsavel.looking.model.BitmapTarget;
import com.ixsavel.looking.model.BitmapTransformation;
import com.squareup.picasso.Picasso;

public class PhotoLoader {

    private final Context mContext;

    /**
     * Bound to the main looper, so each posted load runs on the UI thread whichever thread called
     * load, which is where Picasso's into() expects to be called.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public PhotoLoader(Context context) {
        mContext = context;
    }

    public void load(final Uri uri, final BitmapTarget.Delegate callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Picasso.with(mContext)
                        .load(uri)
                        .transform(new BitmapTransformation(mContext))
                        .into(new BitmapTarget(uri, callback));
            }
        });
    }
}
