/*
 * Robolectric tests that send a GCM receive broadcast through the app's receiver and
 * GCMIntentService, then check the notification that results. deliver() broadcasts the intent and
 * checks that the receiver started GCMIntentService while holding a wake lock. It then runs the
 * service on the test thread and checks that the lock was released. Each test reads the posted
 * notification by its msg_id and checks the title (from the app label), the text, the icon, and
 * the MainActivity intent with its "url" extra. One test adds a big picture that a local HTTP
 * server serves.
 */
package apps;

import static apps.TheApp.appClass;
import static apps.TheApp.context;
import static apps.TheApp.packageName;
import static apps.TheApp.webUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.PowerManager;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

/** A GCM message broadcast becomes a notification that opens MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    // the apps whose GCMIntentService sends MainActivity.webUrl when the message has no link
    private static final Set<String> LINK_FALLS_BACK_TO_WEB_URL = Set.of("my.com.meltatix", "my.com.valrodor", "my.com.zenromex");

    private final NotificationManager notificationManager = context().getSystemService(NotificationManager.class);

    @Test
    public void messageBroadcastPostsNotificationThatOpensItsLink() throws Exception {
        deliver(message("7", "Sale today", "https://example.com/sale", null));

        Notification notification = shadowOf(notificationManager).getNotification(7);
        // The title must be the app's label string, read through labelRes, so the assertion holds
        // for every app.
        assertEquals(context().getString(context().getApplicationInfo().labelRes), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sale today", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(context().getApplicationInfo().icon, notification.getSmallIcon().getResId());
        // getSavedIntent recovers the intent wrapped in the content PendingIntent, which is what a
        // tap on the notification would start.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(packageName() + ".MainActivity", opens.getComponent().getClassName());
        assertEquals("https://example.com/sale", opens.getStringExtra("url"));
        // No picture was sent, so no big picture may be attached.
        assertNull(notification.extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void messageWithoutLinkOpensWebUrlInTheAppsThatSendIt() throws Exception {
        deliver(message("8", "News", "", null));

        Intent opens = shadowOf(shadowOf(notificationManager).getNotification(8).contentIntent).getSavedIntent();
        // In the apps listed in LINK_FALLS_BACK_TO_WEB_URL an empty link becomes
        // MainActivity.webUrl. The other apps pass the empty string on, and MainActivity then
        // falls back to webUrl itself when it opens.
        assertEquals(LINK_FALLS_BACK_TO_WEB_URL.contains(packageName()) ? webUrl() : "", opens.getStringExtra("url"));
    }

    @Test
    public void messageWithPictureShowsItDownloadedAsBigPicture() throws Exception {
        // A 6×4 PNG is built in memory and served on a free local port (port 0), so the service
        // has to download it for real.
        BufferedImage image = new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/picture.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/picture.png";
            deliver(message("9", "New arrivals", "https://example.com/new", address));
        } finally {
            // Stopping the server here is safe because deliver() runs the service synchronously,
            // so the download has already finished.
            server.stop(0);
        }

        Notification notification = shadowOf(notificationManager).getNotification(9);
        Bitmap picture = (Bitmap) notification.extras.get(Notification.EXTRA_PICTURE);
        // A width of 6 and a height of 4 show that the bitmap came from the served PNG.
        assertEquals(6, picture.getWidth());
        assertEquals(4, picture.getHeight());
        // When a picture is shown, the message text also appears as the big-picture summary.
        assertEquals("New arrivals", notification.extras.getString(Notification.EXTRA_SUMMARY_TEXT));
    }

    @Test
    public void sendErrorAndDeletedMessagesPostNothing() throws Exception {
        // The same id 10 is reused for both types because neither may leave any notification
        // behind.
        for (String messageType : new String[] {"send_error", "deleted_messages"}) {
            deliver(message("10", "Lost", "https://example.com/lost", null).putExtra("message_type", messageType));
            assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
        }
    }

    private static Intent message(String id, String text, String link, String picture) {
        // The intent is built the way GCM delivers one: the RECEIVE action, the app's package as
        // its category, and the extras the app reads. A null picture still puts the "picture" key,
        // with a null value.
        return new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(packageName())
                .putExtra("msg_id", id)
                .putExtra("msg_data", text)
                .putExtra("url_link", link)
                .putExtra("picture", picture);
    }

    /** Broadcasts the message as GCM does, then runs the service that the receiver started under its wake lock. */
    private static void deliver(Intent message) throws Exception {
        context().sendBroadcast(message);
        // Idling the main looper runs the receiver's onReceive for the broadcast just sent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(context()).getNextStartedService();
        assertEquals(packageName() + ".GCMIntentService", started.getComponent().getClassName());
        // The most recent wake lock should be the one startWakefulService just acquired, and it
        // must stay held until the service has run.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());

        // handleIntent runs the service's work on this thread, so once it returns the wake lock
        // must already be released.
        Robolectric.buildIntentService(appClass("GCMIntentService", IntentService.class), started).create().handleIntent();
        assertFalse(wakeLock.isHeld());
    }
}
