/*
 * A Closeable whose close does nothing; getInstance ignores both arguments and always returns the
 * one shared instance.
 */
package noop;

import java.io.Closeable;

public final class NoOpCloseable implements Closeable {
    private static final NoOpCloseable instance = new NoOpCloseable(false, null);

    private NoOpCloseable(boolean active, CloseableContext context) {
    }

    public static NoOpCloseable getInstance(boolean active, CloseableOptions options) {
        return instance;
    }

    @Override // java.io.Closeable
    public final void close() {
    }
}
