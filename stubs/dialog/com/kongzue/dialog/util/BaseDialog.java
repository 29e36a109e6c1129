// Replacement of DialogV3 (com.kongzue.dialog) for this app: base of the dialogs, each one a real android.app.Dialog.
package com.kongzue.dialog.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.kongzue.dialog.interfaces.OnDismissListener;

public abstract class BaseDialog {
    /** True from show until the window closes (by code, Back or a tap outside). */
    public boolean isShow;
    protected Dialog dialog;
    private OnDismissListener onDismissListener;

    /** A Dialog without a title that holds the view in a see-through window; returns that window (null if none). */
    protected Window createDialog(Context context, View content) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return window;
    }

    protected void showDialog() {
        dialog.setOnDismissListener(d -> {
            isShow = false;
            if (onDismissListener != null) onDismissListener.onDismiss();
        });
        try {
            dialog.show();
            isShow = true;
        } catch (WindowManager.BadTokenException e) {
            // A context without a window (not an Activity) cannot show a dialog.
            isShow = false;
        }
    }

    /** isShow turns false at once; the dismiss listener runs when the window has closed. */
    public void doDismiss() {
        isShow = false;
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public BaseDialog setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    public BaseDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    protected static boolean dark() {
        return DialogSettings.theme == DialogSettings.THEME.DARK;
    }

    protected static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
