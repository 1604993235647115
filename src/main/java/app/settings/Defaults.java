/*
 * Loading the class runs a static block that creates one DefaultsFactory and discards it. The
 * class holds nothing else.
 */
package app.settings;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class Defaults {
    public static final class DefaultsFactory {
        private DefaultsFactory() {
        }

        public DefaultsFactory(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    static {
        new DefaultsFactory(null);
    }
}
