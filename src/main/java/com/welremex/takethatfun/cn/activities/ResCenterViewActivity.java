/*
 * Shows a two-page resource pager kept in step with a two-button radio group, and starts
 * ResourceDLService once storage permission is held. onCreate sets the layout and reports an open
 * event. initWidget then sets up the pager, links page changes to the radio group and the click
 * report, and runs the permission step. Last, setRadioGroupListener links radio checks back to the
 * pager. The permission step either starts the service at once or shows a dialog whose positive
 * button requests the storage permissions and starts the service if the request succeeds.
 */
package com.welremex.takethatfun.cn.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.fm.commons.base.PermissionCallBack;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.adapter.ResourcesTabPagerAdapter;
import com.welremex.takethatfun.cn.base.BasePermissionHandleActivity;
import com.welremex.takethatfun.cn.service.ResourceDLService;
import com.welremex.takethatfun.cn.view.NoSwipeViewPager;

import app.config.AppConstants;
import app.config.EventReporter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResCenterViewActivity extends BasePermissionHandleActivity {

    @BindView(R.id.resources_pager)
    public NoSwipeViewPager resourcesViewPager;

    @BindView(R.id.resources_radio_group)
    public RadioGroup resourcesRadioGroup;

    /**
     * Uses both bound views straight away, so it must run after binding. The first page and radio
     * check are set before any listener is attached, so the start state reports no click and fires
     * no radio callback.
     */
    private void initWidget() {
        //设置adapter
        resourcesViewPager.setAdapter(new ResourcesTabPagerAdapter(getSupportFragmentManager(), this));

        // With only two pages, a limit of 1 keeps the page not on screen alive as well.
        resourcesViewPager.setOffscreenPageLimit(1);
        resourcesViewPager.setScrollFlag(true);
        resourcesViewPager.setCurrentItem(0);

        resourcesRadioGroup.check(R.id.textureRadioButton);

        resourcesViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions other than 0 and 1 leave the radio group unchanged but are still
                // reported. Checking a button here calls the radio listener, which asks the pager
                // for the page it already shows. ViewPager ignores that request, so the two
                // listeners do not loop.
                switch (position) {
                    case 0:
                        resourcesRadioGroup.check(R.id.textureRadioButton);
                        break;
                    case 1:
                        resourcesRadioGroup.check(R.id.styleRadioButton);
                        break;
                }
                trackEvent(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        showPermissionAlert();
    }

    private void setRadioGroupListener() {
        // Only the two known button ids move the pager. Any other id is ignored.
        resourcesRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.textureRadioButton:
                    resourcesViewPager.setCurrentItem(0);
                    break;
                case R.id.styleRadioButton:
                    resourcesViewPager.setCurrentItem(1);
                    resourcesRadioGroup.check(R.id.styleRadioButton);
                    break;
            }
        });
    }

    /**
     * If storage permission is already held, the service starts with no dialog. Otherwise it
     * starts only after the user accepts and the request succeeds.
     */
    private void showPermissionAlert() {
        if (isPermissionGranted(AppConstants.STORAGE_PERMISSIONS)) {
            permissionGrated();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("友情提示");
        builder.setMessage("下载贴纸素材和字体素材需要读写手机内存储权限,如果需要请申请开启相册读取权限");
        builder.setPositiveButton("开启权限", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                addPermission(AppConstants.STORAGE_PERMISSIONS, 102, new PermissionCallBack() {
                    @Override
                    public void result(boolean isSuccess, List<String> permissionStr) {
                        if (isSuccess) {
                            Intent intent = new Intent(getContext(), ResourceDLService.class);
                            startService(intent);
                        } else {
                            showNotice("权限申请失败");
                        }
                    }
                });
                checkPermissions();
            }
        });
        // Declining only closes the dialog, so the service stays off for this visit.
        builder.setNegativeButton("暂不需要", null);
        builder.show();
    }

    /**
     * An unknown position sends the event with an empty map.
     */
    private void trackEvent(int position) {
        Map<String, String> params = new HashMap<>();
        switch (position) {
            case 0:
                params.put("params", "贴纸库");
                break;
            case 1:
                params.put("params", "字体库");
                break;
        }
        EventReporter.track(this, "ResourceCenterClick", params);
    }


    /**
     * The layout must come before initWidget, which uses the bound views. The radio listener is
     * attached last, so the initial check in initWidget does not trigger it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_res_center);
        EventReporter.track(this, "ResourceCenter", null);
        initWidget();
        setRadioGroupListener();
    }

    @Override
    public void permissionGrated() {
        Intent intent = new Intent(getContext(), ResourceDLService.class);
        startService(intent);
    }
}
