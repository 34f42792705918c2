// Stand-in for youth Banner 1.4.x (JCenter only): com.youth.banner.Transformer, the page transformer
// classes handed to Banner.setBannerAnimation. Only the one the app names.
package com.youth.banner;

import androidx.viewpager.widget.ViewPager.PageTransformer;

import com.youth.banner.transformer.ZoomOutTranformer;

public class Transformer {
    public static Class<? extends PageTransformer> ZoomOut = ZoomOutTranformer.class;
}
