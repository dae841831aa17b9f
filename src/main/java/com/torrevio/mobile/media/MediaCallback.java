/*
 * Gets the outcome of a media request: the available media or the failure's exception.
 */
package com.torrevio.mobile.media;

public interface MediaCallback {
    /**
     * @param immediate true when the media was stored already, false when it was just downloaded
     */
    public void onMediaAvailable(Media media, boolean immediate);

    public void onMediaFailure(Media media, Exception exception);
}
