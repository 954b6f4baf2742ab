/*
 * Implements the content provider calls over one database per gathering. Each call matches its URI
 * through the subclass's matcher, takes the gathering id from the second path segment, opens or
 * reuses that gathering's database and works on the subclass's primary table. Item URIs (match 2)
 * are narrowed to their last path segment as _id, while collection URIs (match 1) keep the
 * caller's selection, and inserts take collection URIs only. A change that touches a row notifies
 * observers of the request URI, and query cursors listen on that URI so they hear it.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import net.sqlcipher.database.SQLiteDatabase;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the providers that keep each gathering's data in its own encrypted database; in every
 * URI matcher 1 is the collection URI gatherings/#/table and 2 the item URI gatherings/#/table/#.
 */
public abstract class AbstractProvider extends ContentProvider {
    private static final String PASSPHRASE = "com.zenmebex.android.gatherings";
    /**
     * Every gathering database gets all of these tables, whichever subclass opens it first, so
     * providers with different primary tables can share one file per gathering; IF NOT EXISTS lets
     * the list run against an existing file without error.
     */
    private static final String[] SCHEMA = {
            "CREATE TABLE IF NOT EXISTS pages (_id INTEGER PRIMARY KEY, title TEXT)",
            "CREATE TABLE IF NOT EXISTS social_objects (_id INTEGER PRIMARY KEY, title TEXT, kind TEXT)",
            "CREATE TABLE IF NOT EXISTS media_objects (_id INTEGER PRIMARY KEY, title TEXT)",
            "CREATE TABLE IF NOT EXISTS likes (_id INTEGER PRIMARY KEY, entity_id INTEGER, kind TEXT, removed_at TEXT, dirty_at TEXT)",
            "CREATE TABLE IF NOT EXISTS events (_id INTEGER PRIMARY KEY, title TEXT)",
            "CREATE TABLE IF NOT EXISTS events_surveys (_id INTEGER PRIMARY KEY, event_id INTEGER, survey_id INTEGER)",
            "CREATE TABLE IF NOT EXISTS meetings_surveys (_id INTEGER PRIMARY KEY, meeting_id INTEGER, survey_id INTEGER)",
            "CREATE TABLE IF NOT EXISTS videos (_id INTEGER PRIMARY KEY, title TEXT)",
            "CREATE TABLE IF NOT EXISTS videos_terms (_id INTEGER PRIMARY KEY, video_id INTEGER, term_id INTEGER)",
    };

    /**
     * Keyed by gathering id and read or filled only inside the synchronized getDatabase; nothing
     * here removes an entry, so a handle stays open for the life of this provider instance.
     */
    private final Map<Long, SQLiteDatabase> databases = new HashMap<>();

    /**
     * Subclasses must map collection URIs to 1 and item URIs to 2, because selection,
     * selectionArgs and the insert paths switch on exactly those codes.
     */
    abstract UriMatcher getUriMatcher();

    abstract String getPrimaryTableName();

    @Override
    public boolean onCreate() {
        // The database library must be loaded before getDatabase opens any file, and onCreate runs
        // before the provider's other calls.
        SQLiteDatabase.loadLibs(getContext());
        return true;
    }

    ContentResolver getContentResolver() {
        return getContext().getContentResolver();
    }

    long getGatheringId(Uri uri) {
        return Long.parseLong(uri.getPathSegments().get(1));
    }

    /**
     * One database file per gathering, opened once and kept; its tables are created if missing.
     */
    synchronized SQLiteDatabase getDatabase(long gatheringId) {
        // Synchronized so two threads asking for the same new gathering cannot each open a handle
        // and lose one in the map.
        SQLiteDatabase db = databases.get(gatheringId);
        if (db == null) {
            File file = getContext().getDatabasePath("gathering_" + gatheringId + ".db");
            // The databases directory may not exist yet, and openOrCreateDatabase needs the parent
            // directory in place.
            file.getParentFile().mkdirs();
            db = SQLiteDatabase.openOrCreateDatabase(file, PASSPHRASE, null);
            for (String sql : SCHEMA) {
                db.execSQL(sql);
            }
            databases.put(gatheringId, db);
        }
        return db;
    }

    long insert(int match, Uri uri, ContentValues values) {
        switch (match) {
            case 1:
                // A failed insert returns -1, which the public insert turns into a null URI.
                return getDatabase(getGatheringId(uri)).insert(getPrimaryTableName(), null, values);
            default: throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
        }
    }

