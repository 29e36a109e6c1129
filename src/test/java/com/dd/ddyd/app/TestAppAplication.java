package com.dd.ddyd.app;

import com.dd.ddyd.Backend;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app's Application for tests (robolectric.properties): the backend stand-in is started and
 * ddyd.api points the app at it before the app's own onCreate. Before each test, ButterKnife's
 * click debouncing is switched back on. Its flag is static and turns on again only in a task
 * posted after a tap, which a test that ends right after its tap never runs.
 */
public class TestAppAplication extends AppAplication implements TestLifecycleApplication {

    @Override
    public void onCreate() {
        try {
            Backend.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
    }
}
