/*
 * Fills a settings screen of labelled rows from SettingsStore and from the app's cache folders.
 * onCreate sets the layout, then initViews configures each row. Four checkbox rows write their
 * state straight back to SettingsStore on every change. The record-path row is filled but hidden,
 * and the cache row measures the cache and offers a one-shot clear.
 */
package com.welremex.takethatfun.cn.activities;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;

import com.fm.commons.util.CacheClear;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.base.BaseViewActivity;

import app.config.AppConstants;
import app.guide.SettingsStore;

public class SettingViewActivity extends BaseViewActivity {

	@BindView(R.id.record_label)
	public View recordLabel;

	@BindView(R.id.green_side_label)
	public View greenSideLabel;

	@BindView(R.id.edit_encoder_label)
	public View editEncoderLabel;

	@BindView(R.id.edit_decoder_label)
	public View editDecoderLabel;

	@BindView(R.id.video_increase_label)
	public View videoIncreaseLabel;

	@BindView(R.id.clean_all_cache_label)
	public View cleanAllCacheLabel;

	public TextView recordPathText;
	public AppCompatCheckBox encoderCheckBox;
	public AppCompatCheckBox decoderCheckBox;

	private void initViews() {
		updateGreenSideLabel();
		updateRecordLabel();
		updateEditEncoderLabel();
		updateEditDecoderLabel();
		updateVideoIncreaseLabel();

		updateCleanALLCacheLabel();
	}

	/**
	 * Sets a row's title and either shows it or removes it with GONE, which also frees its layout
	 * space. Only the record row passes false.
	 */
	private void setLabelItem(View root, String title, boolean visible) {
		TextView itemNameText = root.findViewById(R.id.item_name);
		itemNameText.setText(title);

		root.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void updateCleanALLCacheLabel() {
		TextView item_name = (TextView) cleanAllCacheLabel.findViewById(R.id.item_name);
		item_name.setText("清除缓存数据");
		TextView item_description = (TextView) cleanAllCacheLabel.findViewById(R.id.item_description);
		item_description.setText("清除账号信息以及缓存数据");

		// Size of the internal cache, plus the external cache only when external storage is
		// mounted, because getExternalCacheDir can return null when that storage is unavailable.
		long cacheSize = CacheClear.getFolderSize(getContext().getCacheDir());
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cacheSize += CacheClear.getFolderSize(getContext().getExternalCacheDir());
		}

		Button item_clean = (Button) cleanAllCacheLabel.findViewById(R.id.item_clean);
		// A total of zero disables clearing from the start.
		item_clean.setEnabled(cacheSize > 0);

		// Captured once here, so the notice reports the size measured when the screen was built,
		// not at click time.
		double finalCacheSize = cacheSize;
		// After clearing, the button is disabled so the clear cannot run again, and the notice
		// says a restart is needed for it to take effect.
		item_clean.setOnClickListener(v -> {
			CacheClear.cleanApplicationData(getContext(), null);
			item_clean.setEnabled(false);
			showNotice("清理成功, 共清除 " + CacheClear.getFormatSize(finalCacheSize) + ", 重新启动生效");
		});
	}

	private void updateEditDecoderLabel() {
		setLabelItem(editDecoderLabel, "视频硬解码", true);

		TextView item_description = (TextView) editDecoderLabel.findViewById(R.id.item_description);
		item_description.setText("针对某些特殊视频剪辑失败时请勾选");
		decoderCheckBox = (AppCompatCheckBox) editDecoderLabel.findViewById(R.id.item_checkbox);
		// The stored value is set before the listener is attached, so restoring it does not write
		// it back to SettingsStore; the other checkbox rows follow the same order.
		decoderCheckBox.setChecked(SettingsStore.isDecoder());

		decoderCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> SettingsStore.setDecoder(isChecked));
	}

	private void updateEditEncoderLabel() {
		setLabelItem(editEncoderLabel, "视频软编码", true);

		TextView item_description = (TextView) editEncoderLabel.findViewById(R.id.item_description);
		item_description.setText("针对部分机型剪辑后出现黑屏时请勾选");
		encoderCheckBox = (AppCompatCheckBox) editEncoderLabel.findViewById(R.id.item_checkbox);
		encoderCheckBox.setChecked(SettingsStore.isEncoder());

		encoderCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> SettingsStore.setEncoder(isChecked));
	}

	private void updateGreenSideLabel() {
		setLabelItem(greenSideLabel, "修复绿边", true);

		AppCompatCheckBox checkBox = (AppCompatCheckBox) greenSideLabel.findViewById(R.id.item_checkbox);
		checkBox.setChecked(SettingsStore.isGreenSide());
		checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> SettingsStore.setGreenSide(isChecked));
	}

	private void updateRecordLabel() {
		// The row is hidden, but its path text is still set, so only the visibility flag would
		// need changing to show it.
		setLabelItem(recordLabel, "路径:", false);

		recordPathText = (TextView) recordLabel.findViewById(R.id.item_content);
		recordPathText.setText(AppConstants.RECORD_PATH);
	}

	private void updateVideoIncreaseLabel() {
		setLabelItem(videoIncreaseLabel, "视频增强适配", true);

		TextView item_description = (TextView) videoIncreaseLabel.findViewById(R.id.item_description);
		item_description.setText("针对播放视频长度为0切无法播放的情况");
		AppCompatCheckBox checkBox = (AppCompatCheckBox) videoIncreaseLabel.findViewById(R.id.item_checkbox);
		checkBox.setChecked(SettingsStore.isVideoIncrease());
		checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> SettingsStore.setVideoIncrease(isChecked));
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		initViews();
	}
}
