/*
 * Sends customer-service messages and image uploads to the message-board service, and returns the
 * raw response string of each call. Both calls share one OkHttpUpLoader. The constructor gives it
 * a client with 60-second (60 * 1000 ms) connect, read and write timeouts and a
 * ConnectionInterceptor. saveMessage pairs its fields into a map through buildParams and posts
 * them. uploadImage hands a local file path to the uploader.
 */
package f.x.b.a.net;

import com.fm.commons.http.OkHttpUpLoader;

import app.config.AppConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 在线客服
 */

public class CmsBoardClient {

    public static final String cmsSaveUrl = "http://www.media.example:8080/cmsgboard/save";
    public static final String cmsUploadImagesUrl = "http://www.media.example:8080/cmsgboard/uploadImages";

    public OkHttpUpLoader uploader;

    public CmsBoardClient() {
        uploader = new OkHttpUpLoader();
        uploader.setDebug(AppConstants.DEBUG_MODE);
        uploader.setOkhttpClient(buildOkHttpClient(60 * 1000));
    }

    /**
     * userId&userName&msg&imgs&channel&msgType
     */
    public String saveMessage(int userId, String userName, String message, int msgType, String imgUrl, String contactWay, int contactType) {
        // Keys and values are matched by position, so both arrays must list fields in the same
        // order; the channel is always AppConstants.CHANNEL_NAME rather than an argument.
        String[] key = {"userId", "userName", "msg", "imgs", "channel", "msgType", "contactWay", "contactType"};
        Object[] value = {userId, userName, message, imgUrl, AppConstants.CHANNEL_NAME, msgType, contactWay, contactType};
        return uploader.post(cmsSaveUrl, buildParams(key, value));
    }

    /**
     * 上传图片
     *
     * @param fileSrc local File src
     */
    public String uploadImage(String fileSrc) {
        return uploader.upLoadFile(cmsUploadImagesUrl, fileSrc);
    }

    /**
     * A HashMap is used, so fields are posted in no fixed order; a duplicate key keeps its last
     * value, and a values array shorter than keys throws ArrayIndexOutOfBoundsException.
     */
    private Map<String, Object> buildParams(String[] keys, Object[] values) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keys.length; i++) {
            params.put(keys[i], values[i]);
        }
        return params;
    }

    public OkHttpClient buildOkHttpClient(long millisecond) {
        return new OkHttpClient.Builder()
                .connectTimeout(millisecond, TimeUnit.MILLISECONDS)
                .readTimeout(millisecond, TimeUnit.MILLISECONDS)
                .writeTimeout(millisecond, TimeUnit.MILLISECONDS).addInterceptor(new ConnectionInterceptor())
                .build();
    }
}
