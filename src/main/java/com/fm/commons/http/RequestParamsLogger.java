/*
 * Logs request parameters at info level, only in debug builds: form bodies field by field, other
 * bodies as UTF-8 text.
 */
package com.fm.commons.http;

import com.fm.commons.util.ApkResources;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.RequestBody;
import okio.Buffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs the parameters of a POST in debug builds.
 */
public class RequestParamsLogger {
    public static Logger logger = LoggerFactory.getLogger(RequestParamsLogger.class);

    public static void formBodyLog(FormBody body) {
        if (!ApkResources.isDebug()) return;
        // One line per field, e.g. "| page = 2".
        for (int i = 0; i < body.size(); i++) {
            logger.info("| " + body.name(i) + " = " + body.value(i));
        }
    }

    public static void requestBodyLog(RequestBody body) {
        if (!ApkResources.isDebug() || body == null) return;
        try {
            Buffer buffer = new Buffer();
            // Serialises the body into an in-memory buffer to read its text; an IOException is
            // logged, not thrown.
            body.writeTo(buffer);
            logger.info("| body : " + buffer.readUtf8());
        } catch (IOException e) {
            logger.error("request body", e);
        }
    }
}
