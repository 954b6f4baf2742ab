/*
 * Content provider for page rows within a gathering, matching a collection URI and an item URI.
 * All query and write behaviour comes from the base class.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.UriMatcher;
import android.net.Uri;

public class PageProvider extends AbstractProvider {
    public static String AUTHORITY = "com.example.eventapp.PageProvider";
    public static UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/pages", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/pages/#", 2);
    }

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/pages");
    }

    public static Uri getContentUri(long gatheringId, long pageId) {
        // Appends the page id to the collection URI, which gives the form matched as code 2, e.g.
        // .../gatherings/3/pages/12.
        return ContentUris.withAppendedId(getContentUri(gatheringId), pageId);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    String getPrimaryTableName() {
        return "pages";
    }
}
