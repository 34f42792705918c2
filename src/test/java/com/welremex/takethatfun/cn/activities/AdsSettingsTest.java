/*
 * Checks that the settings screens write their switches into SettingsStore, and that clearing the
 * cache deletes files and drops the saved login. box reaches the checkbox inside a settings row.
 * Tapping it changes the store at once, and a second screen built afterwards shows the stored
 * values. The personal-ad switch has to reach both SettingsStore and AppSdk's tracking flag.
 */
package com.welremex.takethatfun.cn.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.fm.commons.widget.SimpleNotice;
import com.welremex.takethatfun.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.guide.SettingsStore;
import app.sdk.init.AppSdk;

@RunWith(RobolectricTestRunner.class)
public class AdsSettingsTest {

    /**
     * Each settings row is a layout that holds its checkbox under item_checkbox.
     */
    private static CheckBox box(View row) {
        return row.findViewById(R.id.item_checkbox);
    }

    @Test
    public void switchesPersistAndCacheIsCleared() throws Exception {
        // A 2048-byte file gives the clean step a known size to report: 2048 / 1024 = 2.00KB in
        // the toast.
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[2048]);
        }
        SettingViewActivity activity = Robolectric.buildActivity(SettingViewActivity.class).setup().get();
        box(activity.editDecoderLabel).performClick();
        box(activity.editEncoderLabel).performClick();
        box(activity.greenSideLabel).performClick();
        box(activity.videoIncreaseLabel).performClick();
        assertTrue(SettingsStore.isDecoder() && SettingsStore.isEncoder() && SettingsStore.isGreenSide() && SettingsStore.isVideoIncrease());
        // A second tap turns the switch off again, which shows that it toggles and does not only
        // set.
        box(activity.greenSideLabel).performClick();
        assertFalse(SettingsStore.isGreenSide());

        // a fresh screen shows what was stored
        SettingViewActivity again = Robolectric.buildActivity(SettingViewActivity.class).setup().get();
        assertTrue(box(again.editDecoderLabel).isChecked());
        assertFalse(box(again.greenSideLabel).isChecked());

        SettingsStore.setLoginUserId(7); // a login kept as the login screens keep it
        SettingsStore.setAutoLogin(true);
        Button clean = again.cleanAllCacheLabel.findViewById(R.id.item_clean);
        // The clean button is enabled before use and disabled once the cache is cleared.
        assertTrue(clean.isEnabled());
        clean.performClick();
        // Clearing finishes through the main looper, so the looper is drained before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(junk.exists());
        assertFalse(SettingsStore.isAutoLogin()); // the next start does not log in again
        // -1 is the stored value for no saved login.
        assertEquals(-1, SettingsStore.getLoginUserId());
        assertFalse(clean.isEnabled());
        assertEquals("清理成功, 共清除 2.00KB, 重新启动生效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void personalAdSwitchReachesLoaderAndStore() {
        PersonalAdSettingActivity activity = Robolectric.buildActivity(PersonalAdSettingActivity.class).setup().get();
        CheckBox checkBox = box(activity.personalAdSetting);
        // The test starts from whatever the store holds, so it passes with either default.
        boolean before = checkBox.isChecked();
        assertEquals(SettingsStore.isPersonalAdSetting(), before);
        checkBox.performClick();
        assertEquals(!before, SettingsStore.isPersonalAdSetting());
        assertEquals(!before, AppSdk.isTrackingEnabled());
        // The info row's checkbox is hidden.
        assertEquals(View.GONE, box(activity.personalAdInfo).getVisibility());
    }
}
