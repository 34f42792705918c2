package com.welremex.takethatfun.cn.dom;

import com.fm.commons.domain.BaseEntity;
import com.welremex.takethatfun.cn.domain.Video;

import java.util.List;

/**
 * Reply of /video/listPage and /video/listPageByVType: a status code and one page of videos.
 */
public class VideoDom extends BaseEntity {

    public int code;
    public List<Video> content;

    public int getCode() {
        return code;
    }

    public List<Video> getContent() {
        return content;
    }
}
