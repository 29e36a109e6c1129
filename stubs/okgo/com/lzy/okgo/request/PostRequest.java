// Replacement of OkGo for this app: a POST; body is the upJson text, else a form, else multipart when there are files.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import org.json.JSONObject;

import java.io.File;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private String json;
    private boolean multipart;

    public PostRequest(String url) {
        super("POST", url);
    }

    /** The body is this JSON text (application/json); params are then not sent. */
    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    public PostRequest<T> upJson(JSONObject json) {
        return upJson(json.toString());
    }

    /** Sends the params as multipart even without files. */
    public PostRequest<T> isMultipart(boolean multipart) {
        this.multipart = multipart;
        return this;
    }

    @Override
    protected RequestBody generateBody() {
        if (json != null) return RequestBody.create(JSON, json);
        boolean files = multipart;
        for (Object value : params.values()) files |= value instanceof File;
        if (!files) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> p : params.entrySet()) form.add(p.getKey(), (String) p.getValue());
            return form.build();
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> p : params.entrySet()) {
            if (p.getValue() instanceof File) {
                File file = (File) p.getValue();
                String type = URLConnection.guessContentTypeFromName(file.getName());
                body.addFormDataPart(p.getKey(), file.getName(),
                        RequestBody.create(MediaType.get(type != null ? type : "application/octet-stream"), file));
            } else {
                body.addFormDataPart(p.getKey(), (String) p.getValue());
            }
        }
        return body.build();
    }
}
