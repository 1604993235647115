/*
 * Supplies four fixed string keys, each returned by its own static getter; every call returns the
 * same constant, so values from two calls on one getter always compare equal.
 */
package app.notifychannel;

public final class NotificationKeys {
    private static final String notificationKey = "notification";
    private static final String bookcaseKey = "bookcase";
    private static final String giftboxKey = "giftbox";
    private static final String mailKey = "mail";

    public static final String getNotificationKey() {
        return notificationKey;
    }

    public static final String getBookcaseKey() {
        return bookcaseKey;
    }

    public static final String getGiftboxKey() {
        return giftboxKey;
    }

    public static final String getMailKey() {
        return mailKey;
    }
}
