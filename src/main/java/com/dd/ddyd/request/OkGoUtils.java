/*
 * Sets up the OkGo HTTP singleton for the app. It builds an OkHttpClient with an optional
 * host-redirect interceptor, body-level logging, timeouts and a SharedPreferences-backed cookie
 * store. It then installs that client along with a common "Courier" header, no caching and no
 * retries. A second method calls init on the same singleton again and only merges extra common
 * headers. It leaves the client and policies set by the first method unchanged.
 */
package com.dd.ddyd.request;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class OkGoUtils {
    public static void inItOkGo(Application application) {
        // 以下设置的所有参数是全局参数,同样的参数可以在请求的时候再设置一遍,那么对于该请求来说,请求中的参数会覆盖全局参数
        //好处是全局参数统一,特定请求可以特别定制参数
        //日志拦截
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        //log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // -Dddyd.api=<url>: every request of this client (WebSocket too) goes to that scheme, host and port, path and query kept
        String api = System.getProperty("ddyd.api");
        if (api != null) {
            HttpUrl target = HttpUrl.get(api);
            builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder()
                    .scheme(target.scheme()).host(target.host()).port(target.port()).build()).build()));
        }
        // Application interceptors run in the order they were added, so logging comes after the
        // redirect and records the rewritten URL.
        builder.addInterceptor(loggingInterceptor);

        builder.readTimeout(60000, TimeUnit.MILLISECONDS);//设置读取超时时间
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);//设置写入超时时间

        // The short connect timeout makes an unreachable host fail after 3 s, while slow but
        // connected responses still get 60 s.
        builder.connectTimeout(3000, TimeUnit.MILLISECONDS);//设置链接超时时间

        //使用sp保持cookie，如果cookie不过期，则一直有效
        builder.cookieJar(new CookieJarImpl(new SPCookieStore(application)));
        HttpHeaders headers = new HttpHeaders();

        // Sent on every OkGo request, because it goes in as a common header rather than per
        // request.
        headers.put("Courier", "didiyouji");
        OkGo.getInstance().init(application)                            //必须调用初始化
                .addCommonHeaders(headers)
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)//全局统一缓存模式，不使用缓存
                .setCacheTime(-1)   //设置缓存时间，永不过期
                .setRetryCount(0); //全局统一超时重连次数，设置为0不重连
    }

    /**
     * 添加head
     *
     * @param application
     * @param httpHeaders
     */
    public static void OkGoAndHeads(Application application, HttpHeaders httpHeaders) {

        // Merges the given headers into the existing common headers. Run it after inItOkGo,
        // because this method does not supply the client, cache mode or retry count.
        OkGo.getInstance().init(application)                            //必须调用初始化
                .addCommonHeaders(httpHeaders);
    }
}
