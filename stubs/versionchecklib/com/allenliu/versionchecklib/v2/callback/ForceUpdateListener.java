// Replacement of versionchecklib for this app: set on a DownloadBuilder, it makes the update forced (no cancel).
package com.allenliu.versionchecklib.v2.callback;

public interface ForceUpdateListener {
    /** The user tried to leave the forced update dialog (back key); the dialog comes back. */
    void onShouldForceUpdate();
}
