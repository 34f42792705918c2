/*
 * Wraps Umeng's UMShareAPI for one Activity. login asks the chosen platform for the user's
 * profile, and the result reaches the listener only if the Activity forwards its onActivityResult
 * through handleActivityResult. release2 drops the Activity reference after releasing, so any
 * later call would pass null to UMShareAPI.get.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Third-party sign-in of one screen through Umeng share.
 */
public class ShareLoginHelper {
    private Activity activity;

    public ShareLoginHelper(Activity activity) {
        this.activity = activity;
    }

    public void login(SHARE_MEDIA platform, UMAuthListener listener) {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, listener);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    public void saveState(Bundle outState) {
        UMShareAPI.get(activity).onSaveInstanceState(outState);
    }

    public void release() {
        UMShareAPI.get(activity).release();
    }

    public void release2() {
        release();
        activity = null;
    }
}
