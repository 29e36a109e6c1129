// Replacement of DialogV3 (com.kongzue.dialog) for this app: a menu at the bottom of the screen (text items and/or a custom view, cancel button).
package com.kongzue.dialog.v3;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;

import java.util.Arrays;
import java.util.List;

public class BottomMenu extends BaseDialog {
    private FrameLayout customBox;
    private TextView title, cancel;

    public static BottomMenu show(Context context, String[] items, OnMenuItemClickListener listener) {
        return show(context, Arrays.asList(items), listener);
    }

    /** A tap on an item closes the menu, then calls the listener with its text and index. */
    public static BottomMenu show(Context context, List<String> items, OnMenuItemClickListener listener) {
        BottomMenu menu = new BottomMenu();
        int fg = dark() ? Color.WHITE : Color.BLACK;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(dark() ? 0xFF222222 : Color.WHITE);
        menu.title = menu.row(context, "", dark() ? Color.LTGRAY : Color.GRAY);
        menu.title.setVisibility(View.GONE);
        root.addView(menu.title);
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            final String text = items.get(i);
            TextView item = menu.row(context, text, fg);
            item.setOnClickListener(v -> {
                menu.doDismiss();
                if (listener != null) listener.onClick(text, index);
            });
            root.addView(item);
        }
        menu.customBox = new FrameLayout(context);
        root.addView(menu.customBox);
        menu.cancel = menu.row(context, "取消", fg);
        menu.cancel.setOnClickListener(v -> menu.doDismiss());
        root.addView(menu.cancel);
        Window window = menu.createDialog(context, root);
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        menu.showDialog();
        return menu;
    }

    private TextView row(Context context, String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, dp(context, 14), 0, dp(context, 14));
        return tv;
    }

    /** A grey line above the items. */
    public BottomMenu setTitle(String text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
        return this;
    }

    /** Puts the view above the cancel button, in place of an earlier custom view. */
    public BottomMenu setCustomView(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        customBox.removeAllViews();
        customBox.addView(view);
        return this;
    }

    public BottomMenu setShowCancelButton(boolean show) {
        cancel.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Shows this menu again after it was closed. */
    public void show() {
        if (!dialog.isShowing()) showDialog();
    }
}
