/*
 * Receives a photo Bitmap, which may be null.
 */
package com.ixsavel.looking.model;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

public interface PhotoCallback {
    void onRespoinseBitmap(@Nullable Bitmap photo);
}
