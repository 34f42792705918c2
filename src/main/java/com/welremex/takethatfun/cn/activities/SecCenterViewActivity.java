/*
 * Shows the current user's WeChat, QQ and Sina Weibo bindings and lets the user bind, rebind or
 * unbind each one. onCreate fetches the API client and user session and builds one row per
 * platform, keyed by the type codes 1, 2 and 3. It then loads the bound list from the server.
 * Binding runs through the share helper's login, and the UMAuthListener callbacks here post the
 * returned profile to the server, while unbinding posts only the type. Both paths end by switching
 * a row between its bind button and its info view.
 */
package com.welremex.takethatfun.cn.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.fm.commons.logic.BeanFactory;
import com.fm.commons.util.ResultUtil;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.base.BaseViewActivity;
import com.welremex.takethatfun.cn.dialog.RequestDialog;
import com.welremex.takethatfun.cn.dialog.SecControlDialog;
import com.welremex.takethatfun.cn.dom.SocsDom;
import com.welremex.takethatfun.cn.domain.PlatformItem;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.ui.callback.SecCenterSocsCallback;
import f.x.b.a.net.CrmApiClient;
import app.guide.UserSession;
import app.share.ShareLoginHelper;
import app.auth.RxTasks;
import app.auth.AudioFormatChecker;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 第三方绑定页
 */
