// Replacement of DialogV3 (com.kongzue.dialog) for this app: called once a dialog has closed.
package com.kongzue.dialog.interfaces;

public interface OnDismissListener {
    void onDismiss();
}
