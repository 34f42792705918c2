/*
 * Appends a line of text to a per-day log file, named by the current date as yyyyMMdd.log, inside
 * the given folder, creating the folder first.
 */
package com.fm.commons.util;

import java.io.File;
import java.io.FileWriter;

/**
 * Appends text to a dated log file in a folder.
 */
public class LocalLogUtils {

    public static void writeLogToLocalFile(String dir, String text) {
        FileUtils.makeDirs(dir);
        String name = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + ".log";
        try (FileWriter writer = new FileWriter(new File(dir, name), true)) {
            // Null text still adds an empty line.
            writer.write(text == null ? "" : text);
            writer.write("\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
