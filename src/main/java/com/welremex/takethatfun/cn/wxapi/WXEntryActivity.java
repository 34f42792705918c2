/*
 * Takes all WeChat callback handling from the social SDK's callback activity, adding nothing.
 */
package com.welremex.takethatfun.cn.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
