/*
 * Holds one process-wide boolean that is false until set. FlagStoreAccessor's methods and the
 * static getter and setter all read and write this same field.
 */
package app.settings;

public final class FlagStore {
    public static final FlagStoreAccessor INSTANCE = new FlagStoreAccessor(null);

    public static final class FlagStoreAccessor {
        private FlagStoreAccessor() {
        }

        public FlagStoreAccessor(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final boolean isEnabled() {
            return FlagStore.isEnabled();
        }

        public final void setEnabled(boolean enabled) {
            FlagStore.setEnabled(enabled);
        }
    }

    /**
     * The value lives only in memory for the process; nothing here stores it anywhere.
     */
    private static boolean enabled = false;

    public static final boolean isEnabled() {
        return enabled;
    }

    public static final void setEnabled(boolean enabled) {
        FlagStore.enabled = enabled;
    }
}
