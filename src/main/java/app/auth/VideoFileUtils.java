/*
 * Renames video files to .mp4 names in their own directory, picking a name not yet taken, and
 * checks file names against length and character rules. renameVideoFile feeds uniqueFilePath,
 * which probes the parent directory recursively and adds a counter in parentheses until a free
 * path is found. createTimestampName names a file after the current time in milliseconds through
 * the same path.
 */
package app.auth;

import com.fm.commons.util.FileUtils;
import com.fm.commons.util.StringUtils;

import java.io.File;
import java.util.regex.Pattern;

public class VideoFileUtils {

    public static String illegalChars = "[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";

    public static String renameVideoFile(String fileName, String fullPath) {
        // A name without the .mp4 suffix gets it appended, so "clip" becomes "clip.mp4".
        if (!FileUtils.getSuffix(fileName).equals(".mp4")) {
            fileName += ".mp4";
        }
        // The check runs after the suffix is added, so the shortest accepted base name is one
        // character: "a.mp4" has length 5.
        if (isTooShort(fileName)) {
            return null;
        }
        String newPath = uniqueFilePath(fileName,1, fullPath);
        File f = new File(fullPath);
        f.renameTo(new File(newPath));
        return newPath;
    }

    public static String getParentDir(String path) {
        // Keeps the trailing slash. A path with no slash yields an empty string, since lastIndexOf
        // returns -1.
        return path.substring(0, path.lastIndexOf("/") + 1);
    }

    public static boolean isTooShort(String fileName) {
        if (StringUtils.isEmpty(fileName)) {
            return true;
        }
        return fileName.length() < 5;
    }

    public static boolean isInvalidName(String fullPath) {
        String fileName = getFileName(fullPath);
        if (fileName.length() > 48)
            return true;
        // Names over 48 characters fail before the regex runs; below that, any one character from
        // the bracketed class is enough to fail.
        return Pattern.compile(illegalChars).matcher(fileName).find();
    }

    public static String createTimestampName(String fullPath) {
        String fileName = String.valueOf(System.currentTimeMillis());
        return renameVideoFile(fileName, fullPath);
    }

    public static String uniqueFilePath(String fileName,int k,String fullPath) {
        String unique = VideoFileUtils.getParentDir(fullPath)+fileName;
        if (FileUtils.exists(unique)) {
            // On a clash the last "(...)" group is stripped before the new counter goes on. If
            // "a.mp4" is taken the next try is "a(1).mp4", then "a(2).mp4", never "a(1)(2).mp4".
            String prevName = fileName.replace(".mp4","");
            if (prevName.contains("(") && prevName.contains(")")) {
                prevName=prevName.replace(prevName.substring(prevName.lastIndexOf("("),prevName.lastIndexOf(")")+1),"");
            }
            fileName = prevName+"("+k+").mp4";
            unique = uniqueFilePath(fileName,k+1,fullPath);
        }
        return unique;
    }

    public static String getFileName(String fullPath) {
        return new File(fullPath).getName();
    }

}
