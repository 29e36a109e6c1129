// Replacement of DialogV3 (com.kongzue.dialog) for this app: a centred dialog holding the caller's own view.
package com.kongzue.dialog.v3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.kongzue.dialog.util.BaseDialog;

public class CustomDialog extends BaseDialog {
    public interface OnBindView {
        /** v is the root of the dialog's own view. */
        void onBind(CustomDialog dialog, View v);
    }

    public static CustomDialog show(Context context, int layoutResId, OnBindView onBindView) {
        return show(context, LayoutInflater.from(context).inflate(layoutResId, new FrameLayout(context), false), onBindView);
    }

    /** The window takes the width that the view's layout asks for; a view inflated without a parent has none and fills the width. */
    public static CustomDialog show(Context context, View view, OnBindView onBindView) {
        CustomDialog cd = new CustomDialog();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        Window window = cd.createDialog(context, view);
        if (window != null) window.setLayout(params == null ? ViewGroup.LayoutParams.MATCH_PARENT : params.width, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (onBindView != null) onBindView.onBind(cd, view);
        cd.showDialog();
        return cd;
    }
}
