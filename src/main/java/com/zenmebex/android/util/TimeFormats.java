package com.zenmebex.android.util;

import com.zenmebex.android.R;

/**
 * Names the string resources that hold the app's date and time patterns.
 */
public class TimeFormats {
    public enum FormatName { hourMinute, weekdayMonthDay, weekdayMonthDayTime }

    public int get(FormatName name) {
        switch (name) {
            case hourMinute: return R.string.time_format_hour_minute;
            case weekdayMonthDay: return R.string.time_format_weekday_month_day;
            // A constant added to FormatName falls here unless it gets its own case.
            default: return R.string.time_format_weekday_month_day_time;
        }
    }
}
