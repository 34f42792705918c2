/*
 * Builds a font catalog from a JSON list, saves it per app version and downloads font files on
 * request. setBaseUrlAndParse sets baseUrl first, because parseFontList prefixes every icon and
 * file URL with it. The parsed list is saved to LocalStorage and turned into FontItem entries
 * keyed by font id. downloadFont hands a font to ResourceDownloader for RUNTIME_VALUE_N and gives
 * its item state 102 when the download is done. Fonts whose file already exists there get the same
 * state when they are parsed.
 */
package app.guide;

import com.fm.commons.logic.BeanFactory;
import com.fm.commons.logic.LocalStorage;
import com.fm.commons.util.ApkResources;
import com.fm.commons.util.FileUtils;
import com.fm.commons.util.ResultUtil;
import com.welremex.takethatfun.cn.domain.FontItem;
import com.welremex.takethatfun.cn.domain.asserts.BaseAsserts;
import com.welremex.takethatfun.cn.domain.asserts.FontAsserts;
import com.welremex.takethatfun.cn.impl.CompeteListener;
import com.welremex.takethatfun.cn.impl.ResourceDlListener;

import app.config.AppConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

public class FontManager {
    /**
     * The version code is part of the key, so a new app version reads a fresh key and ignores
     * lists saved by older versions.
     */
    public static final String FONT_RESOURCES_KEY = "font_resources_" + ApkResources.getVersionCode();

    public Map<Integer, FontItem> fontItems;
    public String baseUrl;
    public ResourceDownloader assertsManager;
    public Logger logger = LoggerFactory.getLogger(FontManager.class);

    public LocalStorage storage;
    public FontManager() {
        assertsManager = BeanFactory.getBean(ResourceDownloader.class);
        storage = BeanFactory.getBean(LocalStorage.class);

        fontItems = new HashMap<>();
    }

    private FontItem toFontItem(FontAsserts asserts) {
        FontItem item = new FontItem();
        item.setFontId(asserts.getFontId());
        item.setIconUrl(asserts.getIconUrl());
        item.setTtfUrl(asserts.getUrl());
        item.setFontName(asserts.getFileName());
        // The file name is the part of the URL after the last slash, e.g. base/fonts/a.ttf gives
        // a.ttf; its presence under RUNTIME_VALUE_N picks state 102, otherwise 100.
        String path = asserts.getUrl().substring(asserts.getUrl().lastIndexOf("/") + 1, asserts.getUrl().length());
        if(FileUtils.exists(AppConstants.RUNTIME_VALUE_N + "/" + path)) {
            item.setFontState(102);
        } else {
            item.setFontState(100);
        }
        return item;
    }

    public void cacheFontItems(List<FontAsserts> asserts) {
        for(int i=0;i<asserts.size();i++) {
            FontAsserts item = asserts.get(i);
            // Existing entries are kept, so a repeated id keeps its first item and state.
            if(fontItems.get(item.getFontId()) == null) {
                fontItems.put(item.getFontId(), toFontItem(item));
            }
        }
    }

    public Map<Integer, FontItem> getFontItemMap() {
        return fontItems;
    }

    public void parseFontList(String json) {
        List<FontAsserts> resources = ResultUtil.getDomain(json, new com.google.gson.reflect.TypeToken<List<FontAsserts>>(){}.getType());
        if(resources == null) {
            return;
        }
        for(int i=0;i<resources.size();i++) {
            // Relative URLs become absolute; for example, icon img/1.png with base B becomes
            // B/img/1.png.
            resources.get(i).setIconUrl(baseUrl + "/" + resources.get(i).getIconUrl());
            resources.get(i).setUrl(baseUrl + "/" + resources.get(i).getUrl());
        }
        // The saved list already holds the absolute URLs.
        saveAsserts(resources);
        cacheFontItems(resources);
    }

    public void downloadFont(final FontAsserts asserts, final CompeteListener listener) {
        assertsManager.enqueueDownload(asserts, AppConstants.RUNTIME_VALUE_N, new ResourceDlListener() {
            @Override
            public void completed(BaseAsserts asserts, String path) {
                final FontAsserts a = (FontAsserts) asserts;
                int position = a.getFontId();
                // The item must already be in fontItems, added by cacheFontItems under the same
                // id.
                FontItem item = fontItems.get(a.getFontId());
                item.setFontState(102);
                logger.info("font complete pos : " + position + " , id : " + a.getFontId() + " , path : " + path);
                // The listener receives the font id.
                listener.complete(a.getFontId());
            }

            @Override
            public void progress(BaseAsserts asserts, int soFarBytes, int totalBytes) {
                FontAsserts a = (FontAsserts) asserts;
                logger.info("font progress pos : " + a.getFontId());
                listener.progress(a.getFontId());
            }
        });
    }

    public List<FontAsserts> getCachedAsserts() {
        return storage.get(FONT_RESOURCES_KEY, new com.google.gson.reflect.TypeToken<List<FontAsserts>>(){}.getType());
    }

    public void saveAsserts(List<FontAsserts> asserts) {
        storage.put(FONT_RESOURCES_KEY, asserts);
    }

    public FontAsserts findAssertsById(int resourceId) {
        // Each call reads storage again; the method returns null when no list is saved or no entry
        // has the id.
        if(getCachedAsserts() == null || getCachedAsserts().size() == 0) {
            return null;
        }
        for(FontAsserts asserts : getCachedAsserts()) {
            if(asserts.getFontId() == resourceId) {
                return asserts;
            }
        }
        return null;
    }

    public void setBaseUrlAndParse(String base, String json) {
        this.baseUrl = base;
        parseFontList(json);
    }

}
