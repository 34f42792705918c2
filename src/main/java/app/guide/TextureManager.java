/*
 * Keeps a map of TextureItem entries keyed by texture id, built from texture descriptors that
 * arrive as a JSON response. setBaseUrlAndParse records the server base URL and parses the
 * response. Parsing prefixes each icon and file URL with that base, saves the list to LocalStorage
 * and adds map entries for ids not yet present. An item's state is 102 when its file already
 * exists under its theme folder and 100 otherwise, and a finished download moves it to 102.
 */
package app.guide;

import com.fm.commons.http.ContextHolder;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.logic.LocalStorage;
import com.fm.commons.util.ApkResources;
import com.fm.commons.util.FileUtils;
import com.fm.commons.util.ResultUtil;
import com.welremex.takethatfun.cn.domain.TextureItem;
import com.welremex.takethatfun.cn.domain.asserts.BaseAsserts;
import com.welremex.takethatfun.cn.domain.asserts.TextureAsserts;
import com.welremex.takethatfun.cn.impl.CompeteListener;
import com.welremex.takethatfun.cn.impl.ResourceDlListener;

import app.config.AppConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

public class TextureManager {
    public Logger logger = LoggerFactory.getLogger(TextureManager.class);

    public ResourceDownloader textureApi = BeanFactory.getBean(ResourceDownloader.class);
    public LocalStorage storage = BeanFactory.getBean(LocalStorage.class);

    /**
     * The key includes the version code, so each app version reads and writes its own cached list.
     */
    public static final String textureCacheKey = "texture_resources_" + ApkResources.getVersionCode();
    public String baseUrl;
    /**
     * Filled only by cacheTextures; downloadTexture's completion callback looks the id up here and
     * expects to find it.
     */
    public Map<Integer, TextureItem> textureItems = new HashMap<>();

    public void cacheTextures(List<TextureAsserts> assertsList){
        for(int i = 0; i < assertsList.size(); i++){
            TextureAsserts asserts = assertsList.get(i);
            // Ids already in the map keep their entry, so a later response cannot reset an item's
            // state or URLs.
            if (textureItems.get(asserts.getTextureId()) != null){
                continue;
            }
            textureItems.put(asserts.getTextureId(), buildTextureItem(asserts));
        }
    }

    private TextureItem buildTextureItem(TextureAsserts asserts){
        TextureItem item = new TextureItem();
        item.setTextureId(asserts.getTextureId());
        item.setIconUrl(asserts.getIconUrl());
        item.setTextureUrl(asserts.getUrl());
        item.setThemeId(asserts.getThemId());
        // The file name is everything after the last slash, so "base/tex/star.png" gives
        // "star.png"; with no slash, lastIndexOf gives -1 and the whole URL is used.
        String name = asserts.getUrl().substring(asserts.getUrl().lastIndexOf("/") + 1, asserts.getUrl().length());
        String textureTemp = AppConstants.RUNTIME_VALUE_O;
        // Theme ids 200, 201 and 202 select the animal, christmas and emoji subfolders. Any other
        // id appends nothing, not even the file name, so the existence check runs on the texture
        // root itself.
        switch (asserts.getThemId()){
            case 200:
                textureTemp += "/animal/" + name;
                break;
            case 201:
                textureTemp += "/christmas/" + name;
                break;
            case 202:
                textureTemp += "/emoji/" + name;
                break;
        }
        // 102 marks a file already on disk and 100 one still to fetch; the download callback sets
        // the same 102.
        if(FileUtils.exists(textureTemp)){
            item.setTextureState(102);
        }
        else{
            item.setTextureState(100);
        }
        return item;
    }

    public Map<Integer, TextureItem> getTextureItems() {
        return textureItems;
    }

    public void logDebug(String log){
        if(!ApkResources.isDebug(ContextHolder.get())){
            return;
        }
        else{
            logger.info(log);
        }
    }

    public void parseTextures(String response){
        List<TextureAsserts> fonts = (List<TextureAsserts>) ResultUtil.getDomain(response, new com.google.gson.reflect.TypeToken<List<TextureAsserts>>(){}.getType());
        if(fonts == null){
            return;
        }
        for(int i = 0; i < fonts.size(); i++){
            // Joins with baseUrl, so a base "B" and a relative "a.png" give "B/a.png";
            // setBaseUrlAndParse assigns baseUrl just before this runs.
            fonts.get(i).setIconUrl(baseUrl + "/" + fonts.get(i).getIconUrl());
            fonts.get(i).setUrl(baseUrl + "/" + fonts.get(i).getUrl());
        }
        // The list is saved before map entries are built, and the saved copy already holds the
        // joined URLs.
        saveTextures(fonts);
        cacheTextures(fonts);
    }

    public void downloadTexture(TextureAsserts texture, final CompeteListener listener){
        // Uses the same theme-to-folder mapping as buildTextureItem but without the file name,
        // since the downloader receives a directory.
        String textureTemp = AppConstants.RUNTIME_VALUE_O;
        switch (texture.getThemId()){
            case 200:
                textureTemp += "/animal";
                break;
            case 201:
                textureTemp += "/christmas";
                break;
            case 202:
                textureTemp += "/emoji";
                break;
        }
        textureApi.enqueueDownload(texture, textureTemp, new ResourceDlListener() {
            @Override
            public void completed(BaseAsserts asserts, String path) {
                TextureAsserts texture = (TextureAsserts) asserts;
                int pos = texture.getTextureId();
                // Marks the item downloaded, which needs the id to be present in textureItems
                // already.
                textureItems.get(texture.getTextureId()).setTextureState(102);
                logDebug("font complete pos : " + pos + " , id : " + texture.getTextureId() + " , path : " + path);
                // Both callbacks pass the texture id to the listener; pos is that same id, not a
                // list position.
                listener.complete(texture.getTextureId());
            }

            @Override
            public void progress(BaseAsserts asserts, int done, int total) {
                TextureAsserts texture = (TextureAsserts) asserts;
                logDebug("font progress pos : " + texture.getTextureId());
                listener.progress(texture.getTextureId());
            }
        });
    }

    public List<TextureAsserts> getCachedTextures(){
        return (List<TextureAsserts>) storage.get(textureCacheKey,
                new com.google.gson.reflect.TypeToken<List<TextureAsserts>>(){}.getType());
    }

    public void saveTextures(List<TextureAsserts> fontAssertsList){
        storage.put(textureCacheKey, fontAssertsList);
    }

    public TextureAsserts getTextureById(int fontId){
        // getCachedTextures reads LocalStorage on each call, so one lookup may read it three
        // times. A null or empty cache returns null.
        if(getCachedTextures() == null || getCachedTextures().size() == 0){
            return null;
        }
        for(TextureAsserts asserts : getCachedTextures()){
            if(asserts.getTextureId() == fontId){
                return asserts;
            }
        }
        return null;
    }

    public void setBaseUrlAndParse(String baseUrl, String response){
        this.baseUrl = baseUrl;
        parseTextures(response);
    }
}
