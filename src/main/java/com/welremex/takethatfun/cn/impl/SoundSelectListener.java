/*
 * Callback that hands a selected MusicInfo to its implementer through selectMusic.
 */
package com.welremex.takethatfun.cn.impl;

import com.welremex.takethatfun.cn.domain.MusicInfo;

public interface SoundSelectListener {
    void selectMusic(MusicInfo musicInfo);
}
