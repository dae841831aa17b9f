/*
 * Receives an image loaded for a media, or the exception that stopped it, and states the height to
 * scale to.
 */
package com.torrevio.mobile.media;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
    /**
     * The height to scale the image to, or -1 for the image as it is.
     */
    public int getPreferredHeight();

    public void onDrawableAvailable(Drawable drawable, boolean immediate);

    public void onDrawableFailure(Media media, Exception exception);
}
