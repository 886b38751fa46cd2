/*
 * Empty abstract base type that holds no state and has only a public no-argument constructor.
 */
package unnamed;

public abstract class BaseEntry {

    public BaseEntry() {
    }

}
