package app.mobile.ads.helper;

import android.content.Context;

/**
 * Size conversions for the ad views.
 */
public class DisplayUtil {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
