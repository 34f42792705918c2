/*
 * Lets the user enter a video page address, resolves it to a direct media URL and queues that URL
 * for background download. Setup takes shared services from BeanFactory, fills a supported-site
 * label from LocalStorage and makes sure a persistent identifier exists. Each resume copies the
 * clipboard text into the address field. startDownload checks the input and the network, then
 * parses either locally with VideoParser when the overseas flag is set or through
 * CrmApiClient.parseV2 with the identifier, and hands the resolved URL to CacheManager. Usage
 * events go to EventReporter.
 */
package com.welremex.takethatfun.cn.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fm.commons.logic.BeanFactory;
import com.fm.commons.logic.LocalStorage;
import com.fm.commons.util.ConnectionUtils;
import com.fm.commons.util.LocalConfig;
import com.fm.commons.util.ResultUtil;
import com.fm.commons.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.activities.DownLoadViewActivity;
import com.welremex.takethatfun.cn.dialog.DeclareDialog;
import com.welremex.takethatfun.cn.dialog.DownloadShareDialog;
import com.welremex.takethatfun.cn.domain.FileCache;

import app.videoparse.VideoParser;
import app.config.AppConstants;
import app.config.EventReporter;
import app.holder.VideoResourceHolder;
import f.x.b.a.net.CrmApiClient;
import app.auth.RxTasks;
import app.guide.CacheManager;
import app.guide.CrashHandler2;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class VideoResourceFragment extends BaseFragment {
    /**
     * Sent with every parseV2 request; initImei loads it or creates it.
     */
    public String imei;
    @BindView(R.id.support_website)
    public TextView supportText;
    @BindView(R.id.video_url)
    public EditText video_url;

    public static String CONFIG_DIR = AppConstants.EXTERNAL_STORAGE_DIR + "/.Android/";
    public static final String CONFIG_FILE_NAME = "systemconfig.properties";
    /**
     * Built once when the class loads, from the directory and file name above.
     */
    public static String CONFIG_PATH = CONFIG_DIR + CONFIG_FILE_NAME;


    public LocalStorage localStorage;
    public ClipboardManager clipboardManager;
    public CacheManager fileCacheManager;
    public CrmApiClient apiClient;
    public VideoParser urlParser;

    /**
     * Read once, when the fragment instance is created.
     */
    public boolean overseas = LocalConfig.get("overseas", false);

    @Override
    public int getLayout() {
        return R.layout.fragment_video_resources;
    }

    @Override
    public View initRootView(View rootView) {
        apiClient = BeanFactory.getBean(CrmApiClient.class);
        fileCacheManager = BeanFactory.getBean(CacheManager.class);
        localStorage = BeanFactory.getBean(LocalStorage.class);
        urlParser = new VideoParser();
        clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        showSupportedTypes();
        initImei();
        EventReporter.report(getContext(), "addVideo", null);

        return super.initRootView(rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
        fillFromClipboard();
    }

    private void initImei() {
        // Lookup order: a value in the config file wins; if it is empty, the older LocalStorage
        // value is reused; if both are empty, a random UUID with its hyphens removed (32 hex
        // characters) is generated.
        String imei_old_version = localStorage.get("takefun_imei", "");
        imei = LocalConfig.get(CONFIG_FILE_NAME, "takefun_imei");
        if (StringUtils.isEmpty(imei)) {
            if (StringUtils.isEmpty(imei_old_version)) {
                imei = UUID.randomUUID().toString().replace("-", "");
            } else {
                imei = imei_old_version;
            }

            // Written back only when the config file had no value, so later calls find it there.
            LocalConfig.put(CONFIG_FILE_NAME, CONFIG_PATH, "takefun_imei", imei);
        }
    }

    private void showSupportedTypes() {
        // The TypeToken captures the generic list-of-maps type so LocalStorage can rebuild the
        // stored structure.
        Type s = new TypeToken<List<Map<String, Object>>>() {
        }.getType();
        List<Map<String, Object>> result = localStorage.get("support_video_type", s, null);

        if (result == null) return;

        StringBuffer buffer = new StringBuffer();
        // Joins the "name" entries with ", " except after the last one, so ["A", "B"] gives "A,
        // B", followed by the localized "and so on" text.
        for (int i = 0; i < result.size(); i++) {
            Map map = result.get(i);
            String site = map.get("name") + "";
            if (i == result.size() - 1)
                buffer.append(site);
            else
                buffer.append(site + ", ");
        }

        buffer.append(" " + getString(R.string.and_so_on));
        if (StringUtils.isEmpty(buffer.toString())) {
            supportText.setText("下载服务暂不可用...");
        } else {
            supportText.setText(buffer.toString());
        }
    }

    /**
     * 从剪贴板读取视频地址
     */
    private void fillFromClipboard() {
        ClipData clip = clipboardManager.getPrimaryClip();
        // An empty clip clears the field, while a clip whose first item has empty text leaves the
        // field unchanged.
        if (clip != null && clip.getItemCount() > 0) {
            ClipData.Item item = clip.getItemAt(0);
            if (!StringUtils.isEmpty(item.getText())) {
                String clipText = item.getText().toString();
                video_url.setText(clipText);
            }
        } else
            video_url.setText("");
    }

    @OnClick(R.id.btn_description)
    public void descriptionClick() {
        new DeclareDialog(getContext(), "disclaimer.txt").show();
        EventReporter.report(getContext(), "ResourceInfoClick", null);
    }

    @OnClick(R.id.btn_start_download)
    public void startDownload() {
        final String url = video_url.getText().toString();
        logInfo("url : " + url);

        // 空地址
        if (StringUtils.isEmpty(url)) {
            showNotice(getString(R.string.address_empty_error));
            return;
        }

        if (!ConnectionUtils.isConnectionAvailable(getContext())) {
            showNotice(getString(R.string.network_error));
            return;
        }

        showProgress("正在处理中");
        Subscription sub = RxTasks.subscribeWithErrorHandler(() -> {
            // Only the overseas flag chooses the parser; both branches yield a string for
            // ResultUtil to convert.
            return Observable.just(overseas ? urlParser.parseVideo(url).toString() :
                    apiClient.parseV2(4, url, imei));
        }, (result1) -> {
            Map<String, Object> resultMap;
            resultMap = (Map<String, Object>) ResultUtil.getDomain(result1, new VideoResourceHolder(this).getType());
            // The code is read as a double, the numeric type held in the map; any value other than
            // 1 counts as a parse failure.
            double code = (double) resultMap.get("code");
            if (code == 1) {
                Object u = resultMap.get("url");
                String realUrl = u.toString();
                if (StringUtils.isEmpty(realUrl)) {
                    // 真实资源地址为空，提示解析失败
                    dismissProgress();
                    showNotice(getString(R.string.parsing_failed));
                } else {
                    // 在后台下载视频操作
                    dismissProgress();
                    logInfo("get real url : " + realUrl);

                    FileCache cache = fileCacheManager.createCache(realUrl);
                    // The dialog appears only when the cache manager accepts the entry; a refused
                    // entry produces no notice.
                    if (fileCacheManager.addCache(cache)) {
                        // 加入后台成功，提示查看
                        new DownloadShareDialog(getContext()).show();
                    }
                }
            } else {
                // 地址解析失败
                dismissProgress();
                showNotice(getString(R.string.parsing_failed));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On any error the dialog is closed, the user is notified, and the stack trace is
                // both logged and saved through CrashHandler2.
                dismissProgress();
                showNotice("解析失败,异常");
                logger.error(throwable.getMessage());
                CrashHandler2.getInstance().saveStackTrace(throwable);
            }
        });

        addSubscription(sub);
        // Reported once for each click that passes both checks, without waiting for the parse
        // result.
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("params", "点击");
        EventReporter.report(getContext(), "ResourceDownload", eventParams);
    }

    @OnClick(R.id.btn_download_list)
    public void downloadView(View view) {
        Intent intent = new Intent();
        intent.setClass(getContext(), DownLoadViewActivity.class);
        startActivity(intent);
    }
}
