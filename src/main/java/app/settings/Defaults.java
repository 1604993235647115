package app.settings;

import jvm.ConstructorMarker;

public class Defaults {
    public static final class DefaultsFactory {
        private DefaultsFactory() {
        }

        /**
         * Forwards to the private constructor. The marker is ignored and may be null.
         */
        public DefaultsFactory(ConstructorMarker constructorMarker) {
            this();
        }
    }

    static {
        new DefaultsFactory(null);
    }
}
