/*
 * A Gson type token whose getType yields a String-to-Object map, which also keeps the
 * VideoResourceFragment given at construction.
 */
package app.holder;

import com.welremex.takethatfun.cn.fragment.VideoResourceFragment;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class VideoResourceHolder extends TypeToken<Map<String,Object>> {
    public final VideoResourceFragment fragment;

    public VideoResourceHolder(VideoResourceFragment fragment){
        this.fragment = fragment;
    }
}
