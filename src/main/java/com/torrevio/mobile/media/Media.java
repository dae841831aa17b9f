/*
 * Describes one downloadable file by id and version; SQLiteMediaManager stores these values,
 * keeping only the file name of getFile.
 */
package com.torrevio.mobile.media;

/**
 * A file the app downloads once and then reads from local storage.
 */
public interface Media {
    public String getId();

    public int getVersion();

    /**
     * Where the media is downloaded from.
     */
    public String getUrl();

    /**
     * The local path of the media.
     */
    public String getFile();

    /**
     * True once the local file exists.
     */
    public boolean isAvailable();
}
