// Replacement of DialogV3 (com.kongzue.dialog) for this app: a spinner with a message, open until doDismiss.
package com.kongzue.dialog.v3;

import android.content.Context;

public class WaitDialog extends TipDialog {
    private static WaitDialog last;

    public static WaitDialog show(Context context, String message) {
        WaitDialog wait = new WaitDialog();
        wait.build(context, message, null);
        wait.dialog.setCanceledOnTouchOutside(false);
        wait.showDialog();
        last = wait;
        return wait;
    }

    /** Closes the wait dialog shown last, from wherever it was shown. */
    public static void dismiss() {
        if (last != null) last.doDismiss();
        last = null;
    }
}
