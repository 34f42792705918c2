/*
 * Builds a path to a file inside a directory next to this class's code location, which is the
 * enclosing folder of a jar or else the classes directory itself.
 */
package app.util;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Properties;

public class PathUtils {
    public static final Properties properties = new Properties();

    public static String buildPath(String dir, String fileName) {
        URI uri = null;
        try {
            uri = PathUtils.class.getProtectionDomain().getCodeSource().getLocation().toURI();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        String parent = null;
        if (uri != null) {
            File file = new File(uri);
            parent = file.getPath();
            // When the code source is a jar file, its parent directory is used instead.
            if (file.isFile()) {
                parent = file.getParent();
            }
        }
        String path = parent + File.separator + dir + File.separator + fileName;
        return path;
    }

}
