/*
 * Asks for one group of runtime permissions, chosen by an int extra, and returns the outcome to
 * the caller as an activity result. onCreate may first adjust the orientation on API 26 for
 * translucent windows, before super.onCreate. It then sizes the root to the screen height, reads
 * the request type, and lets initWidget choose the explanation text and the permission list.
 * startRequest registers a callback through the inherited addPermission and starts
 * checkPermissions. The callback puts grantedAll into the result intent and finishes the activity.
 */
package com.welremex.takethatfun.cn.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.fm.commons.base.PermissionCallBack;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.base.BaseViewActivity;

import app.config.AppConstants;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Description: 权限请求的Activity
 */
public class PermissionRequestActivity extends BaseViewActivity {

    /**
     * Filled by PermissionRequestActivity_ViewBinding from the view with id layout_root.
     */
    @BindView(R.id.layout_root)
    public RelativeLayout layoutRoot;
    @BindView(R.id.tv_content)
    public TextView content;
    /**
     * Intent extra keys. The caller passes the type under PERMISSION_REQUEST_TYPE and reads the
     * boolean outcome under PERMISSION_REQUEST_RESULT.
     */
    public static final String PERMISSION_REQUEST_RESULT = "ve_permission_request_result";
    public static final String PERMISSION_REQUEST_TYPE = "ve_permission_request_type";
    /**
     * Values for PERMISSION_REQUEST_TYPE. A missing extra reads as 0 in onCreate.
     */
    public static final int TYPE_PHONE = 3000;
    public static final int TYPE_STORAGE = 3001;
    public static final int TYPE_SDK = 3003;

    public int requestType;


    // Reset the requested orientation so a translucent activity does not crash on API 26
    public static void fixOrientation(Activity activity) {
        try {
            // Reads the private mActivityInfo field by reflection and sets screenOrientation to
            // -1, which is the unspecified orientation. Any failure, for example an absent field,
            // is swallowed and the orientation is left as it was.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(activity);
            o.screenOrientation = -1;
        } catch (Exception e) {

        }
    }

    public String alert_storage = "需要手机“存储权限”用于下载贴纸素材和字体素材、能读取手机中的视频文件进行正常编辑和导出保存。如拒绝则影响使用。";
    public String alert_phone = "需要手机“电话权限”用于收集剪辑和运行错误信息日志以便于维护和后续提升体验。";

    private void initWidget() {
        // Any other value, including TYPE_SDK, leaves the text unset and starts no request.
        switch (requestType) {
            case TYPE_PHONE:
                content.setText(alert_phone);
                startRequest(AppConstants.PHONE_PERMISSIONS);
                break;
            case TYPE_STORAGE:
                content.setText(alert_storage);
                startRequest(AppConstants.STORAGE_PERMISSIONS);
                break;
            case TYPE_SDK:
                break;
        }
    }

    /**
     * Calls the platform's internal ActivityInfo.isTranslucentOrFloating on this activity's window
     * attributes, which are obtained through the internal Window styleable array. Any reflection
     * failure returns false, and the orientation change is then skipped.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        TypedArray ta = null;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
        } finally {
            // Once obtained, the TypedArray is recycled whether the reflection succeeded or not.
            if (ta != null) {
                ta.recycle();
            }
        }
        return isTranslucentOrFloating;
    }

    private void startRequest(String[] permission) {
        // RESULT_OK is set whether or not everything was granted, so callers must read the
        // PERMISSION_REQUEST_RESULT boolean rather than the result code. The skipped list is not
        // forwarded.
        this.addPermission(permission, 102, new PermissionCallBack() {
            @Override
            public void result(boolean grantedAll, List<String> skipped) {
                Intent data = new Intent();
                data.putExtra(PERMISSION_REQUEST_RESULT, grantedAll);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Called after addPermission, so the permission list and the callback registered above are
        // in place when the check begins.
        this.checkPermissions();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Only API 26 gets the workaround. It runs before super.onCreate, which is where the
        // platform rejects a fixed orientation on translucent activities.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                fixOrientation(this);
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_request);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The explicit pixel height of the display replaces the MATCH_PARENT height given to the
        // constructor.
        layoutParams.height = getResources().getDisplayMetrics().heightPixels;
        layoutRoot.setLayoutParams(layoutParams);
        // A missing extra gives 0, which is treated as an invalid type.
        requestType = getIntent().getIntExtra(PERMISSION_REQUEST_TYPE, 0);
        if (requestType == 0) {
            logInfo("错误的权限请求类型,关闭");
            finish();
        }
        initWidget();
    }

}
