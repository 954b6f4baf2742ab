/*
 * Content provider for social object rows within a gathering. Single inserts and bulk inserts use
 * replace, so a row with an existing key is overwritten. The Columns constants are projection
 * fragments that add a liked column, read from the likes table in the same database.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.database.SQLiteDatabase;

public class SocialObjectProvider extends AbstractProvider {
    public static String AUTHORITY = "com.example.eventapp.SocialObjectProvider";
    public static UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/social_objects", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/social_objects/#", 2);
    }


    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/social_objects");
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
        // A non-positive id from the base class's replace returns null and skips the insert
        // notification.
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
                // The returned count equals the array length, whatever each replace does.
                int numInserted = valuesArray.length;
                db.beginTransaction();
                try {
                    for (ContentValues values : valuesArray) {
                        inserter.replace(values);
                    }
                    // Marks the batch for commit; an exception from any replace skips this, so
                    // endTransaction rolls back every row.
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    inserter.close();
                }

                return numInserted;
            default:
                throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
        }
    }

    @Override
    String getPrimaryTableName() {
        return "social_objects";
    }

    public interface Columns extends BaseColumns {
        /**
         * A correlated subquery: liked holds the entity_id of one like row that matches on id and
         * kind and has not been removed, or NULL when there is none. The query must read from
         * social_objects so the outer columns resolve.
         */
        String LIKED = "(SELECT entity_id FROM likes WHERE likes.removed_at IS NULL AND likes.entity_id = social_objects._id AND likes.kind = social_objects.kind LIMIT 1) AS liked";
        /**
         * For projections that skip the likes lookup: every row gets liked = 0 without reading the
         * likes table.
         */
        String NOT_LIKED = "0 AS liked";
    }
}
