/*
 * Specializes OkHttpPoster to send one string as a single form field named file. The constructor
 * rebuilds the client with the default 60-second timeouts and turns encoding and debug logging
 * off. upLoadFile builds its own request with fixed Accept and Content-Type headers and repeats
 * the execute-and-read sequence of call, returning the body text or null on failure.
 */
package com.fm.commons.http;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUpLoader extends OkHttpPoster {
    public static final MediaType MEDIA_OBJECT_STREAM = MediaType.parse("application/x-www-form-urlencoded");


    public OkHttpUpLoader() {
        super(MEDIA_OBJECT_STREAM);
        // super already built an equivalent client, so this only replaces it with another one
        // using the same timeouts.
        this.setOkhttpClient(build());
        // With encoding off, encodeFormBody hands the raw key and value to FormBody.add, which
        // does the URL encoding.
        setEncoding(false);
        setDebug(false);
        setRequestType(REQUEST_BY_FORM);

    }

    public String upLoadFile(String url, String file) {
        Map<String, Object> params = new HashMap<>();
        params.put("file", file);
        Request request = new Request.Builder().url(url)
                .addHeader("Accept", "text/javascript, text/html, " +
                        "application/xml, text/xml")
                .addHeader("Accept-Charset", "GBK,utf-8;q=0.7,*;q=0.3")
                .addHeader("Accept-Encoding", "identity")
                .addHeader("Connection", "Keep-Alive")
                .addHeader("Cache-Control", "no-cache")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .post(encodeFormBody(params))
                .build();

        // Mirrors call: a non-2xx status or an IOException yields null and closes the response,
        // and the success path reads the whole body into a String.
        String responseCotent = null;
        Response response = null;
        try {
            response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response);
            }
            responseCotent = response.body().string();
            if (isDebug) {
                logger.info("response successful:" + response.isSuccessful());
            }
            if (isDebug) {
                logger.info("okhttpPoster response content : " + responseCotent);
            }


        } catch (IOException e) {
            e.printStackTrace();
            if (isDebug) {
                logger.error("okHttpPoster call error :" + request.toString(), e);
            }

            if (null != response) {
                response.close();
            }
        }
        return responseCotent;
    }


}
