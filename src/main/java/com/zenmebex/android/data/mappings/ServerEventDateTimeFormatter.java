/*
 * Formats server date-time strings for event display through a ServerDateTimeFormatter that is
 * bound to the event's time zone. Display patterns are looked up as string resources through
 * TimeFormats, and the sort key uses a fixed pattern. Once includeZoneNotEqualToZone has been
 * called, the time and day-time methods append the event zone's short name whenever that zone
 * differs from the reference zone.
 */
package com.zenmebex.android.data.mappings;

import android.content.res.Resources;

import com.zenmebex.android.util.TimeFormats;

import java.util.TimeZone;

public class ServerEventDateTimeFormatter {
    private ServerDateTimeFormatter serverFormatter;
    private TimeZone timeZone;
    private Resources resources;
    private TimeZone referenceTimeZone;
    /**
     * Stays false until includeZoneNotEqualToZone is called, so by default no zone suffix is
     * written.
     */
    private boolean includeZoneWhenReferenceZoneDiffers = false;
    private TimeFormats timeFormats;

    public ServerEventDateTimeFormatter(Resources resources, TimeZone timeZone, TimeFormats timeFormats) {
        this.resources = resources;
        this.timeZone = timeZone;
        this.serverFormatter = new ServerDateTimeFormatter(timeZone);
        this.timeFormats = timeFormats;
    }

    public ServerEventDateTimeFormatter(Resources resources, String timeZoneId, TimeFormats timeFormats) {
        // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so a bad ID formats
        // times in GMT instead of throwing.
        this(resources, TimeZone.getTimeZone(timeZoneId), timeFormats);
    }

    public String formatEventTime(String begin, String end) {
        StringBuilder formatted = new StringBuilder();
        formatted.append(serverFormatter.format(begin, resources.getString(timeFormats.get(TimeFormats.FormatName.hourMinute))));
        // A null end gives only the start time; otherwise the result is the start, " - ", then the
        // end.
        if (end != null) {
            formatted.append(" - ");
            formatted.append(serverFormatter.format(end, resources.getString(timeFormats.get(TimeFormats.FormatName.hourMinute))));
        }
        // TimeZone.equals compares the ID and the rules, so two zones with different IDs count as
        // different even when their offsets match.
        if (includeZoneWhenReferenceZoneDiffers && !timeZone.equals(referenceTimeZone)) {
            formatted.append(" ");
            // Standard (non-daylight) short display name in the default locale, e.g. "PST" even
            // in summer.
            formatted.append(timeZone.getDisplayName(false, TimeZone.SHORT));
        }
        return formatted.toString();
    }

    public String formatEventDay(String begin) {
        return serverFormatter.format(begin, resources.getString(timeFormats.get(TimeFormats.FormatName.weekdayMonthDay)));
    }

    String formatEventDayTime(String begin, String end) {
        StringBuilder formatted = new StringBuilder();
        formatted.append(serverFormatter.format(begin, resources.getString(timeFormats.get(TimeFormats.FormatName.weekdayMonthDayTime))));
        if (end != null) {
            formatted.append(" - ");
            // Only the start carries the weekday and date; the end gets the hour-minute pattern
            // alone.
            formatted.append(serverFormatter.format(end, resources.getString(timeFormats.get(TimeFormats.FormatName.hourMinute))));
        }
        if (includeZoneWhenReferenceZoneDiffers && !timeZone.equals(referenceTimeZone)) {
            formatted.append(" ");
            formatted.append(timeZone.getDisplayName(false, TimeZone.SHORT));
        }
        return formatted.toString();
    }

    public String formatSortDate(String begin) {
        // Fixed pattern that does not depend on resources, with fields running from year down to
        // minute, so comparing the strings as text orders events by start time.
        return serverFormatter.format(begin, "yyyy-MM-dd-HH:mm");
    }

    public void includeZoneNotEqualToZone(TimeZone referenceTimeZone) {
        // A null reference still turns the suffix on, because equals(null) is false and every zone
        // then counts as different.
        this.referenceTimeZone = referenceTimeZone;
        this.includeZoneWhenReferenceZoneDiffers = true;
    }
}
