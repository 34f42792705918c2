/*
 * Reverse-playback editor screen: it sets its title and edit type 1005 on create, and adds a
 * length limit after the shared apply checks.
 */
package com.welremex.takethatfun.cn.activities.vedit;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.welremex.takethatfun.cn.R;

public class ReverseViewActivity extends BaseEditViewActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_reverse_editor);
        setEditType(1005);
    }

    @Override
    public boolean apply() {
        if (!super.apply()) return false;

        // Durations above 60 * 2, the two minutes named in the notice, are refused before the
        // player is stopped.
        if (editInfo.getDuration() > 60 * 2) {
            showNotice("暂不支持大于2分钟的视频倒序编辑,抱歉");
            return false;
        }

        videoPlayer.stop();
        return true;
    }

}
