package com.dd.ddyd.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dd.ddyd.Backend;
import com.dd.ddyd.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static com.dd.ddyd.Shippers.add;
import static com.dd.ddyd.Shippers.home;
import static com.dd.ddyd.Shippers.signIn;
import static com.dd.ddyd.Shippers.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectReceiveActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @Test
    public void theOrderFormPicksARecipientFromTheSavedOnes() {
        int me = signIn("pick");
        add(me, 2, "李收", "13800000002", "浙江省-杭州市-西湖区", "文三路90号");
        add(me, 2, "赵收", "13800000003", "上海市-上海市-黄浦区", "南京东路100号");
        PlaceAnOrderActivity order = Robolectric.buildActivity(PlaceAnOrderActivity.class, home(1)).setup().get();
        TextView recipient = order.findViewById(R.id.tv_shou_phone);
        Backend.idleUntil(() -> recipient.getText().toString().equals("李收    13800000002"));
        order.findViewById(R.id.rr_shou).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(11156, pick.requestCode);
        SelectReceiveActivity select = Robolectric.buildActivity(SelectReceiveActivity.class, pick.intent).setup().get();
        assertEquals("选择收件人", ((TextView) select.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = select.findViewById(R.id.rcview_select_address_msg);
        Backend.idleUntil(() -> texts(list, R.id.tv_name).equals(Arrays.asList("李收", "赵收")));
        list.getChildAt(1).performClick();
        assertTrue(select.isFinishing());
        shadowOf(order).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("赵收    13800000003", recipient.getText().toString());
        assertEquals("上海市上海市黄浦区南京东路100号", ((TextView) order.findViewById(R.id.tv_shou_city)).getText().toString());
    }

    @Test
    public void aRowIsDeletedAfterAskingAndOpensTheFormToEditOrAdd() {
        int me = signIn("rows");
        int gone = add(me, 1, "王寄", "13800000001", "北京市-北京市-东城区", "东直门南大街5号").getIntValue("id");
        add(me, 1, "孙寄", "13800000006", "北京市-北京市-海淀区", "中关村大街27号");
        SelectReceiveActivity select = Robolectric.buildActivity(SelectReceiveActivity.class, new Intent().putExtra("type", 1)).setup().get();
        RecyclerView list = select.findViewById(R.id.rcview_select_address_msg);
        Backend.idleUntil(() -> texts(list, R.id.tv_name).size() == 2);
        list.getChildAt(0).findViewById(R.id.ll_delect).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要删除吗", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.idleUntil(() -> texts(list, R.id.tv_name).equals(Arrays.asList("孙寄")));
        assertNull(Backend.server.store().get("shippers", gone));

        list.getChildAt(0).findViewById(R.id.ll_xiugai).performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddressManageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(3, edit.getIntExtra("address_type", 0));
        assertEquals("孙寄", JSON.parseObject(edit.getStringExtra("data_bean")).getString("name"));
        select.findViewById(R.id.bt_add_address).performClick();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("address_type", 0));
    }
}
