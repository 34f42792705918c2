/*
 * Static string helpers: null-safe emptiness and equality, format checks for phone numbers and
 * numbers, random strings and MD5 hex digests.
 */
package com.fm.commons.util;

import java.security.MessageDigest;
import java.util.Random;

/**
 * String checks used across the app.
 */
public class StringUtils {

    public static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public static boolean isEmpty(CharSequence value) {
        // Whitespace-only text is not empty.
        return value == null || value.length() == 0;
    }

    public static boolean isSame(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String getRandomString(int length) {
        // Picks uniformly from the 62 letters and digits of CHARS; length 0 gives "".
        Random random = new Random();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * An 11-digit mainland mobile number starting with 1.
     */
    public static boolean isPhone(String value) {
        // matches needs the whole string to fit, so spaces or a country prefix make it fail.
        return value != null && value.matches("1\\d{10}");
    }

    public static boolean isInt(String value) {
        try {
            // Null, blank text and values outside the int range, e.g. "2147483648", all return
            // false.
            Integer.parseInt(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isLong(String value) {
        try {
            Long.parseLong(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isDouble(String value) {
        try {
            // Double.parseDouble also accepts forms such as "NaN", "1e3" and surrounding spaces.
            Double.parseDouble(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getMD5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes as two hex digits, e.g. -1 becomes "ff",
                // giving 32 lowercase characters in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Also reached for a null value, since its getBytes call throws.
            return null;
        }
    }
}
