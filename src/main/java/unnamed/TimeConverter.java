/*
 * Keeps one shared TimeProvider and converts a Kotlin Instant into a kotlin.time.d built from its
 * epoch seconds and nanoseconds.
 */
package unnamed;

import kotlin.time.Instant;

public abstract class TimeConverter {

    public static final TimeProvider timeSource = TimeProviders.Companion.create();

    public static final Object toTimestamp(Instant instant) {
        return new kotlin.time.d(instant.getEpochSeconds(), instant.getNanosecondsOfSecond());
    }

}
