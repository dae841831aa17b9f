/*
 * Persists media records in one SQLite table keyed by id and rebuilds Media objects from it on
 * lookup. Writes run in one transaction that replaces rows with the same id. Reads turn the stored
 * file name into a path in the media folder. This class also provides that folder.
 */
package com.torrevio.mobile.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.datasource.CoreField;

import java.io.File;

/**
 * Keeps the media records in an SQLite table; the files go to a folder under the app's external
 * folder.
 */
public class SQLiteMediaManager extends BaseMediaManager {

    private static final String TABLE = "media";

    /**
     * Opens media.db lazily; the first getWritableDatabase or getReadableDatabase call creates the
     * table.
     */
    private final SQLiteOpenHelper helper;

    public SQLiteMediaManager(CoreApplication<? extends CoreField> context) {
        super(context);
        helper = new MediaOpenHelper(context);
    }

    @Override
    public void addOrUpdateMedia(Media media) {
        // Single records reuse the batch path and its transaction.
        addOrUpdateMedias(media);
    }

    /**
     * Only the file's name is stored; it is read back as a path in the media folder.
     */
    @Override
    public void addOrUpdateMedias(Media... medias) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // One transaction covers the batch, so either every record is written or, after an
        // exception, none is.
        db.beginTransaction();
        try {
            for (Media media : medias) {
                ContentValues values = new ContentValues();
                values.put("id", media.getId());
                values.put("version", media.getVersion());
                values.put("url", media.getUrl());
                values.put("file", new File(media.getFile()).getName());
                // Other Media types leave type and description null, and a replaced row loses its
                // earlier values for them.
                if (media instanceof SimpleMedia) {
                    values.put("type", ((SimpleMedia) media).getType());
                    values.put("description", ((SimpleMedia) media).getDescription());
                }
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    protected Media getMediaFromStorage(String mediaId) {
        // The column order here fixes the cursor indexes below: 0 version, 1 url, 2 file, 3 type,
        // 4 description.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"version", "url", "file", "type", "description"},
                "id = ?", new String[]{mediaId}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                // An unknown id returns null.
                return null;
            }
            // A stored "cat.wav" becomes the media folder's path plus "/cat.wav", whatever folder
            // the media had when it was added.
            String file = new File(getMediaPath(), cursor.getString(2)).getPath();
            return new SimpleMedia(mediaId, cursor.getInt(0), cursor.getString(1), file, cursor.getString(3), cursor.getString(4));
        } finally {
            cursor.close();
        }
    }

    @Override
    protected File getMediaStorageDir(CoreApplication<? extends CoreField> coreApplication) {
        // mkdirs also creates missing parents and does nothing when the folder already exists.
        File dir = new File(coreApplication.getExternalAppDir(), TABLE);
        dir.mkdirs();
        return dir;
    }

    private static class MediaOpenHelper extends SQLiteOpenHelper {

        MediaOpenHelper(Context context) {
            // Schema version 1; raising it calls onUpgrade, which changes nothing here.
            super(context, "media.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, version INTEGER, url TEXT, file TEXT, type TEXT, description TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
