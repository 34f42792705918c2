package app.auth;

import java.util.Locale;

/**
 * Suffix checks for imported media and the time/size texts shown beside them. Suffixes come with
 * their dot (".mp4"), as FileUtils.getSuffix gives them. Times are whole seconds unless named ms.
 */
public class AudioFormatChecker {

    public static final String[] AUDIO_SUFFIXES = {".mp3", ".aac", ".m4a", ".wav", ".flac", ".ogg", ".amr"};
    public static final String[] VIDEO_SUFFIXES = {".mp4"};

    private static boolean matches(String suffix, String[] suffixes) {
        if (suffix == null) {
            return false;
        }
        for (String s : suffixes) {
            if (s.equalsIgnoreCase(suffix)) {
                return true;
            }
        }
        return false;
    }

    /** Audio files the music list can import. */
    public static boolean isSupported(String suffix) {
        return matches(suffix, AUDIO_SUFFIXES);
    }

    /** Video files the editors and "my works" can take: MP4 only. */
    public static boolean isSupportedSuffix(String suffix) {
        return matches(suffix, VIDEO_SUFFIXES);
    }

    /** Either of the two: the music scanner and the video grid each read only their own kind. */
    public static boolean isSupportedFormat(String suffix) {
        return isSupported(suffix) || isSupportedSuffix(suffix);
    }

    /** 65 -> "01:05"; an hour or more -> "01:01:05". */
    public static String formatTime(int secs) {
        if (secs >= 3600) {
            return TimeFormatter.formatClock(secs);
        }
        return String.format(Locale.US, "%02d:%02d", secs / 60, secs % 60);
    }

    /** 65 -> "01:05", like formatTime. */
    public static String formatSeconds(int secs) {
        return formatTime(secs);
    }

    /** 65 -> "01:05", like formatTime. */
    public static String formatDuration(int secs) {
        return formatTime(secs);
    }

    /** 3725 -> "01:02:05" always with hours. */
    public static String format(int secs) {
        return TimeFormatter.formatClock(secs);
    }

    /** Thumb values are seconds as floats: rounded to whole seconds. */
    public static int format(float secs) {
        return toWholeSeconds(secs);
    }

    public static int toWholeSeconds(float secs) {
        return Math.round(secs);
    }

    /** Text shown over the middle of a cutter: the kept length. */
    public static String formatMiddleText(int secs) {
        return "已选取" + formatTime(secs);
    }

    /** 1536 -> "1.50KB", 0 -> "0B". */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", bytes / 1024f);
        } else if (bytes < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", bytes / 1024f / 1024f);
        }
        return String.format(Locale.US, "%.2fGB", bytes / 1024f / 1024f / 1024f);
    }

    public static String formatSize(long bytes) {
        return formatFileSize(bytes);
    }

    /** Original price 100, discounted price 68 -> "6.8折". */
    public static String formatDiscount(float price, float discount) {
        if (price <= 0) {
            return "";
        }
        return String.format(Locale.US, "%.1f折", discount / price * 10);
    }

    /** Characters outside ASCII as \\uXXXX escapes (for logs). */
    public static String convert(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c < 128) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
