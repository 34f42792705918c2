package app.videoparse;

import com.fm.commons.logic.BeanFactory;

import f.x.b.a.net.CrmApiClient;

/**
 * Parser VideoResourceFragment uses when LocalConfig "overseas" is set. This build has no
 * per-site parsers, so the link goes to the API server's /vp/parseV2 like the other branch; the
 * reply is the same JSON.
 */
public class VideoParser {

    public String parseVideo(String url) {
        return BeanFactory.getBean(CrmApiClient.class).parseV2(4, url, "");
    }
}
