/*
 * Stores requested downloads in one SQLite table and answers which items are already queued.
 * getInstance hands out a shared helper; add inserts a row unless its key is present, and
 * getDownloadedPaths returns every key so pages can mark their items. The add and read methods are
 * synchronized on the instance, so they do not overlap.
 */
package renterix.me.vms.lib.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;

/**
 * The downloads the user asked for, kept in SQLite. Each row is keyed by the path its page checks
 * (the movie's source path, the video's file, or a playlist entry's file), so a page can tell that
 * its item is already queued.
 */
public final class DownloadRepository extends SQLiteOpenHelper {
    private static final String DB_NAME = "downloads.db";
    private static final int DB_VERSION = 1;
    static final String TABLE = "downloads";

    /**
     * The shared helper; it is rebuilt only when a different application context arrives.
     */
    private static DownloadRepository instance;
    private final Context appContext;

    private DownloadRepository(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.appContext = context;
    }

    public static synchronized DownloadRepository getInstance(Context context) {
        // The application context is preferred so the helper does not hold an Activity; a context
        // with no application context is kept as given.
        Context app = context.getApplicationContext() == null ? context
                : context.getApplicationContext();
        // Contexts are compared by reference, and the old helper is closed before being replaced
        // so its connection is released.
        if (instance == null || instance.appContext != app) {
            if (instance != null) {
                instance.close();
            }
            instance = new DownloadRepository(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // path_key is UNIQUE, so the database also rejects a second row for the same key.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " path_key TEXT NOT NULL UNIQUE, title TEXT, file TEXT, poster TEXT,"
                + " quality TEXT, audio INTEGER, subtitle_on INTEGER, subtitle TEXT,"
                + " bitrate INTEGER, size INTEGER, added INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, losing every stored download, before recreating it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Stores one download; false when the key is empty, already stored, or the insert fails.
     */
    public synchronized boolean add(String title, String file, String poster, String quality,
            int audio, boolean subtitleOn, String subtitle, int bitrate, long size, String key) {
        // A null file is also refused, even with a valid key.
        if (key == null || key.length() == 0 || file == null) {
            return false;
        }
        SQLiteDatabase db = getWritableDatabase();
        // The existence check runs first so a repeated key returns false quietly instead of
        // failing on the UNIQUE constraint.
        Cursor c = db.rawQuery("SELECT 1 FROM " + TABLE + " WHERE path_key = ?",
                new String[] {key});
        try {
            if (c.moveToFirst()) {
                return false;
            }
        } finally {
            c.close();
        }
        ContentValues v = new ContentValues();
        v.put("path_key", key);
        v.put("title", title);
        v.put("file", file);
        v.put("poster", poster);
        v.put("quality", quality);
        v.put("audio", audio);
        // SQLite has no boolean type, so the flag is stored as 1 or 0.
        v.put("subtitle_on", subtitleOn ? 1 : 0);
        v.put("subtitle", subtitle);
        v.put("bitrate", bitrate);
        v.put("size", size);
        v.put("added", System.currentTimeMillis());
        // insert returns -1 on failure, which becomes false.
        return db.insert(TABLE, null, v) != -1;
    }

    /** The keys of every stored download; null when the database can't be read. */
    public synchronized HashSet<String> getDownloadedPaths() {
        try {
            Cursor c = getReadableDatabase().rawQuery("SELECT path_key FROM " + TABLE, null);
            HashSet<String> keys = new HashSet<String>();
            try {
                while (c.moveToNext()) {
                    keys.add(c.getString(0));
                }
            } finally {
                c.close();
            }
            return keys;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
