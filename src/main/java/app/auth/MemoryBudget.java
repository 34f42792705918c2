/*
 * Maps a screen resolution to a byte budget through a ladder of pixel-count thresholds, and offers
 * small size conversions.
 */
package app.auth;

public class MemoryBudget
{

    public static final int BUDGET_TIER_A = 4719744;
    public static final int BUDGET_TIER_B = 6554752;
    public static final int BUDGET_TIER_C = 8389760;
    public static final int BUDGET_TIER_D = 7472480;
    public static final int BUDGET_TIER_E = 9831776;
    public static final int BUDGET_TIER_F = 19400480;
    public static final int BUDGET_TIER_G = 427823232;
    public static final int BUDGET_TIER_H = 427823240;

    /**
     * Checks the pixel count against thresholds in rising order, from 230400 up to 2073600, and
     * returns the first budget that fits; anything above 1920 x 1080 gets 8000 * 1024. Example:
     * 1280 x 720 is 921600 pixels, which gives 3072000. Only the product counts, so 720 x 1280
     * gives the same.
     */
    public static int bufferForResolution(int width, int height) {
        int pixelCount = width * height;
        if (pixelCount <= 320 * 720) {
            return budget1024K();
        } else if (pixelCount <= 640 * 480) {
            return budget1536K();
        } else if (pixelCount <= 800 * 480) {
            return budget1800K();
        } else if (pixelCount <= 560 * 720) {
            return budget2048K();
        } else if (pixelCount <= 960 * 560) {
            return budget2500K();
        } else if (pixelCount <= 1280 * 720) {
            return budget3000K();
        } else if (pixelCount <= 1920 * 1080) {
            return budget4000K();
        } else {
            return budget8000K();
        }
    }

    /**
     * Multiplies by 1000 rather than 1024, as budget1024K and budget2048K also do, giving 1536000,
     * 1024000 and 2048000.
     */
    public static int budget1536K() {
        return 1536 * 1000;
    }

    public static int budget3000K() {
        return 3000 * 1024;
    }

    public static int budget4000K() {
        return 4000 * 1024;
    }

    public static int budget8000K() {
        return 8000 * 1024;
    }

    public static int budget1024K() {
        return 1000 * 1024;
    }

    /**
     * Multiplies width and height, then divides by 8 and by 1024 twice,
     * truncating. Example: 1000, 1000 and 8 give 0.
     */
    public static int estimateMegabytes(float width, float height, float quality) {
        float totalPixels = (width * height);
        return (int) (totalPixels * quality / 8 / 1024 / 1024);
    }

    public static int budget1800K() {
        return 1800 * 1024;
    }

    public static int budget2048K() {
        return 2048 * 1000;
    }

    public static int budget2500K() {
        return 2500 * 1024;
    }

    /**
     * Rounds to the nearest int with halves going up: 2.5 gives 3 and -2.5 gives -2.
     */
    public static int toMegabytes(float megabytes) {
        return Math.round(megabytes);
    }
}
