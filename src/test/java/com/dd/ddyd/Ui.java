package com.dd.ddyd;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test support: what a user sees on and does with a screen. */
public final class Ui {
    /** Starts the screen with one int or String extra, as the app does. */
    public static <T extends Activity> T open(Class<T> type, String key, Object value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (value instanceof Integer) intent.putExtra(key, (Integer) value);
        else intent.putExtra(key, (String) value);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen that the app started last (not created, not waited for): checks its class, returns its intent. */
    public static Intent opened(Class<?> type) {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    public static String text(Object in, int id) {
        return ((TextView) (in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id))).getText().toString();
    }

    /** The texts of the screen's views with those ids. */
    public static List<String> texts(Activity a, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) out.add(text(a, id));
        return out;
    }

    /** The texts of the shown TextViews with that id under v, in order. */
    public static List<String> texts(View v, int id) {
        List<String> out = new ArrayList<>();
        for (TextView t : views(v, TextView.class, new ArrayList<>())) if (t.getId() == id && t.isShown()) out.add(t.getText().toString());
        return out;
    }

    /** A tap, the main looper run before (ButterKnife takes one tap per looper turn) and after it (what the tap posted). */
    public static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** The views of that class under v, in order. */
    public static <T extends View> List<T> views(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    /** The first TextView under v that shows this text, or null. */
    public static TextView find(View v, String text) {
        return views(v, TextView.class, new ArrayList<>()).stream().filter(t -> text.equals(t.getText().toString())).findFirst().orElse(null);
    }

    /** The view of the latest dialog that shows this text, once it shows. */
    public static View dialog(String text) {
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** True when the dialog shown last is open and holds this text. */
    public static boolean showing(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text) != null;
    }

    /** Taps the dialog's views that show that text. */
    public static void tap(Dialog dialog, String text) {
        for (TextView t : views(dialog.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            if (t.getText().toString().equals(text)) t.performClick();
        }
    }

    public static void toast(String text) {
        Backend.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
        return out;
    }

    /** Picks the entries at these positions in the open region picker and confirms. */
    public static void pick(int... positions) {
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        int column = 0;
        for (ListView v : views(decor, ListView.class, new ArrayList<>())) {
            int p = positions[column++];
            v.performItemClick(v.getAdapter().getView(p, null, v), p, p);
        }
        for (TextView v : views(decor, TextView.class, new ArrayList<>())) if ("确定".contentEquals(v.getText())) click(v);
    }

    /** The device is at the point (its location fix). */
    /** What the map stand-in shows: its markers, circles and lines. */
    public static List<?> overlays(AMap map) {
        try {
            Field f = AMap.class.getDeclaredField("overlays");
            f.setAccessible(true);
            return (List<?>) f.get(map);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void locateAt(double latitude, double longitude) {
        Location fix = new Location("gps");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication().getSystemService("location")).simulateLocation(fix);
    }

    /** Allows storage, taps the picture, picks a file in the system picker; returns its bytes. */
    public static byte[] pickPicture(Activity a, View button) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(button);
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File png = new File(a.getCacheDir(), "pick" + System.nanoTime() + ".png");
        byte[] bytes = ("\u0089PNG " + png.getName()).getBytes("ISO-8859-1");
        Files.write(png.toPath(), bytes);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        return bytes;
    }
}