public class SecCenterViewActivity extends BaseViewActivity
		implements UMAuthListener {

	/**
	 * Hidden from initWidget until loadData has applied the server's list, so the rows are not
	 * shown first in their placeholder unbound state.
	 */
	@BindView(R.id.account_group)
	public LinearLayout accountGroup;

	/**
	 * Rows keyed by platform type code: 1 is WeChat, 2 is QQ and 3 is Sina Weibo. updateItem and
	 * updateUnbindItem look rows up by the same code.
	 */
	public SparseArray<ViewItem> viewItems;

	/**
	 * Receives this activity's results and saved state, and is released in onDestroy.
	 */
	public ShareLoginHelper sharePlugin;

	public CrmApiClient requestManager;
	public UserSession userManager;

	/**
	 * Maps the type code to a social platform and starts its authorization. The outcome arrives in
	 * onStart, onComplete, onCancel or onError. It is used both for a first bind and for rebinding
	 * from the info dialog.
	 */
	private void bind(int type) {
		SHARE_MEDIA platform = null;

		switch (type) {
			case 1:
				platform = SHARE_MEDIA.WEIXIN;
				break;
			case 2:
				platform = SHARE_MEDIA.QQ;
				break;
			case 3:
				platform = SHARE_MEDIA.SINA;
				break;
		}

		sharePlugin.login(platform, this);
	}

	/**
	 * Opened by tapping a bound row. The dialog's two actions call unbind or bind with the same
	 * type, so rebinding re-runs the same authorization flow as a first bind.
	 */
	private void infoClick(int type) {
		SecControlDialog secControlDialog = new SecControlDialog(this);
		secControlDialog.setUnBindClickListener(() -> unbind(type));
		secControlDialog.setChangedBindClickListener(() -> bind(type));
		secControlDialog.show();
	}

	/**
	 * Builds a row in the unbound state, with the bind button visible and the info view invisible.
	 * INVISIBLE keeps the view's layout space, so switching between the two does not shift the
	 * row.
	 */
	private ViewItem initViewItem(View root, int icon, int type, String name) {
		ViewItem item = new ViewItem();

		item.rootView = root;
		item.type = type;

		ImageView iconView = root.findViewById(R.id.item_icon);
		iconView.setBackgroundResource(icon);

		TextView nameView = root.findViewById(R.id.item_name);
		nameView.setText(name);

		item.bindButton = root.findViewById(R.id.btn_bind);
		item.bindButton.setVisibility(View.VISIBLE);
		item.bindButton.setOnClickListener(v -> bind(type));

		item.bindInfoView = root.findViewById(R.id.group_bind_info);
		item.bindInfoView.setOnClickListener(v -> infoClick(type));
		item.bindInfoView.setVisibility(View.INVISIBLE);

		return item;
	}

	private void initWidget() {
		accountGroup.setVisibility(View.INVISIBLE);

		// Each key must equal the type passed to initViewItem, because items from the server and
		// from the auth callback are looked up by their type code.
		viewItems = new SparseArray<>();
		viewItems.put(1, initViewItem(findViewById(R.id.item_wechat), R.drawable.wechat, 1, "微信"));
		viewItems.put(2, initViewItem(findViewById(R.id.item_qq), R.drawable.qq, 2, "QQ"));
		viewItems.put(3, initViewItem(findViewById(R.id.item_sina), R.drawable.sina, 3, "新浪微博"));
	}

	/**
	 * Switches every platform in the server list to the bound state. The group is revealed once
	 * the list has been applied; a null list leaves every row unbound.
	 */
	private void loadData() {
		showProgress("正在获取帐号信息");
		addSubscription(RxTasks.execute(
				() -> {
					// The request runs inside the first lambda, and its raw response string is
					// handed to the second lambda.
					int userId = userManager.getUser().getUserId(); // 当前用户的id
					return Observable.just(requestManager.requestSocList(userId));
				},
				s -> {
					logInfo("soc list result s : " + s);
					SecCenterSocsCallback callback = new SecCenterSocsCallback(SecCenterViewActivity.this);
					// Parses the raw response into SocsDom using the type the callback declares;
					// the callback object is used only to supply that type.
					SocsDom socsDom = (SocsDom) ResultUtil.getDomain(s, callback.getType());
					List<PlatformItem> datas = socsDom.getSocs();
					if (datas != null) {
						for (PlatformItem item : datas) {
							updateItem(item);
						}
					}

					// The group is revealed and progress dismissed only on this success path.
					accountGroup.setVisibility(View.VISIBLE);
					dismissProgress();
				}));
	}

	/**
	 * Asks the server to drop the binding for one type. A code of 1 switches the row back to its
	 * bind button, and any other code only shows a failure notice. The error callback dismisses
	 * progress so that a failed request does not leave the dialog showing.
	 */
	private void unbind(int type) {
		showProgress("正在解绑中");
		addSubscription(RxTasks.executeWithError(
				() -> {
					int userId = userManager.getUser().getUserId(); // 当前用户的id
					return Observable.just(requestManager.requestUnbind(userId, type));
				},
				s -> {
					logInfo("unbind result s : " + s);
					// The code is cast to Double and unboxed, so a value of 1.0 counts as success.
					double code = (Double) ResultUtil.getResult(s, "code");
					if (code == 1) {
						showNotice("解绑成功");
						updateUnbindItem(type);
					} else {
						showNotice("解绑失败");
					}
					dismissProgress();
				},
				e -> {
					dismissProgress();
				}));
	}

	/**
	 * Shows a row as bound: writes the nickname into the info view, shows that view and hides the
	 * bind button. A null item is skipped, which covers null entries in the server list.
	 */
	private void updateItem(PlatformItem platformItem) {
		if (platformItem == null) {
			return;
		}
		int type = platformItem.getSType();
		ViewItem viewItem = viewItems.get(type);
		View infoView = viewItem.bindInfoView;
		Button bindButton = viewItem.bindButton;

		TextView nameText = infoView.findViewById(R.id.text_nick_name);
		nameText.setText(platformItem.getName());

		infoView.setVisibility(View.VISIBLE);
		bindButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * Reverses updateItem. The nickname text is left as it was and is overwritten on the next
	 * successful bind.
	 */
	private void updateUnbindItem(int type) {
		ViewItem viewItem = viewItems.get(type);
		View infoView = viewItem.bindInfoView;
		Button bindButton = viewItem.bindButton;

		infoView.setVisibility(View.INVISIBLE);
		bindButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result so the share helper can finish the platform's authorization.
		sharePlugin.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCancel(SHARE_MEDIA arg0, int arg1) {
		dismissProgress();
		showNotice("取消绑定");
	}

	@Override
	public void onComplete(SHARE_MEDIA arg0, int arg1, Map<String, String> arg2) {
		final PlatformItem item = new PlatformItem();
		item.setGender(arg2.get("gender"));
		item.setIconurl(arg2.get("iconurl"));
		item.setName(arg2.get("name"));
		item.setUid(arg2.get("uid"));

		logInfo("name O : " + arg2.get("name"));
		logInfo("name 1 : " + AudioFormatChecker.convert(arg2.get("name")));

		// Maps the platform back to the same type codes that bind and viewItems use.
		if (arg0 == SHARE_MEDIA.WEIXIN) {
			item.setSType(1);
		} else if (arg0 == SHARE_MEDIA.QQ) {
			item.setSType(2);
		} else if (arg0 == SHARE_MEDIA.SINA) {
			item.setSType(3);
		}

		((RequestDialog) progressDialog).setContentMsg("正在绑定中");
		// Reuses the progress dialog shown in onStart and only changes its message, so this relies
		// on onStart having run and on progressDialog being a RequestDialog.
		addSubscription(RxTasks.execute(
				() -> {
					int userId = userManager.getUser().getUserId(); // 当前用户的id
					return Observable.just(requestManager.requestBind(userId, item.getGender(), item.getIconurl(), item.getName(), item.getSType(), item.getUid()));
				},
				s -> {
					logInfo("bind result s " + s);
					double code = (Double) ResultUtil.getResult(s, "code");
					if (code == 0) {
						showNotice("绑定失败");
					} else if (code == 1) {
						updateItem(item);
						showNotice("绑定成功");
					} else if (code == 5) {
						showNotice("无法绑定,该账号已经绑定了");
					}
					dismissProgress();
				}));
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_center);

		requestManager = BeanFactory.getBean(CrmApiClient.class);
		userManager = BeanFactory.getBean(UserSession.class);

		sharePlugin = new ShareLoginHelper(this);

		initWidget();
		loadData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		sharePlugin.release();
	}

	@Override
	public void onError(SHARE_MEDIA arg0, int arg1, Throwable arg2) {
		dismissProgress();
		showNotice("绑定失败,请检查是否安装应用软件以及是否允许授权,稍后请重试！");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		sharePlugin.saveState(outState);
	}

	@Override
	public void onStart(SHARE_MEDIA arg0) {
		// Shows progress when authorization starts. onCancel and onError dismiss it, and
		// onComplete relabels it for the bind request.
		showProgress("正在授权中");
	}


	/**
	 * One platform row. After any update, exactly one of bindInfoView and bindButton is visible.
	 */
	public class ViewItem {

		public int type;
		public PlatformItem platformItem;
		public View rootView;

		public View bindInfoView;
		public Button bindButton;
	}
}
