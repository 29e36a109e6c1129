// Replacement of OkGo for this app: the base callback; all but convertResponse run on the main thread.
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> {
    /** Before the request goes out. */
    public void onStart(Request<T, ? extends Request> request) {
    }

    /** Turns the raw answer into the body; runs on okhttp's thread. Throwing makes the request fail. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    /** Network failure, an HTTP error status or a failed convertResponse; getException() tells which. */
    public void onError(Response<T> response) {
        Log.w("OkGo", "request failed", response.getException());
    }

    /** After onSuccess or onError. */
    public void onFinish() {
    }
}
