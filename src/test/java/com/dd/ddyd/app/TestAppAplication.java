package com.dd.ddyd.app;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app's Application for tests (robolectric.properties): before each test, ButterKnife's
 * click debouncing is switched back on. Its flag is static and turns on again only in a task
 * posted after a tap, which a test that ends right after its tap never runs.
 */
public class TestAppAplication extends AppAplication implements TestLifecycleApplication {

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
