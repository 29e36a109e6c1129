package com.dd.ddyd.activity.drawer;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.Backend;
import com.dd.ddyd.R;
import com.dd.ddyd.activity.ApplyProgressActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.dd.ddyd.activity.drawer.NoticeActivityTest.click;
import static com.dd.ddyd.activity.drawer.NoticeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Joining: the application of a type, its form and its progress. */
@RunWith(RobolectricTestRunner.class)
public class JoinActivityTest {
    private int userId;

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @Before
    public void user() {
        Backend.grantLocation();
        String wechat = "w5-join-" + System.nanoTime();
        Backend.signIn(wechat);
        userId = Backend.server.store().userByWechat(wechat).getIntValue("id");
    }

    /** The device is at the point (the location fix). */
    public static void locateAt(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Picks the entries at these positions in the open region picker and confirms. */
    public static void pick(int... positions) {
        List<View> views = NoticeActivityTest.views(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        int column = 0;
        for (View v : views) {
            if (v instanceof ListView) {
                ListView list = (ListView) v;
                int p = positions[column++];
                list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
            }
        }
        for (View v : views) if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) click(v);
    }

    @Test
    public void becomingACourierWithoutApplicationFillsTheFormAndShowsTheProgress() {
        locateAt(30.2600, 120.1305);
        JoinActivity join = Robolectric.buildActivity(JoinActivity.class).setup().get();
        click(join.findViewById(R.id.join_item3));
        ApplyActivity apply = Backend.next(ApplyActivity.class);
        assertEquals(1, apply.getIntent().getIntExtra("applytype", -1));
        click(apply.findViewById(R.id.et_city));
        pick(3, 0, 0);
        assertEquals("浙江省-杭州市-西湖区", text(apply, R.id.et_city));
        ((EditText) apply.findViewById(R.id.et_name)).setText("小周");
        ((EditText) apply.findViewById(R.id.et_cityjuti)).setText("文三路100号");
        ((EditText) apply.findViewById(R.id.et_phone)).setText("13712345678");
        click(apply.findViewById(R.id.bt_appley));
        Backend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog ok = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("申请成功", shadowOf(ok).getTitle().toString());
        click(ok.getButton(AlertDialog.BUTTON_POSITIVE));
        ApplyProgressActivity progress = Backend.next(ApplyProgressActivity.class);
        assertEquals("成为快递员", text(progress, R.id.tv_title));
        Backend.idleUntil(() -> text(progress, R.id.tv_status).equals("审核中"));
        assertEquals("小周", text(progress, R.id.tv_applyname));
        assertEquals("成为快递员", text(progress, R.id.tv_appltype));
        assertEquals("浙江省杭州市西湖区文三路100号", text(progress, R.id.tv_addres));
        assertEquals("13712345678", text(progress, R.id.tv_phone));
        assertTrue(text(progress, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        JSONObject stored = Backend.server.store().application(userId, 1);
        assertEquals(30.26, stored.getDoubleValue("u_latitude"), 1e-9);
        assertEquals(120.1305, stored.getDoubleValue("u_longitude"), 1e-9);
    }

    @Test
    public void anExistingApplicationOpensItsProgress() {
        JSONObject row = JSON.parseObject("{\"type\":2,\"type_def\":\"网点入驻\",\"name\":\"老王\",\"province\":\"北京市\",\"city\":\"北京市\",\"district\":\"朝阳区\",\"address\":\"建国路1号\",\"status\":3}");
        row.put("user_id", userId);
        Backend.server.store().insert("applications", row);
        JoinActivity join = Robolectric.buildActivity(JoinActivity.class).setup().get();
        click(join.findViewById(R.id.join_item1));
        ApplyProgressActivity progress = Backend.next(ApplyProgressActivity.class);
        assertEquals("网点入驻", text(progress, R.id.tv_title));
        Backend.idleUntil(() -> text(progress, R.id.tv_status).equals("审核不通过"));
        assertEquals("北京市北京市朝阳区建国路1号", text(progress, R.id.tv_addres));
    }

    @Test
    public void missingFieldsAreRefusedOnTheScreenAndASecondApplicationByTheBackend() {
        ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class, new android.content.Intent().putExtra("applytype", 3)).setup().get();
        click(apply.findViewById(R.id.bt_appley));
        assertEquals("请您选择意向工作城市", ShadowToast.getTextOfLatestToast());
        pick(0, 0, 1);
        assertEquals("北京市-北京市-朝阳区", text(apply, R.id.et_city));
        String[][] steps = {{"", "", "", "请您填写昵称"}, {"小李", "", "", "请您填写详细地址"}, {"小李", "建国路2号", "123456", "请您填写合法的手机号"}};
        for (String[] s : steps) {
            ((EditText) apply.findViewById(R.id.et_name)).setText(s[0]);
            ((EditText) apply.findViewById(R.id.et_cityjuti)).setText(s[1]);
            ((EditText) apply.findViewById(R.id.et_phone)).setText(s[2]);
            click(apply.findViewById(R.id.bt_appley));
            assertEquals(s[3], ShadowToast.getTextOfLatestToast());
        }
        assertNull(Backend.server.store().application(userId, 3));
        ((EditText) apply.findViewById(R.id.et_phone)).setText("13712345678");
        click(apply.findViewById(R.id.bt_appley));
        Backend.idleUntil(() -> Backend.server.store().application(userId, 3) != null);
        click(apply.findViewById(R.id.bt_appley));
        Backend.idleUntil(() -> "您已提交过该申请，请查看申请进度".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Backend.server.store().list("applications", r -> r.getIntValue("user_id") == userId).size());
    }
}
