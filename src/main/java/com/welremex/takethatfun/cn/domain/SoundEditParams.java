/*
 * Mutable holder for the settings of one sound edit, on top of whatever BaseEditParams adds. It
 * keeps audio and video volumes as ints, the sound's path and name, two fade lengths with an
 * on/off flag, speed, a loop flag, isContains, and the soundStartS, soundEnds and soundMax floats.
 * Every field is public and has a getter and setter that store and return it unchanged, with no
 * range checks. Reading or writing a field directly therefore gives the same result as going
 * through its accessors.
 */
package com.welremex.takethatfun.cn.domain;

public class SoundEditParams extends BaseEditParams {
    public int audioVolume;
    public int videoVolume;
    public String path;
    public String soundName;
    /**
     * The two fade lengths and the isFadeEffect flag are set independently, and nothing here
     * clears the lengths when the flag is false.
     */
    public float fadeStartDuration;
    public float fadeEndDuration;
    public boolean isFadeEffect;
    public boolean isContains;
    public float soundEnds;
    public float speed;
    public float soundStartS;
    public float soundMax;
    public boolean isLoop;

    public int getAudioVolume() {
        return audioVolume;
    }

    public void setAudioVolume(int audioVolume) {
        this.audioVolume = audioVolume;
    }

    public int getVideoVolume() {
        return videoVolume;
    }

    public void setVideoVolume(int videoVolume) {
        this.videoVolume = videoVolume;
    }

    public float getSpeed() {
        return speed;
    }

    public float getFadeStartDuration() {
        return fadeStartDuration;
    }

    public float getFadeEndDuration() {
        return fadeEndDuration;
    }

    public boolean isFadeEffect() {
        return isFadeEffect;
    }


    public boolean isContains() {
        return isContains;
    }

    public float getSoundEnds() {
        return soundEnds;
    }

    public float getSoundStartS() {
        return soundStartS;
    }

    public float getSoundMax() {
        return soundMax;
    }

    public boolean isLoop() {
        return isLoop;
    }

    public String getPath() {
        return path;
    }

    public String getSoundName() {
        return soundName;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }


    public void setFadeStartDuration(float fadeStartDuration) {
        this.fadeStartDuration = fadeStartDuration;
    }

    public void setFadeEndDuration(float fadeEndDuration) {
        this.fadeEndDuration = fadeEndDuration;
    }

    /**
     * Bean-style accessors expose this property as fadeEffect while the field is named
     * isFadeEffect, and the same split holds for contains and loop below.
     */
    public void setFadeEffect(boolean fadeEffect) {
        isFadeEffect = fadeEffect;
    }


    public void setContains(boolean contains) {
        isContains = contains;
    }

    public void setSoundEnds(float soundEnds) {
        this.soundEnds = soundEnds;
    }

    public void setSoundStartS(float soundStartS) {
        this.soundStartS = soundStartS;
    }

    public void setSoundMax(float soundMax) {
        this.soundMax = soundMax;
    }

    public void setLoop(boolean loop) {
        isLoop = loop;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }
}
