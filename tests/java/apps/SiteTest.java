/*
 * Robolectric test of MainActivity. Online, the WebView must load the "url" extra, or webUrl when
 * that extra is missing or empty. MainActivity must not be exported. Offline, building it must
 * start Notnetwork and finish.
 */
package apps;

import static apps.TheApp.appClass;
import static apps.TheApp.assertOpened;
import static apps.TheApp.setNetwork;
import static apps.TheApp.webUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MainActivity shows the "url" it was opened with, else its webUrl; offline it opens Notnetwork. Other apps can't open it. */
@RunWith(RobolectricTestRunner.class)
public class SiteTest {

    @Test
    public void showsUrlExtraElseWebUrlAndOfflineOpensNotnetwork() throws Exception {
        setNetwork(true);
        assertEquals("https://example.com/news", loadedUrl(new Intent().putExtra("url", "https://example.com/news")));
        assertEquals(webUrl(), loadedUrl(new Intent()));
        assertEquals(webUrl(), loadedUrl(new Intent().putExtra("url", "")));
        Class<? extends Activity> mainActivity = appClass("MainActivity", Activity.class);
        // exported is false, so other apps cannot start MainActivity with a url of their own.
        assertFalse(TheApp.context().getPackageManager().getActivityInfo(new ComponentName(TheApp.context(), mainActivity), 0).exported);

        setNetwork(false);
        Activity main = Robolectric.buildActivity(mainActivity).setup().get();
        assertOpened(main, "Notnetwork");
        assertTrue(main.isFinishing());
    }

    private static String loadedUrl(Intent intent) throws Exception {
        Class<? extends Activity> mainActivity = appClass("MainActivity", Activity.class);
        Activity main = Robolectric.buildActivity(mainActivity, intent.setClass(TheApp.context(), mainActivity)).setup().get();
        // MainActivity sets the WebView itself as its content view, which makes it the first child
        // of android.R.id.content.
        WebView webView = (WebView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        // The Robolectric shadow records the last URL passed to loadUrl; no page is fetched.
        return shadowOf(webView).getLastLoadedUrl();
    }
}
