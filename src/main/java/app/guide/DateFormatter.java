/*
 * Formats millisecond timestamps by pattern, caching one SimpleDateFormat per pattern string in
 * formatCache and reusing the single cachedDate for every conversion.
 */
package app.guide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DateFormatter {
    public Map<String, SimpleDateFormat> formatCache = new HashMap<>();
    public Date cachedDate;

    public DateFormatter() {
        this.cachedDate = new Date();
    }

    /**
     * Compares formatted strings, so with yyyy-MM-dd any timestamp on today's calendar day in the
     * default time zone matches.
     */
    public boolean isSameDate(long timestamp, String fmt) {
        return formatNow(fmt).equals(formatTime(timestamp, fmt));
    }

    public String formatTime(long timestamp, String fmt) {
        return getFormat(fmt).format(toDate(timestamp));
    }

    public String formatNow(String fmt) {
        return formatTime(System.currentTimeMillis(), fmt);
    }

    public SimpleDateFormat getFormat(String fmt) {
        SimpleDateFormat sdf = formatCache.get(fmt);
        if (sdf == null) {
            sdf = new SimpleDateFormat(fmt, Locale.getDefault());
            formatCache.put(fmt, sdf);
        }
        return sdf;
    }

    /**
     * Returns the shared Date, so a later toDate, today or formatTime call changes any instance a
     * caller kept.
     */
    public Date toDate(long timestamp) {
        this.cachedDate.setTime(timestamp);
        return this.cachedDate;
    }

    public Date today() {
        return this.toDate(System.currentTimeMillis());
    }
}
