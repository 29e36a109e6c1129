package com.dd.ddyd.activity.orde_details;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.Backend;
import com.dd.ddyd.Orders;
import com.dd.ddyd.R;
import com.dd.ddyd.activity.Activity_DeviceList;
import com.dd.ddyd.activity.CancelOrderActivity;
import com.dd.ddyd.activity.FeedbackActivity;
import com.dd.ddyd.adapter.GuiJiAdatapter;
import com.dd.ddyd.adapter.TCGJAdatapter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import cpcl.PrinterHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = OrderContTextActivityTest.Printer.class, instrumentedPackages = "cpcl")
public class OrderContTextActivityTest {

    /** The Bluetooth printer reports its status: 0 ready, 2 no paper, 6 cover open. */
    @Implements(PrinterHelper.class)
    public static class Printer {
        static int status;

        @Implementation
        protected static int getstatus() {
            return status;
        }
    }

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @Before
    public void user() {
        Backend.grantLocation();
        PrinterHelper.portClose();
        Printer.status = 0;
    }

    @Test
    public void finishedOrderShowsItsDetailTrackingAndCourier() {
        JSONObject o = Orders.insert(Orders.signIn("w4-detail", 1), 1, 2);
        int id = o.getIntValue("id");
        o.put("courier_id", 1);
        Orders.store().setOrderStatus(id, 14, "服务站收到订单");
        Orders.store().setOrderStatus(id, 5, "已签收");
        OrderContTextActivity s = Orders.open(OrderContTextActivity.class, "orderid", id);
        Backend.idleUntil(() -> s.listGuiji.getAdapter() != null);
        assertEquals("张三    13800001111", s.tvJiPhone.getText().toString());
        assertEquals("上海市上海市浦东新区世纪大道100号", s.tvShouCity.getText().toString());
        assertEquals("顺丰速运 数码家电1.5KG 18.5 待评价 赵师傅", s.tvKuaidiName.getText() + " " + s.tvKuaidinType.getText() + " "
                + s.tvKuaidiJiage.getText() + " " + s.tvDingdanZhuangtai.getText() + " " + s.ivCourierName.getText());
        GuiJiAdatapter trace = (GuiJiAdatapter) s.listGuiji.getAdapter();
        assertEquals(2, trace.getData().size());
        assertEquals("[北京市]服务站收到订单", trace.getData().get(0).getAcceptStation());
        assertEquals("[上海市]已签收", trace.getData().get(1).getAcceptStation());
        Orders.click(s.ivCopyDDBH);
        Orders.toast("订单号复制成功");
        assertEquals(o.getString("order_no"), ((ClipboardManager) s.getSystemService("clipboard")).getText().toString());
        Orders.click(s.llCourier);
        Intent rate = Orders.started(EvaluateCourierActivity.class);
        assertEquals(id, rate.getIntExtra("order_id", 0));
        assertTrue(rate.getStringExtra("courier").contains("赵师傅"));
    }

    @Test
    public void trackingAsksEachCompanyByItsNumberAndSaysWhenThereIsNone() {
        int uid = Orders.signIn("w4-trace", 1);
        JSONObject jd = Orders.insert(uid, 1, 2), db = Orders.insert(uid, 1, 5), city = Orders.insert(uid, 5, 2);
        jd.put("express_id", 10);
        jd.put("courier_no", "JD0000000001");
        db.put("express_id", 14);
        city.put("express_id", 0);
        Orders.store().setOrderStatus(jd.getIntValue("id"), 5, "已签收");
        Orders.store().setOrderStatus(city.getIntValue("id"), 13, "骑手已取件");
        OrderContTextActivity s = Orders.open(OrderContTextActivity.class, "orderid", jd.getIntValue("id"));
        Backend.idleUntil(() -> s.listGuiji.getAdapter() != null);
        assertEquals("已签收", ((GuiJiAdatapter) s.listGuiji.getAdapter()).getData().get(0).getAcceptStation());
        OrderContTextActivity none = Orders.open(OrderContTextActivity.class, "orderid", db.getIntValue("id"));
        Backend.idleUntil(() -> none.wuliuNull.getText().toString().equals("暂无物流信息!（请到德邦快递官网查询）"));
        OrderContTextActivity c = Orders.open(OrderContTextActivity.class, "orderid", city.getIntValue("id"));
        Backend.idleUntil(() -> c.listGuiji.getAdapter() != null);
        assertEquals("骑手已取件", ((TCGJAdatapter) c.listGuiji.getAdapter()).getData().get(0).getRemark());
        assertTrue(c.listGuiji.isShown());
        assertEquals("云雀快送同城配送", c.tvKuaidiName.getText().toString());
    }

