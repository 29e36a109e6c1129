// Replacement of RichText for this app: shows an HTML string in a TextView with android.text.Html; <img> pictures load over okhttp into a cache folder.
package com.zzhoujay.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okio.Okio;

public class RichText {
    private static File cacheDir;
    private final String html;
    private final Set<String> loading = new HashSet<>();
    private int width = Integer.MAX_VALUE, height = Integer.MIN_VALUE;

    private RichText(String html) {
        this.html = html;
    }

    /** The folder (in the app's cache) where pictures are kept. */
    public static void initCacheDir(Context context) {
        cacheDir = new File(context.getCacheDir(), "richtext");
        cacheDir.mkdirs();
    }

    public static RichText from(String html) {
        return new RichText(html);
    }

    /** The owner of this rendering; the loads end with the TextView, so nothing is kept per owner. */
    public RichText bind(Object tag) {
        return this;
    }

    /** Pictures are drawn without a border; the app asks for none. */
    public RichText showBorder(boolean showBorder) {
        return this;
    }

    /** Picture size: width Integer.MAX_VALUE fills the TextView, height Integer.MIN_VALUE keeps the aspect ratio. */
    public RichText size(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** Renders now; each picture that arrives later renders the text again. */
    public void into(TextView textView) {
        if (cacheDir == null) initCacheDir(textView.getContext());
        textView.setText(Html.fromHtml(html, source -> picture(textView, source), null));
    }

    private Drawable picture(TextView textView, String source) {
        File file = new File(cacheDir, UUID.nameUUIDFromBytes(source.getBytes()).toString());
        Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
        if (bitmap == null) {
            if (!file.exists() && loading.add(source)) load(textView, source, file);
            return new ColorDrawable(0);
        }
        int w = width == Integer.MAX_VALUE ? textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight() : width;
        if (w <= 0) w = bitmap.getWidth();
        int h = height > 0 ? height : Math.round(bitmap.getHeight() * (float) w / bitmap.getWidth());
        Drawable drawable = new BitmapDrawable(textView.getResources(), bitmap);
        drawable.setBounds(0, 0, w, h);
        return drawable;
    }

    private void load(TextView textView, String source, File file) {
        okhttp3.HttpUrl url = okhttp3.HttpUrl.parse(source);
        if (url == null) return;
        OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    if (!r.isSuccessful()) return;
                    File part = new File(file.getPath() + ".part");
                    try (okio.BufferedSink sink = Okio.buffer(Okio.sink(part))) {
                        sink.writeAll(r.body().source());
                    }
                    if (part.renameTo(file)) textView.post(() -> into(textView));
                }
            }
        });
    }
}
