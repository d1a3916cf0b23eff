/*
 * Robolectric tests for each app's Notnetwork screen, which is always built with the network off.
 * While offline, the retry button and the pull-to-refresh gesture must show an offline toast and
 * start nothing. Once setNetwork(true) supplies an active network, the same controls must open
 * MainActivity. The call text must show the app's own number and open the dialer with it. Views
 * are found by resource name in the tested app's package, so the same test code serves every app.
 */
package apps;

import static apps.TheApp.appClass;
import static apps.TheApp.assertOpened;
import static apps.TheApp.packageName;
import static apps.TheApp.setNetwork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The offline screen: retry, pull to refresh, and call. */
@RunWith(RobolectricTestRunner.class)
public class NotnetworkTest {
    /**
     * This map is keyed by the package name the app under test reports. A package missing from it
     * gives null, and the call test then expects the text "  null".
     */
    private static final Map<String, String> PHONE_NUMBERS = Map.of(
            "com.veltenor", "+60300000001",
            "my.com.brarono", "+6070000002",
            "my.com.dradanor", "+60100000002",
            "my.com.meltatix", "+6070000001",
            "my.com.valrodor", "+6000000001",
            "my.com.zenromex", "+6000000002",
            "sg.com.britevex", "+6555501234");

    private Activity notnetwork;

    @Before
    public void launch() throws Exception {
        // Every test starts offline; a test that needs a connection switches it on later.
        setNetwork(false);
        notnetwork = Robolectric.buildActivity(appClass("Notnetwork", Activity.class)).setup().get();
    }

    @Test
    public void retryButtonToastsOfflineAndOpensMainActivityOnline() {
        View button = notnetwork.findViewById(id("button_rf"));
        button.performClick();
        assertEquals("Not Internet Connection!!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(notnetwork).getNextStartedActivity());

        // This clicks the same button again, now online, so the network is checked on each click
        // and not once at creation.
        setNetwork(true);
        button.performClick();
        assertOpened(notnetwork, "MainActivity");
    }

    @Test
    public void pullDownSpinsForFiveSecondsThenChecksTheNetwork() {
        ViewGroup swipe = notnetwork.findViewById(id("swipe_container"));
        pullDown(swipe);
        assertEquals(View.VISIBLE, spinner(swipe).getVisibility());
        // After 4900 ms of main-looper time the refresh is still running and no toast has
        // appeared. 100 ms more reaches the 5 s mark, when the spinner must be hidden and the
        // offline toast shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, spinner(swipe).getVisibility());
        assertEquals("Not Internet Connection!!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(notnetwork).getNextStartedActivity());

        setNetwork(true);
        pullDown(swipe);
        // Five seconds of looper time lets the second refresh finish, and this time it finds a
        // network.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertOpened(notnetwork, "MainActivity");
    }

    @Test
    public void callShowsTheCompanyNumberAndOpensTheDialer() {
        String number = PHONE_NUMBERS.get(packageName());
        TextView textCall = notnetwork.findViewById(id("text_call"));
        // The view's text must be exactly two spaces followed by the number.
        assertEquals("  " + number, textCall.getText().toString());

        textCall.performClick();
        Intent dial = shadowOf(notnetwork).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL opens the dialer with the number filled in without placing the call, and the
        // data must be a tel: URI of that same number.
        assertEquals("tel:" + number, dial.getData().toString());
    }

    private int id(String name) {
        // The id is looked up by name in the tested app's package rather than through a fixed R
        // class.
        return notnetwork.getResources().getIdentifier(name, "id", packageName());
    }

    /**
     * The gesture goes down at y=20, moves to y=60, 100, … 420 in ten 40-pixel steps, and lifts at
     * 420. That is a 400-pixel drag, past the touch slop so the layout intercepts it, and past the
     * pull distance so the release starts a refresh.
     */
    private static void pullDown(ViewGroup swipe) {
        float x = swipe.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int y = 60; y <= 420; y += 40) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_UP, x, 420, 0));
    }

    /**
     * Returns the first ProgressBar child of the layout as the spinner, and fails the test if
     * there is none.
     */
    private static View spinner(ViewGroup swipe) {
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i) instanceof ProgressBar) {
                return swipe.getChildAt(i);
            }
        }
        throw new AssertionError("no spinner in " + swipe);
    }
}
