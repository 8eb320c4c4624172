/*
 * Posts and clears system notifications. postNotify builds a vibrating notification whose tap
 * sends a "zheli.action.open" broadcast, and cancelAll removes every notification this app has
 * posted.
 */
package com.torlarix.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.torlarix.R;

public class NotificationCenter {

    public static void postNotify(Context context, int id, String title, String content, int badge) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.mipmap.ic_launcher);

        // A null content leaves both the ticker and the body text unset, and a null title leaves
        // the heading unset.
        if (content != null) {
            builder.setTicker(content);
            builder.setContentText(content);
        }

        if (title != null) {
            builder.setContentTitle(title);
        }

        // A count is shown only above 1, so 0 or 1 displays no number.
        if (badge > 1) {
            builder.setNumber(badge);
        }

        builder.setDefaults(Notification.DEFAULT_VIBRATE);

        Intent intent = new Intent("zheli.action.open");
        // The fixed request code 1000 plus FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        // Posting again with the same id replaces that notification.
        notificationManager.notify(id, builder.build());
    }

    public static void cancelAll(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
