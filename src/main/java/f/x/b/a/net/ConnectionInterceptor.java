/*
 * An OkHttp interceptor: when ConnectionUtils reports no network, it posts a short toast through
 * RxTasks.runAsync asking the user to check the connection, and fails the call with an
 * IOException; otherwise it passes the request on unchanged.
 */
package f.x.b.a.net;

import com.fm.commons.http.ContextHolder;
import com.fm.commons.util.ConnectionUtils;
import com.fm.commons.util.ToastUtils;

import app.auth.RxTasks;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ConnectionInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {

        if (!ConnectionUtils.isConnectionAvailable(ContextHolder.get())) {
            RxTasks.runAsync(() -> ToastUtils.showShortToast(ContextHolder.get(), "网络已断开,请检查网络连接是否正常!"));
            throw new IOException();
        } else {
            return chain.proceed(chain.request());
        }
    }
}
