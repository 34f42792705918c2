/*
 * Keeps onboarding-guide state: per-feature seen flags in LocalStorage, plus the guide asset list
 * that produces GuideItems. Asset lists come either from the cache (loadGuides) or from a JSON
 * response (parseAndLoad, which also caches them). Both paths feed downloadResources, which
 * fetches each asset through ResourceDownloader and fills guideItems by list position as files
 * become ready. GuidePreloader then reads guideItems.
 */
package app.guide;

import android.util.SparseArray;

import com.fm.commons.http.ContextHolder;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.logic.LocalStorage;
import com.fm.commons.util.ApkResources;
import com.fm.commons.util.ResultUtil;
import com.fm.commons.util.StringUtils;
import com.welremex.takethatfun.cn.domain.GuideItem;
import com.welremex.takethatfun.cn.domain.asserts.BaseAsserts;
import com.welremex.takethatfun.cn.domain.asserts.GuideAsserts;
import com.welremex.takethatfun.cn.impl.CompeteListener;
import com.welremex.takethatfun.cn.impl.ResourceDlListener;

import java.lang.reflect.Type;
import java.util.List;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

import app.config.AppConstants;

public class GuideManager {
    public static final String MUSIC_GUIDE_KEY = "music_guide";
    public static final String DELOGO_GUIDE_KEY = "delogo_guide";
    public static final String MIX_GUIDE_KEY = "mix_guide";
    public static final String MIX_MAX_ALERT_KEY = "mix_max_alert";
    /**
     * Includes the app version code, so asset lists cached under another version code are not
     * read.
     */
    public static final String GUIDE_RESOURCES_KEY = "guide_resources_" + ApkResources.getVersionCode();
    public SparseArray<GuideItem> guideItems = new SparseArray<>();
    public Logger logger = LoggerFactory.getLogger(GuideManager.class);
    public LocalStorage localStorage = BeanFactory.getBean(LocalStorage.class);
    public ResourceDownloader resourceDownloader = BeanFactory.getBean(ResourceDownloader.class);

    public List<GuideAsserts> loadCachedAssets() {
        Type type = new com.google.gson.reflect.TypeToken<List<GuideAsserts>>() {
        }.getType();
        return localStorage.get(GUIDE_RESOURCES_KEY, type);
    }

    public SparseArray<GuideItem> getGuideItems() {
        return this.guideItems;
    }

    /**
     * A guide counts as unseen while its key holds an empty or missing value; the mark methods
     * store complete, which flips it.
     */
    public boolean isMixGuideUnseen() {
        return StringUtils.isEmpty(localStorage.get(MIX_GUIDE_KEY, ""));
    }

    public boolean isMixAlertUnseen() {
        return StringUtils.isEmpty(localStorage.get(MIX_MAX_ALERT_KEY, ""));
    }

    public boolean isDelogoGuideUnseen() {
        return StringUtils.isEmpty(localStorage.get(DELOGO_GUIDE_KEY, ""));
    }

    public boolean isMusicGuideUnseen() {
        return StringUtils.isEmpty(localStorage.get(MUSIC_GUIDE_KEY, ""));
    }

    public void markMixGuideDone() {
        localStorage.put(MIX_GUIDE_KEY, "complete");
    }

    public void markMixAlertDone() {
        localStorage.put(MIX_MAX_ALERT_KEY, "complete");
    }

    public void markMusicGuideDone() {
        localStorage.put(MUSIC_GUIDE_KEY, "complete");
    }

    private GuideItem buildGuideItem(int funcType, int imgType, String title, String content, String resUrl) {
        GuideItem item = new GuideItem();
        item.setTitle(title);
        item.setContent(content);
        item.setImgUrl(resUrl);
        item.setImgType(imgType);
        item.setFuncType(funcType);
        return item;
    }

    public void loadGuides(CompeteListener listener) {
        List<GuideAsserts> cached = loadCachedAssets();
        // Nothing happens when no list was cached, so guideItems keeps its previous contents.
        if (cached != null) {
            downloadResources(cached, listener);
        }
    }

    public void parseAndLoad(String json, CompeteListener listener) {
        List<GuideAsserts> assets = ResultUtil.getDomain(json, new com.google.gson.reflect.TypeToken<List<GuideAsserts>>() {
        }.getType());
        // A null parse result skips both caching and downloading.
        if (assets != null) {
            saveAssets(assets);
            downloadResources(assets, listener);
        }
    }

    public void downloadResources(List<GuideAsserts> assets, CompeteListener listener) {
        // Cleared first so that items from an earlier list do not mix with this one.
        this.guideItems.clear();
        for (int i = 0; i < assets.size(); i++) {
            // Captured per iteration so that each callback files its item under the asset's list
            // index, which keeps guide order even when downloads finish out of order.
            final int pos = i;
            resourceDownloader.enqueueDownload(assets.get(i), AppConstants.RUNTIME_VALUE_M, new ResourceDlListener() {
                @Override
                public void completed(BaseAsserts asset, String path) {
                    // A position that is already filled is ignored, so repeated completion
                    // callbacks notify the listener once per position. When the file already
                    // exists, this runs synchronously inside enqueueDownload.
                    if (guideItems.get(pos) != null) {
                        return;
                    }
                    logDebug("pos : " + pos + " , path : " + path);
                    GuideAsserts guide = (GuideAsserts) asset;
                    guideItems.put(pos, buildGuideItem(guide.getFuncType(), guide.getImgType(),
                            guide.getTitle(), guide.getContent(), path));
                    listener.progress(pos);
                }

                // Byte progress is ignored; the listener only hears about finished positions.
                @Override
                public void progress(BaseAsserts asset, int done, int total) {
                }
            });
        }
    }

    /**
     * Stores the list as-is under the version-specific key, which loadCachedAssets reads back with
     * a Gson list type.
     */
    public void saveAssets(List<GuideAsserts> assets) {
        localStorage.put(GUIDE_RESOURCES_KEY, assets);
    }

    /**
     * Logs only when ApkResources reports a debug build for the held context.
     */
    public void logDebug(String msg) {
        if (ApkResources.isDebug(ContextHolder.get())) {
            logger.info(msg);
        }
    }

    public void markDelogoGuideDone() {
        localStorage.put(DELOGO_GUIDE_KEY, "complete");
    }
}
