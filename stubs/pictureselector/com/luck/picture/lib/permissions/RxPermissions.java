// Replacement of PictureSelector (old API) for this app: asks for runtime permissions; emits true when all are granted.
package com.luck.picture.lib.permissions;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.reactivex.Observable;

/**
 * Requests runtime permissions and emits a single Boolean telling whether all of them are granted.
 * The library reads the outcome from a headless fragment's permission-result callback. This
 * version instead checks the grants again once the activity has paused for the system dialog and
 * then resumed.
 */
public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Granted already: emits true at once. Otherwise asks the system, and when the activity comes
     * back from the permission dialog (paused, then resumed) emits whether all are granted now.
     */
    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> {
            if (granted(permissions)) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            Application app = activity.getApplication();
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                private boolean paused;

                @Override
                public void onActivityPaused(Activity a) {
                    if (a == activity) paused = true;
                }

                @Override
                public void onActivityResumed(Activity a) {
                    if (a != activity || !paused) return;
                    app.unregisterActivityLifecycleCallbacks(this);
                    emitter.onNext(granted(permissions));
                    emitter.onComplete();
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    if (a != activity) return;
                    app.unregisterActivityLifecycleCallbacks(this);
                    emitter.onComplete();
                }

                @Override
                public void onActivityCreated(Activity a, Bundle b) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle b) {
                }
            });
            ActivityCompat.requestPermissions(activity, permissions, 42);
        });
    }

    private boolean granted(String... permissions) {
        for (String p : permissions)
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) return false;
        return true;
    }
}
