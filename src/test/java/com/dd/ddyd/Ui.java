package com.dd.ddyd;

import android.app.Activity;
import android.app.Dialog;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test support: what a user sees on and does with a screen. */
public final class Ui {
    public static String text(Object in, int id) {
        return ((TextView) (in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id))).getText().toString();
    }

    /** A tap; then the main looper runs what it posted (ButterKnife takes no second tap before that). */
    public static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<View> views(View v) {
        List<View> out = new ArrayList<>(Collections.singletonList(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** True when the dialog shown last is open and holds this text. */
    public static boolean showing(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && views(d.getWindow().getDecorView()).stream()
                .anyMatch(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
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
        List<View> views = views(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        int column = 0;
        for (View v : views) {
            if (v instanceof ListView) {
                int p = positions[column++];
                ((ListView) v).performItemClick(((ListView) v).getAdapter().getView(p, null, (ListView) v), p, p);
            }
        }
        for (View v : views) if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) click(v);
    }

    /** The device is at the point (its location fix). */
    public static void locateAt(double latitude, double longitude) {
        Location fix = new Location("gps");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication().getSystemService("location")).simulateLocation(fix);
    }

    /** The class name of the activity that the app started last (not created). */
    public static String started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }
}
