/*
 * Warms Glide's cache with the images of the guide items held by GuideManager, without attaching
 * them to any view. Items with imgType 1 load as animated GIFs and all others as static drawables;
 * both kinds of request share the same cache signature and disk strategy. preloadAll covers the
 * whole list and preloadAt covers a single position.
 */
package app.guide;

import android.annotation.SuppressLint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.signature.StringSignature;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fm.commons.http.ContextHolder;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.util.ApkResources;
import com.welremex.takethatfun.cn.domain.GuideItem;
import com.welremex.takethatfun.cn.impl.DebugLogger;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

public class GuidePreloader implements DebugLogger {
    public Logger logger = LoggerFactory.getLogger(GuidePreloader.class);
    public GuideManager guideManager = BeanFactory.getBean(GuideManager.class);

    @SuppressLint("SuspiciousIndentation")
    private void preloadGif(String url) {
        // The signature ties the cache entry to both the version code and the URL, so a new
        // version code forces a fresh load of the same URL. RESULT keeps the final transformed
        // resource on disk rather than the source.
        Glide.with(ContextHolder.get()).load(url).asGif()
                .signature(new StringSignature("version_" + ApkResources.getVersionCode() + "_" + url))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .listener(new RequestListener<String, GifDrawable>() {

                    // Returning false lets Glide carry on with its default handling.
                    @Override
                    public boolean onResourceReady(GifDrawable resource, String model,
                            Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onException(Exception exception, String model, Target<GifDrawable> target,
                            boolean isFirstResource) {
                        // Failures are only logged, and only in debug builds; nothing is retried
                        // or reported to callers.
                        if (exception != null) {
                            logInfo("preload image failed , msg : " + exception.getMessage());
                        }
                        return false;
                    }

                }).preload();
    }

    @SuppressLint("SuspiciousIndentation")
    private void preloadBitmap(String url) {
        // Same request as preloadGif without asGif, so Glide decodes whatever drawable type the
        // URL yields.
        Glide.with(ContextHolder.get()).load(url)
                .signature(new StringSignature("version_" + ApkResources.getVersionCode() + "_" + url))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .listener(new RequestListener<String, GlideDrawable>() {

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model,
                            Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onException(Exception exception, String model, Target<GlideDrawable> target,
                            boolean isFirstResource) {
                        if (exception != null) {
                            logInfo("preload image failed , msg : " + exception.getMessage());
                        }
                        return false;
                    }
                }).preload();
    }

    public void preloadAll() {
        // The loop index is used as the SparseArray key, matching the list positions GuideManager
        // stores; absent positions come back null and are skipped.
        for (int i = 0; i < guideManager.getGuideItems().size(); i++) {
            GuideItem guideItem = guideManager.getGuideItems().get(i);
            if (guideItem == null) continue;
            if (guideItem.getImgType() == 1) {
                preloadGif(guideItem.getImgUrl());
            } else {
                preloadBitmap(guideItem.getImgUrl());
            }
        }
    }

    @Override
    public void logInfo(String msg) {
        // Implements DebugLogger by logging through SLF4J only in debug builds.
        if (ApkResources.isDebug(ContextHolder.get())) {
            logger.info(msg);
        }
    }

    public void preloadAt(int pos) {
        // pos is a key (a list position), not an index; a position that has not been downloaded
        // yet returns null and nothing is loaded.
        GuideItem guideItem = guideManager.getGuideItems().get(pos);
        if (guideItem == null) return;
        if (guideItem.getImgType() == 1) {
            preloadGif(guideItem.getImgUrl());
        } else {
            preloadBitmap(guideItem.getImgUrl());
        }
    }
}
