// Replacement of DialogV3 (com.kongzue.dialog) for this app: a short tip (mark and message) that closes itself.
package com.kongzue.dialog.v3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kongzue.dialog.util.BaseDialog;

public class TipDialog extends BaseDialog {
    public enum TYPE { SUCCESS, WARNING, ERROR }

    /** How long a tip stays on screen, in ms. */
    private static final long TIP_TIME = 1500;

    public static TipDialog show(Context context, String message, TYPE type) {
        TipDialog tip = new TipDialog();
        tip.build(context, message, type);
        tip.showDialog();
        new Handler(Looper.getMainLooper()).postDelayed(tip::doDismiss, TIP_TIME);
        return tip;
    }

    /** A small centred box: a spinner (type null, the wait dialog) or the type's mark, then the message. */
    protected void build(Context context, String message, TYPE type) {
        int fg = dark() ? Color.WHITE : Color.BLACK;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setMinimumWidth(dp(context, 120));
        box.setPadding(dp(context, 20), dp(context, 20), dp(context, 20), dp(context, 16));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(dark() ? 0xDD000000 : Color.WHITE);
        bg.setCornerRadius(dp(context, 12));
        box.setBackground(bg);
        if (type == null) {
            box.addView(new ProgressBar(context));
        } else {
            TextView mark = new TextView(context);
            mark.setText(type == TYPE.SUCCESS ? "\u2714" : type == TYPE.WARNING ? "!" : "\u2716");
            mark.setTextSize(36);
            mark.setTextColor(fg);
            box.addView(mark);
        }
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextSize(15);
        text.setTextColor(fg);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, dp(context, 10), 0, 0);
        box.addView(text);
        createDialog(context, box);
    }
}
