/*
 * Wraps a single MediaPlayer for local audio files and keeps a stored duration and a saved
 * position beside the player's own values. loadAndPrepare resets the player and prepares it
 * synchronously for an existing file; play, pause, seek and volume calls then act on it.
 * seekToSavedPosition and seekBy work from the saved position, not from the live playback
 * position.
 */
package com.welremex.takethatfun.cn.videoplayer;

import android.media.MediaPlayer;

import com.fm.commons.util.FileUtils;

public class AudioPlayer {
    public MediaPlayer player = new MediaPlayer();

    public String sourcePath;


    public long duration;
    public long position;

    public int state;


    public void load(String path){
        loadAndPrepare(path,null);
    }


    /**
     * A missing file changes nothing: the old source and stored values stay, and the callback is
     * not called. prepare() blocks the calling thread. Any exception resets the player and sets
     * both stored values back to 0 without calling the callback.
     */
    public void loadAndPrepare(String path, final AudioPrepareCallback callback){

        try {
            if (FileUtils.exists(path)) {

                player.reset();
                player.setDataSource(path);
                player.prepare();

                duration = getDuration();
                position = 0;

                if(callback != null){
                    callback.call(getDuration());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            player.reset();
            duration = 0;
            position = 0;
        }

    }

    public int getDuration() {
        return player.getDuration();
    }


    public long getStoredDuration() {
        return duration;
    }


    /**
     * Clamps to the player's own length: with a 10000 ms track, setDuration(12000) stores 10000
     * and setDuration(4000) stores 4000.
     */
    public void setDuration(long duration) {

        if(duration > getDuration()){
            this.duration = getDuration();
        } else {
            this.duration = duration;
        }
    }

    public long getPosition() {
        return position;
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void pause() {

        if (isPlaying()) {
            player.pause();
        }

    }

    public void play() {
        if (isPlaying()) {
            return;
        }

        player.start();

    }

    public void seekTo(int position) {
        player.seekTo(position);
    }

    public void stop() {
        player.stop();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void seekToSavedPosition(){
        player.seekTo((int) getPosition());
    }

    /**
     * The offset is added to the saved position, and any result at or below 0 or at or past the
     * track length seeks to 0. With a saved position of 5000 and a length of 10000, seekBy(3000)
     * seeks to 8000, while seekBy(6000) gives 11000 and seeks to 0. The saved position itself is
     * not changed.
     */
    public void seekBy(int duration){

        int position = (int) (getPosition() + duration);


        int target = 0;
        if (position > 0) {
            if (position < getDuration()) {
                target = position;
            }
        }

        player.seekTo(target);

    }

    public void setVolume(int volume){
        // Maps a 0 to 100 scale onto MediaPlayer's 0.0 to 1.0 gain, so 50 becomes 0.5, and applies
        // it equally to both channels.
        float v = volume / 100.0f;
        player.setVolume(v,v);
    }



    public interface AudioPrepareCallback{
        void call(int duration);
    }


}
