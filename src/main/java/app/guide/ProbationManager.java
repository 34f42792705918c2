/*
 * Tracks trial allowances for the crop and cut features, plus an approval record, as nested
 * string-to-integer maps. load reads the JSON from LocalStorage or creates defaults, and it must
 * run before any other method, since each of them reads probationTimes. Every change goes through
 * save, which writes the same JSON both to a properties file on external storage and to
 * LocalStorage.
 */
package app.guide;

import com.fm.commons.logic.BeanFactory;
import com.fm.commons.logic.LocalStorage;
import com.fm.commons.util.LocalConfig;
import com.fm.commons.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.config.AppConstants;

public class ProbationManager {
    public static String CONFIG_FILE_NAME = "systemconfig.properties";
    public static String CONFIG_DIR = AppConstants.EXTERNAL_STORAGE_DIR + "/.Android/";
    public static String CONFIG_PATH = CONFIG_DIR + CONFIG_FILE_NAME;
    public Logger logger = LoggerFactory.getLogger(ProbationManager.class);
    /**
     * Outer keys are crop, cut and approval; the feature maps hold baseTime, registerTime,
     * videoTime and isVideo.
     */
    public Map<String, Map<String, Integer>> probationTimes;
    public Gson gson = new Gson();
    public LocalStorage localStorage = BeanFactory.getBean(LocalStorage.class);

    /**
     * Assumes the key exists and has a baseTime, and no lower bound is enforced. For example, the
     * default 1 becomes 0, which isExpired treats as expired.
     */
    public void decrementBaseTime(String key) {
        Map<String, Integer> stringIntegerMap = probationTimes.get(key);
        stringIntegerMap.put("baseTime", toInt(stringIntegerMap.get("baseTime")) - 1);
        probationTimes.put(key, stringIntegerMap);
        save();
    }

    /**
     * 是否视频解锁
     */
    public boolean isVideoUnlocked(String key) {
        return toInt(probationTimes.get(key).get("isVideo")) == 1;
    }

    public boolean isExpired(String key) {
        return getRemainingTime(key) <= 0;
    }

    /**
     * Sets registerTime to 3 rather than adding to it, so repeated calls do not stack.
     */
    public void resetRegisterTime(String key) {
        Map<String, Integer> stringIntegerMap = probationTimes.get(key);
        stringIntegerMap.put("registerTime", 3);
        probationTimes.put(key, stringIntegerMap);
        save();
    }

    public void addFreeCount(String key) {
        Map<String, Integer> stringIntegerMap = probationTimes.get(key);
        // Grants the bonus only once: after isVideo is 1, further calls change nothing and skip
        // the save.
        if (toInt(stringIntegerMap.get("isVideo")) == 1) {
            return;
        }
        stringIntegerMap.put("videoTime", 1);
        stringIntegerMap.put("isVideo", 1);
        probationTimes.put(key, stringIntegerMap);
        save();
    }

    public boolean isApproved(String key) {
        Map<String, Integer> map = probationTimes.get("approval");
        // A missing approval map is created with approval and invite at 0 and saved, and the call
        // returns false.
        if (map == null) {
            probationTimes.put("approval", createApprovalMap());
            save();
            return false;
        }
        return toInt(map.get(key)) == 1;
    }

    public void approve(String key) {
        Map<String, Integer> map = probationTimes.get("approval");
        if (map == null) {
            map = createDefaultTimes();
        }
        map.put(key, 1);
        probationTimes.put("approval", map);
        save();
    }

    public void load() {
        String content = readStoredConfig();
        // Empty stored text means a first run, so defaults are built and written to both stores.
        if (StringUtils.isEmpty(content)) {
            probationTimes = new HashMap<>();
            probationTimes.put("crop", createDefaultTimes());
            probationTimes.put("cut", createDefaultTimes());
            probationTimes.put("approval", createApprovalMap());
            LocalConfig.put(CONFIG_FILE_NAME, CONFIG_PATH, "CropCutProbationaryTime", gson.toJson(this.probationTimes));
            localStorage.put("CropCutProbationaryTime", gson.toJson(this.probationTimes));
        } else {
            probationTimes = gson.fromJson(content, new TypeToken<Map<String, Map<String, Integer>>>() {
            }.getType());
        }
    }

    private Map<String, Integer> createDefaultTimes() {
        Map<String, Integer> defaultTimes = new HashMap<>();
        defaultTimes.put("baseTime", 1);
        defaultTimes.put("registerTime", 0);
        defaultTimes.put("videoTime", 0);
        defaultTimes.put("isVideo", 0);
        return defaultTimes;
    }

    /**
     * load reads back only the LocalStorage copy, through readStoredConfig.
     */
    private void save() {
        LocalConfig.put(CONFIG_FILE_NAME, CONFIG_PATH, "CropCutProbationaryTime", gson.toJson(this.probationTimes));
        localStorage.put("CropCutProbationaryTime", gson.toJson(this.probationTimes));
    }

    private Map<String, Integer> createApprovalMap() {
        Map<String, Integer> defaultTimes = new HashMap<>();
        defaultTimes.put("approval", 0);
        defaultTimes.put("invite", 0);
        return defaultTimes;
    }

    public String readStoredConfig() {
        return localStorage.getString("CropCutProbationaryTime", "");
    }


    /**
     * Integer arguments are unboxed and widened to double, then truncated back to int; a missing
     * entry unboxes null and throws.
     */
    private int toInt(double d) {
        return Double.valueOf(d).intValue();
    }

    public int getRemainingTime(String key) {
        Map<String, Integer> times = probationTimes.get(key);
        logger.info("baseTime : " + toInt(times.get("baseTime")));
        logger.info("registerTime : " + toInt(times.get("registerTime")));
        logger.info("videoTime : " + toInt(times.get("videoTime")));
        // Sum of the three counters. The defaults 1, 0 and 0 give 1, and after addFreeCount and
        // resetRegisterTime the total can reach 1 + 3 + 1 = 5.
        return toInt(times.get("baseTime"))
                + toInt(times.get("registerTime"))
                + toInt(times.get("videoTime"));
    }
}
