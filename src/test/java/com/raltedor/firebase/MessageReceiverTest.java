/*
 * Sends messages straight to MessageReceiver's onMessageReceived and reads the posted
 * notifications back from the shadow NotificationManager.
 */
package com.raltedor.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.raltedor.beforeaftercollages.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {
    @Test
    public void eachMessageReplacesTheNotificationThatOpensTheApp() {
        MessageReceiver receiver = Robolectric.setupService(MessageReceiver.class);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The two messages have different titles, so the single notification left afterwards must
        // show the second one.
        receiver.onMessageReceived(new RemoteMessage("Spring frames", "Ten new frames are here"));
        receiver.onMessageReceived(new RemoteMessage("Summer frames", "Fresh stickers too"));
        // a data-only message leaves the notification shown
        receiver.onMessageReceived(new RemoteMessage());

        // One notification after two titled messages means each post replaces the previous one
        // instead of adding another.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Summer frames", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Fresh stickers too", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification and the channel registered with the manager both use the id Default.
        assertEquals("Default", notification.getChannelId());
        assertEquals("Default", manager.getNotificationChannel("Default").getId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
    }
}
