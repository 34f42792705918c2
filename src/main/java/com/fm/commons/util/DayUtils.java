/*
 * Returns the current date and time, and trims an integer to its last two decimal digits.
 */
package com.fm.commons.util;

import java.util.Calendar;
import java.util.Date;

public class DayUtils {

    public static Date getToday() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return calendar.getTime();
    }

    // keeps the last two digits
    public static int transformDay(int d) {
        String day = String.valueOf(d);
        // The input needs at least two characters: 2024 gives 24 and 107 gives "07", which becomes
        // 7, while 5 makes substring throw.
        day = day.substring(day.length() - 2, day.length());
        return Integer.parseInt(day);
    }
}
