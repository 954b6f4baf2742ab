/*
 * Checks the event formatter against the app's resources under Robolectric, with the event zone
 * set to Los Angeles. Times, days and sort keys must come out in that zone. A zone abbreviation
 * must appear only when the reference zone differs from the event zone, and an unreadable server
 * string must raise IllegalArgumentException.
 */
package com.zenmebex.android.data.mappings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.zenmebex.android.util.TimeFormats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ServerEventDateTimeFormatterTest {
    /**
     * 17:30 UTC minus eight hours of Pacific standard time (daylight time starts later in March)
     * is 09:30 in Los Angeles.
     */
    private static final String BEGIN = "2024-03-05T17:30:00Z";
    /**
     * Already carries the -08:00 offset, so it reads 11:00 unchanged.
     */
    private static final String END = "2024-03-05T11:00:00-08:00";

    /**
     * JUnit builds a new test instance for each method, so a reference zone set in one test does
     * not carry into another.
     */
    private final ServerEventDateTimeFormatter formatter = new ServerEventDateTimeFormatter(
            RuntimeEnvironment.getApplication().getResources(), "America/Los_Angeles", new TimeFormats());

    @Test
    public void formatsTimesDaysAndSortDatesInTheEventZone() {
        assertEquals("09:30 - 11:00", formatter.formatEventTime(BEGIN, END));
        assertEquals("09:30", formatter.formatEventTime(BEGIN, null));
        assertEquals("Tuesday, March 5", formatter.formatEventDay(BEGIN));
        assertEquals("Tue, Mar 5, 09:30 - 11:00", formatter.formatEventDayTime(BEGIN, END));
        // Year, month, day, then hour and minute, all in the event zone, so comparing the strings
        // orders them by time.
        assertEquals("2024-03-05-09:30", formatter.formatSortDate(BEGIN));
        // 09:45 in Los Angeles is later than 17:30 UTC, though its server string sorts first.
        assertTrue(formatter.formatSortDate(BEGIN).compareTo(formatter.formatSortDate("2024-03-05T09:45:00-08:00")) < 0);
    }

    @Test
    public void addsTheZoneNameOnlyWhenTheReferenceZoneDiffers() {
        formatter.includeZoneNotEqualToZone(TimeZone.getTimeZone("America/Los_Angeles"));
        assertEquals("09:30", formatter.formatEventTime(BEGIN, null));
        formatter.includeZoneNotEqualToZone(TimeZone.getTimeZone("UTC"));
        // The abbreviation appears once, after the whole range.
        assertEquals("09:30 - 11:00 PST", formatter.formatEventTime(BEGIN, END));
        assertEquals("Tue, Mar 5, 09:30 PST", formatter.formatEventDayTime(BEGIN, null));
    }

    @Test
    public void refusesAServerStringItCannotRead() {
        assertThrows(IllegalArgumentException.class, () -> formatter.formatEventDay("next Tuesday"));
    }
}
