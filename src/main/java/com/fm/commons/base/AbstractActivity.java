/*
 * Gives activities two services: small string flags kept as private files named by their key, and
 * a queue of runtime-permission requests answered one at a time. addPermission queues units,
 * checkPermissions drains the queue and stops at the first unit that lacks a permission, and
 * onRequestPermissionsResult answers that unit and resumes draining. The requesting flag and
 * permissionCallBack are shared by these calls, so only one system dialog is open at a time and
 * its answer goes to the unit that opened it.
 */
package com.fm.commons.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Activity base: flag files ("properties") and runtime permissions.
 */
public abstract class AbstractActivity extends AppCompatActivity {

    /**
     * Pending units in arrival order; checkPermissions polls from the head.
     */
    public LinkedList<PermissionUnit> permissionUnits = new LinkedList<>();
    /**
     * Callback of the unit last taken from the queue; onRequestPermissionsResult answers this one.
     */
    public PermissionCallBack permissionCallBack;
    private boolean requesting;

    /**
     * A property is a private file named by its key.
     */
    public void setProperty(String key, String property) {
        try (FileOutputStream fos = openFileOutput(key, Context.MODE_PRIVATE)) {
            fos.write(property.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getProperty(String key) {
        try (FileInputStream fis = openFileInput(key)) {
            byte[] b = new byte[fis.available()];
            fis.read(b);
            return new String(b);
        } catch (Exception e) {
            return "";
        }
    }

    public boolean isProperty(String key) {
        // True once setProperty has written the key, even with an empty value, so presence alone
        // can serve as a flag.
        return getFileStreamPath(key).exists();
    }

    public boolean isPermissionGranted(String[] permissions) {
        // Below Android 6.0 permissions are granted at install, so nothing is checked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        return checkPermissionGranted(permissions);
    }

    public boolean checkPermissionGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Queues a request; checkPermissions asks for what is missing and answers the callback.
     */
    public void addPermission(String[] permissions, int requestCode, PermissionCallBack callBack) {
        PermissionUnit unit = new PermissionUnit();
        unit.resultCode = requestCode;
        unit.permissions = permissions;
        permissionUnits.add(unit);
        unit.callBack = callBack;
    }

    public void checkPermissions() {
        // While a dialog is open, later calls only leave their units queued; the result handler
        // resumes draining.
        if (requesting) return;
        while (!permissionUnits.isEmpty()) {
            PermissionUnit unit = permissionUnits.poll();
            permissionCallBack = unit.callBack;
            List<String> missing = new ArrayList<>();
            for (String permission : unit.permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            // A fully granted unit is answered at once with true and an empty list, e.g. queue A
            // (granted) then B (camera missing): A's callback fires here, then B opens the dialog.
            if (missing.isEmpty()) {
                if (permissionCallBack != null) permissionCallBack.result(true, missing);
            } else {
                requesting = true;
                // Only the missing permissions are asked for; returning leaves later units queued
                // until the result arrives.
                ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), unit.resultCode);
                return;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // Permissions with no matching entry in a shorter result array count as denied.
            if (grantResults.length <= i || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // Cleared before the callback so it may queue more units and the following
        // checkPermissions call proceeds.
        requesting = false;
        if (permissionCallBack != null) permissionCallBack.result(denied.isEmpty(), denied);
        checkPermissions();
    }
}
