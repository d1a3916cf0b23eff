/*
 * Robolectric test of the app's launch intent, which must resolve to Splashscreen. The splash must
 * show full screen and start nothing at first. After five real seconds on its own thread it must
 * open MainActivity and finish.
 */
package apps;

import static apps.TheApp.assertOpened;
import static apps.TheApp.context;
import static apps.TheApp.packageName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher activity shows the splash full screen, then opens MainActivity and closes. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherSplashOpensMainActivityAfterFiveSeconds() throws Exception {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(packageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(packageName() + ".Splashscreen", launcher.getName());

        long started = System.nanoTime();
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // The AND with FLAG_FULLSCREEN is nonzero only when that flag is set in the window's
        // attributes.
        assertNotEquals(0, splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // the splash's own thread sleeps its 5 s for real
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            // The loop polls every 100 ms for at most 100 rounds, about 10 s, which leaves room
            // past the 5 s delay.
            Thread.sleep(100);
        }
        assertTrue(splash.isFinishing());
        // Wall time measured from before setup must be at least 5 s, so a splash that finishes
        // early fails even though it opened MainActivity.
        assertTrue(System.nanoTime() - started >= TimeUnit.SECONDS.toNanos(5));
        assertOpened(splash, "MainActivity");
    }
}
