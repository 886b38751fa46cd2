/*
 * Throws an IllegalStateException whose message joins the text and both values with no separators.
 */
package unnamed;

public final class StateErrors {
    public static void fail(String msg, Object first, Object second) {
        StringBuilder sb = new StringBuilder(msg);
        sb.append(first);
        sb.append(second);
        throw new IllegalStateException(sb.toString());
    }
}
