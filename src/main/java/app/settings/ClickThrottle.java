/*
 * Process-wide throttle: reports whether a call comes within 3000 ms of the last accepted call.
 */
package app.settings;

public final class ClickThrottle {
    public static final ClickThrottle INSTANCE = new ClickThrottle();
    private static long lastClickTime = 0;

    private ClickThrottle() {
    }

    public final boolean isRapidRepeat() {
        long now = System.currentTimeMillis();
        // A rejected call leaves lastClickTime untouched, so calls at 10000, 12000 and 13500 ms
        // give false, true, false.
        if (now - lastClickTime < 3000) return true;
        lastClickTime = now;
        return false;
    }
}
