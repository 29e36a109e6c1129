/*
 * Tests the order detail screen across order kinds. It covers the displayed fields, express and
 * city tracking, the city-delivery label, the station distance and an answer arriving after the
 * screen is gone. It also covers unpaid-order actions and waybill printing over Bluetooth for a
 * VIP user. A Robolectric shadow makes PrinterHelper.getstatus return a static field, and @Before
 * resets that field to ready. The open() helper waits until the order number is shown, so callers
 * get a loaded screen.
 */
package com.dd.ddyd.activity.orde_details;

import android.app.Activity;
import android.bluetooth.*;
import android.content.*;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.*;
import com.dd.ddyd.activity.*;
import com.dd.ddyd.adapter.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import cpcl.PrinterHelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * instrumentedPackages is needed for the shadow to apply to the cpcl library class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OrderContTextActivityTest.Printer.class, instrumentedPackages = "cpcl")
public class OrderContTextActivityTest {

    /** The printer's status: 0 ready, 2 no paper, 6 cover open. */
    @Implements(PrinterHelper.class)
    public static class Printer {
        /**
         * Static because the shadowed method is static; tests set it before each print attempt.
         */
        static int status;

        @Implementation
        protected static int getstatus() {
            return status;
        }
    }

    @Before
    public void user() {
        Backend.grantLocation();
        // Reset so a value left by the print test cannot leak into another test.
        Printer.status = 0;
    }

    /**
     * A shown order number marks the end of loading.
     */
    private static OrderContTextActivity open(JSONObject order) {
        OrderContTextActivity s = Ui.open(OrderContTextActivity.class, "orderid", order.getIntValue("id"));
        Backend.idleUntil(() -> s.tvDingdanBianhao.getText().toString().equals(order.getString("order_no")));
        return s;
    }

    @Test
    public void finishedOrderShowsItsDetailTrackingAndCourier() {
        JSONObject o = Orders.insert(Backend.signIn("w4-detail", 1), 1, 2);
        o.put("courier_id", 1);
        // Two status updates give two tracking entries, listed in that order, each prefixed with
        // its city in brackets.
        Backend.store().setOrderStatus(o.getIntValue("id"), 14, "服务站收到订单");
        Backend.store().setOrderStatus(o.getIntValue("id"), 5, "已签收");
        OrderContTextActivity s = open(o);
        // All the fields are joined into one string; the runs of spaces come from the displayed
        // texts.
        assertEquals("张三    13800001111 上海市上海市浦东新区世纪大道100号 顺丰速运 数码家电1.5KG 18.5 待评价 赵师傅", s.tvJiPhone.getText() + " "
                + s.tvShouCity.getText() + " " + s.tvKuaidiName.getText() + " " + s.tvKuaidinType.getText() + " "
                + s.tvKuaidiJiage.getText() + " " + s.tvDingdanZhuangtai.getText() + " " + s.ivCourierName.getText());
        Backend.idleUntil(() -> s.listGuiji.getAdapter() != null);
        GuiJiAdatapter trace = (GuiJiAdatapter) s.listGuiji.getAdapter();
        assertEquals("[北京市]服务站收到订单 [上海市]已签收", trace.getData().get(0).getAcceptStation() + " " + trace.getData().get(1).getAcceptStation());
        Ui.click(s.ivCopyDDBH);
        Ui.toast("订单号复制成功");
        // The copy button puts the order number on the clipboard.
        assertEquals(o.getString("order_no"), ((ClipboardManager) s.getSystemService("clipboard")).getText().toString());
        Ui.click(s.llCourier);
        // The courier travels as a string extra that contains the courier's name.
        Intent rate = Backend.started(EvaluateCourierActivity.class);
        assertEquals(o.getIntValue("id"), rate.getIntExtra("order_id", 0));
        assertTrue(rate.getStringExtra("courier").contains("赵师傅"));
    }

    @Test
    public void cityTrackingAndNoTrackingYet() {
        int uid = Backend.signIn("w4-trace", 1);
        JSONObject db = Orders.insert(uid, 1, 5), city = Orders.insert(uid, 5, 2);
        // The first order has express id 14 and no tracking, so the no-tracking text is shown; the
        // second has express id 0 and a status entry, so the city tracking adapter is used.
        db.put("express_id", 14);
        city.put("express_id", 0);
        Backend.store().setOrderStatus(city.getIntValue("id"), 13, "骑手已取件");
        OrderContTextActivity none = open(db);
        Backend.idleUntil(() -> none.wuliuNull.getText().toString().equals("暂无物流信息!（请到德邦快递官网查询）"));
        OrderContTextActivity c = open(city);
        Backend.idleUntil(() -> c.listGuiji.getAdapter() != null);
        assertEquals("骑手已取件", ((TCGJAdatapter) c.listGuiji.getAdapter()).getData().get(0).getRemark());
        // The city tracking list must also be visible.
        assertTrue(c.listGuiji.isShown());
    }

    @Test
    public void anOfficialOrderWithoutCarrierShowsTheCityDeliveryLabel() {
        JSONObject o = Orders.insert(Backend.signIn("w4-official", 1), 5, 3);
        // With service 1 and no express carrier, the label reads as official city delivery.
        o.put("service_id", 1);
        o.put("express_id", 0);
        assertEquals("官方寄件-云雀快送同城配送", open(o).tvGfkdyName.getText().toString());
    }

