/*
 * Checks the permission screens under Robolectric. PermissionMgrActivity shows each permission's
 * state and sends the user to system settings, and PermissionRequestActivity answers a request
 * through its result. request builds the request screen with its type extra. Each outcome is read
 * from the result code and the boolean stored under "ve_permission_request_result". Permissions
 * are granted through the application shadow before a screen is built, because the screens check
 * them while starting.
 */
package com.welremex.takethatfun.cn.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.welremex.takethatfun.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AdsPermissionTest {

    /**
     * setup() takes the activity through its start, so any permission check made on start has
     * already run when the activity is returned.
     */
    private PermissionRequestActivity request(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionRequestActivity.class);
        intent.putExtra("ve_permission_request_type", type);
        return Robolectric.buildActivity(PermissionRequestActivity.class, intent).setup().get();
    }

    @Test
    public void managerShowsStateAndOpensSystemSettings() {
        // Only the phone permission is granted, so the phone row reads as granted and the storage
        // row offers to go to settings.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PermissionMgrActivity activity = Robolectric.buildActivity(PermissionMgrActivity.class).setup().get();
        TextView phone = activity.findViewById(R.id.phone_permission_label).findViewById(R.id.item_content);
        TextView storage = activity.findViewById(R.id.storage_permission_label).findViewById(R.id.item_content);
        assertEquals("已授权", phone.getText().toString());
        assertEquals("去设置", storage.getText().toString());

        activity.findViewById(R.id.storage_permission_label).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Tapping an ungranted row opens this app's details page in system settings, addressed by
        // its package URI.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", next.getAction());
        assertEquals("package:com.welremex.takethatfun.cn", next.getData().toString());
    }

    @Test
    public void phoneRequestAnswersGrantedAtOnceWhenHeld() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PermissionRequestActivity activity = request(PermissionRequestActivity.TYPE_PHONE);
        ShadowActivity shadow = shadowOf(activity);
        // The permission is already held, so the screen finishes during setup with RESULT_OK and
        // true, without asking the system.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("ve_permission_request_result", false));
    }

    @Test
    public void storageRequestDeniedAnswersFalse() {
        PermissionRequestActivity activity = request(PermissionRequestActivity.TYPE_STORAGE);
        ShadowActivity shadow = shadowOf(activity);
        // Storage is not granted here, so the screen stays open, explains what it needs and asks
        // the system with request code 102.
        assertFalse(activity.isFinishing());
        assertTrue(activity.content.getText().toString().contains("存储权限"));
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(102, asked.requestCode);
        // Builds one denied result for each requested name and feeds them back as the system
        // would.
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(102, asked.requestedPermissions, denied);
        assertTrue(activity.isFinishing());
        // A refusal still comes back as RESULT_OK; only the false extra carries the denial.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertFalse(shadow.getResultIntent().getBooleanExtra("ve_permission_request_result", true));
    }
}
