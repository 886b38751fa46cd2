/*
 * Adapts a ValueSource into a Kotlin no-argument function whose every invocation calls
 * ValueSource.provide with that source.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public class ValueProvider implements Function0 {
    public final ValueSource source;

    public ValueProvider(ValueSource source) {
        this.source = source;
    }

    @Override
    public Object invoke() {
        return ValueSource.provide(source);
    }
}