    @Test
    public void unpaidOrderOffersPayAndCancelAndItsFeedbackGoesWithTheOrder() {
        int id = Orders.insert(Orders.signIn("w4-actions", 1), 1, 3).getIntValue("id");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OrderContTextActivity.class).putExtra("orderid", id).putExtra("flage", true);
        OrderContTextActivity s = Robolectric.buildActivity(OrderContTextActivity.class, open).setup().get();
        Backend.idleUntil(() -> s.rrDdfk.getVisibility() == View.VISIBLE);
        assertEquals("待付款", s.tvDingdanZhuangtai.getText().toString());
        Orders.click(s.btQzf);
        assertEquals(id, Orders.started(OrderPlayActivity.class).getIntExtra("id", 0));
        Orders.click(s.btDdfk);
        Intent feedback = Orders.started(FeedbackActivity.class);
        assertEquals(id + "", feedback.getStringExtra("order_id"));
        // order feedback: the topics of type 1, 其它 first
        assertEquals("其它", Orders.text(Robolectric.buildActivity(FeedbackActivity.class, feedback).setup().get().getWindow().getDecorView(), R.id.spinner_type));
        Orders.click(s.btTypecomit);
        assertEquals(String.valueOf(id), Orders.started(CancelOrderActivity.class).getStringExtra("id"));
    }

    @Test
    public void vipPrintsTheWaybillOnTheBondedPrinter() throws Exception {
        int id = Orders.insert(Orders.signIn("w4-print", 2), 4, 4).getIntValue("id");
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bt).setEnabled(false);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("HM-A300");
        shadowOf(bt).setBondedDevices(Collections.singleton(device));
        File out = new File(RuntimeEnvironment.getApplication().getFilesDir(), "printer-out.txt");
        out.delete();
        OrderContTextActivity s = Orders.open(OrderContTextActivity.class, "orderid", id);
        Backend.idleUntil(() -> s.rrQzf.getVisibility() == View.VISIBLE);
        assertEquals("打印电子面单", s.btQzf.getText().toString());
        Orders.click(s.btQzf);
        assertTrue(bt.isEnabled());
        ShadowActivity.IntentForResult pick = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(11038, pick.requestCode);
        Activity_DeviceList list = Robolectric.buildActivity(Activity_DeviceList.class, pick.intent).setup().get();
        ListView devices = list.findViewById(R.id.lv_devices);
        assertEquals("HM-A300\n00:11:22:33:44:55", devices.getAdapter().getItem(0));
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        shadowOf(s).receiveResult(pick.intent, Activity.RESULT_OK, null);
        Orders.toast("蓝牙连接成功");
        Orders.click(s.btQzf);
        Orders.toast("开始打印...");
        JSONObject o = Orders.store().get("orders", id);
        assertEquals(13, o.getIntValue("status"));
        String label = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        assertTrue(label, label.startsWith("! 0 200 200") && label.contains("BARCODE 128 1 1 80 20 60 " + o.getString("courier_no"))
                && label.contains("收件人: 李四 13900002222") && label.contains("PRINT"));
        assertEquals(id, Orders.started(OrderContTextActivity.class).getIntExtra("orderid", 0));
    }

    @Test
    public void printerWithoutPaperOrWithItsCoverOpenSaysSo() {
        int id = Orders.insert(Orders.signIn("w4-paper", 2), 4, 5).getIntValue("id");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        PrinterHelper.PortOpenBT(RuntimeEnvironment.getApplication(), "00:11:22:33:44:55");
        OrderContTextActivity s = Orders.open(OrderContTextActivity.class, "orderid", id);
        Backend.idleUntil(() -> s.rrQzf.getVisibility() == View.VISIBLE);
        assertEquals("再次打印电子面单", s.btQzf.getText().toString());
        Printer.status = 2;
        Orders.click(s.btQzf);
        Orders.toast("打印机缺纸!");
        Printer.status = 6;
        Orders.click(s.btQzf);
        Orders.toast("打印机开盖!");
    }
}
