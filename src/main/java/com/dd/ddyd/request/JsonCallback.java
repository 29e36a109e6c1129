package com.dd.ddyd.request;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * Reads the answer's JSON with Gson into T, the type argument that the subclass gives, nested
 * generics included (e.g. CallBackBean&lt;List&lt;Logistics&gt;&gt;).
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try (ResponseBody body = response.body()) {
            return new Gson().fromJson(body.charStream(), type);
        }
    }
}
