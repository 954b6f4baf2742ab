/*
 * Drives the gathering providers through the application's ContentResolver under Robolectric. Rows
 * are read back as "|"-joined strings, and change notifications are recorded by observers. The
 * tests check that gatherings stay apart, that some tables replace on insert, the like columns,
 * that dirty rows survive delete, that changes notify other providers' URIs, and that unmatched
 * URIs are refused.
 */
package com.zenmebex.android.data.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Takes alternating keys and values, so ("title", "Agenda") puts one column; putObject stores
     * each value by its runtime type.
     */
    private static ContentValues values(Object... keysAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.putObject((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return values;
    }

    /** Each row's columns joined with "|", in _id order. */
    private List<String> rows(Uri uri, String... projection) {
        List<String> rows = new ArrayList<>();
        // Ordered by _id so expected lists are stable; the cursor is closed by try-with-resources.
        try (Cursor cursor = resolver.query(uri, projection, null, null, "_id")) {
            while (cursor.moveToNext()) {
                List<String> row = new ArrayList<>();
                for (int i = 0; i < projection.length; i++) {
                    row.add(cursor.getString(i));
                }
                // getString on a NULL column gives null, which String.join writes as "null", as in
                // "6|null".
                rows.add(String.join("|", row));
            }
        }
        return rows;
    }

    /** The URIs whose change reached an observer of uri. */
    private List<Uri> observe(Uri uri) {
        List<Uri> changes = new ArrayList<>();
        // A null handler makes onChange run inside the notifying call, so the list is filled
        // before the next assertion. With notifyForDescendants false, only changes to uri itself
        // or to its ancestors are recorded.
        resolver.registerContentObserver(uri, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri changed) {
                changes.add(changed);
            }
        });
        return changes;
    }

    @Test
    public void pagesAreInsertedQueriedUpdatedAndDeletedPerGathering() {
        Uri page = resolver.insert(PageProvider.getContentUri(7), values("title", "Agenda"));
        resolver.insert(PageProvider.getContentUri(8), values("title", "Venue"));
        // The first row in gathering 7's fresh table gets _id 1, hence …/pages/1.
        assertEquals(PageProvider.getContentUri(7, 1), page);
        assertEquals(Arrays.asList("1|Agenda"), rows(PageProvider.getContentUri(7), "_id", "title"));

        assertEquals(1, resolver.update(page, values("title", "Plan"), null, null));
        // No row has _id 2, so the item selection matches nothing and 0 is returned.
        assertEquals(0, resolver.update(PageProvider.getContentUri(7, 2), values("title", "X"), null, null));
        assertEquals(Arrays.asList("Plan"), rows(page, "title"));

        assertEquals(1, resolver.delete(page, null, null));
        assertEquals(Arrays.asList(), rows(PageProvider.getContentUri(7), "_id"));
        // Gathering 8 lives in its own file, so the delete in gathering 7 leaves it alone.
        assertEquals(Arrays.asList("Venue"), rows(PageProvider.getContentUri(8), "title"));
    }

    @Test
    public void socialObjectsReplaceAndReadTheirActiveLike() {
        Uri objects = SocialObjectProvider.getContentUri(1);
        resolver.insert(objects, values("_id", 5, "title", "a", "kind", "post"));
        assertEquals(SocialObjectProvider.getContentUri(1, 5),
                resolver.insert(objects, values("_id", 5, "title", "b", "kind", "post")));
        assertEquals(2, resolver.bulkInsert(objects, new ContentValues[] {
                values("_id", 5, "title", "c", "kind", "post"), values("_id", 6, "title", "d", "kind", "post")}));
        assertEquals(Arrays.asList("5|c", "6|d"), rows(objects, "_id", "title"));

        resolver.insert(LikeProvider.getContentUri(1), values("entity_id", 5, "kind", "post"));
        resolver.insert(LikeProvider.getContentUri(1), values("entity_id", 6, "kind", "photo"));
        resolver.insert(LikeProvider.getContentUri(1), values("entity_id", 6, "kind", "post", "removed_at", "now"));
        // The expected values say a like counts only when its kind matches the object's and
        // removed_at is null: object 6 has a photo like and a removed one, so it gets null.
        assertEquals(Arrays.asList("5|5", "6|null"), rows(objects, "_id", SocialObjectProvider.Columns.LIKED));
        assertEquals(Arrays.asList("0", "0"), rows(objects, SocialObjectProvider.Columns.NOT_LIKED));
    }

    @Test
    public void mediaObjectsReplaceOneByOneAndInBulk() {
        Uri objects = MediaObjectProvider.getContentUri(1);
        resolver.insert(objects, values("_id", 3, "title", "a"));
        resolver.insert(objects, values("_id", 3, "title", "b"));
        assertEquals(Arrays.asList("3|b"), rows(objects, "_id", "title"));
        assertEquals(2, resolver.bulkInsert(objects, new ContentValues[] {
                values("_id", 3, "title", "c"), values("_id", 4, "title", "d")}));
        assertEquals(Arrays.asList("3|c", "4|d"), rows(objects, "_id", "title"));
    }

    @Test
    public void likesReplaceOnTheCollectionAndDeleteLeavesDirtyRows() {
        Uri likes = LikeProvider.getContentUri(2);
        resolver.insert(likes, values("_id", 1, "entity_id", 5, "kind", "post"));
        // Reusing _id 1 replaces the row, so entity 5 becomes 6.
        resolver.insert(likes, values("_id", 1, "entity_id", 6, "kind", "post"));
        resolver.insert(likes, values("_id", 2, "entity_id", 7, "kind", "post", "dirty_at", "now"));
        assertEquals(Arrays.asList("1|6", "2|7"), rows(likes, "_id", "entity_id"));
        assertThrows(IllegalArgumentException.class,
                () -> resolver.insert(LikeProvider.getContentUri(2, 3), values("entity_id", 8)));

        // Only row 1 goes, because row 2 has dirty_at set.
        assertEquals(1, resolver.delete(likes, null, null));
        // Row 2 is dirty, so the item delete also finds nothing.
        assertEquals(0, resolver.delete(LikeProvider.getContentUri(2, 2), null, null));
        assertEquals(Arrays.asList("2|7"), rows(likes, "_id", "entity_id"));
    }

    @Test
    public void eventSurveyLinksNotifyTheEvents() {
        List<Uri> eventChanges = observe(EventProvider.getContentUri(4));
        resolver.insert(EventSurveyProvider.getContentUri(4), values("event_id", 10, "survey_id", 20));
        assertEquals(Arrays.asList("10|20"), rows(EventSurveyProvider.getContentUri(4), "event_id", "survey_id"));
        // Exactly one notice, for the events collection of the same gathering, and none for other
        // gatherings.
        assertEquals(Arrays.asList(EventProvider.getContentUri(4)), eventChanges);
    }

    @Test
    public void meetingSurveyLinksStayInTheirGathering() {
        resolver.insert(MeetingSurveyProvider.getContentUri(1), values("meeting_id", 10, "survey_id", 20));
        resolver.insert(MeetingSurveyProvider.getContentUri(2), values("meeting_id", 11, "survey_id", 21));
        assertEquals(Arrays.asList("10|20"), rows(MeetingSurveyProvider.getContentUri(1), "meeting_id", "survey_id"));
        assertEquals(Arrays.asList("11|21"), rows(MeetingSurveyProvider.getContentUri(2), "meeting_id", "survey_id"));
    }

    @Test
    public void videoTermLinksNotifyTheVideosOnTheCollectionOnly() {
        List<Uri> videoChanges = observe(VideoProvider.getContentUri(3));
        Uri terms = VideoTermProvider.getContentUri(3);
        resolver.bulkInsert(terms, new ContentValues[] {values("video_id", 1, "term_id", 2)});
        resolver.update(terms, values("term_id", 9), "video_id = ?", new String[] {"1"});
        assertEquals(Arrays.asList("1|9"), rows(terms, "video_id", "term_id"));
        // One notice comes from the bulk insert and one from the update.
        assertEquals(Arrays.asList(VideoProvider.getContentUri(3), VideoProvider.getContentUri(3)), videoChanges);
        // The video term provider matches no item URI, so this query is refused.
        assertThrows(IllegalArgumentException.class, () -> rows(Uri.withAppendedPath(terms, "1"), "_id"));
    }

    @Test
    public void aUriThatMatchesNothingIsRefused() {
        // "other" is in no matcher pattern, so the match code is NO_MATCH.
        Uri other = Uri.parse("content://" + PageProvider.AUTHORITY + "/gatherings/1/other");
        assertThrows(IllegalArgumentException.class, () -> rows(other, "_id"));
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(other, values("title", "a")));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(other, null, null));
    }
}