    @Test
    public void theStationCardShowsHowFarItIsInKilometres() {
        int id = Orders.insert(Backend.signIn("w4-station", 1), 2, 20).getIntValue("id");
        // The station JSON and the device fix are passed as extras; the distance is shown with two
        // decimals and KM, 2.45KM for this fix and station 2.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OrderContTextActivity.class).putExtra("orderid", id)
                .putExtra("station", Backend.store().get("stations", 2).toJSONString()).putExtra("location", 39.9225f).putExtra("longcation", 116.4441f);
        OrderContTextActivity s = Robolectric.buildActivity(OrderContTextActivity.class, open).setup().get();
        assertEquals("距离当前:2.45KM", s.tvJuli.getText().toString());
    }

    @Test
    public void anAnswerThatComesAfterTheUserLeftIsDropped() {
        JSONObject o = Orders.insert(Backend.signIn("w4-left", 1), 1, 3);
        o.put("courier_id", 1);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OrderContTextActivity.class).putExtra("orderid", o.getIntValue("id"));
        // Destroyed right after create; the wait that follows only has to finish without the late
        // answer touching the destroyed screen.
        Robolectric.buildActivity(OrderContTextActivity.class, open).create().destroy();
        Backend.idleUntilAnswered(() -> true);
    }

    @Test
    public void unpaidOrderOffersPayAndCancelAndItsFeedbackGoesWithTheOrder() {
        int id = Orders.insert(Backend.signIn("w4-actions", 1), 1, 3).getIntValue("id");
        // With flage set to true, the feedback row is expected to become visible for this unpaid
        // order.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OrderContTextActivity.class).putExtra("orderid", id).putExtra("flage", true);
        OrderContTextActivity s = Robolectric.buildActivity(OrderContTextActivity.class, open).setup().get();
        Backend.idleUntil(() -> s.rrDdfk.getVisibility() == View.VISIBLE);
        assertEquals("待付款", s.tvDingdanZhuangtai.getText().toString());
        Ui.click(s.btQzf);
        assertEquals(id, Backend.started(OrderPlayActivity.class).getIntExtra("id", 0));
        Ui.click(s.btDdfk);
        Intent feedback = Backend.started(FeedbackActivity.class);
        // The order id travels to feedback as a string.
        assertEquals(id + "", feedback.getStringExtra("order_id"));
        // the topics of order feedback (type 1) start with 其它
        assertEquals("其它", Ui.text(Robolectric.buildActivity(FeedbackActivity.class, feedback).setup().get().getWindow().getDecorView(), R.id.spinner_type));
        Ui.click(s.btTypecomit);
        // Cancel also receives the id as a string.
        assertEquals(String.valueOf(id), Backend.started(CancelOrderActivity.class).getStringExtra("id"));
    }

    @Test
    public void vipPrintsTheWaybillOnTheBondedPrinterOnceItHasPaperAndItsCoverIsShut() throws Exception {
        // The user signs in with 2 as the second argument, the VIP case per the test name, and the
        // action button then reads 打印电子面单.
        JSONObject o = Orders.insert(Backend.signIn("w4-print", 2), 4, 4);
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth starts off, so the print click must turn it on.
        shadowOf(bt).setEnabled(false);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("HM-A300");
        // One bonded printer is the only device the list can offer.
        shadowOf(bt).setBondedDevices(Collections.singleton(device));
        // The printed commands are read from this file afterwards; deleting it first keeps output
        // from earlier runs out of the check.
        File out = new File(RuntimeEnvironment.getApplication().getFilesDir(), "printer-out.txt");
        out.delete();
        OrderContTextActivity s = open(o);
        assertEquals("打印电子面单", s.btQzf.getText().toString());
        Ui.click(s.btQzf);
        assertTrue(bt.isEnabled());
        ShadowActivity.IntentForResult pick = shadowOf(s).getNextStartedActivityForResult();
        // The device list is started for a result with this request code.
        assertEquals(11038, pick.requestCode);
        Activity_DeviceList list = Robolectric.buildActivity(Activity_DeviceList.class, pick.intent).setup().get();
        ListView devices = list.findViewById(R.id.lv_devices);
        // Each list item shows the device name and its address on two lines.
        assertEquals("HM-A300\n00:11:22:33:44:55", devices.getAdapter().getItem(0));
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The device list's result is replayed into the detail screen, which then connects and
        // shows the success toast.
        shadowOf(s).receiveResult(pick.intent, Activity.RESULT_OK, null);
        Ui.toast("蓝牙连接成功");
        // Statuses 2 and 6 each block printing with their own toast; only 0 lets printing start.
        Printer.status = 2;
        Ui.click(s.btQzf);
        Ui.toast("打印机缺纸!");
        Printer.status = 6;
        Ui.click(s.btQzf);
        Ui.toast("打印机开盖!");
        Printer.status = 0;
        Ui.click(s.btQzf);
        Ui.toast("开始打印...");
        // After printing, the order object holds status 13.
        assertEquals(13, o.getIntValue("status"));
        String label = new String(Files.readAllBytes(out.toPath()), "UTF-8");
        // The label is CPCL text: it starts with the page header, carries a code-128 barcode of
        // the courier number and the recipient line, and ends with PRINT.
        assertTrue(label, label.startsWith("! 0 200 200") && label.contains("BARCODE 128 1 1 80 20 60 " + o.getString("courier_no"))
                && label.contains("收件人: 李四 13900002222") && label.endsWith("PRINT\r\n\n"));
        // After printing, the detail screen is started again for the same order.
        assertEquals(o.getIntValue("id"), Backend.started(OrderContTextActivity.class).getIntExtra("orderid", 0));
    }
}
