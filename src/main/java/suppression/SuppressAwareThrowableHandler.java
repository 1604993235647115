/*
 * Attaches a suppressed exception to its cause. The handler uses `Throwable.addSuppressed`, which
 * exists from Android API 19, when the SDK level is at least 19 or cannot be read. Otherwise it
 * falls back to the parent handler. The SDK level is read reflectively once, when the nested
 * holder class is first used.
 */
package suppression;

import platform.ThrowableHandler;

import java.lang.reflect.Field;

public class SuppressAwareThrowableHandler
extends ThrowableHandler {
    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }

    private final boolean isSdkAtLeast(int i) {
        Integer i2 = SdkIntHolder.sdkInt;
        // A null level means reflection failed or gave no positive value, as on a plain JVM. It
        // counts as meeting any minimum, so the built-in `addSuppressed` is used.
        return i2 == null || i2 >= i;
    }

    private static final class SdkIntHolder {
        public static final Integer sdkInt;

        // Reads Build.VERSION.SDK_INT reflectively; stays null when unavailable or not positive.
        static {
            new SdkIntHolder();

            Integer i;
            try {
                Class versionClass = Class.forName("android.os.Build$VERSION");

                Field field1 = versionClass.getField("SDK_INT");
                Object obj3 = field1.get(null);

                if (obj3 instanceof Integer) {
                    i = (Integer) obj3;
                } else {
                    i = null;
                }
            } catch (Throwable tw2) {
                i = null;
            }

            Integer i2;
            // Zero or negative values are treated as unreadable and stored as null.
            if (i != null && i > 0) {
                i2 = i;
            } else {
                i2 = (Integer) null;
            }

            sdkInt = i2;
        }
    }
}
