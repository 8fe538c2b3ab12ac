package it.elnetro.deleat.net;

import android.content.Context;
import android.content.Intent;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import it.elnetro.deleat.activities.DetailActivity;

/**
 * Opening a push notification shows the notification list (DetailActivity's notification
 * section). The notification's own data is not read.
 */
public class NotificationHandler implements OneSignal.NotificationOpenedHandler {

    private final Context context;

    public NotificationHandler(Context context) {
        this.context = context;
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        Intent intent = new Intent(context, DetailActivity.class);
        // Started from the application context, so it needs a task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(DetailActivity.SECTION_EXTRA, DetailActivity.DETAIL_NOTIFICATION);
        context.startActivity(intent);
    }
}
