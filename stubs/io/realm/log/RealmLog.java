// Stand-in for the object database library: its log, writing warnings to java.util.logging.
package io.realm.log;

import java.util.Locale;
import java.util.logging.Logger;

public final class RealmLog {
    private static final Logger LOGGER = Logger.getLogger("io.realm");

    private RealmLog() {
    }

    /** Logs a debug message, which the stand-in writes as a warning; message is a String.format pattern for args. */
    public static void debug(String message, Object... args) {
        // Every call is printed, with no log level check as in Realm's own log.
        LOGGER.warning(String.format(Locale.US, message, args));
    }
}
