// Stand-in for Firebase Cloud Messaging, which is not served here: a message with a notification
// part (title and body), or a data-only message without one, built by whoever delivers it.
package com.google.firebase.messaging;

public class RemoteMessage {
    public static class Notification {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    private final Notification notification;

    /**
     * Constructed directly here, whereas the library builds its own messages and its Builder makes
     * only data messages.
     */
    public RemoteMessage(String title, String body) {
        this.notification = new Notification(title, body);
    }

    /**
     * A data-only message.
     */
    public RemoteMessage() {
        this.notification = null;
    }

    public Notification getNotification() {
        return notification;
    }
}
