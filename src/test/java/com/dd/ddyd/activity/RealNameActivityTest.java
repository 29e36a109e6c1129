/*
 * Robolectric tests for the identity photo upload screen. The photo helper taps a side, picks
 * camera or gallery in the dialog, and answers the started request. For a capture it writes bytes
 * to the file named in EXTRA_OUTPUT; for the gallery it returns a file URI. The first test submits
 * both sides and matches the stored files against those bytes. The second covers the missing-photo
 * tip, the 下次认证 result, and hiding that button when flage is set.
 */
package com.dd.ddyd.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.Backend;
import com.dd.ddyd.R;
import com.dd.ddyd.Ui;
import com.dd.ddyd.constant.ConstantUser;
import com.dd.ddyd.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RealNameActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Store store = Backend.store();

    /** The user picks a side from the camera or the gallery; the test plays the picker with a photo file. */
    private byte[] photo(RealNameActivity a, int side, String source) throws Exception {
        Ui.click(a.findViewById(side));
        Ui.click(Ui.dialog(source));
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        // The bytes are the source label plus the view id, so the front and back photos differ and
        // can be told apart in the store.
        byte[] bytes = (source + side).getBytes(StandardCharsets.UTF_8);
        Intent answer = null;
        // For a capture the test writes into the path the app asked for and answers with null
        // data; for the gallery it answers with the file's URI.
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.intent.getAction())) {
            Files.write(new File(((Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), bytes);
        } else {
            File picked = new File(app.getCacheDir(), "gallery" + side + ".jpg");
            Files.write(picked.toPath(), bytes);
            answer = new Intent().setData(Uri.fromFile(picked));
        }
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        return bytes;
    }

    @Test
    public void bothSidesUploadAndMarkTheUserIdentified() throws Exception {
        String token = Backend.signIn("wx-kate").getAccess_token();
        // Only this test picks photos, and it grants the storage permission before the screen is
        // built.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RealNameActivity a = Robolectric.buildActivity(RealNameActivity.class, new Intent(app, RealNameActivity.class)).setup().get();
        byte[] front = photo(a, R.id.rr_zheng, "从相册选择");
        byte[] back = photo(a, R.id.rr_fan, "拍照");
        Ui.click(a.findViewById(R.id.bt_comit));
        // Submitting finishes later, so the results are checked only once the screen is finishing.
        Backend.idleUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("认证成功", shadowOf(a).getResultIntent().getStringExtra("name"));
        // Both the cached user and the store row must be marked identified.
        assertTrue(ConstantUser.getResponseUser(app).getUser().isIdentify());
        JSONObject row = store.userByToken(token);
        assertTrue(row.getBooleanValue("identify"));
        // face_file and back_file hold store file ids; their bytes must match the gallery front
        // and the camera back.
        assertArrayEquals(front, store.file(row.getIntValue("face_file")).bytes);
        assertArrayEquals(back, store.file(row.getIntValue("back_file")).bytes);
    }

    @Test
    public void missingPhotoShowsTheTipAndLaterReturnsNextTime() {
        Backend.signIn("wx-leo");
        RealNameActivity a = Robolectric.buildActivity(RealNameActivity.class, new Intent(app, RealNameActivity.class)).setup().get();
        Ui.click(a.findViewById(R.id.bt_comit));
        // The tip for the missing front side is dismissed before the next-time button is clicked.
        Ui.click(Ui.dialog("请您上传正面身份证信息"));
        Ui.click(a.findViewById(R.id.bt_next_time));
        assertTrue(a.isFinishing());
        assertEquals("下次认证", shadowOf(a).getResultIntent().getStringExtra("name"));
        RealNameActivity fromNotice = Robolectric.buildActivity(RealNameActivity.class,
                new Intent(app, RealNameActivity.class).putExtra("flage", true)).setup().get();
        assertEquals(View.GONE, fromNotice.findViewById(R.id.bt_next_time).getVisibility());
    }
}
