/*
 * Keeps license and VIP fields in memory and mirrors them into a properties file in a hidden
 * folder under AppConstants.DOCUMENTS_DIR, which LocalConfig reads and writes under the key
 * configFileName. The constructor builds the logger and date format, then fetches the
 * ProbationManager, then calls loadConfig. loadConfig creates the folder and file, registers the
 * file with LocalConfig and then calls helper.load(). The string getters return the in-memory
 * field when it is non-empty and otherwise the stored value. A separate probation counter lives in
 * the same file under "ProbationaryTime".
 */
package app.guide;

import com.fm.commons.http.ContextHolder;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.util.ApkResources;
import com.fm.commons.util.FileUtils;
import com.fm.commons.util.LocalConfig;
import com.fm.commons.util.StringUtils;

import app.config.AppConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

public class LicenseConfig {

    /**
     * Default count returned when the file has no "ProbationaryTime" entry; isProbationEnded turns
     * true once the count is 0 or below.
     */
    public static final int probationDays = 5;

    /**
     * Static and reassigned by loadConfig, so all instances share one path, rebuilt from
     * DOCUMENTS_DIR on every load.
     */
    public static String configDir = AppConstants.DOCUMENTS_DIR + "/.Android/";
    public static String configFileName = "systemconfig.properties";
    public static String configFile = configDir + configFileName;

    public String vipKey;
    /**
     * Set only by saveLicense and never written to or read from the file, so it is 0 on a fresh
     * instance until saveLicense runs.
     */
    public long vipDeadline;
    public String initTime;
    public String updateTime;
    public String expireTime;

    public ProbationManager helper;
    public Logger logger;
    public SimpleDateFormat dateFormat;

    public LicenseConfig() {

        logger = LoggerFactory.getLogger(LicenseConfig.class);
        // Pattern yields year-to-second digits with no separators, used only by
        // getUpdateTimeFormatted.
        dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        // Must be assigned before loadConfig, because loadConfig ends with helper.load().
        helper = BeanFactory.getBean(ProbationManager.class);

        loadConfig();
    }

    /**
     * An id of -1 gives false whatever the deadline; any other id gives true only when a positive
     * vipDeadline has been saved in this instance.
     */
    public boolean checkUserId(int userId) {

        if (userId == -1) {
            logDebug("userId is not correct");
            return false;
        }
        return vipDeadline > 0;
    }

    public String getInitTime() {
        if (StringUtils.isEmpty(initTime)) {
            return LocalConfig.get(configFileName, "keyInitTime");
        }
        return initTime;
    }

    /**
     * The chosen value must be epoch milliseconds as decimal text, since Long.parseLong throws
     * NumberFormatException on anything else, including an empty string.
     */
    public String getUpdateTimeFormatted() {
        String t = (StringUtils.isEmpty(updateTime)) ? LocalConfig.get(configFileName, "keyUpdateTime") : updateTime;
        Date date = new Date();
        date.setTime(Long.parseLong(t));
        return dateFormat.format(date);
    }

    public String getUpdateTime() {
        if (StringUtils.isEmpty(updateTime)) {
            return LocalConfig.get(configFileName, "keyUpdateTime");
        }
        return updateTime;
    }

    public int getProbationaryTime() {
        // The third argument is the fallback used when the key is absent, so an untouched file
        // reports 5.
        return LocalConfig.get(configFileName, "ProbationaryTime", probationDays);
    }

    public String getVipKey() {
        if (!StringUtils.isEmpty(vipKey)) return vipKey;
        return LocalConfig.get(configFileName, "vipKey");
    }

    public long getVipDeadline() {
        return vipDeadline;
    }

    public void loadConfig() {
        configDir = AppConstants.DOCUMENTS_DIR + "/.Android/";
        configFile = configDir + configFileName;

        // The folder and file are created first so that LocalConfig.loadFile has a file to read on
        // first run.
        FileUtils.makeDirs(configDir);
        FileUtils.createFile(configFile);
        LocalConfig.loadFile(configFileName, configFile);

        helper.load();
    }

    public boolean isProbationEnded() {
        return getProbationaryTime() <= 0;
    }

    /**
     * Read-modify-write of the stored counter, e.g. 5 becomes 6.
     */
    public void extendProbation() {
        int time = getProbationaryTime();
        LocalConfig.put(configFileName, configFile, "ProbationaryTime", String.valueOf(time + 1));
    }

    /**
     * No lower bound is applied: 1 becomes 0, which ends probation, and further calls go negative.
     */
    public void reduceProbation() {
        int time = getProbationaryTime();
        LocalConfig.put(configFileName, configFile, "ProbationaryTime", String.valueOf(time - 1));
    }

    public void saveVipInfo(String key, String updateTime, String initTime, String expireTime, long vipDeadline) {
        saveLicense(key, updateTime, initTime, expireTime, vipDeadline);
    }

    public void saveLicense(String key, String updateTime, String initTime, String expireTime, long vipDeadline) {
        // Null or empty arguments become "", so the file never receives a null value.
        this.vipKey = (StringUtils.isEmpty(key)) ? "" : key;
        this.updateTime = (StringUtils.isEmpty(updateTime)) ? "" : updateTime;
        this.initTime = (StringUtils.isEmpty(initTime)) ? "" : initTime;
        this.expireTime = (StringUtils.isEmpty(expireTime)) ? "" : expireTime;
        this.vipDeadline = vipDeadline;

        // Four keys are written; vipDeadline is not persisted.
        LocalConfig.put(configFileName, configFile, "vipKey", this.vipKey);

        LocalConfig.put(configFileName, configFile, "keyUpdateTime", this.updateTime);

        LocalConfig.put(configFileName, configFile, "keyInitTime", this.initTime);

        LocalConfig.put(configFileName, configFile, "keyExpireTime", this.expireTime);

    }

    public String getExpireTime() {
        return (StringUtils.isEmpty(expireTime))
                ? LocalConfig.get(configFileName, "keyExpireTime")
                : expireTime;
    }

    /**
     * Logs at info level, and only when ApkResources reports a debug build for the held context.
     */
    public void logDebug(String message) {
        if (ApkResources.isDebug(ContextHolder.get())) {
            logger.info(message);
        }
    }
}
