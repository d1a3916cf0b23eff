/*
 * Turns incoming cloud-messaging intents into system notifications. onHandleIntent runs on the
 * service's worker thread and reads the message type and extras. For ordinary messages it passes
 * the text, link, id and picture address to sendNotification; error and deleted types are only
 * logged. sendNotification builds a tap intent that opens MainActivity with a url extra. When a
 * picture address is present, it calls getBitmapFromURL to download the image for an expanded
 * big-picture style. The fields hold per-message values and are reassigned on each message.
 */
package my.com.valrodor;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GCMIntentService extends IntentService {

    /**
     * Set from msg_id on each message and used both as the notification id and as the
     * PendingIntent request code.
     */
    int NOTIFICATION_ID = 0;
    Intent intent_msgNotification;
    PendingIntent pendingIntent;
    NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;

    String pic;
    Bitmap bitmapImg;

    /**
     * The class name is passed to IntentService as the name of its worker thread.
     */
    public GCMIntentService() {
        super(GCMIntentService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            Bundle extras = intent.getExtras();
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            String messageType = gcm.getMessageType(intent);

            // If getExtras returns null, this call throws and control passes to the catch below; a
            // non-null but empty bundle is only logged.
            if (!extras.isEmpty()) {
                if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                    Log.v("Error","error");
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                    Log.v("Delete","del");
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                    String msg_Text = intent.getStringExtra("msg_data");
                    String url_link = intent.getStringExtra("url_link");
                    String msg_ID = intent.getStringExtra("msg_id");
                    String picture = intent.getStringExtra("picture");

                    // A missing or non-numeric msg_id makes parseInt throw, so nothing is posted
                    // and control jumps to the catch. For example, msg_id "42" gives id 42, and a
                    // later message also carrying "42" replaces that notification.
                    NOTIFICATION_ID = Integer.parseInt(msg_ID);

                    // "0" marks that there is no picture: a null or empty picture extra becomes
                    // "0", and sendNotification checks for it to skip the image download.
                    if (picture != null && !picture.equals("")) {
                        pic = picture;
                    }else{
                        pic = "0";
                    }
                    sendNotification(msg_Text, url_link, NOTIFICATION_ID, pic);
                }
            }else{
                Log.v("000","000");
            }

            // Releases the wake lock held since the receiver started this service; it is reached
            // only when nothing above threw.
            GCMBroadcastReceiver.completeWakefulIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendNotification(String msg, String urlLink, int notificationID, String picture) {
        // Android vibration pattern: wait 0 ms, vibrate 100 ms, pause 200 ms, vibrate 300 ms.
        long[] vibrate = {0, 100, 200, 300};

        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        intent_msgNotification = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are cleared and it is
        // brought forward.
        intent_msgNotification.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        String url;
        // A null, empty or whitespace-only link falls back to MainActivity.webUrl, so tapping
        // opens the default page.
        if (urlLink == null || urlLink.trim().equals("")) {
            url = MainActivity.webUrl;
        } else {
            url = urlLink;
        }

        intent_msgNotification.putExtra("url", url);
        // Using the notification id as the request code keeps a separate PendingIntent per id.
        // FLAG_UPDATE_CURRENT overwrites the url extra when the same id is reused.
        pendingIntent = PendingIntent.getActivity(this, notificationID, intent_msgNotification, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(msg)
                .setAutoCancel(true)
                .setVibrate(vibrate)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // The download runs on the service's worker thread, so it blocks only the handling of this
        // message.
        if (!picture.equals("0")) {
            bitmapImg = getBitmapFromURL(picture);

            mBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(bitmapImg)
                    .setSummaryText(msg));
        }

        mBuilder.setContentIntent(pendingIntent);
        // Posting with an id that is already shown replaces that notification instead of adding
        // another.
        mNotificationManager.notify(notificationID, mBuilder.build());
    }

    /**
     * Opens an HTTP connection to strURL and decodes the response body as a bitmap. It returns
     * null on an IOException, which includes a malformed URL.
     */
    public Bitmap getBitmapFromURL(String strURL)
    {
        Bitmap bitmap = null;
        try
        {
            URL url     = new URL(strURL);
            HttpURLConnection  connection  =  (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();

            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return bitmap;
    }
}
