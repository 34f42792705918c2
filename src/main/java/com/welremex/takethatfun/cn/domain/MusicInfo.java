/*
 * Plain serializable holder for one audio file's details, with a getter and setter per field and
 * no checks on any value.
 */
package com.welremex.takethatfun.cn.domain;

import java.io.Serializable;

/**
 * @title 音乐信息 (passed between the music picker and the sound editor)
 */
public class MusicInfo implements Serializable {
    /**
     * An explicit version keeps Java serialization from deriving one from the class shape, so
     * adding a method does not break reading an older stream.
     */
    private static final long serialVersionUID = 1L;
    // 名称
    public String name;
    // 文件路径
    public String path;
    // 后缀
    public String type;
    // 拼音
    public String spellName;
    // 拼音首字母(小写)或 #
    public String letter;
    // 时长 ms
    public int duration;
    // 文件大小
    public long size;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSpellName() {
        return spellName;
    }

    public void setSpellName(String spellName) {
        this.spellName = spellName;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    /**
     * Milliseconds in an int, which reaches just under 24.9 days.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
