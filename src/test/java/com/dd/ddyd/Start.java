/*
 * Runs the whole app against a local BackendServer and records what it shows. main starts the
 * server, publishes its address as a system property, runs this class's single test through
 * JUnitCore and exits with its result. The test starts the launcher activity and then each
 * activity the app starts. After every screen it advances the main looper and records the screen.
 * It stops once nothing new has started for five seconds after the last screen, or for twenty
 * seconds if there was none.
 */
package com.dd.ddyd;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dd.ddyd.app.AppAplication;
import com.dd.ddyd.server.BackendServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start command: starts the backend stand-in, points the app at it
 * (ddyd.api), launches the launcher activity in Robolectric and follows each screen that the app
 * opens, printing its class and visible texts and writing a PNG of it under target/screens/.
 * Run by README's start command through its main method; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppAplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * The port comes from the ddyd.port system property and defaults to 8080.
     */
    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer();
        server.start(Integer.getInteger("ddyd.port", 8080));
        // Must be set before runClasses, while the test's Robolectric environment is still to be
        // created.
        System.setProperty("ddyd.api", server.url());
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Exit status is 0 only if the single test passed; the server is shut down first.
        boolean ok = JUnitCore.runClasses(Start.class).wasSuccessful();
        server.shutdown();
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Backend.grantLocation();
        // Null when the package declares no launcher activity; the loop then just waits out the
        // 20-second window.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        int shots = 0;
        long quietUntil = System.currentTimeMillis() + 20000;
        // Polls every 200 ms. Each new screen pushes the deadline five seconds past the moment it
        // was recorded.
        while (intent != null || System.currentTimeMillis() < quietUntil) {
            if (intent != null) {
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
                Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
                // setup() takes the activity through create, start and resume with the intent the
                // app sent.
                Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
                settle(3000);
                show(activity, ++shots);
                quietUntil = System.currentTimeMillis() + 5000;
            }
            settle(200);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    /**
     * Each step advances the looper clock by 100 ms and sleeps 50 ms of real time. Work from other
     * threads can then post results. A 3000 ms settle makes at most 60 steps, so up to about 6 s
     * of looper time.
     */
    private static void settle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static void show(Activity activity, int n) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        // Ui.views walks the view tree depth-first, so texts print in layout order; hidden or
        // empty TextViews are skipped.
        for (TextView t : Ui.views(root, TextView.class, new ArrayList<>())) {
            if (t.isShown() && t.getText().length() > 0) texts.append(' ').append(t.getText()).append(" |");
        }
        System.out.println("Screen " + n + ": " + activity.getClass().getName() + " |" + texts);
        File dir = new File("target/screens");
        dir.mkdirs();
        // Clamped to 1 because Bitmap.createBitmap throws on a zero width or height, which a view
        // not yet laid out reports.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Files are named by screen number and simple class name, for example 3-HomeActivity.png,
        // so repeated screens don't overwrite each other.
        try (FileOutputStream out = new FileOutputStream(new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
