/*
 * Shows a grid of share targets and, when one is tapped, hands a fixed recommendation text to the
 * system share chooser and closes. initWidget creates the share helper and the adapter, fills the
 * grid with six entries and logs the installed versions of three social apps. The share helper
 * receives activity results and saved state and is released in onDestroy. The share outcome
 * callbacks onCancel, onError and onResult each close the screen.
 */
package com.welremex.takethatfun.cn.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.adapter.ShareAdapter;
import com.welremex.takethatfun.cn.base.BaseViewActivity;
import com.welremex.takethatfun.cn.domain.ShareItem;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.share.ShareLoginHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * 分享其他平台
 */
public class ShareViewActivity extends BaseViewActivity implements UMShareListener {

	@BindView(R.id.share_grid)
	public GridView gridView;
	public ShareAdapter adapter;
	public ShareLoginHelper sharePlugin;

	/**
	 * Builds one grid entry from a label and an icon resource.
	 */
	private ShareItem createItems(String name, int resId) {
		ShareItem item = new ShareItem();
		item.setName(name);
		item.setResId(resId);
		return item;
	}

	private void initData() {
		List<ShareItem> list = new LinkedList<>();
		list.add(createItems("微信", R.drawable.umeng_socialize_wechat));
		list.add(createItems("微信朋友圈", R.drawable.umeng_socialize_wxcircle));
		list.add(createItems("QQ", R.drawable.umeng_socialize_qq));
		list.add(createItems("QQ空间", R.drawable.umeng_socialize_qzone));
		list.add(createItems("新浪微博", R.drawable.umeng_socialize_sina));
		// Every entry leads to the same chooser, because startShare does not look at which item
		// was tapped.
		list.add(createItems("其他分享", R.drawable.ic_share));
		adapter.setItems(list);
	}

	private void initWidget() {
		sharePlugin = new ShareLoginHelper(this);
		adapter = new ShareAdapter(this);

		gridView.setAdapter(adapter);
		// The tapped item is read back from the adapter by its grid position.
		gridView.setOnItemClickListener((parent, arg1, position, arg3) -> startShare((ShareItem) adapter.getItem(position)));
		initData();

		// The three version lookups feed only this log line.
		StringBuffer buffer = new StringBuffer();
		buffer.append("QQ Version : " + UMShareAPI.get(this).getversion(this, SHARE_MEDIA.QQ));
		buffer.append("\nWeXin Version : " + UMShareAPI.get(this).getversion(this, SHARE_MEDIA.WEIXIN));
		buffer.append("\nSina Version : " + UMShareAPI.get(this).getversion(this, SHARE_MEDIA.SINA));
		logInfo(buffer.toString());
	}

	private void startShare(ShareItem item) {
		// A null item does nothing and leaves the screen open.
		if (item == null) {
			return;
		}

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, "我正在使用『接招小视频剪辑APP』，推荐您也来试试。下载地址：http://download.example/app\n" +
				"或登陆应用商城（OPPO、vivo、小米、华为、应用宝等商店）搜索『接招小视频剪辑』即可下载。");
		// NEW_TASK starts the chooser in a separate task, and this activity then finishes without
		// waiting for a result.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, "好友分享"));

		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		sharePlugin.handleActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A cancelled share closes the screen, just as an error or a result does.
	 */
	@Override
	public void onCancel(SHARE_MEDIA arg0) {
		finish();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		initWidget();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		sharePlugin.release();
	}

	@Override
	public void onError(SHARE_MEDIA arg0, Throwable arg1) {
		finish();
	}

	@Override
	public void onResult(SHARE_MEDIA arg0) {
		finish();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		sharePlugin.saveState(outState);
	}

	@Override
	public void onStart(SHARE_MEDIA arg0) {
	}
}
