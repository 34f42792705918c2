/*
 * Wraps the CRM service's account, payment, social-login, invite and configuration endpoints, plus
 * older ad and video endpoints, as one method per call; each method returns the raw response
 * string from one shared OkHttpPoster. Most methods set the poster to form mode, pair a key array
 * with a value array through buildParams into a key-sorted TreeMap, and post it to a URL constant
 * built from baseUrl. The request type lives on the shared poster, so a call that does not set it
 * inherits whatever the previous call left. The client rewrites baseUrl requests when the
 * crmapi.baseUrl property changes, and sendCodeV2 adds an MD5 signature over the sorted
 * parameters.
 */
package f.x.b.a.net;

import android.util.Base64;

import com.fm.commons.http.ContextHolder;
import com.fm.commons.http.OkHttpPoster;
import com.fm.commons.http.RequestLogInterceptor;
import com.fm.commons.util.ApkResources;
import com.fm.commons.util.DeviceInfoUtils;
import com.fm.commons.util.StringUtils;

import app.config.AppConstants;
import app.auth.RsaCrypto;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class CrmApiClient {

    public static final String devBaseUrl = "http://apidev.service.example";
    // 服务地址来自系统属性 crmapi.baseUrl (如 http://127.0.0.1:8765), 默认 crmapi.service.example
    public static final String baseUrlKey = "crmapi.baseUrl";
    /**
     * Read once when the class initializes, and every URL constant below is concatenated from it
     * at that moment; a later change to the property is applied per request by rebase, not by
     * these constants.
     */
    public static final String baseUrl = System.getProperty(baseUrlKey, "http://crmapi.service.example");
    public static final String registerUrl = baseUrl + "/register";
    public static final String loginUrl = baseUrl + "/login";
    public static final String authLoginUrl = baseUrl + "/authLogin";
    public static final String updatePwdUrl = baseUrl + "/updatePwd";
    public static final String tradePrepayUrl = baseUrl + "/trade/prepay";
    public static final String alipayPrepayUrl = baseUrl + "/alipay/prepay";
    public static final String socListUrl = baseUrl + "/soc/getSocList";
    public static final String socRegisterUrl = baseUrl + "/soc/register";
    public static final String socBindUrl = baseUrl + "/soc/bind";
    public static final String socUnbindUrl = baseUrl + "/soc/unbind";
    public static final String socLoginUrl = baseUrl + "/soc/login";
    public static final String vipKeyUrl = baseUrl + "/getVipKey";
    public static final String vipPriceUrl = baseUrl + "/trade/getVipPrice";
    public static final String vipPricesUrl = baseUrl + "/trade/getVipPrices";
    public static final String assertUrl = baseUrl + "/assert/getAssert";
    public static final String assertV2Url = baseUrl + "/assert/getAssertV2";
    public static final String assertV3Url = baseUrl + "/assert/getAssertV3";
    // 轮询和修改支付状态
    public static final String paginationListUrl = baseUrl + "/ent/getPaginationList";
    public static final String updateTradeStatusUrl = baseUrl + "/ent/updateTradeStatus";
    public static final String stEntOrderUrl = baseUrl + "/ent/getStEntOrder";
    // 获取邀请码信息
    public static final String inviteInfoUrl = baseUrl + "/getInviteInfo";
    // 绑定邀请码
    public static final String bindInviteUrl = baseUrl + "/bindInvite";
    // 获取秘钥
    public static final String saltUrl = baseUrl + "/getSalt";
    // 用于获取验证码
    public static final String sendCodeUrl = baseUrl + "/sendCode";
    // 发送验证码
    public static final String sendCodeV2Url = baseUrl + "/sendCodeV2";
    // 视频
    @Deprecated
    public static final String videoListPageUrl = baseUrl + "/video/listPage";
    @Deprecated
    public static final String videoListPageByVTypeUrl = baseUrl + "/video/listPageByVType";
    @Deprecated
    public static final String vpParseV2Url = baseUrl + "/vp/parseV2";
    @Deprecated
    public static final String drawVipCardUrl = baseUrl + "/userAct/drawVipCard";
    @Deprecated
    public static final String appVsnUpgradeUrl = baseUrl + "/appVsn/upgrade";
    @Deprecated
    public static final String latestAppVersionUrl = baseUrl + "/appVsn/getLatestByApp";
    @Deprecated
    public static final String webSitesUrl = baseUrl + "/web/getAllWebSites";
    @Deprecated
    public static final String adVipStatusUrl = baseUrl + "/userAct/getAdVipStatus";

    @Deprecated
    public static final String uploadAdStatusUrl = baseUrl + "/userAct/uploadAdStatus";

    // 获取key,为广告接入服务
    @Deprecated
    public static final String mediaUrl = System.getProperty("media.baseUrl", "http://www.media.example:8080");
    /**
     * mediaUrl and the ad server address come from their own system properties, also read once at
     * class load; rebase leaves URLs built from them untouched unless they happen to start with
     * baseUrl.
     */
    @Deprecated
    public static final String applyAppKeyUrl = mediaUrl + "/media/applyAppKey";
    // 效验mediaKey ,为广告接入服务
    @Deprecated
    public static final String checkMediaUrl = mediaUrl + "/media/checkMedia";
    @Deprecated
    public static final String adPullUrl = System.getProperty("adserver.baseUrl", "http://api.adserver.example") + "/adapi/pull/";

    /**
     * One poster serves every method, and its request type is mutable state that each call sets
     * for itself before posting.
     */
    public OkHttpPoster poster;

    /**
     * Encoding is turned off, debug output follows AppConstants.DEBUG_MODE, and the client gets 60
     * * 1000 = 60000 ms for each timeout.
     */
    public CrmApiClient() {
        poster = new OkHttpPoster();
        poster.setEncoding(false);
        poster.setDebug(AppConstants.DEBUG_MODE);
        poster.setOkhttpClient(buildOkHttpClient(60 * 1000));
    }

    /**
     * 用户注册
     */
    public String register(String phone, String passwd, String repeatedPassw, String qcode) {
        // Each form-encoded method sets the request type first because postWithParams may have
        // left the shared poster in JSON mode.
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        String[] keys = {"phone", "passwd", "repeatedpasswd", "qcode"};
        Object[] vals = {phone, passwd, repeatedPassw, qcode};
        return poster.post(registerUrl, buildParams(keys, vals));
    }

    /**
     * 使用验证码登录
     */
    public String authLogin(String phone, String vdcode) {
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        String[] keys = {"phone", "validateCode", "packageName", "deviceSn"};
        // The package name comes from ContextHolder.get(), so a context must already be held there
        // before this is called; the device serial is the IMEI from DeviceInfoUtils.
        Object[] vals = {phone, vdcode, ContextHolder.get().getPackageName(),
                DeviceInfoUtils.getIMEI()};
        return poster.post(authLoginUrl, buildParams(keys, vals));
    }

    /**
     * 第三方登录
     */
    public String socLogin(int stype, String uid) {
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        String[] keys = {"stype", "uid"};
        Object[] vals = {stype, uid};
        return poster.post(socLoginUrl, buildParams(keys, vals));
    }

    /**
     * 查询第三方账号列表
     */
    public String getSocList(int userId) {
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        String[] keys = {"userId"};
        Object[] vals = {userId};
        return poster.post(socListUrl, buildParams(keys, vals));
    }

    /**
     * vip key 获取
     */
    public String getVipKey(int id, String vCode) {
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        String[] keys = {"id", "vCode"};
        Object[] vals = {id, vCode};
        return poster.post(vipKeyUrl, buildParams(keys, vals));
    }

    /**
     * 获取配置列表 /assert/getAssert
     */
    public String getResources(String filename) {
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        String[] keys = {"filename"};
        Object[] vals = {filename};
        return poster.post(assertUrl, buildParams(keys, vals));
    }

    /**
     * 用户更新密码
     */
    public String update(String phone, String passwd, String repeatedPassword, String qcode) {
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        String[] keys = {"phone", "passwd", "repeatedPasswd", "qcode"};
        Object[] vals = {phone, passwd, repeatedPassword, qcode};
        return poster.post(updatePwdUrl, buildParams(keys, vals));
    }

    /**
     * 用户登录
     */
    public String login(String phone, String passwd) {
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        String[] keys = {"phone", "passwd"};
        Object[] vals = {phone, passwd};
        return poster.post(loginUrl, buildParams(keys, vals));
    }

    /**
     * 获取某一期的价格
     */
    public String getVipPrice(String channel, int vcode) {
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        String[] keys = {"channel", "vcode"};
        Object[] vals = {channel, vcode};
        return poster.post(vipPriceUrl, buildParams(keys, vals));
    }

    /**
     * Same parameters as getVipPrice, but posted to the plural price endpoint.
     */
    public String getVipPrices(String channel, int vcode) {
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        String[] keys = {"channel", "vcode"};
        Object[] vals = {channel, vcode};
        return poster.post(vipPricesUrl, buildParams(keys, vals));
    }

    /**
     * 获取AppKey
     */
    public String applyAppKey(String packageName) {
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        String[] keys = {"packageName"};
        Object[] vals = {packageName};
        return poster.post(applyAppKeyUrl, buildParams(keys, vals));
    }

    /**
     * 广告状态上传
     */
    public String uploadAdStatus(int userId) {
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        String[] keys = {"userId", "deviceSn", "channelName", "packageName"};
        // Identifies the device by ApkResources.getDeviceUuid() rather than the IMEI, and adds the
        // fixed channel name and the package name from ContextHolder.
        Object[] vals = {userId, ApkResources.getDeviceUuid(), AppConstants.CHANNEL_NAME,
                ContextHolder.get().getPackageName()};
        return poster.post(uploadAdStatusUrl, buildParams(keys, vals));
    }

    /**
     * 发送验证码
     */
    public String sendCode(String phoneNum, int type) {
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        String[] keys = {"phone", "type"};
        Object[] vals = {phoneNum, type};
        return poster.post(sendCodeUrl, buildParams(keys, vals));
    }

    /**
     * 版本更新检测
     */
    public String getLatestByApp(int currentCode, String packageName) {
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        String[] keys = {"platform", "currentCode", "token", "packageName"};
        // platform is always 0 and token is StringUtils.getRandomString(8); the caller supplies
        // the current version code and package name.
        Object[] vals = {0, currentCode, StringUtils.getRandomString(8), packageName};
        return poster.post(latestAppVersionUrl, buildParams(keys, vals));
    }

    /**
     * Encrypts the platform-default-charset bytes of content with RsaCrypto's public key and
     * encodes them with Base64.DEFAULT, which inserts line breaks in long output.
     */
    private String encryptToBase64(String content) {
        try {
            byte[] encryptedData = RsaCrypto.encryptByPublicKey(content.getBytes());
            return Base64.encodeToString(encryptedData, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception is printed and the method returns the four-character string "null", not a
        // null reference.
        return "null";
    }

    public String getAssertV3(String pkgName) {
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        // The package name is sent under "fileName", with a capital N, unlike the "filename" key
        // of getResources.
        String[] keys = {"fileName"};
        Object[] vals = {pkgName};
        return poster.post(assertV3Url, buildParams(keys, vals));
    }

    public String getInviteInfo(int userId) {
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        String[] keys = {"userId"};
        Object[] vals = {userId};
        return poster.post(inviteInfoUrl, buildParams(keys, vals));
    }

    public String getSalt() {
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        // Takes the package name from DeviceInfoUtils rather than from ContextHolder as other
        // methods do.
        String pkgName = DeviceInfoUtils.getPackageName();
        String[] keys = {"packageName"};
        Object[] vals = {pkgName};
        return poster.post(saltUrl, buildParams(keys, vals));
    }

    /**
     * 用来更新交易的状态
     */
    public String updateTradeStatus(int userId, String entNo) {
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        String[] keys = {"userId", "entNo"};
        Object[] vals = {userId, entNo};
        return poster.post(updateTradeStatusUrl, buildParams(keys, vals));
    }

    /**
     * 获取网址大全内容
     */
    public String getAllWebSites() {
        // Posts an empty body without setting the request type, so the encoding is whatever the
        // last call on the poster chose.
        return poster.post(webSitesUrl, "");
    }

    /**
     * 获取更新内容
     */
    public String getAppUpgrade() {
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        String[] keys = {"platform", "currentCode", "token"};
        // Like getLatestByApp, but the current version code comes from ApkResources and no package
        // name is sent.
        Object[] vals = {0, ApkResources.getVersionCode(), StringUtils.getRandomString(8)};
        return poster.post(appVsnUpgradeUrl, buildParams(keys, vals));
    }

    /**
     * 发送验证码
     */
    public String sendCodeV2(String phoneNum, int type, String signKey) {
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        // The timestamp is captured once so that the signed value and the sent value are the same
        // string.
        String currentMills = String.valueOf(System.currentTimeMillis());
        String[] keys = {"phone", "type", "imei", "timestamp"};
        Object[] vals = {phoneNum, type, DeviceInfoUtils.getIMEI(), currentMills};
        // The signature covers only the four fields and is then appended as a fifth field. For
        // example, with phone "123", type 1, imei "abc", timestamp "1000" and signKey "k", the
        // signed text is "imeiabcphone123timestamp1000type1k".
        String signature = signParams(keys, vals, signKey);
        String[] keys1 = {"phone", "type", "imei", "timestamp", "signature"};
        Object[] vals1 = {phoneNum, type, DeviceInfoUtils.getIMEI(), currentMills, signature};
        return poster.post(sendCodeV2Url, buildParams(keys1, vals1));
    }

    public String drawVipCard(int userId) {
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        String[] keys = {"userId", "deviceSn", "channelName", "packageName"};
        Object[] vals = {userId, ApkResources.getDeviceUuid(), AppConstants.CHANNEL_NAME,
                ContextHolder.get().getPackageName()};
        return poster.post(drawVipCardUrl, buildParams(keys, vals));
    }

    /**
     * Delegates with no parameters and without setting the request type.
     */
    public String post(String url) {
        return poster.post(url);
    }

    public String listPage(int page, int pageSize) {
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        String[] keys = {"page", "pageSize"};
        Object[] vals = {page, pageSize};
        return poster.post(videoListPageUrl, buildParams(keys, vals));
    }

    public String wechatPrepay(String body, float fee, int orderType, int userId, String packageName) {
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        // The appId and mchId fields are fixed literals in this method; vcode carries the app
        // version code, and the packageName argument is sent under the entNo key.
        String appId = "YOUR_WECHAT_APP_ID";
        String merchantId = "YOUR_WECHAT_MCH_ID";
        String deviceInfo = ApkResources.getDeviceUuid();
        String[] keys = {"appId", "body", "deviceInfo", "fee", "mchId", "orderType", "userId",
                "vcode", "entNo"};

        Object[] vals = {appId, body, deviceInfo, fee, merchantId,
                orderType, userId, ApkResources.getVersionCode(), packageName};
        return poster.post(tradePrepayUrl, buildParams(keys, vals));
    }

    public String getAssertV2() {
        // Like getAllWebSites, this posts an empty body under whatever request type the poster
        // currently has.
        return poster.post(assertV2Url, "");
    }

    // 支付宝prepay
    public String alipayPrepay(float fee, int orderType, int userId, String packageName) {
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        String deviceInfo = ApkResources.getDeviceUuid();
        String[] keys = {"deviceInfo", "fee", "orderType", "userId", "vcode", "entNo"};
        // Same layout as wechatPrepay without appId, body and mchId, posted to the Alipay prepay
        // endpoint.
        Object[] vals = {deviceInfo, fee, orderType, userId, ApkResources.getVersionCode(), packageName};
        return poster.post(alipayPrepayUrl, buildParams(keys, vals));
    }

    public String alipayPrepayVip(float fee, int userId, String channel, int vipType, String packageName) {
        // fee&userId&channel& deviceInfo
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        String deviceInfo = ApkResources.getDeviceUuid();
        String[] keys = {"deviceInfo", "fee", "orderType", "userId", "vcode", "channel", "vip_type", "entNo"};
        // orderType is fixed at 1 for VIP orders, and channel and vip_type are added to the fields
        // that alipayPrepay sends.
        Object[] vals = {deviceInfo, fee, 1, userId, ApkResources.getVersionCode(), channel, vipType, packageName};
        return poster.post(alipayPrepayUrl, buildParams(keys, vals));
    }

    public String wechatPrepayVip(String body, float fee, int userId, String vcode, int vipType, String packageName) {
        // 微信 appId&body&orderType&fee&orderType&userId&channel& deviceInfo
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        String deviceInfo = ApkResources.getDeviceUuid();
        String appId = "YOUR_WECHAT_APP_ID";
        String merchantId = "YOUR_WECHAT_MCH_ID";
        String[] keys = {"appId", "body", "deviceInfo", "fee", "mchId", "orderType", "userId",
                "vcode", "channel", "vip_type", "entNo"};
        // orderType is fixed at 1; the vcode argument is sent under "channel", while "vcode"
        // carries the app version code and packageName goes under entNo.
        Object[] vals = {appId, body, deviceInfo, fee, merchantId,
                1, userId, ApkResources.getVersionCode(), vcode, vipType, packageName};
        return poster.post(tradePrepayUrl, buildParams(keys, vals));
    }

    public String socRegister(String uid, String name, String gender, String iconUrl, int stype, String tel, String qcode) {
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        //uid&name&gender&iconUrl&stype&tel&validateCode
        String[] keys = {"uid", "name", "gender", "iconUrl", "stype", "tel", "validateCode"};
        // The caller's qcode is sent as validateCode.
        Object[] vals = {uid, name, gender, iconUrl, stype, tel, qcode};
        return poster.post(socRegisterUrl, buildParams(keys, vals));
    }

    public String socBind(int userId, String gender, String iconUrl, String name, int stype, String uid) {
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        // userId&gender&iconUrl&name&stype&uid
        String[] keys = {"userId", "gender", "iconUrl", "name", "stype", "uid"};
        Object[] vals = {userId, gender, iconUrl, name, stype, uid};
        return poster.post(socBindUrl, buildParams(keys, vals));
    }

    public String socUnbind(int userId, int stype) {
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        //userId&stype
        String[] keys = {"userId", "stype"};
        Object[] vals = {userId, stype};
        return poster.post(socUnbindUrl, buildParams(keys, vals));
    }

    /**
     * 绑定邀请码
     */
    public String bindInvite(int uid, String inviteCode) {
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        // invite&userId
        String[] keys = {"userId", "inviteCode"};
        Object[] vals = {uid, inviteCode};
        return poster.post(bindInviteUrl, buildParams(keys, vals));
    }

    /**
     * 轮询交易结果
     */
    public String getPaginationList(String packageNmae, int page, int pageize) {
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        String[] keys = {"userId", "page", "pageSize"};
        // The first argument is sent under the userId key.
        Object[] vals = {packageNmae, page, pageize};
        return poster.post(paginationListUrl, buildParams(keys, vals));
    }

    /**
     * 获取订单号
     */
    public String getStEntOrder(int userId, int orderType, float fee) {
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        String[] keys = {"userId", "orderType", "fee", "packageName"};
        // The fee is cast to int, which truncates toward zero: 9.9 becomes 9 and 0.5 becomes 0.
        Object[] vals = {userId, orderType, (int) fee, ContextHolder.get().getPackageName()};
        return poster.post(stEntOrderUrl, buildParams(keys, vals));
    }

    /**
     * 获取广告vip状态
     */
    public String getAdVipStatus(int userId) {
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        String[] k = {"userId", "deviceSn", "channelName", "packageName"};
        Object[] v = {userId, ApkResources.getDeviceUuid(), AppConstants.CHANNEL_NAME,
                ContextHolder.get().getPackageName()};
        return poster.post(adVipStatusUrl, buildParams(k, v));
    }

    /**
     * A TreeMap keeps keys in natural String order, with uppercase before lowercase, and
     * signParams relies on that order. Values are paired by index, so a values array shorter than
     * keys throws ArrayIndexOutOfBoundsException and extra values are ignored. A duplicate key
     * keeps its last value. A null key throws NullPointerException, while null values are stored.
     */
    private Map<String, Object> buildParams(String[] keys, Object[] values) {
        Map<String, Object> params = new TreeMap<>();
        for (int i = 0; i < keys.length; i++) {
            params.put(keys[i], values[i]);
        }
        return params;
    }

    /**
     * OkHttp runs application interceptors in the order they are added. rebase runs first, so
     * ConnectionInterceptor and RequestLogInterceptor both see the rewritten URL.
     */
    public OkHttpClient buildOkHttpClient(long millisecond) {
        return new OkHttpClient.Builder()
                .connectTimeout(millisecond, TimeUnit.MILLISECONDS)
                .readTimeout(millisecond, TimeUnit.MILLISECONDS)
                .writeTimeout(millisecond, TimeUnit.MILLISECONDS)
                .addInterceptor(chain -> chain.proceed(rebase(chain.request())))
                .addInterceptor(new ConnectionInterceptor())
                .addInterceptor(new RequestLogInterceptor())
                .build();
    }

    // crmapi.baseUrl 在类加载后改变时(如测试另起服务), 请求改发到当前地址
    static okhttp3.Request rebase(okhttp3.Request request) {
        // The property is read again on every request; while it is unset, current falls back to
        // baseUrl and nothing changes.
        String current = System.getProperty(baseUrlKey, baseUrl);
        String url = request.url().toString();
        if (current.equals(baseUrl) || !url.startsWith(baseUrl)) {
            return request;
        }
        // Cutting off exactly baseUrl.length() characters keeps the path and query unchanged
        // behind the new prefix.
        return request.newBuilder().url(current + url.substring(baseUrl.length())).build();
    }

    public String checkMedia(String appKey, String appVersion, String channel) {
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        String[] keys = {"appKey", "version", "channel"};
        Object[] vals = {appKey, appVersion, channel};
        return poster.post(checkMediaUrl, buildParams(keys, vals));
    }

    public String updatePwdByCode(String phoneNum, String passwd, String flag, String phoneCode, String validateCode) {
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        String[] keys = {"phone", "passwd", "repeatedPasswd", "qcode"};
        // flag is sent as repeatedPasswd and phoneCode as qcode, the same keys that update uses
        // for the password endpoint.
        Object[] vals = {phoneNum, passwd, flag, phoneCode};
        return poster.post(updatePwdUrl, buildParams(keys, vals));
    }

    public String listPageByVType(int videoType, int page, int pageSize) {
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        String[] keys = {"vType", "page", "pageSize"};
        Object[] vals = {videoType, page, pageSize};
        return poster.post(videoListPageByVTypeUrl, buildParams(keys, vals));
    }

    public String parseV2(int userId, String url, String imei) {
        poster.setRequestType(OkHttpPoster.REQUEST_BY_FORM);
        String[] keys = {"url", "userId", "imei"};
        Object[] vals = {url, userId, imei};
        return poster.post(vpParseV2Url, buildParams(keys, vals));
    }

    // 拉取全部广告
    public String pullAd(String channelName) {
        // The request type is not set, and the channel name is sent under the single key "data".
        String[] keys = {"data"};
        Object[] vals = {channelName};
        return poster.post(adPullUrl, buildParams(keys, vals));
    }

    /**
     * Walks the sorted map, concatenating each key with its value and no separators. Values become
     * text through string concatenation, so an int 1 gives "1" and a null gives "null". signKey is
     * appended last and the whole text goes through StringUtils.getMD5.
     */
    private String signParams(String[] keys, Object[] values, String signKey) {
        Map<String, Object> map = buildParams(keys, values);
        StringBuffer paramsSb = new StringBuffer();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            paramsSb.append(entry.getKey() + entry.getValue());
        }
        paramsSb.append(signKey);
        return StringUtils.getMD5(paramsSb.toString());
    }

    public String postWithParams(String url, Map<String, Object> params) {
        // Switches the shared poster to JSON and leaves it there, so a later post, pullAd,
        // getAllWebSites or getAssertV2 call goes out as JSON until a form method resets it.
        poster.setRequestType(OkHttpPoster.REQUEST_BY_JSON);
        return poster.post(url, params);
    }

    /**
     * This and the methods below only delegate to the matching method above under another name,
     * with the same parameters and the same raw response.
     */
    public String getVipInfo(int id, String vCode) {
        return getVipKey(id, vCode);
    }

    public String loginBySecondAccount(int stype, String uid) {
        return socLogin(stype, uid);
    }

    public String requestSocList(int userId) {
        return getSocList(userId);
    }

    public String requestBind(int userId, String gender, String iconUrl, String name, int stype, String uid) {
        return socBind(userId, gender, iconUrl, name, stype, uid);
    }

    public String requestUnbind(int userId, int stype) {
        return socUnbind(userId, stype);
    }

    public String bindInviteCode(int uid, String inviteCode) {
        return bindInvite(uid, inviteCode);
    }

    public String reportPayResult(int userId, String entNo) {
        return updateTradeStatus(userId, entNo);
    }

    public String createWxRewardOrder(String body, float fee, int orderType, int userId, String packageName) {
        return wechatPrepay(body, fee, orderType, userId, packageName);
    }

    public String createWxVipOrder(String body, float fee, int userId, String vcode, int vipType, String packageName) {
        return wechatPrepayVip(body, fee, userId, vcode, vipType, packageName);
    }

    public String createAliRewardOrder(float fee, int orderType, int userId, String packageName) {
        return alipayPrepay(fee, orderType, userId, packageName);
    }

    public String createAliVipOrder(float fee, int userId, String channel, int vipType, String packageName) {
        return alipayPrepayVip(fee, userId, channel, vipType, packageName);
    }
}
