/*
 * Creates empty, time-named files in an app-private directory and deletes that directory's
 * contents. Files made by createTempFile stay until clearInbox runs.
 */
package app.video.command;

import android.content.Context;

import com.fm.commons.http.ContextHolder;

import java.io.File;
import java.io.IOException;

/**
 * 管理临时文件的创建、销毁
 */

public class TempFiles {
    public static final String INBOX_DIR = "ffmpeg_inbox";

    public static String createTempFile(String suffix){
        // The name is the current time in milliseconds plus the suffix, so a ".mp4" suffix gives a
        // name like "<millis>.mp4".
        String filename = System.currentTimeMillis()+suffix;
        File dir = ContextHolder.get().getDir(INBOX_DIR, Context.MODE_PRIVATE);
        if(!dir.exists()){
            dir.mkdir();
        }
        try {
            // The 1 ms pause comes after the name is taken, so a following call normally reads a
            // later time and gets a different name.
            Thread.sleep(1L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String path = dir.getAbsolutePath() + "/" + filename;
        File file = new File(path);
        // The path is returned even if the file could not be created; the IOException is only
        // printed.
        if(!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    public static void clearInbox(){
        File dir = ContextHolder.get().getDir(INBOX_DIR, Context.MODE_PRIVATE);
        if(!dir.exists()){
            return;
        }
        if(dir.isDirectory()&&dir.listFiles()!=null){
            File[] files = dir.listFiles();
            if(files==null){
                return;
            }
            for(File file:files){
                // Only direct entries are deleted, and failed deletes are ignored; a non-empty
                // subdirectory stays because File.delete removes only empty directories.
                file.delete();
            }
        }
    }

}
