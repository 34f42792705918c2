/*
 * Holds the app's setting keys and mirrors most settings into two places: the LocalStorage bean
 * and a private app file named after the key. Setters write both copies. Getters read LocalStorage
 * first and fall back to the file only when the stored value matches a getter-specific value
 * (false, -1, 60 or empty), so a setting survives if either copy holds it. The
 * show-video-save-success flag lives in LocalStorage alone. initBasePaths fills the AppConstants
 * runtime path fields and creates the working folders, and should run before code that reads those
 * fields.
 */
package app.guide;

import android.content.Context;
import android.util.Log;

import com.fm.commons.http.ContextHolder;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.logic.LocalStorage;
import com.fm.commons.util.FileUtils;
import com.fm.commons.util.StringUtils;

import app.config.AppConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SettingsStore {
    /**
     * One shared LocalStorage bean, fetched when the class loads, is used by every storage-backed
     * getter and setter.
     */
    public static LocalStorage storage = BeanFactory.getBean(LocalStorage.class);
    /**
     * Keys are also used directly as file names in the app's private files directory by writeFile
     * and readFile.
     */
    public static final String basePathKey = "takefun_base_path";
    public static final String autoLoginKey = "takefun_auto_login";
    public static final String autoLoginTypeKey = "takefun_auto_login_type";
    public static final String loginPhoneKey = "takefun_login_phone";
    public static final String loginPasswordKey = "takefun_login_password";
    public static final String loginUserIdKey = "takefun_login_user_id";
    public static final String loginUidKey = "takefun_login_uid";
    public static final String qualityPercentKey = "takefun_quality_percent";
    public static final String vipUpdateTimeKey = "takefun_vip_update_time";
    public static final String vipInfoKey = "takefun_vip_info";
    public static final String greenSideKey = "takefun_green_side";
    public static final String videoIncreaseKey = "takefun_video_increase";
    public static final String vipPriceKey = "take_vip_price";
    public static final String decoderKey = "takefun_decoder";
    public static final String encoderKey = "takefun_encoder";
    public static final String showVideoSaveSuccessKey = "takefun_show_video_save_success";
    public static final String personalAdSettingKey = "takefun_personal_ad_setting";

    public static void initBasePaths(){
        // H and Q must be set first, because the paths below are built from them or from the
        // movies and pictures directories.
        AppConstants.RUNTIME_VALUE_H = AppConstants.APP_ROOT_DIR;
        AppConstants.RUNTIME_VALUE_Q = AppConstants.DOCUMENTS_DIR;

        Log.d("ijimu", "BasePath : " + AppConstants.RUNTIME_VALUE_H);
        Log.d("ijimu", "NewBasePath : " + AppConstants.RUNTIME_VALUE_Q);
        AppConstants.RUNTIME_VALUE_I = AppConstants.RUNTIME_VALUE_Q + "/download";
        AppConstants.RUNTIME_VALUE_J = AppConstants.RUNTIME_VALUE_H + "/edit";
        AppConstants.RUNTIME_VALUE_K = AppConstants.RUNTIME_VALUE_H + "/gif";
        AppConstants.RUNTIME_VALUE_R = AppConstants.MOVIES_DIR + "/edit";
        AppConstants.RUNTIME_VALUE_S = AppConstants.PICTURES_DIR + "/gif";
        // /files/resource/guide
        AppConstants.RUNTIME_VALUE_M = new File(ContextHolder.get().getFilesDir(), "/resource/guide/").getAbsolutePath();
        AppConstants.RUNTIME_VALUE_N = AppConstants.RUNTIME_VALUE_Q + "/resource/font";
        AppConstants.RUNTIME_VALUE_O = AppConstants.RUNTIME_VALUE_Q + "/resource/texture";
        // This is a file path, so unlike the directory paths above it is not passed to makeDirs.
        AppConstants.RUNTIME_VALUE_P = AppConstants.PICTURES_DIR + "/watermark.png";

        // Creates the eight directory paths assigned above; M sits under the internal files
        // directory rather than under Q.
        FileUtils.makeDirs(AppConstants.RUNTIME_VALUE_I);
        FileUtils.makeDirs(AppConstants.RUNTIME_VALUE_R);
        FileUtils.makeDirs(AppConstants.RUNTIME_VALUE_S);
        FileUtils.makeDirs(AppConstants.RUNTIME_VALUE_J);
        FileUtils.makeDirs(AppConstants.RUNTIME_VALUE_K);
        FileUtils.makeDirs(AppConstants.RUNTIME_VALUE_M);
        FileUtils.makeDirs(AppConstants.RUNTIME_VALUE_N);
        FileUtils.makeDirs(AppConstants.RUNTIME_VALUE_O);
    }

    public static boolean isAutoLogin(){
        // The result is true if either copy says true, so clearing the flag needs
        // setAutoLogin(false) to overwrite both.
        return storage.get(autoLoginKey, false) || Boolean.parseBoolean(readFile(autoLoginKey));
    }

    public static boolean setAutoLogin(boolean isAutoLogin){
        storage.put(autoLoginKey, isAutoLogin);
        // The file gets the same value, so the fallback in isAutoLogin agrees with LocalStorage.
        writeFile(autoLoginKey, String.valueOf(isAutoLogin));
        return isAutoLogin;
    }

    public static boolean isShowVideoSaveSuccess(){
        // Defaults to true and has no file copy.
        return storage.get(showVideoSaveSuccessKey, true);
    }

    public static void setShowVideoSaveSuccess(boolean isShow){
        storage.put(showVideoSaveSuccessKey, isShow);
    }

    public static int getAutoLoginType(){
        int type = storage.get(autoLoginTypeKey, -1);
        // -1 means unset in LocalStorage, so the file is consulted; a non-numeric file body makes
        // Integer.parseInt throw NumberFormatException.
        if(type == -1) {
            String readType = readFile(autoLoginTypeKey);
            if(!StringUtils.isEmpty(readType)){
                type = Integer.parseInt(readType);
            }
        }
        return type;
    }

    public static void setAutoLoginType(int loginType){
        storage.put(autoLoginTypeKey, loginType);
        writeFile(autoLoginTypeKey, String.valueOf(loginType));
    }

    public static boolean isDecoder(){
        boolean decoder = storage.get(decoderKey, false);
        // A stored true returns at once. A false may only be the default, so the file decides:
        // storage false with file "true" gives true.
        if(decoder){
            return decoder;
        }
        else{
            String readDecoder = readFile(decoderKey);
            if(!StringUtils.isEmpty(readDecoder)){
                decoder = Boolean.parseBoolean(readDecoder);
            }
        }
        return decoder;
    }

    public static void setDecoder(boolean isDecoder){
        storage.put(decoderKey, isDecoder);
        writeFile(decoderKey, String.valueOf(isDecoder));
    }

    public static int getVipPrice(){
        int vipPrice = storage.get(vipPriceKey, 60);
        // 60 is both the default and the signal to read the file, so a price really stored as 60
        // is still replaced by any value the file holds.
        if(vipPrice == 60){
            String readVipPrice = readFile(vipPriceKey);
            if(!StringUtils.isEmpty(readVipPrice)){
                vipPrice = Integer.parseInt(readVipPrice);
            }
            return vipPrice;
        }
        else{
            return vipPrice;
        }
    }

    public static void setVipPrice(int price){
        storage.put(vipPriceKey, price);
        writeFile(vipPriceKey, String.valueOf(price));
    }

    public static boolean isEncoder(){
        boolean encoder = storage.get(encoderKey, false);
        // Same lookup as isDecoder: true from storage wins, otherwise a non-empty file value
        // decides.
        if(encoder){
            return encoder;
        }
        else{
            String readEncoder = readFile(encoderKey);
            if(!StringUtils.isEmpty(readEncoder)){
                encoder = Boolean.parseBoolean(readEncoder);
            }
            return encoder;
        }
    }

    public static void setGreenSide(boolean isGreenSide){
        storage.put(greenSideKey, isGreenSide);
        writeFile(greenSideKey, String.valueOf(isGreenSide));
    }

    public static boolean isGreenSide(){
        boolean greenSide = storage.get(greenSideKey, false);
        // Only a false from storage sends the lookup to the file; an empty or missing file keeps
        // false.
        if(!greenSide) {
            String readGreenSide = readFile(greenSideKey);
            if(!StringUtils.isEmpty(readGreenSide)){
                greenSide = Boolean.parseBoolean(readGreenSide);
            }
        }
        return greenSide;
    }

    public static void setEncoder(boolean isEncoder){
        storage.put(encoderKey, isEncoder);
        writeFile(encoderKey, String.valueOf(isEncoder));
    }

    public static void setVideoIncrease(boolean increase){
        storage.put(videoIncreaseKey, increase);
        writeFile(videoIncreaseKey, String.valueOf(increase));
    }

    public static boolean isVideoIncrease(){
        boolean increase =  storage.get(videoIncreaseKey, false);
        if(!increase) {
            String readIncrease = readFile(videoIncreaseKey);
            if(!StringUtils.isEmpty(readIncrease)){
                increase = Boolean.parseBoolean(readIncrease);
            }
        }
        return increase;
    }

    public static void setLoginPhone(String phone){
        storage.put(loginPhoneKey, phone);

        writeFile(loginPhoneKey, phone);
    }

    public static void setPersonalAdSetting(boolean isSetting){
        storage.put(personalAdSettingKey, isSetting);

        writeFile(personalAdSettingKey, String.valueOf(isSetting));
    }

    public static boolean isPersonalAdSetting(){
        boolean isSetting = storage.get(personalAdSettingKey, true);
        // The default is true, so only a stored false reaches the file, whose parsed "true" or
        // "false" then wins.
        if(!isSetting){
            String readSetting = readFile(personalAdSettingKey);
            if(!StringUtils.isEmpty(readSetting)){
                isSetting = Boolean.parseBoolean(readSetting);
            }
        }
        return isSetting;
    }

    public static String getLoginPhone(){
        String phone = storage.get(loginPhoneKey, "");
        // An empty stored phone returns the file contents, which is "" when the file is missing or
        // unreadable.
        if(StringUtils.isEmpty(phone)){
            return readFile(loginPhoneKey);
        }
        else{
            return phone;
        }
    }

    public static void setLoginPassword(String password){
        storage.put(loginPasswordKey, password);
        writeFile(loginPasswordKey, password);
    }

    public static String getLoginPassword(){
        String password = storage.get(loginPasswordKey, "");
        // Same fallback as getLoginPhone: an empty stored password returns whatever readFile
        // gives.
        if(StringUtils.isEmpty(password)){
            return readFile(loginPasswordKey);
        }
        else{
            return password;
        }
    }

    public static void setLoginUserId(int userId){
        storage.put(loginUserIdKey, userId);
        writeFile(loginUserIdKey, String.valueOf(userId));
    }

    public static int getLoginUserId(){
        int userId = storage.get(loginUserIdKey, -1);
        // -1 marks no user. UserSession.logout writes -1 to both copies, so after logout the file
        // fallback also parses to -1.
        if(userId == -1){
            String readUserId = readFile(loginUserIdKey);
            if(!StringUtils.isEmpty(readUserId)){
                userId = Integer.parseInt(readUserId);
            }
        }
        return userId;
    }

    public static void setLoginUid(String uid){
        storage.put(loginUidKey, uid);
        writeFile(loginUidKey, uid);
    }

    public static String getLoginUid(){
        String uid = storage.get(loginUidKey, "");
        // An empty stored uid falls back to the file, and "" comes back when neither copy holds a
        // value.
        if(StringUtils.isEmpty(uid)){
            return readFile(loginUidKey);
        }
        else{
            return uid;
        }
    }

    /**
     * Reads the whole private file in one read sized by available(). A missing file or IO error
     * leaves bytes null and yields "". Because the return sits inside finally, the caller gets a
     * string instead of an exception whenever close succeeds. writeFile and this method both use
     * the platform default charset.
     */
    public static String readFile(String fileName){
        FileInputStream in = null;
        byte[] bytes = null;
        try {
            in = ContextHolder.get().openFileInput(fileName);
            bytes = new byte[in.available()];
            in.read(bytes);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch(IOException e){
            e.printStackTrace();
        }finally{
            try {
                if (in != null) {
                    in.close();
                }
                return bytes != null ? new String(bytes) : "";
            }catch(IOException e){
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Uses the same open-and-read as readFile but reports only whether opening worked, so an
     * existing empty file still gives true, since a zero-length array is not null.
     */
    public static boolean fileExists(String fileName){
        FileInputStream in = null;
        byte[] bytes = null;
        try {
            in = ContextHolder.get().openFileInput(fileName);
            bytes = new byte[in.available()];
            in.read(bytes);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch(IOException e){
            e.printStackTrace();
        }finally{
            try {
                if (in != null) {
                    in.close();
                }
                return bytes != null;
            }catch(IOException e){
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Without MODE_APPEND the file's content is replaced. Exceptions are printed and dropped, so a
     * failed write leaves only the LocalStorage copy.
     */
    public static void writeFile(String fileName, String content){
        FileOutputStream out = null;
        try {
            out = ContextHolder.get().openFileOutput(fileName, Context.MODE_PRIVATE);
            out.write(content.getBytes());
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch(IOException e){
            e.printStackTrace();
        }
    }
}
