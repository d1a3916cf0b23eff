package my.com.brarono;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives GCM broadcasts; GCMIntentService calls completeWakefulIntent to release the wake lock
 * this receiver takes.
 */
public class GCMBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Hand the message to GCMIntentService, holding a wake lock until it is done.
        startWakefulService(context, intent.setClass(context, GCMIntentService.class));
    }
}
