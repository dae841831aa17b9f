/*
 * Immutable media record holding an id, version, download URL, file path, type and description.
 * Identity rests on the id alone, so two versions of one media compare equal, and availability is
 * judged by whether the file exists on disk at the moment of asking.
 */
package com.torrevio.mobile.media;

import java.io.File;

/**
 * A media identified by its id alone: two media with the same id are equal.
 */
public class SimpleMedia implements Media {

    private final String id;

    private final int version;

    private final String url;

    private final String file;

    private final String type;

    private final String description;

    public SimpleMedia(String id, int version, String url, String file, String type, String description) {
        this.id = id;
        this.version = version;
        this.url = url;
        this.file = file;
        this.type = type;
        this.description = description;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getFile() {
        return file;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public boolean isAvailable() {
        // Checked afresh on each call, so a file written or deleted after construction is seen at
        // once; a null file makes the File constructor throw.
        return new File(file).exists();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Media && id.equals(((Media) other).getId());
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
