package com.dd.ddyd.app;

import android.app.Application;

import com.dd.ddyd.BuildConfig;
import com.dd.ddyd.request.OkGoUtils;

public class AppAplication extends Application {
    /**
     * -1 until WelcomeActiity has run; BaseActivity sends the user to the welcome screen while it is
     * -1 (e.g. after the process was restarted on another screen).
     */
    public static int flag = -1;
    /** The installed version, compared with the backend's current one. */
    public static final String VERSION = BuildConfig.VERSION_NAME;

    @Override
    public void onCreate() {
        super.onCreate();
        OkGoUtils.inItOkGo(this);
    }
}
