// Replacement of OkGo for this app: the request builder; sends with OkGo's okhttp client and hands the outcome to the callback on the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;

/**
 * Builds an okhttp request from the URL, the method's body, the tag and OkGo's common headers,
 * then sends it asynchronously. A failure without an answer is retried up to OkGo's retry count
 * unless the call was cancelled. A status outside 200–299 becomes an error before convertResponse
 * runs. Unlike OkGo, whose callbacks also receive onStart and onFinish, the callback here gets
 * only onSuccess or onError, posted to the main thread.
 */
public abstract class Request<T, R extends Request> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected final String method;
    protected final String url;
    /** Values are Strings or Files. */
    protected final Map<String, Object> params = new LinkedHashMap<>();
    private Object tag;

    protected Request(String method, String url) {
        this.method = method;
        this.url = url;
    }

    /** The body that goes with the method; built from params and the subclass's settings. */
    protected abstract RequestBody generateBody();

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R params(String key, String value) {
        params.put(key, value);
        return self();
    }

    public R params(String key, int value) {
        params.put(key, String.valueOf(value));
        return self();
    }

    public R params(String key, File file) {
        params.put(key, file);
        return self();
    }

    /** Sends the request with the common headers; then onSuccess or onError. */
    public void execute(AbsCallback<T> callback) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).method(method, generateBody());
        if (tag != null) builder.tag(tag);
        for (Map.Entry<String, String> header : OkGo.getInstance().getCommonHeaders().headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        Call call = OkGo.getInstance().getOkHttpClient().newCall(builder.build());
        send(call, OkGo.getInstance().getRetryCount(), callback);
    }

    private void send(Call call, int retries, AbsCallback<T> callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (retries > 0 && !c.isCanceled()) send(c.clone(), retries - 1, callback);
                else deliver(callback, Response.error(e, null));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response raw) {
                Response<T> response;
                try {
                    if (!raw.isSuccessful()) throw new IOException("HTTP " + raw.code() + " " + raw.message());
                    response = Response.success(callback.convertResponse(raw), raw);
                } catch (Throwable t) {
                    response = Response.error(t, raw);
                } finally {
                    raw.close();
                }
                deliver(callback, response);
            }
        });
    }

    private static <T> void deliver(AbsCallback<T> callback, Response<T> response) {
        MAIN.post(() -> {
            if (response.isSuccessful()) callback.onSuccess(response);
            else callback.onError(response);
        });
    }
}
