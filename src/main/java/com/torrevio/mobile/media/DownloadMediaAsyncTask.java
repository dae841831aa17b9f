/*
 * Downloads the media one after another on the background thread and reports each outcome through
 * publishProgress, so subclasses receive results on the UI thread in onProgressUpdate. A failure
 * is caught per media and does not stop the rest.
 */
package com.torrevio.mobile.media;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads each media from its URL into the media folder and publishes one result per media.
 */
public abstract class DownloadMediaAsyncTask extends AsyncTask<Media, MediaDownloadResult, Void> {

    @Override
    protected Void doInBackground(Media... medias) {
        for (Media media : medias) {
            Exception exception = null;
            try {
                download(media);
            } catch (Exception e) {
                // Any exception, not only IOException, is carried in the result.
                exception = e;
            }
            publishProgress(new MediaDownloadResult(media, exception));
        }
        return null;
    }

    /**
     * Writes to a temporary file first, so a broken download leaves no file behind.
     */
    private void download(Media media) throws IOException {
        // Only the file name of getFile is used; the file lands in getMediaPath whatever folder
        // the media names.
        File target = new File(getMediaPath(), new File(media.getFile()).getName());
        File partial = new File(target.getPath() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(media.getUrl()).openConnection();
        try {
            // Any code other than 200, such as 404, fails the media before a file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Download of " + media.getUrl() + " failed: HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(partial);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
            // renameTo reports failure by returning false, which is turned into an exception here.
            if (!partial.renameTo(target)) {
                throw new IOException("Cannot store " + target);
            }
        } finally {
            // After a successful rename there is nothing to delete; otherwise this removes the
            // partial file.
            partial.delete();
            connection.disconnect();
        }
    }

    protected abstract File getMediaPath();
}
