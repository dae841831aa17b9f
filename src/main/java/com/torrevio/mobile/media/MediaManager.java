/*
 * Media lookup and registration: records are added by id, and getters resolve an id or a Media to
 * a local file or a Drawable, calling back once it is available or has failed.
 */
package com.torrevio.mobile.media;

import java.util.List;

/**
 * Registers media and hands them out, downloading those not stored locally.
 */
public interface MediaManager {
    public void fetchMedias(List<String> mediaIds);

    public void getMedia(String mediaId, MediaCallback mediaCallback);

    public void getMedia(Media media, MediaCallback mediaCallback);

    public void getMedia(Media media, boolean forceFetch, MediaCallback mediaCallback);

    public void getDrawable(String mediaId, DrawableCallback drawableCallback);

    public void getDrawable(Media media, DrawableCallback drawableCallback);

    public void addOrUpdateMedia(Media media);

    public void addOrUpdateMedias(Media... media);
}
