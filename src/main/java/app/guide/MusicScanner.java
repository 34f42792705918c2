/*
 * Queries the external audio media store and keeps only entries whose file suffix passes
 * AudioFormatChecker and whose file exists. From each one it builds a MusicInfo with a pinyin
 * spelling and an index letter for the title. When the store reports a zero duration, MediaProbe
 * parses the file for one, and entries still at zero are dropped. scanMusic replaces the shared
 * musicList on every call, and searchMusic filters that list by title and sorts the hits with
 * MusicInfoLetterComparator, so a scan must run before any search.
 */
package app.guide;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.fm.commons.http.ContextHolder;
import com.github.promeg.pinyinhelper.Pinyin;
import com.fm.commons.util.ApkResources;
import com.fm.commons.util.FileUtils;
import com.fm.commons.util.StringUtils;
import com.welremex.takethatfun.cn.domain.MusicInfo;
import com.welremex.takethatfun.cn.impl.DebugLogger;

import app.auth.AudioFormatChecker;
import app.auth.MusicInfoLetterComparator;
import app.video.command.MediaProbe;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

public class MusicScanner implements DebugLogger {
    public Logger logger = LoggerFactory.getLogger(MusicScanner.class);

    /**
     * Assigned a fresh LinkedList at the start of each scanMusic call and read by searchMusic.
     */
    public List<MusicInfo> musicList;

    public List<MusicInfo> scanMusic(){
        musicList = new LinkedList<>();
        ContentResolver contentResolver = ContextHolder.get().getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null,
                null, null);
        // A null cursor returns null, not the empty list that musicList already holds at this
        // point.
        if(cursor == null){
            return null;
        }

        while(cursor.moveToNext()){
            String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
            int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
            if(AudioFormatChecker.isSupportedFormat(FileUtils.getSuffix(path)) && FileUtils.exists(path)){
                // A zero duration from the media store falls back to probing the file, and if the
                // probe also yields zero the entry is skipped entirely.
                if(duration == 0){
                    duration = readDuration(path);
                    if(duration == 0){
                        continue;
                    }
                }
                MusicInfo musicInfo = new MusicInfo();
                musicInfo.setName(name);
                musicInfo.setPath(path);
                musicInfo.setDuration(duration);
                musicInfo.setSize(size);
                musicInfo.setType(FileUtils.getSuffix(path));
                // The title becomes its pinyin form with no separator, lowercased. Its first
                // character is the index letter, so a spellName of "song" gives the letter "s",
                // and an empty spelling gives "#".
                String spellName = Pinyin.toPinyin(name, "").toLowerCase();
                musicInfo.setSpellName(spellName);
                musicInfo.setLetter(StringUtils.isEmpty(spellName) ? "#" : spellName.substring(0, 1));
                musicList.add(musicInfo);
                logInfo("scan music info , name : " +
                        musicInfo.getName() + ",  path : " +
                        musicInfo.getPath() + ", duration : " +
                        musicInfo.getDuration() + ", size : " +
                        musicInfo.getSize() + ", type : " +
                        musicInfo.getType() + ", suffix : " +
                        FileUtils.getSuffix(path) + ", changed suffix : " + FileUtils.copyBySuffix(path, ".pcm"));
            }
        }
        cursor.close();
        return musicList;
    }

    /**
     * Returns the probed length in milliseconds, cast to int, or 0 when MediaProbe reports the
     * file invalid; scanMusic treats 0 as unusable.
     */
    private int readDuration(String path){
        MediaProbe mediaProbe = new MediaProbe();
        mediaProbe.parse(path);
        if(mediaProbe.isValid()){
            return (int)mediaProbe.getDurationMs();
        }
        else{
            return 0;
        }
    }

    @Override
    public void logInfo(String tag) {
        // Logs only when ApkResources reports a debug build for the current context.
        if(!ApkResources.isDebug(ContextHolder.get())){
            return;
        }
        else {
            logger.info(tag);
        }
    }

    public List<MusicInfo> searchMusic(String name){
        List<MusicInfo> resultList = new LinkedList<>();
        for(MusicInfo musicInfo : musicList){
            // Case-sensitive substring match on the title, so an empty name matches every scanned
            // entry.
            if(musicInfo.getName().contains(name)){
                resultList.add(musicInfo);
            }
        }
        // Only the result list is sorted, so musicList keeps the order in which the cursor
        // returned rows.
        Collections.sort(resultList, new MusicInfoLetterComparator());
        return resultList;
    }
}
