package com.zenmebex.android.data.mappings;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.TimeZone;

/**
 * Reads server date-times, ISO 8601 with their offset (e.g. "2024-03-05T09:30:00-08:00"), and
 * writes them with a pattern in one zone, in the default locale.
 */
public class ServerDateTimeFormatter {
    private TimeZone timeZone;

    public ServerDateTimeFormatter(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public String format(String serverDateTime, String pattern) {
        OffsetDateTime dateTime;
        try {
            // Needs an explicit offset or Z. A string without one fails here and is rethrown as
            // IllegalArgumentException.
            dateTime = OffsetDateTime.parse(serverDateTime);
        } catch (DateTimeParseException e) {
            throw new IllegalArgumentException("Not a server date-time: " + serverDateTime, e);
        }
        // Same instant shown in the target zone. For example, 2024-03-05T17:30:00Z prints as 09:30
        // in America/Los_Angeles.
        return DateTimeFormatter.ofPattern(pattern).format(dateTime.atZoneSameInstant(timeZone.toZoneId()));
    }
}
