/*
 * Carries one media's download outcome from DownloadMediaAsyncTask's background loop to its
 * progress callback.
 */
package com.torrevio.mobile.media;

/**
 * The outcome of one media's download; failed when it carries an exception.
 */
public class MediaDownloadResult {

    private final Media media;

    private final Exception exception;

    public MediaDownloadResult(Media media, Exception exception) {
        this.media = media;
        this.exception = exception;
    }

    public Media getMedia() {
        return media;
    }

    public boolean isSuccessful() {
        // A null exception means success; there is no separate flag.
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }
}
