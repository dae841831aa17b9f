/*
 * Fetches media files and turns image media into Drawables. Callers ask by id or by Media object,
 * and media already on disk are answered at once. Other media are put in the callbacks map and
 * downloaded by a DownloadTask. Its results go to mediaArrived or mediaFailure, which remove the
 * map entry and notify every waiting callback. A map entry marks a download as in flight, so later
 * requests for the same media join its callback set instead of starting another download.
 * Subclasses supply storage lookup, updates and the storage directory.
 */
package com.torrevio.mobile.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.datasource.CoreField;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class BaseMediaManager implements MediaManager {
    private File mediaPath;
    /**
     * The app cache directory, where scaled thumbnails are written and looked up.
     */
    private File cachePath;
    /**
     * Media with a download in flight, mapped to the callbacks waiting for it. Lookups go by the
     * Media's equals and hashCode, as for any Map key.
     */
    private Map<Media, Set<MediaCallback>> callbacks;

    public BaseMediaManager(CoreApplication<? extends CoreField> context) {
        mediaPath = getMediaStorageDir(context);
        this.cachePath = context.getCacheDir();
        callbacks = new ConcurrentHashMap<Media, Set<MediaCallback>>();
    }

    protected File getMediaPath() {
        return mediaPath;
    }

    public void fetchMedias(List<String> mediaIds) {
        List<Media> medias = null;
        for (String mediaId : mediaIds) {
            Media media = getMediaFromStorage(mediaId);
            // An id that storage does not know is skipped. Only media that are neither stored
            // locally nor already downloading get an entry. They all join one batch download. The
            // entry starts with an empty set, so nobody is notified on arrival.
            if (media != null && media.isAvailable() == false && callbacks.containsKey(media) == false) {
                callbacks.put(media, new HashSet<MediaCallback>());
                if (medias == null) {
                    medias = new ArrayList<Media>();
                }
                medias.add(media);
            }
        }
        // Stays null when nothing qualified, so an empty or fully cached id list starts no task.
        if (medias != null) {
            new DownloadTask().execute(medias.toArray(new Media[medias.size()]));
        }
    }

    /**
     * Called for a successful download result. Removing the entry before notifying lets a later
     * request for the same media start a fresh download. A media with no entry is ignored.
     */
    protected void mediaArrived(Media media) {
        if (callbacks.containsKey(media)) {
            Set<MediaCallback> cs = callbacks.remove(media);
            for (MediaCallback callback : cs) {
                callback.onMediaAvailable(media, false);
            }
        }
    }

    /**
     * Failure counterpart of mediaArrived. Every waiting callback gets the same exception, and the
     * entry is removed so a retry can start a new download.
     */
    protected void mediaFailure(MediaDownloadResult mediaDownloadResult) {
        Media media = mediaDownloadResult.getMedia();
        if (callbacks.containsKey(media)) {
            Set<MediaCallback> cs = callbacks.remove(media);
            Exception exception = mediaDownloadResult.getException();
            for (MediaCallback mediaCallback : cs) {
                mediaCallback.onMediaFailure(media, exception);
            }
        }
    }

    public void getDrawable(String mediaId, final DrawableCallback drawableCallback) {
        getMedia(mediaId, getMediaCallback(drawableCallback));
    }

    /**
     * Wraps a DrawableCallback so that a downloaded or stored media file is decoded into a
     * Drawable before the caller is notified. The immediate flag is passed through unchanged.
     */
    private MediaCallback getMediaCallback(final DrawableCallback drawableCallback) {
        return new MediaCallback() {
            public void onMediaAvailable(Media media, boolean immediate) {
                int preferredHeight = drawableCallback.getPreferredHeight();
                // A preferred height of 0 or below decodes the full file without scaling or
                // caching.
                boolean loadThumb = preferredHeight > 0;
                Drawable drawable;
                if (loadThumb) {
                    // The id, height and version all go into the name, so a new version or another
                    // height gets its own cache file instead of reusing a stale one.
                    String thumbFileName = media.getId() + "_" + preferredHeight + "_" + media.getVersion();
                    File thumbFile = new File(cachePath, thumbFileName);
                    if (thumbFile.exists()) {
                        drawable = Drawable.createFromPath(thumbFile.getAbsolutePath());
                    } else {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // This first pass reads only the image bounds, without allocating pixels,
                        // to choose a sample size.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(media.getFile(), options);
                        double measuredHeight = options.outHeight;
                        double measuredWidth = options.outWidth;
                        // Integer division picks the subsampling factor. A 1200x800 image at
                        // preferred height 300 gives 4, decoding to about 300x200. An image
                        // shorter than the preferred height gives 0, which falls back to 1.
                        int calculated = (int) (measuredHeight / preferredHeight);
                        options.inSampleSize = calculated > 0 ? calculated : 1;
                        options.inJustDecodeBounds = false;
                        Bitmap bitmap = BitmapFactory.decodeFile(media.getFile(), options);

                        // Keeps the aspect ratio at the exact preferred height. For 1200 high by
                        // 800 wide at height 300, the width is 300 * 800 / 1200 = 200, giving a
                        // 200x300 bitmap.
                        int dstWidth = (int) (preferredHeight * measuredWidth / measuredHeight);
                        bitmap = Bitmap.createScaledBitmap(bitmap, dstWidth, preferredHeight, false);

                        // The PNG is written on a background executor, so this call returns and
                        // the drawable is delivered at once.
                        cacheScaled(thumbFile, bitmap);
                        drawable = new BitmapDrawable(bitmap);
                    }
                } else {
                    drawable = Drawable.createFromPath(media.getFile());
                }
                drawableCallback.onDrawableAvailable(drawable, immediate);
            }

            public void onMediaFailure(Media media, Exception exception) {
                drawableCallback.onDrawableFailure(media, exception);
            }
        };
    }

    /**
     * Looks up the id in storage first. An unknown id fails straight away on the calling thread
     * with a new SimpleMedia carrying that id and an IllegalStateException.
     */
    public void getMedia(String mediaId, MediaCallback mediaCallback) {
        Media media = getMediaFromStorage(mediaId);
        if (media != null) {
            fetchOrLoadMedia(mediaCallback, false, media);
        } else {
            mediaCallback.onMediaFailure(new SimpleMedia(mediaId, 1, "", "", "", ""), new IllegalStateException("Media not found for id: " + mediaId));
        }
    }

    /**
     * Media already available are answered at once with immediate true, unless a fetch is forced.
     * Otherwise the callback joins the pending set for that media, and only the first request
     * starts a DownloadTask. A forced fetch for a media already downloading just joins that
     * download.
     */
    private void fetchOrLoadMedia(MediaCallback mediaCallback, boolean forceFetch, Media media) {
        if (forceFetch == false && media.isAvailable()) {
            mediaCallback.onMediaAvailable(media, true);
        } else {
            if (callbacks.containsKey(media) == false) {
                HashSet<MediaCallback> cs = new HashSet<MediaCallback>();
                callbacks.put(media, cs);
                cs.add(mediaCallback);
                new DownloadTask().execute(media);
            } else {
                callbacks.get(media).add(mediaCallback);
            }
        }
    }


    public void getMedia(Media media, MediaCallback mediaCallback) {
        fetchOrLoadMedia(mediaCallback, false, media);
    }

    public void getMedia(Media media, boolean forceFetch, MediaCallback mediaCallback) {
        fetchOrLoadMedia(mediaCallback, forceFetch, media);
    }

    public void getDrawable(Media media, final DrawableCallback drawableCallback) {
        getMedia(media, getMediaCallback(drawableCallback));
    }

    /**
     * Writes the scaled bitmap as PNG to thumbFile on the shared single-thread executor, then
     * schedules that executor's shutdown 60 seconds later. getThreadExecutor creates a fresh
     * executor on the next call after shutdown.
     */
    protected void cacheScaled(final File thumbFile, final Bitmap scaled) {
        ScheduledExecutorService executor = getThreadExecutor();
        executor.execute(new Runnable() {
            public void run() {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                scaled.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                try {
                    FileOutputStream out = new FileOutputStream(thumbFile);
                    try {
                        out.write(bytes.toByteArray());
                    } finally {
                        out.close();
                    }
                } catch (IOException e) {
                    // A partly written file is deleted so that the exists check in the drawable
                    // path cannot later load a broken thumbnail.
                    Log.e("BaseMediaManager", "Failed to save scaled image.");
                    if(thumbFile.exists()) {
                        thumbFile.delete();
                    }
                }
            }
        });

        // shutdown is orderly, so write tasks already submitted still run before the executor
        // stops.
        executor.schedule(new Runnable() {
            public void run() {
                executor.shutdown();
            }
        }, 60, TimeUnit.SECONDS);

    }

    /**
     * Sends each download result to mediaArrived on success or mediaFailure otherwise, and points
     * the download at this manager's media directory.
     */
    class DownloadTask extends DownloadMediaAsyncTask {
        @Override
        protected void onProgressUpdate(MediaDownloadResult... values) {
            for(MediaDownloadResult mediaDownloadResult : values) {
                if (mediaDownloadResult.isSuccessful()) {
                    Media media = mediaDownloadResult.getMedia();
                    mediaArrived(media);
                } else {
                    mediaFailure(mediaDownloadResult);
                }
            }
        }

        @Override
        protected File getMediaPath() {
            return BaseMediaManager.this.mediaPath;
        }
    }


    private ScheduledExecutorService threadExecutor;

    /**
     * Creates the executor lazily, and again whenever the last one was shut down by the delayed
     * task in cacheScaled.
     */
    private ScheduledExecutorService getThreadExecutor() {
        if (threadExecutor == null || threadExecutor.isShutdown() || threadExecutor.isTerminated()) {
            threadExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        return threadExecutor;
    }

    /**
     * Inserts or updates media in storage.
     *
     * @param media The media to store.
     */
    public abstract void addOrUpdateMedia(Media media);

    /**
     * Inserts or updates media in storage.
     *
     * @param media The media to store.
     */
    public abstract void addOrUpdateMedias(Media... media);

    /**
     * Searches for a media by id in storage.
     *
     * @param mediaId The media to search for.
     * @return A media object or null if not found.
     */
    protected abstract Media getMediaFromStorage(String mediaId);

    /**
     * Returns the location of the downloaded media.
     *
     * @param coreApplication The application.
     * @return The file path.
     */
    protected abstract File getMediaStorageDir(CoreApplication<? extends CoreField> coreApplication);
}
