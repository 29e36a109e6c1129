/*
 * Shows the signed-in user's profile screen and acts as a menu into order lists, addresses,
 * notices, feedback, coupons and other screens. onCreate fills the header from the user objects
 * that ConstantUser returns. For accounts whose role id is 2, it also reveals a VIP section and
 * fetches a daily bill over HTTP to show its price. Every other tap goes through onViewClicked,
 * which maps a view id to an activity start, a dial intent or finish.
 */
package com.dd.ddyd.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dd.ddyd.R;
import com.dd.ddyd.activity.drawer.AboutActivity;
import com.dd.ddyd.activity.drawer.DrawAddressActivity;
import com.dd.ddyd.activity.drawer.LocalStatinActivity;
import com.dd.ddyd.activity.drawer.NoticeActivity;
import com.dd.ddyd.activity.drawer.UserOrdersActivity;
import com.dd.ddyd.activity.viporder.VipOrderMainActivity;
import com.dd.ddyd.constant.AppData;
import com.dd.ddyd.constant.ConstantUser;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.entity.ResponseUser;
import com.dd.ddyd.entity.VipDayBill;
import com.dd.ddyd.entity.WeCharUser;
import com.dd.ddyd.request.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class MeActivity extends BaseActivity {

    @BindView(R.id.iv_home_icon)
    ImageView ivHomeIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.phone_id)
    TextView phoneId;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.rr_dfx)
    LinearLayout rrDfx;
    @BindView(R.id.ll_dzf)
    LinearLayout llDzf;
    @BindView(R.id.ll_yqs)
    LinearLayout llYqs;
    @BindView(R.id.ll_yqj)
    LinearLayout llYqj;
    @BindView(R.id.ll_dqj)
    LinearLayout llDqj;
    @BindView(R.id.ll_ddfwz)
    LinearLayout llDdfwz;
    @BindView(R.id.tv_dzb)
    LinearLayout tvDzb;
    @BindView(R.id.ll_ptgg)
    LinearLayout llPtgg;
    @BindView(R.id.ll_qgkfzx)
    LinearLayout llQgkfzx;
    @BindView(R.id.tv_gywm)
    LinearLayout tvGywm;
    @BindView(R.id.iv_lingquyouhui)
    ImageView ivLingquyouhui;
    @BindView(R.id.cardview)
    CardView cardview;
    @BindView(R.id.ll_vip)
    LinearLayout llVip;
    @BindView(R.id.tv_zuorimoney)
    TextView tvZuorimoney;
    @BindView(R.id.tv_zuorimoney2)
    TextView tvZuorimoney2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitData();

    }

    private void InitData() {
        // Name, phone and ID come from the server user record, while the avatar URL comes from the
        // WeChat user. Both objects are read without null checks, so both must be available before
        // this screen opens.
        WeCharUser user = ConstantUser.getWeChaerUser(this);
        ResponseUser responseUser = ConstantUser.getResponseUser(this);
        tvName.setText(responseUser.getUser().getReal_name());
        tvPhone.setText(responseUser.getUser().getPhone());
        // The ID gets a literal prefix; for example, only_id 1234 displays as ID:1234.
        phoneId.setText("ID:"+responseUser.getUser().getOnly_id());
        // CircleCrop renders the loaded avatar as a circle.
        Glide.with(this).load(user.getHeadimgurl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHomeIcon);
        // Only role id 2 gets the VIP entry and the daily-bill request. Any other role hides the
        // section with GONE, which also removes its space from the layout.
        if (responseUser.getRole_id() == 2) {
            llVip.setVisibility(View.VISIBLE);
            llVip.setOnClickListener(view -> {
                startActivity(new Intent(MeActivity.this, VipOrderMainActivity.class));
            });
            // The request runs asynchronously. Only the callback touches the two money text views.
            OkGo.<CallBackBean<VipDayBill>>post("https://api.service.example/order/day_bill").execute(new JsonCallback<CallBackBean<VipDayBill>>() {

                @Override
                public void onSuccess(Response<CallBackBean<VipDayBill>> response) {
                    // Status 1 is handled as success; any other status shows the server's message
                    // as a toast.
                    if (response.body().getStatus() == 1) {

                        // Both the data object and its price are checked. A successful reply
                        // without a price therefore leaves the texts as the layout defines them.
                        if (response.body().getData() != null && response.body().getData().getPrice() != null) {
                            String price = response.body().getData().getPrice();
                            tvZuorimoney.setText(price);
                            tvZuorimoney2.setText("元");
                        }

                    } else {
                        // The empty-string prefix turns a null message into the text "null"
                        // instead of failing.
                        Toast.makeText(MeActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onError(Response<CallBackBean<VipDayBill>> response) {
                    super.onError(response);
                    // Shows the exception's string form, where a null exception prints as "null".
                    Toast.makeText(MeActivity.this, "" + response.getException(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            llVip.setVisibility(View.GONE);
        }
    }


    /**
     * bandphone, ll_yhj and ll_wtfk have no bound field. They are looked up only to attach this
     * listener, so they still must exist in the layout.
     */
    @OnClick({R.id.bandphone, R.id.ll_yhj, R.id.ll_wtfk, R.id.rr_finsh, R.id.ll_dqj, R.id.ll_dzf, R.id.ll_yqj, R.id.ll_yqs, R.id.rr_dfx, R.id.iv_lingquyouhui, R.id.tv_dzb, R.id.tv_gywm, R.id.ll_ptgg, R.id.ll_ddfwz, R.id.ll_qgkfzx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rr_finsh:
                finish();
                break;
            // The five order entries open the same list screen and differ only in the integer type
            // extra, 0 to 4, that it receives.
            case R.id.ll_dzf:
                startActivity(new Intent(this, UserOrdersActivity.class).putExtra("type", 1));
                break;
            case R.id.rr_dfx:
                startActivity(new Intent(this, UserOrdersActivity.class).putExtra("type", 4));
                break;
            case R.id.ll_dqj:
                startActivity(new Intent(this, UserOrdersActivity.class).putExtra("type", 0));
                break;
            case R.id.ll_yqs:
                startActivity(new Intent(this, UserOrdersActivity.class).putExtra("type", 3));
                break;
            case R.id.ll_yqj:
                startActivity(new Intent(this, UserOrdersActivity.class).putExtra("type", 2));
                break;
            case R.id.ll_ddfwz:
                // Forwards the coordinates and city name this activity was started with. The
                // starting intent is expected to carry these extras, because getExtras is read
                // directly.
                Intent localstatin_intent = new Intent(MeActivity.this, LocalStatinActivity.class);
                localstatin_intent.putExtra("longitude", getIntent().getExtras().getDouble("longitude"));
                localstatin_intent.putExtra("latitude", getIntent().getExtras().getDouble("latitude"));
                localstatin_intent.putExtra("city_name", getIntent().getExtras().getString("city_name"));
                startActivity(localstatin_intent);

                break;
            case R.id.tv_dzb:
                startActivity(new Intent(this, DrawAddressActivity.class));
                break;
            case R.id.ll_ptgg:
                Intent notice_intent = new Intent(this, NoticeActivity.class);
                notice_intent.putExtra("type", 2);
                startActivity(notice_intent);
                break;
            case R.id.ll_wtfk:
                startActivity(new Intent(MeActivity.this, FeedbackListActivity.class));
                break;
            case R.id.ll_qgkfzx:
                // ACTION_DIAL only opens the dialer with AppData.PHONE filled in. It places no
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + AppData.PHONE);
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.tv_gywm:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.bandphone: //绑定手机号
                startActivity(new Intent(this, BandPhoneActivity.class));
                break;
            // Besides starting the coupon screen, this closes the profile screen, so returning
            // from coupons does not come back here.
            case R.id.ll_yhj: //优惠券
                startActivity(new Intent(this, CouponActivity.class));
                finish();
                break;
        }
    }

}
