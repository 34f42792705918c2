/*
 * Times each OkHttp exchange and, once it completes, logs the request line, the method, POST
 * parameters through RequestParamsLogger and the decoded response text. It then returns a copy of
 * the response with a rebuilt body. Logging goes through logInfo, which emits only when
 * ApkResources.isDebug() is true, though the body is read and copied in every case.
 */
package com.fm.commons.http;

import com.welremex.takethatfun.cn.impl.DebugLogger;
import com.fm.commons.util.ApkResources;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequestLogInterceptor implements Interceptor, DebugLogger {
    public Logger logger = LoggerFactory.getLogger(RequestLogInterceptor.class);

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long t1 = System.currentTimeMillis();
        // The timed span covers everything downstream of this interceptor, including the network
        // exchange.
        Response response = chain.proceed(chain.request());
        long intervalTime = System.currentTimeMillis() - t1;
        // The media type is captured before the body is consumed, so the rebuilt body keeps the
        // same Content-Type.
        MediaType mediaType = response.body().contentType();
        // bytes() consumes and closes the body, so a fresh body is built from the bytes on return;
        // large or binary responses are held fully in memory.
        byte[] bytes = response.body().bytes();
        // Decoded with the charset declared in the Content-Type, falling back to UTF-8 when none
        // is declared.
        String content = new String(bytes, mediaType != null ? mediaType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8);
        logInfo("----------Start----------------");
        logInfo("| " + request.toString());

        String method = request.method();
        logInfo("method : " + method);
        // Only POST bodies are logged; form bodies are logged field by field, and other bodies go
        // to requestBodyLog.
        if ("POST".equals(method)) {
            if (request.body() instanceof FormBody) {
                RequestParamsLogger.formBodyLog((FormBody) request.body());
            } else {
                RequestParamsLogger.requestBodyLog(request.body());
            }
        }

        logInfo("| Response:" + content);
        logInfo("----------End:" + intervalTime + "毫秒----------");
        return response.newBuilder()
                .body(ResponseBody.create(mediaType, bytes))
                .build();
    }

    @Override
    public void logInfo(String msg) {
        if (ApkResources.isDebug()) {
            logger.info(msg);
        }
    }
}
