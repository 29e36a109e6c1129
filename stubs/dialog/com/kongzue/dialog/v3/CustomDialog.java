// Replacement of DialogV3 (com.kongzue.dialog) for this app: a centred dialog holding the caller's own view.
package com.kongzue.dialog.v3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

public class CustomDialog extends BaseDialog {
    public interface OnBindView {
        /** v is the root of the dialog's own view. */
        void onBind(CustomDialog dialog, View v);
    }

    public static CustomDialog show(Context context, int layoutResId, OnBindView onBindView) {
        return show(context, LayoutInflater.from(context).inflate(layoutResId, null), onBindView);
    }

    public static CustomDialog show(Context context, View view, OnBindView onBindView) {
        CustomDialog cd = new CustomDialog();
        cd.createDialog(context, view);
        if (onBindView != null) onBindView.onBind(cd, view);
        cd.showDialog();
        return cd;
    }
}
