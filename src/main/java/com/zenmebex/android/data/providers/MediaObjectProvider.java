/*
 * Content provider for media object rows within a gathering. Single inserts and bulk inserts both
 * use replace, so a row with an existing key is overwritten. A bulk insert runs as one
 * transaction, so a failure part way through keeps none of the batch.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;
import android.support.annotation.NonNull;

import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.database.SQLiteDatabase;

public class MediaObjectProvider extends AbstractProvider {
    public static String AUTHORITY = "com.example.eventapp.MediaObjectProvider";
    public static UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/media_objects", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/media_objects/#", 2);
    }

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/media_objects");
    }

    public static Uri getContentUri(long gatheringId, long objectId) {
        return ContentUris.withAppendedId(getContentUri(gatheringId), objectId);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values)
    {
        int match = getUriMatcher().match(uri);
        // Uses the base class's replace instead of a plain insert; a non-positive id returns null
        // and sends no notification.
        long id = replace(match, uri, values);
        if (id > 0) {
            return notifyInserted(match, uri, id);
        } else {
            return null;
        }
    }

    @Override
    int bulkInsert(int match, Uri uri, ContentValues[] valuesArray)
    {
        switch (match) {
            case 1:
                SQLiteDatabase db = getDatabase(getGatheringId(uri));
                DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(db, getPrimaryTableName());
                // The count is the number of values submitted and is taken before any row is
                // written.
                int numInserted = valuesArray.length;
                db.beginTransaction();
                try {
                    for (ContentValues values : valuesArray) {
                        inserter.replace(values);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    // Closed in finally so the helper's statements are released even when a
                    // replace throws.
                    inserter.close();
                }

                return numInserted;
            default:
                throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
        }
    }

    @Override
    String getPrimaryTableName() {
        return "media_objects";
    }
}
