/*
 * Stops an OkHttp request before it is sent when no connection is available. It posts a notice to
 * the UI thread and fails the call with an IOException; otherwise it passes the request on
 * unchanged.
 */
package com.fm.commons.http;

import com.fm.commons.thread.UIThread;
import com.fm.commons.util.ConnectionUtils;
import com.fm.commons.widget.SimpleNotice;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkCheckInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!ConnectionUtils.isConnectionAvailable(ContextHolder.get())) {
            UIThread.post(new Runnable() {
                @Override
                public void run() {
                    SimpleNotice.show(ContextHolder.get(), "网络已断开,请检查网络连接是否正常!");
                }
            });
            // Throwing before chain.proceed means nothing reaches the network, and the exception
            // carries no message.
            throw new IOException();
        }
        Request request = chain.request();
        return chain.proceed(request);
    }

}
