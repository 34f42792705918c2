/*
 * Collects the signed prepay fields through setters; on send, it copies them into a WeChat PayReq
 * and submits it through a freshly created SDK handle. build and getApi return the same instance,
 * so calls can be chained. setTimeStamp and pay are aliases of setTimestamp and send.
 */
package app.core.base.shared.wechat.pay;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * A WeChat pay request from the prepay reply; send hands it to the WeChat app through the SDK.
 */
public class WxPayRequest {
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String packageValue;
    private String timestamp;
    private String sign;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTimeStamp(String timestamp) {
        setTimestamp(timestamp);
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public WxPayRequest build() {
        return this;
    }

    public WxPayRequest getApi() {
        return this;
    }

    /** Returns false when the WeChat app did not take the request (e.g. not installed). */
    public boolean send(Context context, String appId) {
        PayReq req = new PayReq();
        // The request carries the appId stored by setAppId, while the handle below is created and
        // registered with the appId argument. These two values come from different sources and are
        // not compared here.
        req.appId = this.appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.packageValue = packageValue;
        req.timeStamp = timestamp;
        req.sign = sign;
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        // registerApp runs before sendReq on every call, because each send builds a new handle.
        api.registerApp(appId);
        return api.sendReq(req);
    }

    public boolean pay(Context context, String appId) {
        return send(context, appId);
    }
}
