/*
 * Reuses the HtmlActivity layout to show one article. The "type" extra, 5 when absent, picks the
 * title and is posted as JSON to GET_GONGGAO. On a status-1 answer with at least one article,
 * RichText renders the first article's HTML content into tv_headline_content. Any other status, an
 * empty list or a network error all show the same failure toast.
 */
package com.dd.ddyd.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.R;
import com.dd.ddyd.activity.drawer.HtmlActivity;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.entity.Contents;
import com.dd.ddyd.request.JsonCallback;
import com.dd.ddyd.request.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zzhoujay.richtext.RichText;

/**
 * 用户协议(type 5)与隐私政策(type 6)：取该类型的文章，在HtmlActivity的界面中显示
 */
public class X5VebViewActivity extends HtmlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any type other than 5 gets the privacy policy title, but the number itself is sent
        // unchanged.
        int type = getIntent().getIntExtra("type", 5);
        ((TextView) findViewById(R.id.tv_title)).setText(type == 5 ? "用户协议" : "隐私政策");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        OkGo.<CallBackBean<Contents>>post(Urls.GET_GONGGAO)
                .upJson(jsonObject.toJSONString())
                .execute(new JsonCallback<CallBackBean<Contents>>() {
                    @Override
                    public void onSuccess(Response<CallBackBean<Contents>> response) {
                        // The isEmpty check comes before get(0), so an empty list leads to the
                        // toast instead of an IndexOutOfBoundsException.
                        if (response.body().getStatus() == 1 && !response.body().getData().getList().isEmpty()) {
                            RichText.from(response.body().getData().getList().get(0).getContent())
                                    .bind(X5VebViewActivity.this)
                                    .showBorder(false)
                                    .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                                    .into(findViewById(R.id.tv_headline_content));
                        } else {
                            Toast.makeText(X5VebViewActivity.this, "获取失败请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<CallBackBean<Contents>> response) {
                        super.onError(response);
                        Toast.makeText(X5VebViewActivity.this, "获取失败请检查网络", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
