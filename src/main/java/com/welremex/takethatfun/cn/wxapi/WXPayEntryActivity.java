/*
 * Receives the WeChat SDK's payment result, shows a notice and posts an EventBus ActionEvent: 1001
 * for success, 1003 for failure and 1002 for cancel. onCreate and onNewIntent both pass the
 * incoming intent to the SDK, which calls onResp.
 */
package com.welremex.takethatfun.cn.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.fm.commons.event.ActionEvent;
import com.fm.commons.widget.SimpleNotice;
import com.welremex.takethatfun.cn.base.BaseViewActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends BaseViewActivity implements IWXAPIEventHandler {

  public static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
  public IWXAPI api;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
    api.handleIntent(getIntent(), this);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Updates getIntent so later reads see the latest delivery rather than the first intent.
    setIntent(intent);
    api.handleIntent(intent, this);
  }

  @Override
  public void onReq(BaseReq req) {
  }

  @Override
  public void onResp(BaseResp resp) {
    logger.info("onPayFinish, errCode = " + resp.errCode);
    logger.info("errStr  = " + resp.errStr);
    // Non-payment responses leave the activity open; any pay error code other than 0, -1 or -2
    // shows nothing and posts nothing but still finishes.
    if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
      switch (resp.errCode) {
        case 0:
          SimpleNotice.show("支付成功,您的支持就是我们做下去的动力:）");
          EventBus.getDefault().post(new ActionEvent(1001));
          break;
        case -1:
          SimpleNotice.show("支付失败");
          EventBus.getDefault().post(new ActionEvent(1003));
          break;
        case -2:
          SimpleNotice.show("支付取消");
          EventBus.getDefault().post(new ActionEvent(1002));
          break;
      }
      finish();
    }
  }
}
