// Replacement of KLog for this app: debug lines to android.util.Log, tagged with the calling class and line.
package com.socks.library;

import android.util.Log;

public final class KLog {
    private KLog() {
    }

    public static void d(String msg) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String cls = caller.getClassName();
        Log.d(cls.substring(cls.lastIndexOf('.') + 1), "[(" + caller.getFileName() + ":" + caller.getLineNumber() + ")#"
                + caller.getMethodName() + "] " + msg);
    }
}