    long replace(int match, Uri uri, ContentValues values) {
        switch (match) {
            case 1:
                // REPLACE deletes a row that conflicts on the primary key and then inserts, so
                // writing _id 5 twice leaves one row holding the second values.
                return getDatabase(getGatheringId(uri)).replace(getPrimaryTableName(), null, values);
            default: throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
        }
    }

    Uri notifyInserted(int match, Uri uri, long id) {
        notifyChange(match, uri);
        // For gatherings/7/pages and id 1 this gives gatherings/7/pages/1.
        return ContentUris.withAppendedId(uri, id);
    }

    void notifyChange(int match, Uri uri) {
        // The match argument is not used here; an override can use it to choose which URIs to
        // notify.
        getContentResolver().notifyChange(uri, null);
    }

    /**
     * Inserts every row through insert(match, ...) in one transaction and returns the count.
     */
    int bulkInsert(int match, Uri uri, ContentValues[] valuesArray) {
        switch (match) {
            case 1:
                // The nested insert calls getDatabase again and gets this same cached handle, so
                // every row joins this transaction. Because insert is virtual, a subclass override
                // such as one that replaces is used for each row.
                SQLiteDatabase db = getDatabase(getGatheringId(uri));
                db.beginTransaction();
                try {
                    for (ContentValues values : valuesArray) {
                        insert(match, uri, values);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    // Without setTransactionSuccessful, meaning an insert threw, endTransaction
                    // rolls back every row of the batch.
                    db.endTransaction();
                }
                // The count is the array length, not a tally of the ids the inserts returned.
                return valuesArray.length;
            default: throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
        }
    }

    /**
     * Keeps the rows that carry local changes not yet sent (dirty_at set) out of the selection.
     */
    String addDirtyAtCondition(String selection) {
        // A selection of "kind = ?" becomes "(kind = ?) AND (dirty_at IS NULL)", and a null or
        // empty selection becomes just "dirty_at IS NULL".
        return DatabaseUtils.concatenateWhere(selection, "dirty_at IS NULL");
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        int match = getUriMatcher().match(uri);
        // The selection is built first so that an unmatched URI throws before any database file is
        // opened for it.
        selection = selection(match, uri, selection);
        Cursor cursor = getDatabase(getGatheringId(uri)).query(getPrimaryTableName(), projection, selection,
                selectionArgs(match, uri, selectionArgs), null, null, sortOrder);
        // Ties the cursor to the request URI so that the notifyChange calls below tell its
        // observers to query again.
        cursor.setNotificationUri(getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        int match = getUriMatcher().match(uri);
        long id = insert(match, uri, values);
        // -1 means the insert failed; in that case no observer is notified and the caller gets
        // null.
        if (id > 0) {
            return notifyInserted(match, uri, id);
        } else {
            return null;
        }
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        int match = getUriMatcher().match(uri);
        int count = bulkInsert(match, uri, values);
        // A single notification for the whole batch, since the insert(match, ...) path used per
        // row does not notify.
        notifyChange(match, uri);
        return count;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = getUriMatcher().match(uri);
        selection = selection(match, uri, selection);
        int count = getDatabase(getGatheringId(uri)).update(getPrimaryTableName(), values, selection,
                selectionArgs(match, uri, selectionArgs));
        // Observers hear nothing when no row matched.
        if (count > 0) {
            notifyChange(match, uri);
        }
        return count;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        int match = getUriMatcher().match(uri);
        selection = selection(match, uri, selection);
        int count = getDatabase(getGatheringId(uri)).delete(getPrimaryTableName(), selection,
                selectionArgs(match, uri, selectionArgs));
        if (count > 0) {
            notifyChange(match, uri);
        }
        return count;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is offered for any URI.
        return null;
    }

    /**
     * The caller's selection, narrowed to the row's _id for an item URI; a URI that matches
     * nothing is refused.
     */
    private static String selection(int match, Uri uri, String selection) {
        switch (match) {
            case 1: return selection;
            // For gatherings/7/pages/3 with "title = ?" this gives "(title = ?) AND (_id = ?)";
            // the placeholder is placed last, matching selectionArgs, which appends the id after
            // the caller's arguments.
            case 2: return DatabaseUtils.concatenateWhere(selection, BaseColumns._ID + " = ?");
            default: throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    private static String[] selectionArgs(int match, Uri uri, String[] selectionArgs) {
        if (match != 2) {
            return selectionArgs;
        }
        // Caller args ["x"] with item URI …/3 give ["x", "3"]; null caller args give just ["3"].
        return DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {uri.getLastPathSegment()});
    }
}
