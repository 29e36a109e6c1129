// Replacement of versionchecklib for this app: told when the user cancels an optional update.
package com.allenliu.versionchecklib.v2.callback;

public interface OnCancelListener {
    void onCancel();
}
