// Stand-in for NewbieGuide (com.github.huburt-Hu:NewbieGuide, JitPack only): com.app.hubert.guide.NewbieGuide.
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
