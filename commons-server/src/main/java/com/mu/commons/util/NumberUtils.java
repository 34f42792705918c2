/*
 * Static helpers for lenient number handling: parsing strings to boolean, int, long and double
 * with a fallback default, bounded random integers, and comparisons that tolerate null. Each parse
 * method first asks StringUtils whether the text is valid and returns the default when it is not.
 */
package com.mu.commons.util;

import java.math.BigDecimal;
import java.util.Random;

public class NumberUtils {

    public static final int getElementAt(int position, int list[]) {
        // Positions at or past the end give -1 rather than an exception.
        if (position >= list.length) {
            return -1;
        } else {
            return list[position];
        }
    }

    public static final int getRandomNumber(int range) {
        return getRandomNumber(0, range);
    }

    public static final int getRandomNumber(int from, int to) {
        // Both ends are inclusive: from 3 to 5 calls nextInt(3), which gives 0..2, and adding 3
        // gives 3..5. If to is below from, the bound is not positive and nextInt throws
        // IllegalArgumentException.
        return (new Random()).nextInt(1 + to - from) + from;
    }

    public static final boolean isGreatThanTarget(BigDecimal darget, BigDecimal target) {
        BigDecimal number1, number2;
        number1 = darget == null ? BigDecimal.ZERO : darget;
        number2 = target == null ? BigDecimal.ZERO : target;
        // Nulls count as zero, and BigDecimal.compareTo ignores scale, so 2.0 is not greater than
        // 2.00.
        return number1.compareTo(number2) == 1;
    }

    public static final boolean isValueBetween(int value, int min, int max) {
        return value >= min && value <= max;
    }

    public static final boolean parseBoolean(String value) {
        return parseBoolean(value, false);
    }

    public static final boolean parseBoolean(String value, boolean defaultValue) {
        if (StringUtils.isEmpty(value)) {
            return defaultValue;
        } else {
            // Non-empty text other than "1", "true" or "on" gives false, not the default; the last
            // two are compared case-insensitively, so "ON" is true and "yes" is false.
            return StringUtils.isSame(value, "1") || StringUtils.isSame(value.toLowerCase(), "true")
                || StringUtils.isSame(value.toLowerCase(), "on");
        }
    }

    public static final double parseDouble(String value) {
        return parseDouble(value, 0.0D);
    }

    public static final double parseDouble(String value, double defaultValue) {
        if (StringUtils.isDouble(value)) {
            return Double.parseDouble(value);
        } else {
            return defaultValue;
        }
    }

    public static final int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static final int parseInt(String value, int defaultValue) {
        if (StringUtils.isInt(value)) {
            return Integer.parseInt(value);
        } else {
            return defaultValue;
        }
    }

    public static final long parseLong(String value) {
        return parseLong(value, 0L);
    }

    public static final long parseLong(String value, long defaultValue) {
        if (StringUtils.isLong(value)) {
            return Long.parseLong(value);
        } else {
            return defaultValue;
        }
    }
}
