// Replacement of DialogV3 (com.kongzue.dialog) for this app: title, message, OK and optional cancel button (an AlertDialog).
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

public class MessageDialog extends BaseDialog {
    private OnDialogButtonClickListener okListener;

    public static MessageDialog show(Context context, String title, String message, String okButton) {
        return show(context, title, message, okButton, null);
    }

    public static MessageDialog show(Context context, String title, String message, String okButton, String cancelButton) {
        MessageDialog md = new MessageDialog();
        // A platform AlertDialog themed only by DialogSettings.theme, so DialogSettings.style has
        // no effect here. DialogV3 draws its own layout for each style.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, dark()
                ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setTitle(title).setMessage(message).setPositiveButton(okButton, null);
        // The cancel button only closes the dialog.
        if (cancelButton != null) builder.setNegativeButton(cancelButton, null);
        AlertDialog alert = builder.create();
        md.dialog = alert;
        md.showDialog();
        Button ok = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        if (ok != null) ok.setOnClickListener(v -> {
            if (md.okListener == null || !md.okListener.onClick(md, v)) md.doDismiss();
        });
        return md;
    }

    /** The listener returns true to keep the dialog open. */
    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        okListener = listener;
        return this;
    }
}
