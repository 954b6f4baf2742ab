/*
 * Content provider for meeting survey rows within a gathering, matching a collection URI and an
 * item URI per gathering id. Unlike the event survey provider, it sends only the base class's
 * change notifications.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;

public final class MeetingSurveyProvider extends AbstractProvider {
    public static String AUTHORITY = "com.example.eventapp.MeetingSurveyProvider";
    public static UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/meetings_surveys", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/meetings_surveys/#", 2);
    }

    public static Uri getContentUri(long gatheringId) {
        // Builds only the collection URI; item URIs add the row id after it to match code 2.
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/meetings_surveys");
    }

    @Override
    UriMatcher getUriMatcher() { return URI_MATCHER; }

    @Override
    String getPrimaryTableName() {
        return "meetings_surveys";
    }
}
