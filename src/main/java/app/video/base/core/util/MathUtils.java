package app.video.base.core.util;

/**
 * Float to int by rounding to the nearest whole number (halves up).
 */
public class MathUtils {

    public static int f2i(float value) {
        return Math.round(value);
    }

    public static int toInt(float value) {
        return Math.round(value);
    }

    public static int roundToInt(float value) {
        return Math.round(value);
    }
}
