/*
 * Receives Firebase Cloud Messaging messages and shows each one that carries a notification part
 * as a local notification that opens MainActivity. The message title and body become the
 * notification text. On Android 8.0 and later it creates the "Default" channel before posting.
 * Every notification uses id 0, so a new one replaces the one before it.
 */
package com.raltedor.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.raltedor.beforeaftercollages.MainActivity;
import com.raltedor.beforeaftercollages.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MessageReceiver extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        showNotification(remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        // Only the base class handles a new registration token, so the token is not stored or sent
        // anywhere here.
        super.onNewToken(token);
    }

    private void showNotification(RemoteMessage remoteMessage) {
        // A message that carries only data has no notification part to show.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity forward through
        // onNewIntent instead of stacking a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The builder and the channel must use the same id, or the notification won't post on API
        // 26 and later.
        String id = "Default"; // default_channel_id
        String title = "Default channel"; // Default Channel

        PendingIntent pendingIntent;
        NotificationCompat.Builder builder;

        // The fixed request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
        // notification, and FLAG_IMMUTABLE is required when targeting API 31 and later.
        pendingIntent = PendingIntent.getActivity(this, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        int apilevel = Build.VERSION.SDK_INT;

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        builder = new NotificationCompat.Builder(this, id)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(remoteMessage.getNotification().getTitle())
                .setContentText(remoteMessage.getNotification().getBody())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // Notification channels exist only from API 26, and creating a channel with an id that
        // already exists leaves that channel as it is.
        if(apilevel >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id, title, NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(channel);
        }

        // Id 0 is used every time, so each message replaces the previous notification instead of
        // adding another.
        notificationManager.notify(0, builder.build());

    }
}
