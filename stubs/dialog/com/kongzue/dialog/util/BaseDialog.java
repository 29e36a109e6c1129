// Replacement of DialogV3 (com.kongzue.dialog) for this app: base of the dialogs, each one a real android.app.Dialog.
package com.kongzue.dialog.util;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.kongzue.dialog.interfaces.OnDismissListener;

public abstract class BaseDialog {
    /** True from show until the window closes (by code, Back or a tap outside). */
    public boolean isShow;
    protected Dialog dialog;
    private OnDismissListener onDismissListener;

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
