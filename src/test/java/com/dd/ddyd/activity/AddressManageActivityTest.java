/*
 * Tests the address form against the backend server's store. One test adds an address with the
 * region picker. Another edits one after a short phone is refused. A third fills the form by smart
 * paste from the clipboard or typed text, and a fourth by photo recognition. Each test signs in,
 * builds the screen with an address_type extra, plus data_bean holding the row's JSON when
 * editing, then fills fields and saves through saved(). saved() waits for the confirmation dialog,
 * taps OK and waits for the screen to finish.
 */
package com.dd.ddyd.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.Backend;
import com.dd.ddyd.R;
import com.dd.ddyd.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static com.dd.ddyd.Backend.signIn;
import static com.dd.ddyd.Shippers.*;
import static com.dd.ddyd.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressManageActivityTest {
    /**
     * Same order as the expected lists below: name, phone, region (province-city-district) and
     * street address.
     */
    private static final int[] FORM = {R.id.et_name, R.id.et_phone, R.id.et_city, R.id.et_address};

    private static AddressManageActivity form(Intent intent) {
        return Robolectric.buildActivity(AddressManageActivity.class, intent).setup().get();
    }

    /**
     * setText still fires the field's TextWatchers, which the typed smart-paste case relies on.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Saves; the title of the dialog that says so, whose OK closes the screen. */
    private static String saved(AddressManageActivity form) {
        click(form, R.id.bt_add_address);
        // The result dialog appears only after the save's request returns, so the looper is idled
        // until it exists.
        Backend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The title is read only after the screen finishes, which proves OK closed it.
        Backend.idleUntil(form::isFinishing);
        return shadowOf(done).getTitle().toString();
    }

    @Test
    public void addsARecipientWithTheRegionPickerAndSavesItGeocoded() {
        // address_type 2 titles the screen as adding a recipient (收件) address.
        int me = signIn("i7-form", 1);
        AddressManageActivity form = form(new Intent().putExtra("address_type", 2));
        assertEquals("增加收件地址", text(form, R.id.tv_title));
        type(form, R.id.et_name, "周收");
        type(form, R.id.et_phone, "13900000009");
        click(form, R.id.ll_select_city);
        // Picks positions 2, 1 and 0 in the picker's three columns; the saved row shows they
        // resolve to 广东省, 深圳市 and 南山区.
        Ui.pick(2, 1, 0);
        type(form, R.id.et_address, "科技园南路10号");
        assertEquals("添加成功", saved(form));
        // The latitude and longitude are the geocoded point of the chosen region and street; the
        // form itself never asks for them.
        assertEquals(Arrays.asList(2, "周收", "13900000009", "广东省", "深圳市", "南山区", "科技园南路10号", 22.5329, 113.9305), fields(Backend.store()
                .listOf("shippers", me).get(0), "type", "name", "phone", "province", "city", "district", "address", "latitude", "longitude"));
    }

    @Test
    public void editingRefusesAShortPhoneThenUpdatesTheAddress() {
        JSONObject row = add(signIn("i7-edit", 1), 2, "吴收", "13900000008", "浙江省-杭州市-西湖区", "文三路90号");
        // address_type 3 with data_bean opens the row for editing; the region field shows its
        // three parts joined by '-'.
        AddressManageActivity form = form(new Intent().putExtra("address_type", 3).putExtra("data_bean", row.toJSONString()));
        assertEquals(Arrays.asList("修改收件地址", "浙江省-杭州市-西湖区"), texts(form, R.id.tv_title, R.id.et_city));
        type(form, R.id.et_phone, "139000");
        click(form, R.id.bt_add_address);
        // The short phone is refused at once on the click, before any request. Hence a toast and
        // no dialog.
        assertEquals("手机号码不合法", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        type(form, R.id.et_phone, "13900000007");
        type(form, R.id.et_address, "文二路5号");
        assertEquals("修改成功", saved(form));
        // Reads the row object that add returned, so this passes only if saving changed that same
        // object. The latitude shows the new street was geocoded again.
        assertEquals(Arrays.asList("13900000007", "文二路5号", 30.2595), fields(row, "phone", "address", "latitude"));
    }

    @Test
    public void smartPasteFillsTheFormFromTheClipboardAndFromTypedText() {
        // The clipboard is filled before the screen is built, because the offer to paste appears
        // when the screen opens.
        signIn("i7-paste");
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "收件人：李四，电话：139-1234-5678，地址：北京市朝阳区建国路88号"));
        AddressManageActivity form = form(new Intent().putExtra("address_type", 2));
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        // The region is found from the pasted street address: 北京市 is both province and city.
        assertEquals("所在地址：北京市-北京市-朝阳区", ((TextView) ask.findViewById(R.id.tv_copy_city)).getText().toString());
        ask.findViewById(R.id.bt_copyyes).performClick();
        // The phone's dashes are dropped: 139-1234-5678 becomes 13912345678.
        assertEquals(Arrays.asList("李四", "13912345678", "北京市-北京市-朝阳区", "建国路88号"), texts(form, FORM));
        type(form, R.id.et_Cont, "王五 13500001111 广州市天河区天河路385号");
        // Parsing typed text is asynchronous, so the looper is idled until the name changes. 广州市
        // expands to 广东省-广州市-天河区.
        Backend.idleUntil(() -> text(form, R.id.et_name).equals("王五"));
        assertEquals(Arrays.asList("王五", "13500001111", "广东省-广州市-天河区", "天河路385号"), texts(form, FORM));
    }

    /** The user picks that image file from the gallery. */
    private static void pick(AddressManageActivity form, File image) {
        // The picture button opens a chooser dialog; "从相册选择" takes the gallery path.
        click(form, R.id.ll_tpsb);
        tap(ShadowDialog.getLatestDialog(), "从相册选择");
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The chosen file comes back as a file Uri in an OK result, as a gallery would return it.
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    @Test
    public void photoRecognitionFillsTheFormOrSaysNothingWasRecognised() throws Exception {
        signIn("i7-photo");
        // Storage permission is granted first so the gallery pick goes ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AddressManageActivity form = form(new Intent().putExtra("address_type", 1));
        File label = new File(form.getCacheDir(), "label.jpg"), blank = new File(form.getCacheDir(), "blank.bmp");
        Files.copy(Paths.get(getClass().getResource("address_label.jpg").toURI()), label.toPath());
        pick(form, label);
        // Recognition can be slow, so the wait is up to 60 seconds.
        Backend.idleUntil(60000, () -> text(form, R.id.et_name).equals("张三"));
        assertEquals(Arrays.asList("张三", "13812345678", "广东省-深圳市-南山区", "科技园南路10号"), texts(form, FORM));
        ImageIO.write(ImageIO.read(getClass().getResource("address_label.jpg")).getSubimage(0, 0, 1800, 250), "bmp", blank);  // name and phone only, no region
        // The same blank file is reused; each ImageIO.write replaces its contents before the next
        // pick.
        pick(form, blank);
        Backend.idleUntil(60000, () -> !text(form, R.id.et_city).startsWith("广东省"));
        // Without a recognised region the field is cleared rather than keeping 广东省-深圳市-南山区 from
        // the previous photo.
        assertEquals("", text(form, R.id.et_city));
        ImageIO.write(new BufferedImage(600, 200, BufferedImage.TYPE_INT_RGB), "bmp", blank);  // black, no text
        pick(form, blank);
        // An image with no text leaves the fields alone and shows the 识别失败 toast.
        Backend.idleUntil(60000, () -> "识别失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
