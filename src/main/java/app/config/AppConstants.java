/*
 * Holds mutable static settings and folder paths shared across the app. Every path field gets its
 * value once, when the class is first loaded, starting from the external storage root. Each
 * derived path copies the string as it is at that moment, so assigning APP_ROOT_DIR later does not
 * change OUTPUT_DIR, EXPORT_DIR or the other paths built from it.
 */
package app.config;

import android.Manifest;
import android.os.Environment;

/**
 * App-wide settings and folders. Some are filled at start from the manifest and the remote
 * config, the RUNTIME_VALUE_* folders by SettingsStore.initBasePaths.
 */
public class AppConstants {

    /**
     * Null until assigned. Both analytics initialisers pass it to UMConfigure as the channel, so
     * it must be set before they run.
     */
    public static String CHANNEL_NAME;
    public static String REMOTE_CONFIG_KEY;
    /**
     * The packed date (yyyyMMdd) from the manifest; ads open by themselves a week after it.
     */
    public static int RETRY_COUNT;

    /**
     * Plain static flags holding these defaults; nothing in this class changes them.
     */
    public static boolean SHOW_AD = false;
    public static boolean OPEN_HOME = true;
    public static boolean homeDestroyed;
    public static boolean AD_FEATURE_FLAG = false;
    public static boolean DEBUG_MODE = false;

    public static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PHONE_PERMISSIONS = new String[]{Manifest.permission.READ_PHONE_STATE};

    public static String EXTERNAL_STORAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String APP_ROOT_DIR = EXTERNAL_STORAGE_DIR + "/TakeThatFun";
    public static String STORAGE_DIR = APP_ROOT_DIR;
    public static String DOCUMENTS_DIR = EXTERNAL_STORAGE_DIR + "/" + Environment.DIRECTORY_DOCUMENTS + "/TakeThatFun";
    public static String MOVIES_DIR = EXTERNAL_STORAGE_DIR + "/" + Environment.DIRECTORY_MOVIES;
    public static String PICTURES_DIR = EXTERNAL_STORAGE_DIR + "/" + Environment.DIRECTORY_PICTURES;
    public static String OUTPUT_DIR = APP_ROOT_DIR + "/edit";
    public static String EXPORT_DIR = APP_ROOT_DIR + "/export";
    public static String VIDEO_OUTPUT_DIR = MOVIES_DIR + "/edit";
    public static String GIF_OUTPUT_DIR = PICTURES_DIR + "/gif";
    /**
     * APP_DIR and RECORD_PATH start as the same strings as GIF_OUTPUT_DIR and VIDEO_OUTPUT_DIR,
     * but they are separate fields, so reassigning one later does not move the other.
     */
    public static String APP_DIR = GIF_OUTPUT_DIR;
    public static String RECORD_PATH = VIDEO_OUTPUT_DIR;
    public static String WATERMARK_IMAGE_PATH = PICTURES_DIR + "/watermark.png";

    public static String RUNTIME_VALUE_H;
    public static String RUNTIME_VALUE_I;
    public static String RUNTIME_VALUE_J;
    public static String RUNTIME_VALUE_K;
    public static String RUNTIME_VALUE_L = APP_ROOT_DIR + "/upgrade";
    public static String RUNTIME_VALUE_M;
    public static String RUNTIME_VALUE_N;
    public static String RUNTIME_VALUE_O;
    public static String RUNTIME_VALUE_P;
    public static String RUNTIME_VALUE_Q;
    public static String RUNTIME_VALUE_R;
    public static String RUNTIME_VALUE_S;
}
