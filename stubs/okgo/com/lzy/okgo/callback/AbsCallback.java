// Replacement of OkGo for this app: the base callback; all but convertResponse run on the main thread.
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {
    /** Turns the raw answer into the body; runs on okhttp's thread. Throwing makes the request fail. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    /** Network failure, an HTTP error status or a failed convertResponse; getException() tells which. */
    public void onError(Response<T> response) {
        Log.w("OkGo", "request failed", response.getException());
    }
}
