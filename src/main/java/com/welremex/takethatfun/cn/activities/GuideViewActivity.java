/*
 * Shows tutorial pages in a ViewPager, with a page indicator that follows the selected page, once
 * storage permission is held. initData starts ResourceDLService and shows progress while fewer
 * guide items exist than cached assets. Event-bus events of type 700 then call updateProgress,
 * which updates the count, quits when offline, or fills the pager when done. Without permission, a
 * one-time dialog offers to request it, and a text link opens the app's settings page. The link
 * also sets forcePermissionCheck so onResume rechecks and reloads afterwards.
 */
package com.welremex.takethatfun.cn.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.fm.commons.base.PermissionCallBack;
import com.fm.commons.event.ActionEvent;
import com.fm.commons.http.ContextHolder;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.util.ConnectionUtils;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.adapter.GuideAdapter;
import com.welremex.takethatfun.cn.base.BasePermissionHandleActivity;
import com.welremex.takethatfun.cn.dialog.RequestDialog;
import com.welremex.takethatfun.cn.domain.GuideItem;
import com.welremex.takethatfun.cn.service.ResourceDLService;

import app.config.AppConstants;
import app.config.EventReporter;
import app.guide.GuideManager;
import f.x.b.a.ui.PageIndicator;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuideViewActivity extends BasePermissionHandleActivity {
	
	@BindView(R.id.guide_pager)
	public ViewPager viewPager;
	
	@BindView(R.id.tv_no_permission)
	public TextView tvNoPermission;
	
	public GuideAdapter adapter;
	
	public PageIndicator pageBar;
	
	public GuideManager guideManager;
	
	public boolean forcePermissionCheck;
	
	// ---------------------------------------------------------------------------
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		
		EventReporter.reportEvent(this, "guide", null);
		
		guideManager = BeanFactory.getBean(GuideManager.class);
		
		initWidget();
		showPermissionAlert();
		initData();
		
		// Cleared after setup so the onResume that follows onCreate skips the recheck. Only the
		// settings link sets it true.
		forcePermissionCheck = false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (forcePermissionCheck) {
			showPermissionAlert();
			initData();
			forcePermissionCheck = false;
		}
	}
	
	// ---------------------------------------------------------------------------
	
	@Override
	public void permissionGrated() {
		// Reruns initData, whose permission check decides whether the service starts.
		initData();
	}
	
	// ---------------------------------------------------------------------------
	
	@SuppressWarnings("unchecked")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventReceived(ActionEvent actionEvent) {
		switch (actionEvent.getType()) {
			case 700 : updateProgress(); break;
			default:;
		}
	}
	
	@SuppressLint("SuspiciousIndentation")
	private void initData() {
		
		// Without storage permission nothing starts, and the no-permission text link stays shown.
		if (! isPermissionGranted(AppConstants.STORAGE_PERMISSIONS)) {
			return;
		}
		
		startService(new Intent(this, ResourceDLService.class));
		
		int currentSize;
		int maxSize;
		
		currentSize = guideManager.getGuideItems().size();
		// A null asset list counts as zero. Progress shows only while assets are still missing: 3
		// items of 10 assets shows "3/10", while 0 assets shows nothing.
		maxSize = guideManager.loadCachedAssets() == null
				? 0
				: guideManager.loadCachedAssets().size();
		if (currentSize < maxSize && maxSize != 0) {
			showProgress("正在下载教程:" + currentSize + "/" + maxSize);
		}
		
	}
	
	private void initWidget() {
		tvNoPermission.getPaint().setFlags(8);
		tvNoPermission.getPaint().setAntiAlias(true);
		tvNoPermission.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				// The "package" URI points the settings screen at this app's own details page.
				intent.setData(Uri.fromParts("package", ContextHolder.get().getPackageName(), (String) null));
				GuideViewActivity.this.startActivity(intent);
				// onResume reads this flag on return from settings to recheck permission and
				// reload.
				GuideViewActivity.this.forcePermissionCheck = true;
			}
		});
		adapter = new GuideAdapter(this);
		viewPager.setAdapter(adapter);
		pageBar = new PageIndicator(this);
		pageBar.setContainer(findViewById(R.id.guide_page_bar));
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			public void onPageScrollStateChanged(int state) {}
			
			public void onPageSelected(int position) {
				GuideViewActivity.this.pageBar.setCurrentPage(position);
			}
		});
	}
	
	private void showPermissionAlert() {
		if (isPermissionGranted(AppConstants.STORAGE_PERMISSIONS)) {
			tvNoPermission.setVisibility(4);
		} else {
			tvNoPermission.setVisibility(0);
			// The dialog shows at most once, because the property is stored right after it is
			// shown, even if the user declines.
			if (isProperty("storage_permission_dialog_show")) {
				return;
			}
			
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
			builder.setTitle("友情提示");
			builder.setMessage("下载教程至本地需要读写存储权限,如果需要请申请开启相册读取权限");
			builder.setPositiveButton("开启权限", new DialogInterface.OnClickListener() {
				@SuppressWarnings("unchecked")
				public void onClick(DialogInterface dialog, int which) {
					// Failure only shows a notice, and success runs initData to start the
					// download.
					GuideViewActivity.this.addPermission(AppConstants.STORAGE_PERMISSIONS, 102, new PermissionCallBack() {
						public void result(boolean permissionGranted, List<String> requestPermissions) {
							if (! permissionGranted) {
								GuideViewActivity.this.showNotice("权限申请失败");
							} else {
								GuideViewActivity.this.initData();
							}
							
						}
					});
					GuideViewActivity.this.showNotice("上传图片需要读取文件权限");
					GuideViewActivity.this.checkPermissions();
				}
			});
			builder.setNegativeButton("暂不需要", null);
			builder.show();
			setProperty("storage_permission_dialog_show", "true");
		}
	}
	
	private void updateProgress() {
		
		int currentSize = guideManager.getGuideItems().size();
		int maxSize =
				guideManager.loadCachedAssets() == null
						? 0
						: guideManager.loadCachedAssets().size();
		
		// The progress text is refreshed on every event, and the count is also logged.
		showProgress("正在下载教程:" + currentSize + "/" + maxSize);
		logInfo("currentSize : " + currentSize + " , maxSize : " + maxSize);
		
		// While items are still missing, or no assets are known, it either shows a notice and
		// closes the activity when offline or updates the dialog text. Once complete, null items
		// are skipped, the adapter gets the rest, and the indicator count follows the adapter.
		if (maxSize == 0 || currentSize < maxSize) {
			if (! ConnectionUtils.isConnectionAvailable(ContextHolder.get())) {
				showNotice("请开启网络下载教程图");
				dismissProgress();
				finish();
			} else {
				((RequestDialog) progressDialog).setContentMsg("正在下载教程:" + currentSize + "/" + maxSize);
			}
		} else {
			List<GuideItem> guideItems = new LinkedList<>();
			for (int i = 0; i < guideManager.getGuideItems().size(); i++) {
				GuideItem item = guideManager.getGuideItems().get(i);
				if (item == null) {
					continue;
				}
				guideItems.add(item);
			}
			adapter.setData(guideItems);
			pageBar.setCount(adapter.getCount());
			dismissProgress();
		}
	}
}
