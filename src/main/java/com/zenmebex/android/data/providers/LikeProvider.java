/*
 * Content provider for like rows within a gathering. Inserts use SQLite replace, so a conflicting
 * row is overwritten rather than rejected. Deletes have their selection passed through the base
 * class's dirty-at condition before the usual delete runs.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;
import android.support.annotation.NonNull;

public class LikeProvider extends AbstractProvider {
    public static String AUTHORITY = "com.example.eventapp.LikeProvider";
    public static UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/likes", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/likes/#", 2);
    }


    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/likes");
    }

    public static Uri getContentUri(long gatheringId, long objectId) {
        // Builds the item form that matches code 2, e.g. gathering 4 and object 9 give
        // .../gatherings/4/likes/9.
        return ContentUris.withAppendedId(getContentUri(gatheringId), objectId);
    }
    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    long insert(int match, Uri uri, ContentValues values) {
        // Only the collection URI (code 1) accepts inserts; an item URI or an unmatched one
        // throws.
        switch(match) {
            case 1:
                // replace so an existing like row is overwritten
                return getDatabase(getGatheringId(uri)).replace(getPrimaryTableName(), null, values);
            default: throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
        }
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        // if we have a delete for a like consider it "dirty"
        selection = addDirtyAtCondition(selection);
        return super.delete(uri, selection, selectionArgs);
    }

    @Override
    String getPrimaryTableName() {
        return "likes";
    }
}
