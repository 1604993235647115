/*
 * Tracks the time of the last accepted tap in one static field shared by every caller.
 */
package app.settings;

public final class TapTimer {
    public static final TapTimerAccessor instance = new TapTimerAccessor(null);

    public static final class TapTimerAccessor {
        private TapTimerAccessor() {
        }

        public TapTimerAccessor(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final boolean isDoubleTap() {
            long now = System.currentTimeMillis();
            long delta = now - TapTimer.getLastTapTime();
            // Only a gap strictly between 0 and 500 ms counts as a double tap, and a double tap
            // does not move the stored time. Taps at 1000, 1300 and 1600 ms give false, true,
            // false, because 1600 is measured from 1000.
            if (0 < delta && delta < 500) return true;
            TapTimer.setLastTapTime(now);
            return false;
        }
    }

    private static long lastTapTime = 0;

    public static final long getLastTapTime() {
        return lastTapTime;
    }

    public static final void setLastTapTime(long lastTapTime) {
        TapTimer.lastTapTime = lastTapTime;
    }
}
