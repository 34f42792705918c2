/*
 * Glide module that applies app-wide image options: it logs whether the system currently reports
 * low memory and makes decoding prefer RGB_565, which uses 2 bytes per pixel instead of the 4 of
 * ARGB_8888 and has no alpha. registerComponents adds nothing.
 */
package com.welremex.takethatfun.cn;

import android.app.ActivityManager;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GlideCustomConfig implements com.bumptech.glide.module.GlideModule {

    public Logger logger = LoggerFactory.getLogger(GlideCustomConfig.class);

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getSystemService can return null; in that case only the memory log is skipped and the
        // decode format is still set.
        if(activityManager!=null){
            ActivityManager.MemoryInfo memoryInfo= new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            logger.info("memoryInfo : " + memoryInfo.lowMemory);
        }


        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
        logger.info("glide config has been set");
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
